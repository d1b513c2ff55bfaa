/*
 * Shows the details of the auction held by the AuctionHelper singleton: its image slideshow, name,
 * HTML description, address, dates and organisation name. onCreate reads that auction and either
 * renders it or closes the screen at once. onResume subscribes to the auction's updates, so each
 * new Auction that is pushed replaces the field and redraws the same views. The update
 * subscription and the throttled back-button clicks both go into the dispose bag from the base
 * class.
 */
package com.fentavel.givi.auction;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.base.BaseAuctionActivity;
import com.fentavel.givi.model.Auction;
import com.fentavel.givi.singleton.AuctionHelper;
import com.fentavel.givi.widget.SlideshowPager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class AuctionDetailsActivity extends BaseAuctionActivity {

	SlideshowPager viewFlipper;
	Auction         auction;
	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_auction_details);
		
		findViewById(R.id.back_button).setVisibility(View.VISIBLE);

		// Without an auction there is nothing to show, so the screen is finished instead of
		// rendered.
		auction = AuctionHelper.getInstance().getAuction();
		
		if (auction != null) renderView();
		else endActivity();
		
	}
	
	private void renderView() {
		
		viewFlipper = findViewById(R.id.auction_slideshow);

		// The slideshow is built only when the image list is non-empty; otherwise the pager is
		// left as laid out.
		if (auction.getImages() != null && auction.getImages().size() > 0) viewFlipper.renderSlideshowWithUrls(auction.getImages());
		
		((TextView)findViewById(R.id.event_name)).setText(auction.getName());
		
		// An empty section hides its whole wrapper rather than showing a blank label; the
		// description is parsed as HTML before it is shown.
		if (auction.getDescription().length() > 0) ((TextView)findViewById(R.id.event_description)).setText(Html.fromHtml(auction.getDescription()));
		else findViewById(R.id.description_wrapper).setVisibility(View.GONE);
		
		String address = auction.buildAddress();
		
		if (address.length() > 0) ((TextView)findViewById(R.id.event_location)).setText(address);
		else findViewById(R.id.location_wrapper).setVisibility(View.GONE);
		
		String dates = auction.buildDates();
		
		if (dates.length() > 0) ((TextView)findViewById(R.id.event_dates)).setText(dates);
		else findViewById(R.id.date_wrapper).setVisibility(View.GONE);
		
		((TextView)findViewById(R.id.org_name)).setText(auction.getOrgName());
		
	}
	
	public void onResume() {
		
		super.onResume();
		
		// This dereferences the auction field, so it relies on onCreate having found one.
		this.auction.subscribeAuctionObserver(getAuctionObserver());
		
		// throttleFirst passes only the first back tap in each two-second window, so repeated taps
		// finish the screen once.
		getDisposeBag().add(
			RxView.clicks(findViewById(R.id.back_button))
				.throttleFirst(2, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(view -> endActivity())
		);
			
	}
	
	private Observer<Auction> getAuctionObserver() {
		
		return new Observer<Auction> () {
			
			@Override
			public void onComplete() {}

			@Override
			public void onError(Throwable e) {}

			@Override
			public void onSubscribe(Disposable d) {
				// The Disposable goes into the base class's bag, which ties the subscription's
				// lifetime to that bag.
				getDisposeBag().add(d);
			}

			@Override
			public void onNext(Auction auction) {
				AuctionDetailsActivity.this.auction = auction;
				// Each update replaces the stored auction and redraws every section from it.
				renderView();
			}
		};
	}
	
	@Override
	public void onBackPressed() {
		
		endActivity();
			
	}
	
	private void endActivity() {
		
		finish();
		// This runs right after finish so the closing screen slides out to the right while the
		// previous one slides in from the left.
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		
	}
	
}
