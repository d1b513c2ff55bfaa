/*
 * Lets the user search organizations by name, show the matches in a list and favorite or
 * unfavorite them. Each debounced query of 4 or more characters either filters the last server
 * results locally, when it extends the query those results came from, or posts a new search to the
 * server. Both paths copy their matches into refinedList, hand that list to the adapter and then
 * call updateList to switch between the list, the spinner and the empty-state panel. Favorite taps
 * go through linkOrg, and the inherited submission flag lets only one link request run at a time.
 */
package com.fentavel.givi.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxSearchView;
import com.fentavel.givi.R;
import com.fentavel.givi.base.BaseActivity;
import com.fentavel.givi.model.Organization;
import com.fentavel.givi.singleton.DataRequestQueue;
import com.fentavel.givi.view_widget.EmptyResults;
import com.fentavel.givi.view_widget.FavoriteButton;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrgSearchActivity extends BaseActivity {

	private ProgressBar loadingPanel;
	private RecyclerView orgsList;
	private OrgSearchAdapter searchAdapter;
	private SearchView searchInput;
	private EmptyResults emptyResults;
	/**
	 * Every organization returned by the last server search; the source that refineResults
	 * filters.
	 */
	private ArrayList<Organization> orgs;
	/**
	 * The subset currently shown; the adapter holds a copy of it, so a tapped position indexes
	 * both lists alike.
	 */
	private ArrayList<Organization> refinedList;
	/**
	 * The query whose server results are in orgs, or empty when there are none to refine.
	 */
	private CharSequence resQuery = "";
	/**
	 * The latest debounced input, lowercased so it can be compared with lowercased names.
	 */
	private CharSequence searchQuery = "";
	/**
	 * Stops confirmAction from stacking a second dialog while one is showing.
	 */
	private boolean dialogVisible = false;
	/**
	 * The favorite button whose link request is pending; the organization observer flips it when
	 * an update arrives.
	 */
	private FavoriteButton tappedButton;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_org_search);

		loadingPanel = findViewById(R.id.loading_panel);
		netQueue = Volley.newRequestQueue(this);

		orgsList = findViewById(R.id.org_results);
		searchInput = findViewById(R.id.search_input);
		// Shows a Done key on the soft keyboard instead of the default action.
		searchInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		emptyResults = findViewById(R.id.empty_results);

		orgs = new ArrayList<>();
		refinedList = new ArrayList<>();

		bindListTap();
		searchInput.callOnClick();
	}


	@Override
	public void onResume() {
		super.onResume();

		getDisposeBag().add(RxView.clicks(findViewById(R.id.back_button))
				.throttleFirst(2, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(click -> finish()));

		// Bind search functionality
        getDisposeBag().add(
				RxSearchView.queryTextChanges(searchInput)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribe(charSequence -> {
                    // Lowercasing here makes the prefix test in searchOrgs and the name matching
                    // in refineResults case-insensitive.
                    searchQuery = charSequence.toString().toLowerCase();
                    searchOrgs();
				}));

        getDisposeBag().add(RxView.clicks(findViewById(R.id.main_view))
				.throttleFirst(2, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(click -> {
					BaseActivity.hideSoftKeyboard(this);
					searchInput.clearFocus();
				}));

		// Subscribe to organization update events
		DataRequestQueue.getInstance().subscribeOrganizationObserver(getOrgObserver());

		// Bind list adapter
		searchAdapter = new OrgSearchAdapter();
		searchAdapter.setClickListener((pos, isFavorited) -> {
			// The position comes from the adapter, whose items match refinedList because setOrgs
			// is only ever given refinedList.
			Organization org = refinedList.get(pos);
			org.setFavorited(isFavorited);
			hideKeyboard();
			searchInput.clearFocus();
			goToOrg(org);
		});

		orgsList.setAdapter(searchAdapter);
		orgsList.setLayoutManager(new LinearLayoutManager(this));
	}


	private void bindListTap() {
		// Hide the keyboard whenever the list comes to rest after scrolling
		orgsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					BaseActivity.hideSoftKeyboard(OrgSearchActivity.this);
					searchInput.clearFocus();
				}
			}
		});
	}

	/**
	 * Builds the observer passed to DataRequestQueue; its subscription joins the dispose bag, and
	 * each update flips the tapped button and ends a running submission.
	 */
	private Observer<LongSparseArray<Organization>> getOrgObserver() {
		return new Observer<LongSparseArray<Organization>>() {
			@Override
			public void onSubscribe(Disposable d) {
				getDisposeBag().add(d);
			}

			@Override
			public void onNext(LongSparseArray<Organization> organizationLongSparseArray) {
				if (tappedButton != null) {
					tappedButton.toggleButton();
				}
				if (submitted) {
					endSubmission();
				}
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onComplete() {
			}
		};
	}


    private void searchOrgs() {
		// First determine if the query is searching against the current query
		if (searchQuery.length() < 4) {
			resQuery = "";
            // If we have results, remove them
            if (searchQuery.length() == 0) {
                orgs.clear();
                searchAdapter.notifyDataSetChanged();
                showNoResults(false);
                orgsList.setVisibility(View.GONE);
            }
			return;
		}

		// Refines locally when the new query starts with the query that produced orgs: with
		// resQuery "rive", "river" filters the stored results, while "rave" or a shorter "riv"
		// goes back to the server.
		boolean refineList = resQuery.length() > 1 && searchQuery.length() >= resQuery.length() && searchQuery.subSequence(0, resQuery.length()).equals(resQuery);
		if (refineList) {
			refineResults();
		} else {
			searchNetwork();
		}
    }


    /**
     * A case-insensitive substring match on the name against the full result set, so deleting
     * characters down to a still-matching prefix widens the list again.
     */
    private void refineResults() {
		refinedList.clear();
		for (Organization org : orgs) {
			if (org.getName().toLowerCase().contains(searchQuery)) {
				refinedList.add(org);
			}
		}

		searchAdapter.setOrgs(refinedList);
		updateList();
    }


	private void searchNetwork() {
    	// Search on the server
		hideNoResults();
		loadingPanel.setVisibility(View.VISIBLE);
		// Drops any search still pending from this activity, since each request is tagged with the
		// activity at the end of this method.
		netQueue.cancelAll(this);

		Response.Listener<String> responseHandler = response -> {
            // Recorded before parsing, so later keystrokes that extend this query refine locally
            // even if the body cannot be parsed.
            resQuery = searchQuery;
            try {
                JSONObject resObj = new JSONObject(response);
                if (resObj.has("orgs")) {
                    orgs.clear();
                    refinedList.clear();
                    JSONArray orgsJSONArray = resObj.getJSONArray("orgs");
                    for (int index = 0; index < orgsJSONArray.length(); index++) {
                    	// A bad entry is skipped on its own, and so is any entry that
                    	// readOrganization rejects, so one faulty record does not drop the rest.
                    	try {
	                        JSONObject orgObj = orgsJSONArray.getJSONObject(index);
	                        Organization org = new Organization();
	                        if (org.readOrganization(orgObj)) {
								orgs.add(org);
							}
						} catch (JSONException j) {}
                    }
					refinedList.addAll(orgs);
					searchAdapter.setOrgs(refinedList);
                }
            } catch (JSONException j) {
            } finally {
                // Runs on success and on parse failure alike, so the spinner always hides and the
                // empty-state panel reflects whatever the adapter now holds.
                updateList();
            }
        };
		// A network failure only hides the spinner; orgs and the list keep their previous
		// contents.
		Response.ErrorListener errorHandler = error -> loadingPanel.setVisibility(View.GONE);
		String reqUrl = DataRequestQueue.getInstance().getAPIUrl("/orgs/");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, reqUrl, responseHandler, errorHandler) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("api_token", DataRequestQueue.getInstance().getAccountToken());
                params.put("orgTerm", searchQuery.toString());
                return params;
            }
        };

		// Allows each attempt 20 seconds and keeps Volley's default retry count and backoff
		// multiplier.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				20000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		stringRequest.setTag(this);
        netQueue.add(stringRequest);
	}


	private void hideNoResults() {
		emptyResults.setVisibility(View.GONE);
	}


	/**
	 * True gives the no-matches message; false gives the prompt to type at least 4 characters.
	 */
	private void showNoResults(boolean queryErred) {
		if (queryErred) {
			emptyResults.setTitleText("No Results");
			emptyResults.setMessageText("Your search produced no results.");
		} else {
			emptyResults.setTitleText("Search Organizations");
			emptyResults.setMessageText("To begin your search, type at least 4 characters in the search bar.");
		}
		emptyResults.setVisibility(View.VISIBLE);
	}


	/**
	 * Skipped until onResume has created the adapter; an item count of zero swaps the list for the
	 * "No Results" panel.
	 */
	private void updateList() {
    	if (searchAdapter != null) {
    		searchAdapter.notifyDataSetChanged();
        	loadingPanel.setVisibility(View.GONE);
        	if (searchAdapter.getItemCount() < 1) {
        		orgsList.setVisibility(View.GONE);
        		showNoResults(true);
			} else {
        		hideNoResults();
				orgsList.setVisibility(View.VISIBLE);
			}
		}
	}


	private interface ClickListener {
		void onClick(int pos, boolean isFavorited);
	}


	/**
	 * The current button state is copied into the organization before the request, so linkOrg
	 * sends the state the user just chose; a second tap is ignored while a submission is running.
	 */
	public void linkOrg(FavoriteButton favoriteButton) {
		if (!submitted) {
			tappedButton = favoriteButton;
			startSubmission();
			Runnable success = () -> endSubmission();
			Organization org = favoriteButton.getOrg();
			org.setFavorited(favoriteButton.getButtonIsSelected());
			DataRequestQueue.getInstance().linkOrg(favoriteButton.getOrg(), success, null);
		}
	}


	@Override
	public void onActivityResult(int reqCode, int resCode, Intent data){
		super.onActivityResult(reqCode, resCode, data);
		// A detail screen that reports a changed favorite state triggers a rebind, so each row
		// reads the favorited set again.
		if (reqCode == OrgDetailActivity.REQUEST_CODE_FAVORITE) {
			// Check the result code
			if (resCode == Activity.RESULT_OK) {
				// Get the result
				boolean stateChanged = data.getBooleanExtra("stateChanged", false);
				if (stateChanged) {
					// Update UI
					searchAdapter.notifyDataSetChanged();
				}
			}
		}
	}


	/**
	 * Unfavoriting asks for confirmation first; only YES calls linkOrg, and any dismissal clears
	 * dialogVisible so the next tap can open a new dialog.
	 */
	private void confirmAction(FavoriteButton favoriteButton) {
		if (dialogVisible) {
			return;
		}
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		DialogInterface.OnClickListener positiveButton = (dialog1, which) -> {
			linkOrg(favoriteButton);
			dialog1.dismiss();
		};
		DialogInterface.OnClickListener negativeButton = (dialog12, which) -> dialog12.dismiss();
		dialog.setTitle("Confirm");
		dialog.setMessage("Are you sure you want to unfavorite this organization?");
		dialog.setPositiveButton("YES", positiveButton);
		dialog.setNegativeButton("NO", negativeButton);
		dialog.setOnDismissListener(dialog1 -> dialogVisible = false);
		AlertDialog alert = dialog.create();
		dialogVisible = true;
		alert.show();
	}


	private class OrgSearchAdapter extends RecyclerView.Adapter<OrgSearchAdapter.ViewHolder> {

		/**
		 * The adapter's own copy; setOrgs replaces its contents, so clearing refinedList in the
		 * activity does not change what the list shows until setOrgs is called again.
		 */
		private ArrayList<Organization> mOrgs = new ArrayList<>();
		private ClickListener listener;

		void setClickListener(ClickListener listener) {
			this.listener = listener;
		}

		void setOrgs(List<Organization> newOrgs) {
			mOrgs.clear();
			mOrgs.addAll(newOrgs);
			notifyDataSetChanged();
		}

		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			LayoutInflater layout = LayoutInflater.from(parent.getContext());
			return new ViewHolder(layout.inflate(R.layout.widget_org_detail, parent, false));
		}

		@Override
		public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
			holder.bind(mOrgs.get(position));
		}

		@Override
		public int getItemCount() {
			return mOrgs.size();
		}

		private class ViewHolder extends RecyclerView.ViewHolder {

			private TextView orgName;
			private TextView orgAddress;
			private FavoriteButton favoriteButton;
			private Organization org;

			ViewHolder(@NonNull View itemView) {
				super(itemView);
				orgName = itemView.findViewById(R.id.org_name);
				orgAddress = itemView.findViewById(R.id.org_address);
				favoriteButton = itemView.findViewById(R.id.favorite_org);
				// Copies the button state into the organization before the activity listener opens
				// it, so the detail screen starts from the state shown in the row.
				itemView.setOnClickListener(view -> {
					if (org != null) {
						org.setFavorited(favoriteButton.getButtonIsSelected());
					}
					if (listener != null) {
						listener.onClick(getAdapterPosition(), favoriteButton.getButtonIsSelected());
					}
				});

				// Registered once per holder in the activity's dispose bag; a selected button
				// means the tap would unfavorite, so that case asks for confirmation.
				getDisposeBag().add(RxView.clicks(favoriteButton)
						.throttleFirst(500, TimeUnit.MILLISECONDS)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(click -> {
							if (favoriteButton.getButtonIsSelected()) {
								confirmAction(favoriteButton);
							} else {
								linkOrg(favoriteButton);
							}
						}));
			}

			void bind(Organization organization) {
				org = organization;
				orgName.setText(organization.getName());
				String orgAdd = organization.getAddress();
				if (orgAdd.length() > 0) {
					orgAddress.setText(orgAdd);
					orgAddress.setVisibility(View.VISIBLE);
				} else {
					orgAddress.setVisibility(View.GONE);
				}

				/* Set Favorited */
				favoriteButton.setOrg(organization);
				// Holders are reused between rows, so the button is first reset to unselected and
				// is selected only if this organization's id is in the favorited set.
				favoriteButton.setButtonIsSelected(false);
				favoriteButton.toggleButtonColor();
				if (DataRequestQueue.getInstance().getFavoritedOrgs().get(organization.getId()) != null) {
					favoriteButton.setButtonIsSelected(true);
					favoriteButton.toggleButtonColor();
				}
			}
		}
	}
}
