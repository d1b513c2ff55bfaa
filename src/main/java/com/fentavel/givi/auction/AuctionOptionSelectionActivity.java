/*
 * Shows a list of choices passed in the launching Intent and returns the picked row to the caller.
 * onCreate reads the prompt text, the option array, a type tag and the row selected at the start,
 * and gives them to an OptionSelectAdapter that has this activity as its listener. The save button
 * puts the type and the adapter's selected row into the result under RESULT_CODE_OPTION_SELECTED
 * and then closes. Leaving by the back button or the back key finishes without setting any result
 * data.
 */
package com.fentavel.givi.auction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.adapter.OptionSelectAdapter;
import com.fentavel.givi.base.BaseAuctionActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class AuctionOptionSelectionActivity extends BaseAuctionActivity implements OptionSelectAdapter.OptionSelectionInterface {
	
	/**
	 * Used as the result code, not the request code, so the caller recognises a save by this value
	 * in onActivityResult.
	 */
	public static final int RESULT_CODE_OPTION_SELECTED = 121;
	
	private ListView             mListView;
	private OptionSelectAdapter mItemAdapter;
	
	private String  type;
	/**
	 * -1 means no row is selected; it is also the default when the Intent carries no
	 * "selectedRow".
	 */
	private int     selectedRow = -1; 
	
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_auction_option_selection);

		useNotifications();
		
		String   option  = "";
		Object[] options = null;
		
		try {
			Bundle extras = getIntent().getExtras();
			option        = extras.getString("option");
			// The options arrive as an Object[] extra and are cast without checking their element
			// types.
			options       = (Object[])extras.get("options");
			type          = extras.getString("type");
			selectedRow   = extras.getInt("selectedRow", -1);
		}
		catch (Throwable t) {
			endActivity();
		}
		
		// Build list adapter
		mItemAdapter = new OptionSelectAdapter(getApplicationContext());
		mItemAdapter.setItems(options);
		mItemAdapter.setSelectedRow(selectedRow);
		mItemAdapter.setListener(this);
		
		LinearLayoutManager lm = new LinearLayoutManager(this);
		lm.setOrientation(LinearLayoutManager.VERTICAL);
		
		// Find and setup list adapter
		mListView = findViewById(R.id.options_list);
		mListView.setAdapter(mItemAdapter);
		
		((TextView)findViewById(R.id.options_text)).setText(option);
		
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		
		if (mListView != null) {
			// Detaching the adapter on destroy drops the list's reference to it.
			mListView.setAdapter(null);
			mItemAdapter = null;
		}
		
	}

	public void onResume() {

		super.onResume();

		// click listener for back button
		getDisposeBag().add(
			RxView.clicks(findViewById(R.id.back_button))
				.throttleFirst(2, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(view -> endActivity())
		);

		// click listener for save button
		getDisposeBag().add(
			RxView.clicks(findViewById(R.id.save_button))
				.throttleFirst(2, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(view -> {
					Intent i = new Intent();

					// The caller's type tag is sent back so it can tell which option list this
					// result answers; the index comes from the adapter rather than from
					// selectedRow, so it reflects taps made on this screen.
					i.putExtra("type", type);
					i.putExtra("selectedIndex", mItemAdapter.getSelectedRow());

					setResult(RESULT_CODE_OPTION_SELECTED, i);

					endActivity();
				})
		);

	}

	@Override
	public void onBackPressed() {
		
		endActivity();
			
	}
	
	private void endActivity() {
		
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		
	}

	/**
	 * Clear out all the currently selected buttons
	 */
    public void deselectAll() {

    	if (mListView != null) {
        	// getChildCount covers only the rows currently laid out, so rows scrolled off screen
        	// are not touched here.
        	for (int i = 0; i < mListView.getChildCount(); i++) {
        		// Get the View
        		View     child  = mListView.getChildAt(i);
        		// Get the radio button
        		RadioButton radio;
        		// Set up our radio button
        		radio = child.findViewById(R.id.radio);
        		// Make sure the button is not selected
        		radio.setChecked(false);
        	}
    	}

	}
	
}
