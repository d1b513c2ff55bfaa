/*
 * Lists the current auction's category tags and narrows them with a case-insensitive search box;
 * tapping a row passes the tag to the hosting activity. The search text starts from the auction
 * filter's saved text, is debounced, lowercased and stored, and filterTags then rebuilds the tag
 * list and switches between the list and an empty-state view. Auction emissions refresh the list
 * only after a caller has turned respondToEmissions on, and the host must implement
 * OnFragmentInteractionListener.
 */
package com.fentavel.givi.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxAdapterView;
import com.jakewharton.rxbinding2.widget.RxSearchView;
import com.fentavel.givi.R;
import com.fentavel.givi.model.Auction;
import com.fentavel.givi.singleton.AuctionHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AuctionCategoriesFragment extends BaseAuctionFragment {

    private OnFragmentInteractionListener mListener;

    private ListView mItemListView;
    private AuctionCategoryAdapter mItemAdapter;
    private SearchView searchInput;
    private CharSequence searchQuery = "";
    private ArrayList<String> tags;
    /**
     * Defaults to false, so auction updates are ignored until a caller enables them through the
     * setter.
     */
    private boolean respondToEmissions;

    public void setRespondToEmissions(boolean respondToEmissions) { this.respondToEmissions = respondToEmissions; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset on every call, including when the existing rootView is reused. In that case the
        // list is not refiltered here.
        searchQuery = "";

        // onDestroyView nulls tags, so a new list is needed before filterTags or the adapter reads
        // it.
        if ( tags == null ) {
            tags = new ArrayList<>();
        }
        // Inflate the layout for this fragment
        if ( rootView == null ) {
            rootView = inflater.inflate(R.layout.fragment_auction_categories, container, false);

            searchInput = rootView.findViewById(R.id.search_input);
            // A non-empty saved search is restored and submitted right away, so the first
            // filterTags call below already uses it.
            if ( AuctionHelper.getInstance().getFilter().getSearchText().length() > 0 ) {
                searchQuery = AuctionHelper.getInstance().getFilter().getSearchText();
                searchInput.setQuery(searchQuery, true);
            }


            mItemListView = rootView.findViewById(R.id.category_list);
            mItemListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // 0 is AbsListView.SCROLL_STATE_IDLE, so the keyboard is hidden once a scroll
                    // comes to rest.
                    if ( scrollState == 0 ) {
                        hideSoftKeyboard();
                        searchInput.clearFocus();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
            mItemAdapter = new AuctionCategoryAdapter();
            mItemListView.setAdapter(mItemAdapter);


            filterTags();

            getDisposeBag().add(
                    RxAdapterView.itemClicks(mItemListView)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(position -> selectCategory(position))
            );

            // A tap on the empty background closes the keyboard; the two-second throttle drops
            // repeated taps.
            getDisposeBag().add(
                    RxView.clicks(rootView)
                            .throttleFirst(2, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(voidRet -> {
                                hideSoftKeyboard();
                                searchInput.clearFocus();
                            })
            );

            getDisposeBag().add(
                    RxSearchView.queryTextChanges(searchInput)
                            .debounce(500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .distinctUntilChanged()
                            .subscribe(charSeq -> {
                                searchQuery = charSeq.toString().toLowerCase();
                                filterTags();
                            })
            );

            // The observer's onSubscribe adds its Disposable to the dispose bag, so this
            // subscription is released together with the view's other subscriptions.
            AuctionHelper.getInstance().getAuction().subscribeAuctionObserver(getAuctionObserver());
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if ( mItemListView != null ) {
            mItemListView.setAdapter(null);
        }

        mItemListView = null;
        mItemAdapter = null;
        searchInput = null;
        searchQuery = null;
        tags = null;
    }

    private void filterTags() {
        // Non-empty query: matches are tags whose lowercased text contains the query. For example,
        // "art" matches "Wall Art" through "wall art".
        if ( searchQuery.length() > 0 ) {
            tags.clear();

            for (String tag : AuctionHelper.getInstance().getAuction().getTags()) {
                if (tag.toLowerCase().contains(searchQuery.toString().toLowerCase())) {
                    tags.add(tag);
                }
            }
        }
        else {
            // Empty query: every auction tag is shown, by pointing tags at the list returned by
            // getTags.
            tags = AuctionHelper.getInstance().getAuction().getTags();
        }

        // Must follow the update to tags because the adapter reads tags directly for its count and
        // rows.
        mItemAdapter.notifyDataSetChanged();
        hideShowEmptiness();
    }

    private void hideShowEmptiness() {
        if ( mItemAdapter.getCount() > 0 ) {
            rootView.findViewById(R.id.empty_categories).setVisibility(View.GONE);
            mItemListView.setVisibility(View.VISIBLE);
        }
        else {
            rootView.findViewById(R.id.empty_categories).setVisibility(View.VISIBLE);
            mItemListView.setVisibility(View.GONE);
        }
    }

    private void selectCategory(int position) {
        // Guards against a click position outside the list as it currently stands after filtering.
        if ( tags != null && position < tags.size() ) {
            String category = mItemAdapter.getItem(position);

            mListener.displayItemsForCategory(category);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            // Fails fast at attach time if the host cannot receive category selections.
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void displayItemsForCategory(String category);
    }

    private class AuctionCategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the fragment's current tags list, so it always reflects the latest filterTags
            // result.
            return tags.size();
        }

        @Override
        public String getItem(int position) {
            return tags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and only their title text is replaced.
            if ( convertView == null ) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_simple_menu_tall, parent, false);
            }

            TextView category = convertView.findViewById(R.id.menu_item_title);
            category.setText(tags.get(position));

            return convertView;
        }
    }

    private Observer<Auction> getAuctionObserver () {
        return new Observer<Auction>() {
            @Override
            public void onSubscribe(Disposable d) {
                getDisposeBag().add(d);
            }

            @Override
            public void onNext(Auction auction) {
                // Emissions that arrive while the flag is off are dropped, not queued, so a later
                // enable does not replay them.
                if ( respondToEmissions ) {
                    filterTags();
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

}
