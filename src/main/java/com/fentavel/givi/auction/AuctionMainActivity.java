/*
 * Runs the auction main screen: a four-page ViewPager (items list, categories, menu,
 * notifications) driven by a footer bar. The footer has five logical pages, and home and favorites
 * share the items list fragment. A footer tap goes through triggerPage, which updates the toolbar
 * and footer via updatePageUI and saves, resets or restores the shared AuctionHelper filter. It
 * then calls goToPage, which moves the pager and tells the cached fragments whether to react to
 * category emissions. A live Realm query of unacknowledged notifications, built in onResume and
 * released in onPause, keeps the toolbar badge current. Clearing notifications flags them
 * pendingDeletion, posts their ids to the server and deletes them locally on success, while a
 * preference-backed tooltip and heart animations decorate the favorites tab.
 */
package com.fentavel.givi.auction;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.androidcore.model.refine_options.FilterResponse;
import com.fentavel.androidcore.model.refine_options.StringMenuItem;
import com.fentavel.givi.R;
import com.fentavel.givi.auction.ui.components.DynamicCartIconView;
import com.fentavel.givi.base.BaseAuctionFragmentActivity;
import com.fentavel.givi.fragments.AuctionCategoriesFragment;
import com.fentavel.givi.fragments.AuctionItemsListFragment;
import com.fentavel.givi.fragments.AuctionMenuFragment;
import com.fentavel.givi.fragments.AuctionNotificationFragment;
import com.fentavel.givi.fragments.BaseFragment;
import com.fentavel.givi.func.Utilities;
import com.fentavel.givi.model.AuctionFilter;
import com.fentavel.givi.model.GiviNotification;
import com.fentavel.givi.singleton.AuctionHelper;
import com.fentavel.givi.singleton.DataRequestQueue;
import com.fentavel.givi.singleton.NetRequest;
import com.fentavel.givi.widget.ArcTranslateAnimation;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AuctionMainActivity extends BaseAuctionFragmentActivity implements
    AuctionMenuFragment.OnFragmentInteractionListener,
    AuctionItemsListFragment.OnFragmentInteractionListener,
    AuctionNotificationFragment.OnFragmentInteractionListener,
    AuctionCategoriesFragment.OnFragmentInteractionListener {

  /**
   * Logical page ids, not pager indexes: getIndexForPage maps them, so NAVIGATION_FAVORITES (2)
   * shows pager index 0 and NAVIGATION_MENU (3) shows index 2.
   */
  private final int NAVIGATION_HOME = 0;
  private final int NAVIGATION_TAGS = 1;
  private final int NAVIGATION_FAVORITES = 2;
  private final int NAVIGATION_MENU = 3;
  private final int NAVIGATION_NOTIFICATIONS = 4;

  /**
   * goToPage shifts currentPage into prevPage on every page change, and the close and return
   * buttons navigate back to prevPage.
   */
  private int currentPage = NAVIGATION_HOME;
  private int prevPage = NAVIGATION_HOME;

  /* UI elements */
  private ConstraintLayout mToolbar;
  private TextView notificationCount;
  private DynamicCartIconView favIcon;
  private ImageView close_notifications;
  private ImageView return_to_tags;
  private ConstraintLayout notif_icon;
  private ImageView gridIcon;
  private TextView clearNotifications;
  /**
   * Created lazily by SectionsPagerAdapter.getItem, restored from saved state in onCreate and
   * dropped in onDestroy; most callers null-check them because the pager may not have built them
   * yet.
   */
  public AuctionItemsListFragment cachedAuctionItemsListFragment;
  public AuctionCategoriesFragment cachedAuctionCategoriesFragment;
  public AuctionNotificationFragment cachedAuctionNotificationFragment;
  public AuctionMenuFragment cachedAuctionMenuFragment;
  private RelativeLayout watchlist_tooltip;
  /**
   * Built once by pulseFavoriteTab and reused for later pulses; cancelled and released in
   * onDestroy.
   */
  private ObjectAnimator heartPulse;
  /**
   * Window coordinates of the favorites tab icon, filled after layout in onResume; the flying
   * heart targets it and the tooltip arrow is centred on it.
   */
  private int[] favIconTabLoc = new int[2];

  /**
   * fav_animating stops a second heart animation from starting while one is in flight;
   * fav_should_pulse lets only the first completed heart animation pulse the tab.
   */
  private boolean fav_animating = false;
  /**
   * Mirrors the "show_auction_tooltip" preference and turns false once the tooltip is dismissed.
   */
  private boolean show_tooltip;
  private boolean fav_should_pulse = true;

  // Realm
  private RealmResults<GiviNotification> mNotifications;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The layout and views are set up only when the helper has both an auction and a ticket
    // holder; otherwise the user is sent to the dashboard instead.
    if (AuctionHelper.getInstance().getAuction() != null && AuctionHelper.getInstance().getTicketHolder() != null) {
      setContentView(R.layout.activity_auction_main);
      useNotifications();

      notif_icon = findViewById(R.id.navigation_notifications);
      return_to_tags = findViewById(R.id.return_to_tags);
      close_notifications = findViewById(R.id.close_notifications);
      watchlist_tooltip = findViewById(R.id.watchlist_tooltip);

      // Recover child fragment instances
      if (savedInstanceState != null) {
        // These keys must match the ones written in onSaveInstanceState, where the categories
        // fragment is also stored as "cachedAuctionScheduleFragment". Restoring before the adapter
        // is created lets getItem hand back these instances rather than new ones.
        cachedAuctionNotificationFragment = (AuctionNotificationFragment) getSupportFragmentManager().getFragment(savedInstanceState, "cachedAuctionNotificationFragment");
        cachedAuctionItemsListFragment = (AuctionItemsListFragment) getSupportFragmentManager().getFragment(savedInstanceState, "cachedAuctionItemsListFragment");
        cachedAuctionCategoriesFragment = (AuctionCategoriesFragment) getSupportFragmentManager().getFragment(savedInstanceState, "cachedAuctionScheduleFragment");
        cachedAuctionMenuFragment = (AuctionMenuFragment) getSupportFragmentManager().getFragment(savedInstanceState, "cachedAuctionMenuFragment");
      }

      // tell helper to start emitting categories again.
      AuctionHelper.getInstance().startCategoryObservables();

      // Create the adapter that will return fragments for each primary view.
      mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
      setupViewPager();
      // mToolbar must be found before toggleGridIcon, which looks up the grid and clear buttons
      // inside it.
      mToolbar = findViewById(R.id.auction_toolbar);
      notificationCount = mToolbar.findViewById(R.id.notification_count);
      // With highlightIcon below, this puts the chrome in the home state that currentPage starts
      // in.
      toggleGridIcon(true);
      bindNavigation();

      TextView bidNumber = findViewById(R.id.navigation_qr);
      // The bid number is shown on the button that onResume wires to the bid paddle screen.
      bidNumber.setText(String.valueOf(AuctionHelper.getInstance().getBidNumber()));
      favIcon = findViewById(R.id.fav_icon);

      // Defaults to true, so the tooltip stays pending until the user dismisses it once.
      show_tooltip = DataRequestQueue.getInstance().getSharedPreferences().getBoolean("show_auction_tooltip", true);
      favIcon.setItemCount(AuctionHelper.getInstance().getPurchaseCounts());
      // Must follow the favIcon lookup, since highlightIcon unchecks favIcon on every call.
      highlightIcon(NavigationIcon.HOME);
    } else {
      // Go to Dashboard if no Auction is active anymore
      goToDashboard();
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    // Halts the items list's refreshing while the screen is hidden.
    if (cachedAuctionItemsListFragment != null) {
      cachedAuctionItemsListFragment.stopRefreshing();
    }

    // Drops the listener added in onResume; each resume builds a new result set and listener, so
    // without this the old listeners would stay attached.
    if (mNotifications != null) {
      mNotifications.removeAllChangeListeners();
      mNotifications = null;
    }
  }

  private void goToQR() {
    // Clears any leftover touch blocker on the items list before leaving, so it is not still
    // blocking when the user comes back.
    resetUIBlockers();
    Intent go_to_qr = new Intent(getApplicationContext(), AuctionQRActivity.class);
    startActivity(go_to_qr);
  }

  private void goToBidPaddle() {
    resetUIBlockers();

    // The bid paddle intent is built by the target activity's newInstance.
    Intent goToBidPaddle = AuctionBidPaddleActivity.newInstance(this);
    startActivity(goToBidPaddle);
  }

  @Override
  public void onResume() {
    super.onResume();

    // Right after onPause mNotifications is null, so this call hides the badge; the recount after
    // the query below restores it.
    updateNotificationCount();

    // Click subscriptions are rebuilt on every resume and kept in the base class's dispose bag.
    subscribeListIconClick();
    subscribeClearNotificationClick();

    // throttleFirst lets only the first tap in each 500 ms window through. Closing returns to
    // prevPage, and updatePageUI runs first because goToPage then overwrites prevPage: from home,
    // opening notifications leaves prevPage 0 and currentPage 4, and closing calls goToPage(0).
    getDisposeBag().add(RxView.clicks(close_notifications)
        .throttleFirst(500L, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(aVoid -> {
          updatePageUI(prevPage);
          goToPage(prevPage);
        }));

    // listen for taps to navigation icons (but not the tab nav)

    getDisposeBag().add(RxView.clicks(findViewById(R.id.navigation_qr))
        .throttleFirst(600, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(click -> goToBidPaddle()));

    // Leaving the tags page clears its tags and fav-only flag. A prevPage of notifications is
    // swapped for home, so tags opened from notifications returns home rather than reopening
    // notifications.
    getDisposeBag().add(RxView.clicks(return_to_tags)
        .throttleFirst(500L, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(aVoid -> {
          if (currentPage == NAVIGATION_TAGS) {
            removeTags();
          }

          if (prevPage == NAVIGATION_NOTIFICATIONS) {
            prevPage = NAVIGATION_HOME;
          }

          updatePageUI(prevPage);
          goToPage(prevPage);
        }));

    // watch db for change in notifications
    mNotifications = getRealm().where(GiviNotification.class)
        .equalTo("accountId", DataRequestQueue.getInstance().getUserAccount().getId())
        .equalTo("auctionId", AuctionHelper.getInstance().getAuctionId())
        .equalTo("acked", false)
        .findAll();

    // The lambda parameter has the same name as the field and is written back to it. If the
    // notifications page is open, new rows are acked at once, which empties this result set and
    // fires the listener again with a zero count.
    mNotifications.addChangeListener(mNotifications -> {
      if (isFinishing() || isDestroyed()) {
        return;
      }

      this.mNotifications = mNotifications;

      if (cachedAuctionNotificationFragment != null) {
        cachedAuctionNotificationFragment.updateNotifications();

        if (currentPage == NAVIGATION_NOTIFICATIONS) {
          ackAllNotifications();
        }
      }

      updateNotificationCount();
    });

    updateNotificationCount();

    // Dismissal is only wired while the tooltip is pending. Writing false to the preference keeps
    // it from returning on later launches, and the 300 ms fade from 1 to 0 ends by hiding both the
    // tooltip and the nav blocker that showWatchlistTooltip showed.
    if (show_tooltip) {
      getDisposeBag().add(RxView.clicks(findViewById(R.id.dismiss_watchlist_tooltip))
          .throttleFirst(600, TimeUnit.MILLISECONDS)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(o -> {
            DataRequestQueue.getInstance().setSharedPreference("show_auction_tooltip", false);
            show_tooltip = false;

            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
            animator.setDuration(300);

            animator.addUpdateListener(animation -> {
              float f = (float) animation.getAnimatedValue();
              watchlist_tooltip.setAlpha(f);
            });

            animator.addListener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                watchlist_tooltip.setVisibility(View.GONE);
                findViewById(R.id.nav_blocker).setVisibility(View.GONE);
              }
            });

            animator.start();
          }));
    }

    // The helper pushes pending purchase counts to this observer, which shows them on the
    // favorites icon.
    AuctionHelper.getInstance().subscribePendingPurchasesObserver(getPurchaseObserver());

    // Measured in a post so the fav icon has been laid out
    favIcon.post(() -> {
      // favIconTabLoc is read later by animateFavorite, so a heart animation started before this
      // post runs aims at (0, 0).
      favIcon.getLocationInWindow(favIconTabLoc);

      if (show_tooltip) {
        // center arrow under fav tab
        View arrow = findViewById(R.id.watchlist_tooltip_arrow);
        // Integer maths: with the icon at x 600, width 120, and an arrow 40 wide, the arrow lands
        // at 600 + 60 - 20 = 640.
        arrow.setX(favIconTabLoc[0] + (favIcon.getMeasuredWidth() / 2) - (arrow.getWidth()/2));
      }
    });
  }

  private Observer<Integer> getPurchaseObserver() {
    return new Observer<Integer>() {

      @Override
      public void onSubscribe(Disposable d) {
        // Putting the disposable in the dispose bag ties the subscription's lifetime to the bag's.
        getDisposeBag().add(d);
      }

      @Override
      public void onNext(Integer count) {
        if (favIcon != null) {
          // post moves the count update onto the view's UI thread, whichever thread emitted it.
          favIcon.post(() -> favIcon.setItemCount(count));
        }
      }
      @Override
      public void onError(Throwable e) {}

      @Override
      public void onComplete() {}
    };
  }

  @Override
  protected boolean shouldSuppressNotification() {
    // Tells the base class to suppress notifications while the notifications page is current.
    return currentPage == NAVIGATION_NOTIFICATIONS;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // The same listener release as in onPause.
    if (mNotifications != null) {
      mNotifications.removeAllChangeListeners();
      mNotifications = null;
    }

    cachedAuctionNotificationFragment = null;
    cachedAuctionItemsListFragment = null;
    cachedAuctionCategoriesFragment = null;
    cachedAuctionMenuFragment = null;

    // Cancelling a running pulse also fires its cancel listener; resetFavoriteIcons is called here
    // as well so the icon ends unchecked at scale 1.
    if (heartPulse != null) {
      heartPulse.cancel();
      heartPulse = null;
      resetFavoriteIcons();
    }
  }

  private void subscribeListIconClick() {
    // gridIcon is looked up again on each resume and is the same view that toggleListViewGrid and
    // onFavTabSelected change; taps are throttled to one per second.
    gridIcon = mToolbar.findViewById(R.id.icon_grid_view);

    getDisposeBag().add(RxView.clicks(gridIcon)
        .throttleFirst(1, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(x -> toggleListViewGrid()));
  }

  private void subscribeClearNotificationClick() {
    // clearNotifications stays null until the first resume, which is why hideShowClearButton
    // checks it.
    clearNotifications = mToolbar.findViewById(R.id.clear_notifications);

    getDisposeBag().add(RxView.clicks(clearNotifications)
        .throttleFirst(1, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(x -> clearAllNotifications()));
  }

  /**
   * Used when landing on screen - update model so we don't keep incrementing counter
   */
  private void ackAllNotifications() {
    // Runs synchronously on the live results. Since the query keeps only acked == false rows, the
    // set empties after the commit and the change listener redraws the badge as zero.
    if (mNotifications != null) {
      getRealm().executeTransaction(realm -> {
        for (GiviNotification notification : mNotifications) {
          notification.setAcked(true);
        }
      });
    }
  }

  private void clearAllNotifications() {

    // submitted and startSubmission come from the base class and block a second clear while one is
    // under way. endSubmission on the error path frees it for a retry. A successful transaction
    // calls deleteNotifications.
    if (getNotifications().size() > 0) {
      if (!submitted) {
        startSubmission();
      } else {
        return;
      }

      // set all as pending deletion to remove from view
      getRealm().executeTransactionAsync(realm -> {

        // Rows flagged here drop out of getNotifications at once, since that query excludes
        // pendingDeletion.
        RealmResults<GiviNotification> notifications = realm.where(GiviNotification.class)
            .equalTo("accountId", DataRequestQueue.getInstance().getUserAccount().getId())
            .equalTo("auctionId", AuctionHelper.getInstance().getAuctionId())
            .equalTo("pendingDeletion", false)
            .findAll();

        if (notifications != null) {
          for(GiviNotification notification : notifications) {
            notification.setPendingDeletion(true);
          }
        }
      }, this::deleteNotifications,
      throwable -> endSubmission());
    }
  }

  /**
   * Flag in realm and send off request to delete notifications
   */
  @Override
  public void deleteNotifications() {
    // pull out notifications from view
    if (cachedAuctionNotificationFragment != null) {
      // The fragment's refresh removes the rows just flagged, because getNotifications filters
      // them out.
      cachedAuctionNotificationFragment.updateNotifications();
    }

    // Matches every flagged row with no account or auction filter, including any left flagged
    // after an earlier failed request, since a failure only ends the submission.
    final RealmResults<GiviNotification> notifications = getRealm().where(GiviNotification.class)
        .equalTo("pendingDeletion", true)
        .findAll();

    // Map of parameters in the format expected by the API
    final Map<String, String> notif = new HashMap<>();

    for (GiviNotification notification : notifications) {
      // Builds form keys in the shape the server reads: ids 12 and 15 produce notifications[12]=1
      // and notifications[15]=1.
      notif.put("notifications[" + notification.getId() + "]", "1");
    }

    String params = DataRequestQueue.getInstance().getEnvironmentUrl() + "/api/v1/auctions/" + AuctionHelper.getInstance().getAuctionId() + "/notifications/clear/";
    StringRequest request = new StringRequest(Request.Method.POST,
            params,
            response -> {
              try {
                JSONObject json = new JSONObject(response);
                // Rows are deleted locally only when the body parses and status_code is 200.
                // Otherwise they stay flagged and hidden. endSubmission runs after either outcome.
                if (json.has("status_code") && json.getInt("status_code") == 200) {
                  // success! can now delete from model
                  getRealm().executeTransaction(realm -> notifications.deleteAllFromRealm());
                }
              } catch (Throwable t) {
              }

              endSubmission();
            }, error -> endSubmission()) {
      @Override
      protected Map<String, String> getParams() {
        // Volley calls this to build the POST body: auth token and account id, merged with the
        // notification keys gathered above.
        Map<String, String> params = new HashMap<>();
        params.put("api_token", DataRequestQueue.getInstance().getAccountToken());
        params.put("accountId", String.valueOf(DataRequestQueue.getInstance().getUserAccount().getId()));
        params.putAll(notif);

        return params;
      }
    };

    NetRequest.getInstance(this.getApplicationContext()).addToRequestQueue(request);
  }

  private void updateNotificationCount() {
    // Counts rows still unacked. A count of 1 to 99 is shown as a number and 100 or more as "...",
    // so 100 shows "...". INVISIBLE keeps the badge's layout space, and the content description
    // carries the count for accessibility.
    int unread = 0;
    if (mNotifications != null) {
      for (GiviNotification notification : mNotifications) {
        if (!notification.getAcked()) {
          unread++;
        }
      }
    }
    if (unread > 0) {
      String l_unread = "...";
      if (unread <= 99) {
        l_unread = String.valueOf(unread);
      }
      notificationCount.setText(l_unread);
      notificationCount.setVisibility(View.VISIBLE);
    } else {
      notificationCount.setVisibility(View.INVISIBLE);
    }

    if (unread == 0) {
      notif_icon.setContentDescription("Notifications");
    } else {
      notif_icon.setContentDescription(unread + " notifications");
    }

  }

  /**
   * Only sets chrome: footer highlight, toolbar title and which toolbar buttons show. It never
   * changes pages or filters.
   */
  private void updatePageUI(int page) {
    switch (page) {
      case NAVIGATION_HOME:
        highlightIcon(NavigationIcon.HOME);
        toggleGridIcon(true);
        toggleClearNotificationButton(false);
        updateToolbarTitle("Search/Home");

        notif_icon.setVisibility(View.VISIBLE);
        return_to_tags.setVisibility(View.GONE);
        close_notifications.setVisibility(View.GONE);

        break;
      // The tags case leaves the notification, return and close buttons alone; triggerPage sets
      // them after this call.
      case NAVIGATION_TAGS:
        highlightIcon(NavigationIcon.TAGS);
        toggleGridIcon(false);
        updateToolbarTitle("Tags");
        toggleClearNotificationButton(false);

        break;
      case NAVIGATION_FAVORITES:
        notif_icon.setVisibility(View.VISIBLE);
        return_to_tags.setVisibility(View.GONE);
        close_notifications.setVisibility(View.GONE);
        updateToolbarTitle("My Activity");

        highlightIcon(NavigationIcon.FAVORITES);
        toggleGridIcon(true);
        toggleClearNotificationButton(false);

        break;
      case NAVIGATION_MENU:
        notif_icon.setVisibility(View.GONE);
        return_to_tags.setVisibility(View.GONE);
        close_notifications.setVisibility(View.GONE);
        highlightIcon(NavigationIcon.MENU);
        toggleGridIcon(false);
        toggleClearNotificationButton(false);
        updateToolbarTitle("Menu");

        break;
      case NAVIGATION_NOTIFICATIONS:
        notif_icon.setVisibility(View.GONE);
        return_to_tags.setVisibility(View.GONE);
        close_notifications.setVisibility(View.VISIBLE);

        // Get rid of page indicator and no longer needed.
        highlightIcon(NavigationIcon.NONE);
        toggleClearNotificationButton(true);

        updateToolbarTitle("Notifications");

        break;
      default:
        break;
    }
  }


  /**
   * updatePageUI always runs, but filter changes and goToPage happen only when the target differs
   * from currentPage. Tapping home while already home restores the saved filter and shows the
   * filter button without moving the pager.
   */
  private void triggerPage(int page) {
    updatePageUI(page);
    if (currentPage != page) {
      switch (page) {
        case NAVIGATION_HOME:
          // Brings back the filter saved on leaving for tags, favorites or menu.
          AuctionHelper.getInstance().restoreFilter();
          break;
        case NAVIGATION_TAGS:
          // rootView is null until the list fragment has built its view.
          if (cachedAuctionItemsListFragment.rootView != null) {
            cachedAuctionItemsListFragment.toggleTotalRow(true);
          }

          notif_icon.setVisibility(View.GONE);
          return_to_tags.setVisibility(View.VISIBLE);
          close_notifications.setVisibility(View.GONE);
          // Saved before the reset below so returning home can restore it.
          AuctionHelper.getInstance().saveFilter();

          resetAuctionFilters();
          break;
        case NAVIGATION_FAVORITES:
          // don't reset filters if we're coming from notifications
          if (currentPage != NAVIGATION_NOTIFICATIONS) {
            AuctionHelper.getInstance().saveFilter();
            resetAuctionFilters();

            // Favorites reuses the items list with fav-only set, falls back to watched items when
            // no favorite filter is chosen, and re-runs filter() to apply it.
            AuctionHelper.getInstance().getFilter().setShowFavOnly(true);

            // show watched items when no favorite filter is set
            if (AuctionHelper.getInstance().getFilter().hasNoFavFilters()) {
              AuctionHelper.getInstance().getFilter().setShowWatching(true);
            }

            AuctionHelper.getInstance().filter();
          }
          break;
        case NAVIGATION_MENU:
          AuctionHelper.getInstance().saveFilter();
          // Menu saves the filter, then clears it.
          AuctionHelper.getInstance().getFilter().clearFilters();
          break;
        case NAVIGATION_NOTIFICATIONS:
          // Acking on entry clears the badge.
          ackAllNotifications();
          break;
        default:
          break;
      }

      goToPage(page);

    } else if (page == NAVIGATION_HOME) {
      AuctionHelper.getInstance().restoreFilter();
      cachedAuctionItemsListFragment.toggleFilterButton(true);
    }

  }

  /**
   * Clears search text, tags, type, no-bids, reserve and price range and restores the default
   * sort. Fav-only and watching are left as they are; the favorites branch of triggerPage sets
   * them itself.
   */
  private void resetAuctionFilters() {
    AuctionFilter filter = AuctionHelper.getInstance().getFilter();
    filter.setSearchText("");
    filter.setTags(null);
    filter.setTypeFilter(null);
    filter.setNoBids(false);
    filter.setReserve(null);
    filter.setPriceRange(null);
    filter.setDefaultSort();
  }

  private void removeTags() {
    // Undoes the tags page filter so the page returned to is not narrowed by tags.
    AuctionHelper.getInstance().getFilter().setShowFavOnly(false);
    AuctionHelper.getInstance().getFilter().setTags(null);
  }

  /**
   * Listening for all navigation button touches
   */
  public void bindNavigation() {

    // One listener for every footer button; the tapped view's id picks the page.
    View.OnClickListener navigation_listener = (view) -> {
      int nav_id = view.getId();
      int page = getPageForNavItem(nav_id);

      triggerPage(page);
    };

    findViewById(R.id.navigation_home).setOnClickListener(navigation_listener);
    findViewById(R.id.navigation_search).setOnClickListener(navigation_listener);
    findViewById(R.id.navigation_favorites).setOnClickListener(navigation_listener);
    findViewById(R.id.navigation_menu).setOnClickListener(navigation_listener);
    findViewById(R.id.navigation_notifications).setOnClickListener(navigation_listener);
  }

  /**
   * Highlights the appropriate icon for the current context the user is on
   *
   * @param context - element to highlight.
   */
  private void highlightIcon(NavigationIcon context) {
    ((ImageView) findViewById(R.id.navigation_footer_home_icon)).setImageResource(R.drawable.icon_footer_home);
    ((ImageView) findViewById(R.id.navigation_footer_home_icon)).setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.auction_text_primary)));

    ((ImageView) findViewById(R.id.navigation_footer_search_icon)).setImageResource(R.drawable.tabbar_icon_tag_line);
    ((ImageView) findViewById(R.id.navigation_footer_search_icon)).setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.auction_text_primary)));

    // First every footer icon is reset to its outline drawable in the primary text colour, then
    // the switch fills the chosen one in purple. Favorites uses favIcon's checked state instead,
    // and NONE leaves all of them outlined.
    favIcon.setChecked(false);


    ((ImageView) findViewById(R.id.navigation_footer_menu_icon)).setImageResource(R.drawable.icon_footer_menu);
    ((ImageView) findViewById(R.id.navigation_footer_menu_icon)).setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.auction_text_primary)));

    switch (context) {
      case HOME:
        ((ImageView) findViewById(R.id.navigation_footer_home_icon)).setImageResource(R.drawable.icon_footer_home_filled);
        ((ImageView) findViewById(R.id.navigation_footer_home_icon)).setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGiviPurple)));
        break;

      case TAGS:
        ((ImageView) findViewById(R.id.navigation_footer_search_icon)).setImageResource(R.drawable.tabbar_icon_tag_fill);
        ((ImageView) findViewById(R.id.navigation_footer_search_icon)).setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGiviPurple)));
        break;

      case FAVORITES:
        favIcon.setChecked(true);
        break;

      case MENU:
        ((ImageView) findViewById(R.id.navigation_footer_menu_icon)).setImageResource(R.drawable.icon_footer_menu_filled);
        ((ImageView) findViewById(R.id.navigation_footer_menu_icon)).setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGiviPurple)));
        break;
    }

  }

  /**
   * The grid toggle and the clear button are mutually exclusive: showing either one hides the
   * other. The mutual calls end because each hide branch makes no further call.
   */
  private void toggleGridIcon(boolean state) {
    if (state) {
      toggleClearNotificationButton(false);
      mToolbar.findViewById(R.id.icon_grid_view).setVisibility(View.VISIBLE);
    } else {
      mToolbar.findViewById(R.id.icon_grid_view).setVisibility(View.GONE);
    }
  }

  private void toggleClearNotificationButton(boolean state) {
    if (state) {
      toggleGridIcon(false);
      mToolbar.findViewById(R.id.clear_notifications).setVisibility(View.VISIBLE);
    } else {
      mToolbar.findViewById(R.id.clear_notifications).setVisibility(View.GONE);
    }
  }

  /**
   * Resets the touch blocker of the items list fragment when its actions are disabled, so
   * touches are not left blocked when leaving a page.
   */
  private void resetUIBlockers() {
    // The blocker is reset only when the fragment reports its actions disabled.
    if (cachedAuctionItemsListFragment != null && !cachedAuctionItemsListFragment.actionsEnabled()) {
      cachedAuctionItemsListFragment.resetUIBlocker();
    }
  }

  private void toggleListViewGrid() {
    resetUIBlockers();

    // status is the mode before the flip: when the grid was on, the list now shows and the
    // description offers the grid.
    boolean status = cachedAuctionItemsListFragment.isGridViewOn();
    cachedAuctionItemsListFragment.setGridViewOn(!status);
    if (status) {
      gridIcon.setImageResource(R.drawable.icon_toggle_list);
      gridIcon.setContentDescription("Switch to Grid View");
    } else {
      gridIcon.setImageResource(R.drawable.icon_toggle_grid);
      gridIcon.setContentDescription("Switch to List View");
    }
  }

  @Override
  public void goToPage(int page) {
    hideSoftKeyboard(this);
    resetUIBlockers();

    // Runs before the pager moves, so prevPage always holds the page being left. goToPage skips
    // triggerPage's filter handling, so callers coming here directly keep the current filter.
    prevPage = currentPage;
    currentPage = page;

    int index = getIndexForPage(page);
    mViewPager.setCurrentItem(index);

    // Define re-emitting fragment(s)
    if (index == 0) {
      // Items Fragment
      if (cachedAuctionItemsListFragment != null) {
        cachedAuctionItemsListFragment.setRespondToEmissions(true);
      }
      AuctionHelper.getInstance().startCategoryObservables();
      AuctionHelper.getInstance().filter();
    } else {
      AuctionHelper.getInstance().pauseCategoryObservables();
      if (index == 1) {
        // Categories Fragment
        if (cachedAuctionCategoriesFragment != null) {
          cachedAuctionCategoriesFragment.setRespondToEmissions(true);
        }
      } else {
        // Not Items or Categories Fragments
        if (cachedAuctionItemsListFragment != null) {
          cachedAuctionItemsListFragment.setRespondToEmissions(false);
        }
        if (cachedAuctionCategoriesFragment != null) {
          cachedAuctionCategoriesFragment.setRespondToEmissions(false);
        }
        if (index == 3) {
          // Notifications Fragment
          if (cachedAuctionNotificationFragment != null) {
            cachedAuctionNotificationFragment.updateNotifications();
          }
        }
      }
    }

    // toggle visibility of filter button
    if (cachedAuctionItemsListFragment != null && cachedAuctionItemsListFragment.rootView != null) {
      // Sets up the shared items list chrome for each page; favorites hides search and filter and
      // opens favorites tab 1, which goToFavorites may then change.
      switch (page) {
        case NAVIGATION_HOME:
          cachedAuctionItemsListFragment.showPrimaryTabs();
          cachedAuctionItemsListFragment.toggleSearchInput(true);
          cachedAuctionItemsListFragment.toggleFilterButton(true);
          cachedAuctionItemsListFragment.toggleTotalRow(true);
          cachedAuctionItemsListFragment.expandHeader();
          break;

        case NAVIGATION_TAGS:
          cachedAuctionItemsListFragment.toggleTotalRow(true);
          cachedAuctionItemsListFragment.showPrimaryTabs();
          cachedAuctionItemsListFragment.toggleFilterButton(false);
          break;

        case NAVIGATION_FAVORITES:
          cachedAuctionItemsListFragment.showFavoriteTabs();
          cachedAuctionItemsListFragment.toggleSearchInput(false);
          cachedAuctionItemsListFragment.toggleFilterButton(false);
          cachedAuctionItemsListFragment.expandHeader();
          cachedAuctionItemsListFragment.goToFavTab(1);
          break;

        case NAVIGATION_MENU:
          cachedAuctionItemsListFragment.toggleFilterButton(false);
          break;

        case NAVIGATION_NOTIFICATIONS:
          break;

        default:
          break;
      }
    }

  }

  /**
   * Back presses are consumed without calling super, so the system back button does nothing on
   * this screen.
   */
  @Override
  public void onBackPressed() {}

  /**
   * A {@link androidx.fragment.app.FragmentPagerAdapter} that returns a fragment corresponding to
   * one of the primary sections of the app.
   */
  public class SectionsPagerAdapter extends FragmentPagerAdapter {
    public SectionsPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    /**
     * Returns the cached fragment for a position, creating it on first request. Position 0 and any
     * unlisted position give the items list.
     */
    @Override
    public BaseFragment getItem(int position) {
      switch (position) {
        case 1:
          if (cachedAuctionCategoriesFragment == null) {
            cachedAuctionCategoriesFragment = new AuctionCategoriesFragment();
          }

          return cachedAuctionCategoriesFragment;
        case 2:
          if (cachedAuctionMenuFragment == null) {
            cachedAuctionMenuFragment = new AuctionMenuFragment();
          }

          return cachedAuctionMenuFragment;
        case 3:
          if (cachedAuctionNotificationFragment == null) {
            cachedAuctionNotificationFragment = new AuctionNotificationFragment();
          }

          return cachedAuctionNotificationFragment;
        default:
          if (cachedAuctionItemsListFragment == null) {
            cachedAuctionItemsListFragment = new AuctionItemsListFragment();
          }

          return cachedAuctionItemsListFragment;
      }
    }

    @Override
    public int getCount() {
      // Must cover the indexes 0 to 3 that getIndexForPage returns.
      return 4;
    }
  }

  /**
   * Maps a navigation view id to its page
   */
  private int getPageForNavItem(int id) {
    int page;
    // Ids not listed, including navigation_home, fall through to the home page.
    switch (id) {
      case R.id.navigation_search:
        page = NAVIGATION_TAGS;
        break;
      case R.id.navigation_favorites:
        page = NAVIGATION_FAVORITES;
        break;
      case R.id.navigation_menu:
        page = NAVIGATION_MENU;
        break;
      case R.id.navigation_notifications:
        page = NAVIGATION_NOTIFICATIONS;
        break;
      default:
        page = NAVIGATION_HOME;
    }
    return page;
  }

  private int getIndexForPage(int page) {
    // Home and favorites both fall to index 0: getIndexForPage(NAVIGATION_FAVORITES) returns 0,
    // the items list.
    switch (page) {
      case NAVIGATION_TAGS:
        return 1;

      case NAVIGATION_MENU:
        return 2;

      case NAVIGATION_NOTIFICATIONS:
        return 3;

      default:
        return 0;
    }
  }

  @Override
  public void goToFavorites(int page) {
    // Switches to favorites first, then picks the tab: 1, 2 and 3 select that tab, and any other
    // value, such as 5, selects tab 0. If favorites is already current, triggerPage skips goToPage
    // and only this tab change happens.
    triggerPage(NAVIGATION_FAVORITES);
    if(cachedAuctionItemsListFragment != null) {
      if (page == 3) {
        cachedAuctionItemsListFragment.goToFavTab(3);
      } else if (page == 2) {
        cachedAuctionItemsListFragment.goToFavTab(2);
      } else if (page == 1) {
        cachedAuctionItemsListFragment.goToFavTab(1);
      } else {
        cachedAuctionItemsListFragment.goToFavTab(0);
      }
    }
  }

  @Override
  public void animateFavorite(View heart) {
    // Skipped while a heart is flying and while the fav-only filter is on.
    if (fav_animating || AuctionHelper.getInstance().getFilter().getShowFavOnly()) {
      return;
    }

    fav_animating = true;

    int[] coords = new int[2];
    heart.getLocationInWindow(coords);
    int local_x = coords[0];
    int local_y = coords[1];

    LayoutInflater inflater = getLayoutInflater();
    // The copy starts at the tapped heart's window position and is added to the root
    // CoordinatorLayout so it can cross the whole screen.
    final View heartAnimationView = inflater.inflate(R.layout.widget_fav_icon, null);
    heartAnimationView.setX(local_x);
    heartAnimationView.setY(local_y);
    final CoordinatorLayout mLayout = findViewById(R.id.main_view);
    mLayout.addView(heartAnimationView);

    // find target x/y
    int target_x = favIconTabLoc[0] - local_x;
    // Offsets are relative to the start, less Utilities.dpToPx(25f, this). If that returns 50, a
    // heart at (100, 800) with the tab at (600, 1700) travels (500, 850).
    int target_y = favIconTabLoc[1] - local_y - Utilities.dpToPx(25f, this);

    ArcTranslateAnimation animation = new ArcTranslateAnimation(0, target_x, 0, target_y);
    animation.setDuration(500L);
    // Fill-after holds the copy at the tab until onAnimationEnd removes it.
    animation.setFillAfter(true);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) { }

      @Override
      public void onAnimationEnd(Animation animation) {
        if (mLayout != null && heartAnimationView != null) {
          mLayout.removeView(heartAnimationView);
        }

        // Only the first completed flight pulses the tab; fav_should_pulse is never set back to
        // true.
        if (fav_should_pulse) {
          fav_should_pulse = false;

          pulseFavoriteTab();
        }

        // Housekeeping
        fav_animating = false;
      }

      @Override
      public void onAnimationRepeat(Animation animation) { }
    });

    heartAnimationView.startAnimation(animation);
  }

  @Override
  public boolean showTooltip() {
    return show_tooltip;
  }

  @Override
  public void onFavTabSelected(int favFilter) {
    // Favorites tab 3 hides the grid toggle; every other tab shows it.
    if (favFilter == 3) {
      gridIcon.setVisibility(View.GONE);
    } else {
      gridIcon.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onPurchaseSuccessful(String message) {
    // The alert's action opens checkout.
    showAuctionAlert(message, this::goToCheckout);
  }

  private void pulseFavoriteTab() {
    if (heartPulse == null) {
      // Built once. Each single-value holder animates from the current scale to 1.2. Eight runs of
      // 300 ms (one plus seven repeats) in REVERSE mode take 2400 ms and end back at the start,
      // after which both listeners reset the icon.
      heartPulse = ObjectAnimator.ofPropertyValuesHolder(favIcon,
              PropertyValuesHolder.ofFloat("scaleX",  1.2f),
              PropertyValuesHolder.ofFloat("scaleY",  1.2f));

      heartPulse.setDuration(300);
      heartPulse.setRepeatCount(7);
      heartPulse.setRepeatMode(ValueAnimator.REVERSE);

      heartPulse.addUpdateListener(animation -> {
        float f = (float) animation.getAnimatedValue();
        favIcon.setScaleX(f);
        favIcon.setScaleY(f);
      });

      heartPulse.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
          super.onAnimationEnd(animator);
          resetFavoriteIcons();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
          super.onAnimationCancel(animation);
          resetFavoriteIcons();
        }
      });
    }

    // Starts only if not already under way, so repeated calls do not restart a pulse mid-run.
    if (heartPulse != null && !heartPulse.isRunning() && !heartPulse.isStarted()) {
      heartPulse.start();
    }
  }

  @Override
  public void showWatchlistTooltip() {
    if (show_tooltip) {
      // Fades in from 0 to 1 over 300 ms. The nav blocker stays shown until the dismiss handler in
      // onResume hides it.
      watchlist_tooltip.setAlpha(0);
      watchlist_tooltip.setVisibility(View.VISIBLE);

      // Show watchlist tool tip
      ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
      animator.setDuration(300);

      animator.addUpdateListener(animation -> {
        float f = (float) animation.getAnimatedValue();
        watchlist_tooltip.setAlpha(f);
      });

      findViewById(R.id.nav_blocker).setVisibility(View.VISIBLE);
      animator.start();

      pulseFavoriteTab();
    }
  }

  private void resetFavoriteIcons() {
    // Unchecks favIcon and puts its scale back to 1 after a pulse ends or is cancelled.
    if (favIcon != null) {
      favIcon.setChecked(false);
      favIcon.setScaleX(1);
      favIcon.setScaleY(1);
    }
  }

  /**
   * Updates the app toolbar to the tailored title for the appropriate page
   *
   * @param newTitle - the tailored title
   */
  private void updateToolbarTitle(String newTitle) {
    TextView toolBarTextView = findViewById(R.id.toolbarText);
    toolBarTextView.setText(newTitle);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only results for request code 1029 carrying actionSuccess true act here. A pending tooltip
    // takes priority over the snack message, and level defaults to 1.
    if (requestCode == 1029 && data != null && data.getBooleanExtra("actionSuccess", false)) {
      String message = data.getStringExtra("message");
      int level = data.getIntExtra("level", 1);
      // show tooltip for new favorites
      if (show_tooltip) {
        showWatchlistTooltip();
      } else if (message != null && message.length() > 0) {
        snack(message, level);
      }
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Save child fragments instance
    if (cachedAuctionMenuFragment != null) {
      getSupportFragmentManager().putFragment(outState, "cachedAuctionMenuFragment", cachedAuctionMenuFragment);
    }
    if (cachedAuctionCategoriesFragment != null) {
      getSupportFragmentManager().putFragment(outState, "cachedAuctionScheduleFragment", cachedAuctionCategoriesFragment);
    }
    if (cachedAuctionNotificationFragment != null) {
      getSupportFragmentManager().putFragment(outState, "cachedAuctionNotificationFragment", cachedAuctionNotificationFragment);
    }
    if (cachedAuctionItemsListFragment != null) {
      getSupportFragmentManager().putFragment(outState, "cachedAuctionItemsListFragment", cachedAuctionItemsListFragment);
    }
  }

  @Override
  public void hideShowClearButton(boolean hide) {
    // Null until onResume has run subscribeClearNotificationClick.
    if (clearNotifications == null) {
      return;
    }

    // A true argument shows the clear button, and only while the pager is on the notifications
    // index (3); false hides it.
    if (hide) {
      if (mViewPager.getCurrentItem() == getIndexForPage(NAVIGATION_NOTIFICATIONS)) {
        clearNotifications.setVisibility(View.VISIBLE);
      }
    } else {
      clearNotifications.setVisibility(View.GONE);
    }
  }

  @Override
  public void displayItemsForCategory(String category) {
    StringMenuItem[] tagFilters = {new StringMenuItem(category)};

    // reset filter
    AuctionHelper.getInstance().getFilter().clearFilters();
    AuctionHelper.getInstance().getFilter().setTags(new FilterResponse.MultiMenuResponse(Arrays.asList(tagFilters)));

    // Calls goToPage directly rather than triggerPage, so the saved home filter is not restored
    // over the tag. goToPage's filter() applies the tag, and the title set below replaces the
    // toolbar text.
    goToPage(NAVIGATION_HOME);
    updateToolbarTitle(category);
    toggleGridIcon(true);

    if(cachedAuctionItemsListFragment != null) {
      cachedAuctionItemsListFragment.setSearchText("");
      cachedAuctionItemsListFragment.toggleSearchInput(true);
      cachedAuctionItemsListFragment.toggleFilterButton(false);
      // Search is shown but emptied and the filter button hidden while the category tag is in
      // force.
      cachedAuctionItemsListFragment.selectLastTab();
    }
  }

  @Override
  public RealmResults<GiviNotification> getNotifications() {
    // Includes acked rows but excludes rows flagged for deletion, newest first by timestamp.
    // clearAllNotifications uses its size to decide whether there is anything to clear.
    return getRealm().where(GiviNotification.class)
        .equalTo("accountId", DataRequestQueue.getInstance().getUserAccount().getId())
        .equalTo("auctionId", AuctionHelper.getInstance().getAuctionId())
        .equalTo("pendingDeletion", false)
        .sort("timestamp", Sort.DESCENDING)
        .findAll();
  }

  @Override
  public void goToCheckout() {
    resetUIBlockers();

    // From the notifications page, returns to the previous page before opening checkout.
    if (currentPage == NAVIGATION_NOTIFICATIONS) {
      updatePageUI(prevPage);
      goToPage(prevPage);
    }

    openCheckout();
  }

  /**
   * NONE is used on the notifications page to leave every footer icon outlined.
   */
  enum NavigationIcon {
    HOME, FAVORITES, TAGS, MENU, NONE
  }
}
