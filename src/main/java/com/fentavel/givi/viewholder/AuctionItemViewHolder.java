/*
 * Binds one auction item and its category to a RecyclerView card, in either a grid or a list
 * layout. Callers set mContext and isGrid, then call setCategory and setAuctionItem before
 * renderView, which does nothing until both are present. renderView fills the shared widgets, then
 * hands off to a grid, list or purchase-history renderer chosen from the global filter and isGrid.
 * Each time the item's observer emits, the holder rebinds and re-renders. Each shared-timer tick
 * posts handleTimer, which refreshes the ticker and its red styling and calls the listener's
 * closeItems once when the item or its category ends.
 */
package com.fentavel.givi.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.LongSparseArray;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.size.Scale;
import coil.target.ImageViewTarget;

import com.fentavel.androidcore.func.SharedTimer;
import com.fentavel.androidcore.func.extensions.DoubleKt;
import com.fentavel.givi.R;
import com.fentavel.givi.func.ImageLoadingKt;
import com.fentavel.givi.func.Utilities;
import com.fentavel.givi.model.AuctionItem;
import com.fentavel.givi.model.ItemCategory;
import com.fentavel.givi.model.ItemDonation;
import com.fentavel.givi.model.ItemPurchase;
import com.fentavel.givi.singleton.AuctionHelper;
import com.fentavel.givi.view_widget.SwipeButton;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The constructor's type argument picks which widgets are looked up, but isGrid stays at its
 * default of true, so callers must set isGrid to match the layout.
 */
public class AuctionItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SharedTimer.Listener {

	/**
	 * Public and never assigned here, so it must be set before renderView or the first timer tick.
	 * Every string, color, inflation and image request reads it.
	 */
	public Context mContext;
	private ItemCategory mCategory;
	/**
	 * Null unless triggerAmountCaching ran for an auction item (category type 1) or
	 * setCachedAmount stored a value.
	 */
	private Double cachedAmount;
	private AuctionItem mAuctionItem;
	/**
	 * Null or empty means not ended in setTime, while the grid, list and winning-text branches
	 * check only for null. It is replaced by "Item Ended" whenever the auction is locked down.
	 */
	private String itemEndedMessage;
	/**
	 * userWinning and userHasBid are snapshots taken in setAuctionItem; showPurchaseOnly is
	 * re-read from the global filter on every renderView.
	 */
	private boolean userWinning, showPurchaseOnly, userHasBid;
	/**
	 * The URL of the last image request, so rebinding with the same first image skips a new load.
	 */
	private String loadedURL;
	/**
	 * Null means no live subscription; subscribeAuctionItem does nothing while this is non-null.
	 */
	private Disposable mItemObserver;

	/**
	 * canSwipe is recomputed on each render, and actionsSuspended hides the swipe button or arrow
	 * whatever state the item is in.
	 */
	public boolean isGrid = true, canSwipe = true, actionsSuspended = false;

	public TextView item_id;
	public TextView item_ticker;
	public TextView item_name;
	public TextView item_bids;
	public TextView item_amount;
	public TextView item_category;
	public ImageView favorite_button;
	public ImageView anim_heart;
	private SwipeButton swipe_button;
	public TextView winning_bidder;
	public RelativeLayout notice;
	public TextView notice_text;
	public ImageView type_icon;
	public ImageView item_image; // GRID ONLY
	public ImageView swipe_to_bid_arrow;
	public View hapticFeedbackView;
	public ConstraintLayout viewForeground;
	public ConstraintLayout viewBackground;
	public LinearLayout purchaseHistory;
	private View overlay;
	public View timer_wrapper;
	private View mView;
	public TextView quantity_fulfilled_bar;

	private AuctionItemViewHolderListener mListener;
	/**
	 * Written by setTime and handleTimer and read by setTimerState, which applies the red or
	 * normal ticker styling.
	 */
	private boolean timerRedState = false;
	/**
	 * Cleared once handleTimer has handled an end, so closeItems fires once per end. It is set
	 * again only after a tick sees neither the item nor the category ended.
	 */
	private boolean timerEnabled = true;

	public Double getCachedAmount() {
		return cachedAmount;
	}

	/**
	 * Needs mAuctionItem to be set. For other category types the previous cached value is left as
	 * it was.
	 */
	public void triggerAmountCaching() {
		if (mAuctionItem.getCategoryType() == 1) { //Only cache amounts for auction items.
			cachedAmount = mAuctionItem.getMinBidAllowed();
		}
	}

	public void setCachedAmount(Double cachedAmount) {
		this.cachedAmount = cachedAmount;
	}

	/**
	 * Host callbacks. The swipe button receives the same listener, and handleTimer calls
	 * closeItems without a null check.
	 */
	public interface AuctionItemViewHolderListener {
		boolean isEmissionPaused();
		void onItemClick(View view, AuctionItem item);
		void onFavoriteClick(AuctionItemViewHolder holder);
		View getUIBlocker();
		void setUIBlocker(View blocker);
		boolean actionsEnabled();
		void closeItems();
		void allowParentActions(boolean allow);
	}

	public AuctionItemViewHolderListener getListener() {
		return mListener;
	}

	/**
	 * The swipe button may be absent from the layout, hence the null check.
	 */
	public void setListener(AuctionItemViewHolderListener mListener) {
		this.mListener = mListener;
		if (swipe_button != null) {
			swipe_button.setListener(mListener);
		}
	}

	public AuctionItem getAuctionItem() {
		return mAuctionItem;
	}

	/**
	 * Resubscribes only when the item is new or its id changes. A fresh copy of item 42 keeps the
	 * current observer, while switching to item 43 disposes it and subscribes again. Because
	 * onNext passes back an item with the same id, this method never resubscribes from inside an
	 * emission.
	 */
	public void setAuctionItem(AuctionItem auctionItem) {

		boolean needsSubscribe = (mAuctionItem == null || !(mAuctionItem.getId() == auctionItem.getId()));
		mAuctionItem = auctionItem;

		if (swipe_button != null) {
			swipe_button.setItem(auctionItem);
		}

		userWinning = mAuctionItem.userIsWinning();
		itemEndedMessage = mAuctionItem.itemEndedMessage();
		userHasBid = mAuctionItem.userHasBid();

		if (AuctionHelper.getInstance().isAuctionLockedDown()) {
			itemEndedMessage = "Item Ended";
		}

		if(needsSubscribe) {
			// Disposal comes first because subscribeAuctionItem returns early while mItemObserver
			// is non-null.
			if (this.mItemObserver != null && !this.mItemObserver.isDisposed()) {
				this.mItemObserver.dispose();
				this.mItemObserver = null;
			}
			subscribeAuctionItem();
		}

	}

	public ItemCategory getCategory() {
		return mCategory;
	}

	/**
	 * A null category leaves the current one in place.
	 */
	public void setCategory(ItemCategory category) {
		//Sometimes sending down a category from the parent may be null.
		if (category == null) {
			return;
		}

		// The same id is ignored, so the category timer is resumed and an immediate tick is posted
		// only when the category actually changes.
		if (mCategory == null || mCategory.getId() != category.getId()) {
			mCategory = category;
			mCategory.resumeTimer();
			onTick();
		}
	}

	/**
	 * Order matters: setTime computes timerRedState before setTimerState applies it, and
	 * setReserveNotice runs last so its list-mode text on winning_bidder survives setWinningText.
	 */
	public void renderView() {

		if (mCategory == null || mAuctionItem == null) {
			return;
		}

		showPurchaseOnly = AuctionHelper.getInstance().getFilter().getShowPurchasedOnly();
		watchItem(mAuctionItem.isFollowing());

		item_id.setText(String.format(Locale.US, "#%d", mAuctionItem.getNumber()));
		item_name.setText(mAuctionItem.getName());

        // Donation items (category type 3) with a display cost below one cent hide the amount. For
        // example, 0.0 is hidden and 0.01 is shown.
        if (mAuctionItem.getCategoryType() == 3 && mAuctionItem.getDisplayCost() < 0.01) {
			item_amount.setVisibility(View.GONE);
		} else {
			item_amount.setVisibility(View.VISIBLE);
			item_amount.setText(DoubleKt.printDollars(mAuctionItem.getDisplayCost(), true));
		}

		// An empty tag list joins to "" and hides the label.
		String tagText = TextUtils.join(", ", mAuctionItem.getTags());
		if (tagText.length() > 0) {
			item_category.setVisibility(View.VISIBLE);
			item_category.setText(tagText);
		} else {
			item_category.setVisibility(View.GONE);
		}

		setTime();
		setTimerState();

		/* BIDDER COUNT */
		if (mCategory.actionsCanOccur()) {
			if (mAuctionItem.getCategoryType() == 1) {
				item_bids.setVisibility(View.VISIBLE);
				// A count of 1 gives "1 bid"; 0 and 2 give "0 bids" and "2 bids".
				String bidCountLabel = mAuctionItem.getBidCount() + " bid";

				if (mAuctionItem.getBidCount() != 1) {
					bidCountLabel += "s";
				}

				item_bids.setText(bidCountLabel);
			} else {
				item_bids.setVisibility(View.GONE);
			}
		} else {
			item_bids.setVisibility(View.GONE);
		}

		/* SWIPE BUTTON */
		if (isGrid) {

			// In grid mode this replaces the constructor's lookup, so setWinningText and
			// setReserveNotice write to the swipe button's resting text.
			winning_bidder = swipe_button.findViewById(R.id.resting_text);

			String imageUrl = mAuctionItem.getImageAt(0);

			// A null or empty first image shows the category icon placeholder and skips loading
			// altogether.
			if (mAuctionItem.getImageAt(0) == null || imageUrl.length() <= 0) {

				item_image.setVisibility(View.GONE);
				mView.findViewById(R.id.no_image).setVisibility(View.VISIBLE);
				mView.findViewById(R.id.placeholder_clouds).setVisibility(View.GONE);

				ImageView iconImage = mView.findViewById(R.id.icon_image);
				iconImage.setImageResource(mAuctionItem.getIconResource());

			} else {

				item_image.setVisibility(View.VISIBLE);
                // The URL is recorded before loading, so a failed load is not retried for the same
                // URL on later renders.
                if (loadedURL == null || !loadedURL.equals(imageUrl)) {
                    loadedURL = imageUrl;

                    // onStart shows the loading and placeholder panels, onSuccess hides them and
                    // reveals the image, and onError keeps the no-image panel but drops the
                    // spinner.
                    ImageViewTarget target = new ImageViewTarget(item_image) {
                        @Override
                        public void onSuccess(Drawable result) {

                            super.onSuccess(result);

                            item_image.setVisibility(View.VISIBLE);
                            mView.findViewById(R.id.no_image).setVisibility(View.GONE);
                            mView.findViewById(R.id.loading_panel).setVisibility(View.GONE);
                        }

                        @Override
                        public void onStart(Drawable placeholder) {

                            item_image.setVisibility(View.GONE);
                            mView.findViewById(R.id.no_image).setVisibility(View.VISIBLE);
                            mView.findViewById(R.id.loading_panel).setVisibility(View.VISIBLE);
                            mView.findViewById(R.id.placeholder_clouds).setVisibility(View.VISIBLE);

                            ImageView iconImage = mView.findViewById(R.id.icon_image);
                            iconImage.setImageResource(R.drawable.placeholder_noprod);
                        }

                        @Override
                        public void onError(Drawable placeholder) {

                            item_image.setVisibility(View.GONE);
                            mView.findViewById(R.id.no_image).setVisibility(View.VISIBLE);
                            mView.findViewById(R.id.loading_panel).setVisibility(View.GONE);
                        }
                    };

                    // The request size is the full screen width by 225 dp of height in pixels. At
                    // a density of 2.0 that is 450 px, and Scale.FIT keeps the whole image inside
                    // that box.
                    int deviceWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

                    int targetHeight = Math.round(225 * Resources.getSystem().getDisplayMetrics().density);

                    ImageRequest request = new ImageRequest.Builder(mContext)
                            .data(mAuctionItem.getImageAt(0))
                            .target(target)
                            .size(deviceWidth, targetHeight)
                            .scale(Scale.FIT)
                            .build();
                    ImageLoader imageLoader = ImageLoadingKt.createGifLoaderRequest(mContext);
                    imageLoader.enqueue(request);
                }
			}
			// The swipe button is reset on every grid render, so a recycled card does not keep a
			// half-swiped state.
			swipe_button.resetButton();
		}
		/* SWIPE BUTTON */

		canSwipe = !showPurchaseOnly && mCategory.actionsCanOccur();

		// The overlay is hidden up front; only the list renderer shows it again, for winning
		// cases.
		overlay.setVisibility(View.GONE);

		if (!isGrid) {
			mView.findViewById(R.id.overlay_text).setVisibility(View.GONE);
		}

		if (showPurchaseOnly) {
			updateItemUIForPurchase();
			setReserveNotice();
		}
		else {
			purchaseHistory.setVisibility(View.GONE);
			if (isGrid) {
				updateItemUIForGrid();
			} else {
				updateItemUIForList();
			}
			setWinningText();
			setReserveNotice();
		}
	}

	/**
	 * This only applies to auction items (category type 1) that have bids but have not met the
	 * reserve. The grid shows a badge unless the user is winning and the category has ended, while
	 * the list overwrites the winning-bidder text. Every other grid case hides the badge.
	 */
	private void setReserveNotice() {

		if (mAuctionItem.getCategoryType() == 1) {
			if (!mAuctionItem.reserveMet() && mAuctionItem.getBidCount() > 0) {
				if (isGrid) {
					if (mAuctionItem.userIsWinning() && mCategory.categoryEnded()) {
						mView.findViewById(R.id.reserve_not_met).setVisibility(View.GONE);
					} else {
						mView.findViewById(R.id.reserve_not_met).setVisibility(View.VISIBLE);
					}
				}
				else {
					winning_bidder.setText("Reserve not met");
				}
			} else if (isGrid) {
				mView.findViewById(R.id.reserve_not_met).setVisibility(View.GONE);
			}
		} else if (isGrid) {
			mView.findViewById(R.id.reserve_not_met).setVisibility(View.GONE);
		}
	}

	/**
	 * Precedence: an ended message turns the ticker red; a closed category shows its ticker text
	 * without red; an open category with an end date turns red when ending soon; with no end date
	 * the text is empty and the timer wrapper is hidden.
	 */
	private void setTime() {

		String timerText;

		if (itemEndedMessage != null && itemEndedMessage.length() > 0) {
			timerText = itemEndedMessage;
			timerRedState = true;
		}
		else
		if (!mCategory.actionsCanOccur()) {
			timerText = mCategory.getTickerText();
			timerRedState = false;
		}
		else {
			if (mCategory.getEndDate() != null) {
				// set timer

					try {
						// If isEndingSoon throws, the exception is swallowed and timerRedState
						// keeps its previous value.
						timerRedState = mCategory.isEndingSoon();
					} catch (Throwable t) {
					}

				timerText = mCategory.getTickerText();
			}
			else {
				timerText = "";
				timerRedState = false;
			}
		}

		item_ticker.setText(timerText);
		timer_wrapper.setVisibility(timerText.length() > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * A backgroundColor of 0 means no notice, because setNoticeBackground hides the notice at 0.
	 * Both color and drawable ids go through the same setBackgroundResource call.
	 */
	private void updateItemUIForGrid() {

		int backgroundColor = 0;
		int swipeVisibility = View.GONE;
		quantity_fulfilled_bar.setVisibility(View.GONE);

		/* BACKGROUND COLOR */
		if (mCategory.actionsCanOccur()) {

			/* AUCTION */
			if (mCategory.getType() == 1) {

				/* ITEM ENDED */
				if (itemEndedMessage != null) {

					/* NO WINNER */
					if (mAuctionItem.getItemWinner() == 0) {

						/* RESERVE NOT MET */
						if (!mAuctionItem.reserveMet()) {

							String msg = mContext.getString(R.string.reserve_not_met);
							notice_text.setText(msg);
							notice_text.setTextColor(mContext.getResources().getColor(R.color.auction_red_label));

						} else { // ITEM ENDED

							String msg = mContext.getString(R.string.label_item_bidding_ended);
							notice_text.setText(msg);
							notice_text.setTextColor(mContext.getResources().getColor(R.color.auction_standard_action));
						}

						backgroundColor = R.color.white;
						swipeVisibility = View.GONE;

					} else {
						/* USER WON ITEM */
						if (mAuctionItem.userHasWon()) {
							String msg = mContext.getString(R.string.label_you_won);
							notice_text.setText(msg);
							notice_text.setTextColor(mContext.getResources().getColor(R.color.white));
							backgroundColor = R.drawable.border_5dp_bl_br_4dc7aa_sb;
							swipeVisibility = View.GONE;
						}
						/* OTHER USER WON ITEM */
						else {

							if (mAuctionItem.getItemWinner() > 0) {
								String msg = String.format(mContext.getString(R.string.label_bidder_number_won), mAuctionItem.getItemWinner());
								notice_text.setText(msg);
								notice_text.setTextColor(mContext.getResources().getColor(R.color.auction_red_label));
							} else {
								String msg = mContext.getString(R.string.label_item_bidding_ended);
								notice_text.setText(msg);
								notice_text.setTextColor(mContext.getResources().getColor(R.color.auction_standard_action));
							}

							backgroundColor = R.color.white;
							swipeVisibility = View.GONE;
						}
					}

				} /* ITEM HAS NOT ENDED */
				else if (userWinning) {
					String msg = mContext.getString(R.string.label_youre_winning);
					notice_text.setText(msg);
					notice_text.setTextColor(mContext.getResources().getColor(R.color.auction_standard_action));
					backgroundColor = R.color.white;
				}
				else { // USER NOT WINNING
					swipeVisibility = View.VISIBLE;
				}

			} /* BUY OR DONATE */ else
            if (itemEndedMessage == null) {
				swipeVisibility = View.VISIBLE;
			} /* BUY */ else if (mAuctionItem.getCategoryType() == 2) {
				notice_text.setText(itemEndedMessage);
				notice_text.setTextColor(mContext.getResources().getColor(R.color.auction_red_label));
				backgroundColor = R.color.white;
			}
		}

		// Suspension overrides every branch above, but the notice stays as computed.
		if (actionsSuspended) {
			swipeVisibility = View.GONE;
		}

		setNoticeBackground(backgroundColor);
		swipe_button.setVisibility(swipeVisibility);
		// The button text is set only when the button is shown.
		if (swipeVisibility == View.VISIBLE) {
			swipe_button.setButtonText(mAuctionItem.getSwipeText());
		}

		setItemTypeGridIndicator();
	}

	/**
	 * The background starts at the standard action color for open categories and the green
	 * notification color for closed ones, and is then changed by the winning or ended branches
	 * below.
	 */
	private void updateItemUIForList() {
		int backgroundColor;
		int swipeArrowVisibility = View.GONE;

		/* BACKGROUND COLOR */
		if (mCategory.actionsCanOccur()) {
			backgroundColor = R.color.auction_standard_action;

			/* AUCTION */
			if (mCategory.getType() == 1) {

				/* ITEM ENDED */
				if (itemEndedMessage != null) {

					/* USER WON ITEM */
					if (userWinning) {
						TextView overlayText = ((TextView) mView.findViewById(R.id.overlay_text));
						String overlayLabel = mContext.getString(R.string.label_you_won);

						// If the user won but the reserve was not met, the overlay, notice and
						// background switch to the red reserve-not-met look.
						if (mAuctionItem.reserveMet()) {
							overlayText.setTextColor(mContext.getResources().getColor(R.color.auction_standard_action));
							overlayLabel = mContext.getString(R.string.label_you_won);
							notice_text.setText(R.string.label_you_won);
							notice_text.setTextColor(mContext.getResources().getColor(R.color.white));
							backgroundColor = R.color.auction_standard_action;
						} else {
							overlayText.setTextColor(mContext.getResources().getColor(R.color.auction_red_label));
							overlayLabel = mContext.getString(R.string.reserve_not_met);
							notice_text.setText(R.string.reserve_not_met);
							notice_text.setTextColor(mContext.getResources().getColor(R.color.white));
							backgroundColor = R.color.auction_red_label;
						}

						// The separator is added only when there are bids.
						if (mAuctionItem.getBidCount() > 0) {
							overlayLabel += " - ";
						}

						overlayText.setVisibility(View.VISIBLE);
						overlayText.setText(overlayLabel);

						overlay.setVisibility(View.VISIBLE);

						// In list mode this writes "Reserve not met" to winning_bidder;
						// renderView's later setWinningText overwrites it, and its final
						// setReserveNotice call writes it again.
						setReserveNotice();

					} /* OTHER USER WON ITEM */
					else {

						// The list branch reads getWinningBidder where the grid branch uses
						// getItemWinner. Zero or lower shows the generic bidding-ended text.
						if (mAuctionItem.getWinningBidder() > 0) {
							String msg = String.format(mContext.getString(R.string.label_bidder_number_won), mAuctionItem.getWinningBidder());
							notice_text.setText(msg);
							notice_text.setTextColor(mContext.getResources().getColor(R.color.auction_red_label));
						} else {
							String msg = mContext.getString(R.string.label_bidding_ended);
							notice_text.setText(msg);
							notice_text.setTextColor(mContext.getResources().getColor(R.color.auction_red_label));
						}

						backgroundColor = R.color.white;
					}

					/* ITEM HAS NOT ENDED */
				} else {
					/* USER WINNING */
					if (userWinning) {
						TextView overlayText = ((TextView) mView.findViewById(R.id.overlay_text));
						String overlayLabel = mContext.getString(R.string.label_youre_winning);

						if (mAuctionItem.getBidCount() > 0) {
							overlayLabel += " - ";
						}

						overlayText.setVisibility(View.VISIBLE);
						overlayText.setText(overlayLabel);

						overlay.setVisibility(View.VISIBLE);

						notice_text.setText(R.string.label_youre_winning);
						notice_text.setTextColor(mContext.getResources().getColor(R.color.white));
						backgroundColor = R.color.auction_standard_action;

					} else { /* USER NOT WINNING */
						notice_text.setText(mAuctionItem.getSwipeText());
						notice_text.setTextColor(mContext.getResources().getColor(R.color.white));
						swipeArrowVisibility = View.VISIBLE;
					}
				}

				/* BUY OR DONATE OR DONE */
			} else {
				if (itemEndedMessage == null) {
					notice_text.setText(mAuctionItem.getSwipeText());
					notice_text.setTextColor(mContext.getResources().getColor(R.color.white));
					backgroundColor = R.color.auction_standard_action;

					/* BUY - ITEM ENDED */
				} else {
					notice_text.setText(itemEndedMessage);
					notice_text.setTextColor(mContext.getResources().getColor(R.color.auction_red_label));
					backgroundColor = R.color.white;
				}
			}

			/* ITEM NOT OPEN - DONE */
		} else {
			backgroundColor = R.color.auction_notif_green;
		}

		/* ITEM TYPE */
		if (mAuctionItem.getCategoryType() == 2) {
			type_icon.setImageResource(R.drawable.icon_listview_buy_item);
		} else if (mAuctionItem.getCategoryType() == 3) {
			type_icon.setImageResource(R.drawable.icon_listview_donate_item);
		} else {
			type_icon.setImageResource(R.drawable.icon_listview_auction_item);
		}

		// Suspension hides the notice text and arrow but leaves the background color chosen above.
		if (actionsSuspended) {
			notice_text.setVisibility(View.GONE);
			swipeArrowVisibility = View.GONE;
		} else {
			notice_text.setVisibility(View.VISIBLE);
		}

		swipe_to_bid_arrow.setVisibility(swipeArrowVisibility);
		viewBackground.setBackgroundResource(backgroundColor);
		viewBackground.requestLayout();
	}

    /**
     * Any positive resource id shows the notice with that background; 0 clears the background and
     * hides the notice.
     */
    private void setNoticeBackground(int color) {
		notice.setBackgroundResource(color);
		notice.setVisibility(color > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * The text is set only for an open auction category where someone else, with a positive bidder
	 * number, is winning. Bidder 17 gives "Bidder #17 is winning". In every other case the text is
	 * empty and the view is hidden.
	 */
	private void setWinningText() {

		if (isGrid) {
			winning_bidder.setTextColor(mContext.getResources().getColor(R.color.black_54));
		} else {
			winning_bidder.setTextColor(mContext.getResources().getColor(R.color.white));
		}

		String winningText = "";

		boolean auction = (mCategory.getType() == 1);

		/* AUCTION */
		if (auction) {

			/* ITEM HAS NOT ENDED */
			if (itemEndedMessage == null) {

				/* OTHER USER WINNING */
				if (!userWinning && mAuctionItem.getWinningBidder() > 0) {
					winningText = "Bidder #" + mAuctionItem.getWinningBidder() + " is winning";
				}
			}
		}

		winning_bidder.setText(winningText);
        winning_bidder.setVisibility(winningText.length() > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * onSubscribe stores the disposable that unsubscribe and setAuctionItem later dispose. Each
	 * emission rebinds and fully re-renders. Errors and completion are ignored.
	 */
	private void subscribeAuctionItem() {

		if (mItemObserver == null) {
			mAuctionItem.subscribeAuctionItemObserver(new Observer<AuctionItem>() {
				@Override
				public void onSubscribe(Disposable d) {
					mItemObserver = d;
				}

				@Override
				public void onNext(AuctionItem auctionItem) {
					setAuctionItem(auctionItem);
					renderView();
				}

				@Override
				public void onError(Throwable e) {

				}

				@Override
				public void onComplete() {}
			});
		}
	}

	/**
	 * Type 1 selects the grid widgets, including the image, the animated heart and the swipe
	 * button as the haptic view; any other type uses the foreground and the favorite button
	 * instead.
	 */
	public AuctionItemViewHolder(View view, int type, SharedTimer sharedTimer) {
		super(view);
		mView = view;

		// Set view for viewable widgets
		item_id = view.findViewById(R.id.item_id);
		item_ticker = view.findViewById(R.id.item_end_date);
		item_name = view.findViewById(R.id.item_name);
		item_bids = view.findViewById(R.id.item_bid_count);
		item_amount = view.findViewById(R.id.item_amount);
		item_category = view.findViewById(R.id.category);
		favorite_button = view.findViewById(R.id.favorite_button);

		swipe_button = view.findViewById(R.id.bid_swipe_button);

		winning_bidder = view.findViewById(R.id.winning_bidder);
		notice = view.findViewById(R.id.notice_wrapper);
		notice_text = view.findViewById(R.id.notice_text);
		type_icon = view.findViewById(R.id.type_icon);
		swipe_to_bid_arrow = view.findViewById(R.id.swipe_to_bid_arrow);
		viewForeground = view.findViewById(R.id.view_foreground);
		viewBackground = view.findViewById(R.id.view_background);
		purchaseHistory = view.findViewById(R.id.purchase_history_container);
		overlay = view.findViewById(R.id.card_overlay);
		timer_wrapper = view.findViewById(R.id.timer_wrapper);
		quantity_fulfilled_bar = view.findViewById(R.id.fulfillment_indicator);

		if (type == 1) { // Grid
			hapticFeedbackView = swipe_button;
			anim_heart = view.findViewById(R.id.anim_heart);
			item_image = view.findViewById(R.id.item_image);
		} else { // List
			hapticFeedbackView = viewForeground;
			anim_heart = favorite_button;
		}

		// Set listeners
		view.setOnClickListener(this);
		favorite_button.setOnClickListener(this);

		// Ticks can arrive before an item or category is bound, so handleTimer checks for both.
		sharedTimer.attachToTimer(this);
	}

	public void subscribe() {
		subscribeAuctionItem();
	}

	/**
	 * Nulling the field after disposal lets a later subscribe call subscribe again.
	 */
	public void unsubscribe() {
		if (this.mItemObserver != null && !this.mItemObserver.isDisposed()) {
			this.mItemObserver.dispose();
			this.mItemObserver = null;
		}
	}

	/**
	 * The grid restyles the ticker, the corner triangle and the id background; the list restyles
	 * the timer wrapper and the id label. Both show white text when red.
	 */
	private void setTimerState() {
		if (timerRedState) {
			item_ticker.setTextColor(mContext.getResources().getColor(R.color.white));

			if (isGrid) {
				item_ticker.setBackgroundResource(R.drawable.border_3dp_bl_br_red_sb);
				mView.findViewById(R.id.auction_item_id_triangle).setBackgroundResource(R.drawable.triangle_left_up_red);
				mView.findViewById(R.id.item_id_bg).setBackgroundResource(R.drawable.border_5dp_tr_br_red_sb);
			} else {
				mView.findViewById(R.id.timer_wrapper).setBackgroundResource(R.drawable.border_5dp_bl_red_sb);
				item_id.setBackgroundResource(R.drawable.border_5dp_br_red_sb);
			}

		} else {
			item_ticker.setTextColor(mContext.getResources().getColor(R.color.auction_text_primary));

			if (isGrid) {
				item_ticker.setBackgroundResource(R.drawable.border_3dp_bl_br_fff_sb);
				mView.findViewById(R.id.auction_item_id_triangle).setBackgroundResource(R.drawable.triangle_left_up);
				mView.findViewById(R.id.item_id_bg).setBackgroundResource(R.drawable.border_5dp_tr_br_green_sb);
			} else {
				mView.findViewById(R.id.timer_wrapper).setBackgroundResource(R.drawable.border_5dp_bl_fff_sb);
				item_id.setBackgroundResource(R.drawable.border_5dp_br_green_sb);
			}
		}
	}

	/**
	 * Category type 2 shows the buy badge and type 3 the donations badge; anything else shows the
	 * auction badge. List mode returns at once.
	 */
	private void setItemTypeGridIndicator() {

		if (!isGrid) {
			return;
		}

		TextView item_type = mView.findViewById(R.id.item_type);

		if (mAuctionItem.getCategoryType() == 2) {
			item_type.setBackgroundResource(R.drawable.border_5dp_bl_br_purple);
			item_type.setText(mContext.getString(R.string.label_buy));
		} else if (mAuctionItem.getCategoryType() == 3) {
			item_type.setBackgroundResource(R.drawable.border_5dp_bl_br_blue);
			item_type.setText(mContext.getString(R.string.label_donations));
		} else {
			item_type.setBackgroundResource(R.drawable.border_5dp_bl_br_4dc7aa_sb);
			item_type.setText(mContext.getString(R.string.label_auction));
		}
	}

	/**
	 * The history container is cleared before rebuilding, so re-renders do not pile up rows. In
	 * grid mode the notice hidden here is shown again for auction purchases through
	 * setNoticeBackground.
	 */
	private void updateItemUIForPurchase() {

		if (isGrid) {
			notice.setVisibility(View.GONE);
			swipe_button.setVisibility(View.GONE);
			setItemTypeGridIndicator();
		} else {
			/* GRID / LIST ELEMENTS */
			notice_text.setVisibility(View.GONE);
			swipe_to_bid_arrow.setVisibility(View.GONE);
			winning_bidder.setVisibility(View.GONE);

			/* ITEM TYPE */
			if (mAuctionItem.getCategoryType() == 2) {
				type_icon.setImageResource(R.drawable.icon_listview_buy_item);
			} else if (mAuctionItem.getCategoryType() == 3) {
				type_icon.setImageResource(R.drawable.icon_listview_donate_item);
			} else {
				type_icon.setImageResource(R.drawable.icon_listview_auction_item);
			}
		}

		purchaseHistory.setVisibility(View.VISIBLE);
		purchaseHistory.removeAllViews();

		/* AUCTION PURCHASED */
		if (mAuctionItem.getCategoryType() == 1) {

			notice_text.setText(mContext.getString(R.string.label_you_won));
			notice_text.setTextColor(mContext.getResources().getColor(R.color.colorGiviCool));

			LongSparseArray<ItemPurchase> purchasedArray = mAuctionItem.getPurchaseHistory();

			if (purchasedArray == null || purchasedArray.size() == 0) {
				return;
			}

			// LongSparseArray keeps keys sorted, so this is the purchase with the smallest key.
			// Only that one is shown for an auction win.
			ItemPurchase purchased = purchasedArray.valueAt(0);

			if (isGrid) {
				setNoticeBackground(R.drawable.border_5dp_ffffff_sb);
				swipe_button.setVisibility(View.GONE);
				setupQuantityFulfilledBar(purchased.getQtyFulfilled(), purchased.getQty());
			} else {
				View historyView = buildFulfillmentCellForList(null, new Pair<>(purchased.getQty(), purchased.getQtyFulfilled()));
				purchaseHistory.addView(historyView);
			}

		} /* BUY PURCHASED */
		else if (mAuctionItem.getCategoryType() == 2) {
			// Purchases are summed per option, and each option becomes one row. For example, Red
			// qty 2 with 1 received, Red qty 1 with 1 received and Blue qty 3 with 0 received give
			// Red (3, 2) and Blue (3, 0), with totals of 6 bought and 3 fulfilled. A null option
			// is a valid HashMap key.
			LongSparseArray<ItemPurchase> purchasedArray = mAuctionItem.getPurchaseHistory();

			int totalQty = 0;
			int totalFulfilled = 0;

			HashMap<String, Pair<Integer, Integer>> quantityHash = new HashMap<>();

			if (purchasedArray != null && purchasedArray.size() > 0) {
				for (int i = 0; i < purchasedArray.size(); i++) {
					ItemPurchase purchased = purchasedArray.valueAt(i);

					/* NUMBER OF PURCHASED ITEMS */
					String option = purchased.getOption();

					Pair<Integer, Integer> quantityPair = new Pair<>(purchased.getQty(), purchased.getQtyFulfilled());

					totalQty += purchased.getQty();
					totalFulfilled += purchased.getQtyFulfilled();

					if (quantityHash.containsKey(option)) {

						Pair<Integer, Integer> currentQuantityPair = quantityHash.get(option);

						if (currentQuantityPair != null) {
							Pair<Integer, Integer> updatedPair = new Pair<>(
									currentQuantityPair.first + quantityPair.first,
									currentQuantityPair.second + quantityPair.second
							);
							quantityHash.put(option, updatedPair);
						}
					} else {
						quantityHash.put(option, quantityPair);
					}
				}

				// HashMap iteration order is unspecified, so the order of the option rows may
				// differ between renders.
				for (Map.Entry<String, Pair<Integer, Integer>> e : quantityHash.entrySet()) {
					String option = e.getKey();
					Pair<Integer, Integer> receivedPair = e.getValue();

					View widgetView;

					if (isGrid) {
						widgetView = buildFulfillmentCellForGrid(option, receivedPair);
					} else {
						widgetView = buildFulfillmentCellForList(option, receivedPair);
					}

					purchaseHistory.addView(widgetView);
				}

				if (isGrid) {
					setupQuantityFulfilledBar(totalFulfilled, totalQty);
				}
			}
		} /* DONATIONS */
		else if (mAuctionItem.getCategoryType() == 3) {
			// Donation amounts are added into one total shown as a single "Giving" row. In the
			// grid the fulfillment bar is hidden because donations have nothing to fulfil.
			LongSparseArray<ItemDonation> donatedArray = mAuctionItem.getDonationHistory();

			if (donatedArray != null && donatedArray.size() > 0) {
				double totalDollars = 0.0;

				// Loop through all donated objects.
				for (int i = 0; i < donatedArray.size(); i++) {
					ItemDonation donation = donatedArray.valueAt(i);
					totalDollars += donation.getAmount();
				}

				View donationHistoryView;

				if (isGrid) {
					quantity_fulfilled_bar.setVisibility(View.GONE);
					donationHistoryView = buildHistoryForGrid("Giving ", Utilities.displayCurrency(totalDollars));
				} else {
					donationHistoryView = buildHistoryForList(String.format(Locale.US, "Giving %s", Utilities.displayCurrency(totalDollars)));
				}

				purchaseHistory.addView(donationHistoryView);
			}
		}
	}

	/**
	 * One drawable is used when every item is fulfilled, including 0 of 0, and another otherwise.
	 * For example, 2 of 2 gets the first and 1 of 2 gets the second.
	 */
	private void setupQuantityFulfilledBar(int itemsFulfilled, int itemsPurchased) {
		quantity_fulfilled_bar.setVisibility(View.VISIBLE);
		quantity_fulfilled_bar.setText(mContext.getString(
				R.string.format_fulfilled_items_bar,
				itemsFulfilled,
				itemsPurchased
		));

		quantity_fulfilled_bar.setBackgroundResource(itemsFulfilled == itemsPurchased ? R.drawable.border_rounded_full_4dc7aa : R.drawable.border_rounded_full_f76d62);
	}

	/**
	 * The cell is inflated without a parent, so its root layout params are not applied until it is
	 * added to the container.
	 */
	private View buildFulfillmentCellForGrid(String option, Pair<Integer, Integer> receivedPair) {
		View widgetView = LayoutInflater.from(mContext).inflate(R.layout.widget_fulfillment_cell, null);

		((TextView) widgetView.findViewById(R.id.quantity)).setText(mContext.getString(R.string.format_quantity, receivedPair.first));
		((TextView) widgetView.findViewById(R.id.received)).setText(mContext.getString(R.string.format_quantity_fulfilled, receivedPair.second));
		((TextView) widgetView.findViewById(R.id.attribute)).setText(option);

		return widgetView;
	}

	/**
	 * The option becomes part of the format string, so its % signs are doubled. "50% off" with
	 * quantity 2 and 1 received gives "Qty: 2 | 50% off - 1 Received". A null or empty option
	 * gives "Qty: 2 | 1 Received".
	 */
	private View buildFulfillmentCellForList(String option, Pair<Integer, Integer> receivedPair) {
		boolean hasOption = option != null && !option.isEmpty();
		StringBuilder strBuf = new StringBuilder();
		strBuf.append("Qty: %d | ");
		if (hasOption) {
			strBuf.append(option.replace("%", "%%") + " - ");
		}
		strBuf.append("%d Received");
		String historyString = strBuf.toString();

		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView nextHistoryItem = new TextView(mContext);
		nextHistoryItem.setLayoutParams(textViewParams);
		nextHistoryItem.setText(String.format(Locale.US, historyString, receivedPair.first, receivedPair.second));
		nextHistoryItem.setTextColor(mContext.getResources().getColor(R.color.auction_text_secondary));
		nextHistoryItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		return nextHistoryItem;
	}

	/**
	 * The first argument is label text, not a number. An empty second argument hides the option
	 * label.
	 */
	private View buildHistoryForGrid(String quantity, String attr) {
		@SuppressLint("InflateParams") RelativeLayout widgetView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.widget_purchase_history, null);

		TextView quantityLabel = widgetView.findViewById(R.id.quantity_description);
		TextView attrLabel = widgetView.findViewById(R.id.option);

		quantityLabel.setText(quantity);
		if (attr.length() > 0) {
			attrLabel.setText(attr);
		} else {
			attrLabel.setVisibility(View.GONE);
		}

		return widgetView;
	}

	private View buildHistoryForList(String description) {
		// Create the text view
		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView nextHistoryItem = new TextView(mContext);
		nextHistoryItem.setLayoutParams(textViewParams);
		nextHistoryItem.setText(description);
		nextHistoryItem.setTextColor(mContext.getResources().getColor(R.color.auction_text_secondary));
		nextHistoryItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		return nextHistoryItem;
	}

	/**
	 * The grid and list use different icons for the same state, and the content description
	 * follows the state for accessibility.
	 */
	public void watchItem(boolean isFollowing) {
		if (isFollowing) {
			if (isGrid)
				favorite_button.setImageResource(R.drawable.icon_favorite_filled);
			else
				favorite_button.setImageResource(R.drawable.icon_favorite_filled_list);
			favorite_button.setContentDescription("Remove Favorite");
		} else {
			if (isGrid)
				favorite_button.setImageResource(R.drawable.icon_favorite_grid);
			else
				favorite_button.setImageResource(R.drawable.icon_favorite_list_view);
			favorite_button.setContentDescription("Favorite");
		}
	}

	@Override
	public void onClick(View v) {
		if (mAuctionItem != null) {
			if (v == favorite_button) {
				mListener.onFavoriteClick(this);
			} else {
				mListener.onItemClick(mView, mAuctionItem);
			}
		}
	}

	/**
	 * Returns false when no listener is set.
	 */
	private boolean emissionsArePaused() {
		if (mListener != null) {
			return mListener.isEmissionPaused();
		}
		return false;
	}

	@Override
	public void onTick() {
		timer_wrapper.post(this::handleTimer);
	}

	/**
	 * The ended message is recomputed on every tick, with the same lockdown override as in
	 * setAuctionItem. When the timer is enabled and the item or category has ended, it sets the
	 * ended text and red styling, calls closeItems, and disables itself. Later ticks return early
	 * while the end persists. If neither has ended, one tick re-enables the timer and the next
	 * tick updates the ticker.
	 */
	private void handleTimer() {
		if (mAuctionItem == null || mCategory == null) {
			return;
		}
		itemEndedMessage = mAuctionItem.itemEndedMessage();
		if (AuctionHelper.getInstance().isAuctionLockedDown()) {
			itemEndedMessage = "Item Ended";
		}

		if (!timerEnabled) {
			if (itemEndedMessage != null || mCategory.categoryEnded()) {
				return;
			}
			else {
				timerEnabled = true;
			}
		} else {

			if (itemEndedMessage != null || mCategory.categoryEnded()) {
				if (itemEndedMessage != null) {
					item_ticker.setText(itemEndedMessage);
				} else {
					item_ticker.setText(mContext.getString(R.string.label_item_ended));
				}
				timerRedState = true;
				setTimerState();

				mListener.closeItems();
				timerEnabled = false;
			} else {
				item_ticker.setText(mCategory.getTickerText());

				// Red styling needs an end date, an open category and ending-soon status.
				// setTimerState is called only when the state changes, which avoids resetting
				// backgrounds on every tick.
				if (mCategory.getEndDate() != null && mCategory.actionsCanOccur() && mCategory.isEndingSoon()) {
					if (!timerRedState) {
						timerRedState = true;
						setTimerState();
					}
				} else {
					if (timerRedState) {
						timerRedState = false;
						setTimerState();
					}
				}
			}
		}
	}
}
