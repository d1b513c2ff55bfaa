/*
 * Shows a fixed, scrollable list of auction help questions with their answers. onCreate first
 * fills the faqs list through buildFAQList and then hands that list to the inner FaqAdapter. The
 * adapter reads the same list to count rows and to bind each question and answer into a shared
 * two-text row layout. The list is built once per creation and is not changed afterwards, so the
 * adapter never needs a change notification. The throttled on-screen back button and the system
 * back key both finish the screen with a slide-out animation.
 */
package com.fentavel.givi.auction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.base.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class AuctionFAQ extends BaseActivity {

	/**
	 * The list view that shows the FAQ rows through FaqAdapter.
	 */
	ListView faq_list;
	/**
	 * Each entry is one FAQ stored as a map, with key "t" for the question and "d" for the answer;
	 * list order is display order.
	 */
	ArrayList<HashMap<String, String>> faqs = new ArrayList<HashMap<String, String>>();
	
	protected void onCreate(Bundle savedInstanceState) {

		// The flag is assigned before super.onCreate runs, so any use of it during the base
		// class's creation already sees false.
		isAuctionKiller = false;
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_auction_faq);
		
		faq_list = findViewById(R.id.faq_list);
		
		// The list must be filled before the adapter is attached, because the adapter reads only
		// this list and is never told of later changes.
		buildFAQList();
		
		FaqAdapter adapter = new FaqAdapter();
		// Attaching the adapter makes the ListView call getCount and getView for the rows it needs
		// to show.
		faq_list.setAdapter(adapter);

		// click listener for back button
		getDisposeBag().add(
			RxView.clicks(findViewById(R.id.back_button))
				.throttleFirst(2, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(view -> {
					// Only the first tap in any two-second window reaches here, so a double tap
					// does not run the exit twice.
					endActivity();
				})
		);
		
	}
	
	/**
	 * Adds each question in the order it should appear; to add, remove or reorder an entry, change
	 * the calls here.
	 */
	private void buildFAQList() {
		
		// Add an FAQ item to our list
		addFaqItem(
			"Where can I find my QR Code?",
			"Find your QR code by tapping your bid number at the bottom of the screen. Then tap \"My QR Code.\""
		);
		// Paragraphs inside an answer are separated by "\n\n", which the TextView shows as a blank
		// line between them.
		addFaqItem(
			"Where can I make a donation within the Auction?",
			"Donation items are \"Fund a Need\" items that the Organization creates to help raise funds for a specific cause. " +
			"To make a donation click Donate under the search bar within the auction. \"Fund a Need\" items are listed here. " +
			"Simply swipe to donate to the \"Fund a Need\" category of your choice.\n" +
			"\n" +
			"If there is no designated donation amount, the app will prompt you to enter your own amount."
		);
		// Long answers are split over several literals joined with +, which Java folds into one
		// constant string; the trailing space or newline on each piece is the only thing
		// separating the words.
		addFaqItem(
			"How does bidding work?",
			"Items can have open bid amounts or specific bid increments. When an item has an " +
			"open bid amount, swiping to bid will prompt you to enter your desired bid amount. You’ll also " +
			"be prompted to enter your desired bid amount instead of swiping when you bid from the " +
			"\"Item Details\" view.\n" +
			"\n" +
			"When an item has a bid increment, swiping to bid will automatically place the next " +
			"bid amount."
		);
		addFaqItem(
			"How do I place a bid?",
			"Place a bid on an item by swiping the Slider when in grid view. " +
			"You can also bid by swiping the item when in list view.\n" +
			"\n" +
			"You can also place a bid by selecting the item and tapping \"Bid\" at the bottom of the screen."
		);
		addFaqItem(
			"Why are the bidding options sometimes different?",
			"Items can have open bid amounts or specific bid increments. When an item has an " +
			"open bid amount, you can enter any valid bid value with the standard number pad.\n" +
			"\n" +
			"When an item has a bid increment, you can only place a bid in the specified increment " +
			"value using the -/+ buttons."
		);
		// The texts are plain string literals rather than resources, so they are shown exactly as
		// written whatever the device language.
		addFaqItem(
			"How do Max Bids work?",
			"When manually entering your bid, the app automatically bids the correct amount for " +
			"you, making you the winning bidder, up to the maximum value you specify. So, if you enter " +
			"a max bid of $200, the app will automatically out-bid anyone who bids less than your " +
			"$200 max.\n" +
			"\n" +
			"If other bidders have not met your maximum bid amount by the end of the Auction, you " +
			"may win the item at a lower price. If another bidder has a maximum bid higher than yours, " +
			"the item's value will automatically increase to the max bid value you specified. Your maximum " +
			"bid is not shown to other bidders; other bidders will only see the current highest bid. \n" +
			"\n" +
			"Example 1: An item has an open bid amount, and the current bid value is $10. You enter " +
			"a max bid of $25, and you become the new winning bidder at $11. You will remain the " +
			"winning bidder until someone else enters a bid greater than $25.\n" +
			"\n" +
			"Example 2: An item has a bid increment of $5, and the current bid value is $10. If you " +
			"enter a max bid of $25, you will become the new winning bidder at $15. You will remain the " +
			"winning bidder until someone else enters a bid greater than $25."
		);
		addFaqItem(
			"How do reserves work?",
			"Some items have a reserve price set by the organization. This reserve price is not shown " +
			"to bidders during the Auction.\n" +
			"\n" +
			"If the highest bid does not reach the specified reserve price, the item is not sold. " +
			"If a max bid is placed above the reserve price, the item's current price will increase to the reserve price."
		);
		addFaqItem(
			"How do I cancel a bid?",
			"All bids are final. However, if you need to cancel a bid, please see an administrator at " +
			"the event. They will be able to rescind an unwanted bid."
		);
		addFaqItem(
			"How do I purchase an item?",
			"Purchasing an item can be done by swiping the Slider when in grid view or swiping " +
			"the item when in list view.\n" +
			"\n" +
			"After swiping, the app will prompt you to choose your option and/or quantity. You can also make a " +
			"purchase by tapping on the item, choosing your option and/or quantity, and then tapping \"Buy\" at the " +
			"bottom of the screen."
		);
		addFaqItem(
			"How do I make a donation?",
			"Tap the Donate button below the search bar. You can make a donation by swiping " +
			"the Slider when in grid view or swiping the item when in list view.\n" +
			"\n" +
			"If there is no designated donation amount, the app will prompt you to enter your own amount."
		);
		addFaqItem(
			"What does the \"Buy it for $x\" button do?",
			"If an auction item has a \"Buy-It\" price set, you can skip the bidding " +
			"process and purchase the item directly by tapping the \"Buy it for $x\" " +
			"button on the bid screen.\n" +
			"\n" +
			"To get to the bid screen, tap the item to open the item detail view, " +
			"then tap the \"Bid\" button at the bottom of the screen.\n" +
			"\n" +
			"You can also purchase the item directly by placing a max bid equal to the buy-it price."
		);
		addFaqItem(
			"How do I favorite an item?",
			"You can favorite an item by tapping the heart button. You can " +
			"find your favorite items in the \"Watching\" tab of the \"My " +
			"Activity\" view. To get to the \"My Activity\" view, tap " +
			"the cart at the bottom of the screen."
		);
		addFaqItem(
			"Where can I find the items I have bid on?",
			"You can find the items you have bid on in the \"Bidding\" " +
			"tab of the \"My Activity\" view. To get to the \"My Activity\" " +
			"view, tap the cart at the bottom of the screen."
		);
		addFaqItem(
			"Where can I find the items I am winning?",
			"You can find the Items you have bid on and are currently " +
			"winning in the \"Winning\" tab of the \"My Activity\" " +
			"view. To get to the \"My Activity\" view, tap the cart " +
			"at the bottom of the screen."
		);
		addFaqItem(
			"Where can I find the items I have won?",
			"You can find the items you have won in the \"Winning\" " +
			"tab of the \"My Activity\" view. When the auction ends, " +
			"the items you have won will be listed in the \"Purchased\" " +
			"tab of the \"My Activity\" view. To get to the \"My Activity\" " +
			"view, tap the cart at the bottom of the screen."
		);
		addFaqItem(
			"Where can I find the items I have purchased?",
			"You can find the items you have purchased, including the " +
			"items you donated to, in the \"Purchased\" tab of the " +
			"\"My Activity\" view. When the auction ends, items you " +
			"won will also appear in the \"Purchased\" tab of " +
			"the \"My Activity\" view. To get to the \"My Activity\" " +
			"view, tap the cart at the bottom of the screen."
		);
		addFaqItem(
			"How to I enable or disable device notifications?",
			"To enable or disable device notifications, tap the menu " +
			"button at the bottom of the screen, then tap \"Notification " +
			"Settings\".\n" +
			"\n" +
			"To turn on notifications, choose your notification " +
			"preferences and tap \"Save\" at the bottom of the " +
			"screen. To turn off all notifications, deselect the " +
			"notification preference and tap \"Save\" at the " +
			"bottom of the screen."
		);
		addFaqItem(
			"How do I switch to another participant?",
			"If you have purchased more than 1 ticket for the Auction, you " +
			"can switch to your other ticket(s) at any time by tapping the " +
			"menu button at the bottom of the screen, then tapping " +
			"\"My Tickets\"."
		);
		addFaqItem(
			"How do I change my payment method?",
			"To change the payment method associated with your ticket, " +
			"tap the menu button at the bottom of the screen, then tap " +
			"\"Payment Settings.\""
		);
		addFaqItem(
			"When do I pay?",
			"When the Auction ends, the Organization may choose to " +
			"auto-bill the payment method associated with your ticket. " +
			"If the Organization chooses not to auto-bill, payment for " +
			"won and purchased items is required at the end of the Auction."
		);
		addFaqItem(
			"How do I pay for my items?",
			"When the Auction ends, you’ll see a notice at the top of " +
			"your screen indicating the Auction is over. When the Organization " +
			"opens checkout, a \"Checkout\" button will appear in this notice. " +
			"Tapping the \"Checkout\" button will allow you to review your " +
			"purchases and process your payment. If the Organization has " +
			"auto-billed your payment method, this button will say \"View Receipt\" " +
			"and your purchase will be complete."
		);
		
	}
	
	/**
	 * Adds an FAQ item to the list
	 * 
	 * @param _title      - The FAQ Title
	 * @param _description - The FAQ Description
	 */
	private void addFaqItem(String _title, String _description) {

		// Init HashMap
		HashMap<String, String> tempHash = new HashMap<String, String>();
		
		// The keys "t" and "d" must match the ones getView reads back, or the row shows empty
		// text.
		tempHash.put("t", _title);
		tempHash.put("d", _description);
		
		// Appending keeps the call order from buildFAQList as the row order.
		faqs.add(tempHash);
		
	}
	
	@Override
	public void onBackPressed() {
		
		// The system back key takes the same exit path as the on-screen back button.
		endActivity();
	        
	}
	
	private void endActivity() {
		
		finish();
		// Called right after finish so the closing screen slides out to the right while the
		// previous one slides in from the left.
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		
	}
	
	/**
	 * An inner class, so it reads the activity's faqs list directly; each row is one map from that
	 * list.
	 */
	private class FaqAdapter extends BaseAdapter {

	    @Override
	    public int getCount() {
	        // The row count comes straight from the list, so an empty list gives an empty
	        // ListView.
	        return faqs.size();
	    }
	    //returns the item at position
	    @Override 
	    public HashMap<String, String> getItem(int position) {
	        // The ListView supplies a position from 0 to getCount() - 1, so the lookup stays
	        // inside the list.
	        return faqs.get(position);
	    }
	    //binds the data of the item into the view
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {

	        // The row's data is fetched first, because both texts are set from it whether the view
	        // is new or recycled.
	        HashMap<String, String> faq = getItem(position);
	        
	        // A recycled row is reused as it is and only its two texts are overwritten; a new row
	        // is inflated only when none is offered.
	        if (convertView == null) {
	        	
	            // Inflating against the parent with attachToRoot false gives the row the parent's
	            // layout parameters while leaving the ListView to add the row itself.
	            convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.widget_vertical_title_description, parent, false);
	            
	        }
	        
	        ((TextView)convertView.findViewById(R.id.title)).setText(faq.get("t"));
	        ((TextView)convertView.findViewById(R.id.message)).setText(faq.get("d"));
	        
	        // Returning the same view that was passed in lets the ListView keep recycling it.
	        return convertView;
	        
	    }
	    // @override required
	    @Override
	    public long getItemId(int position) {
	        // Every row reports id 0; BaseAdapter's hasStableIds defaults to false, so the
	        // ListView does not rely on these ids.
	        return 0;
	    }
		
	}
		
}
