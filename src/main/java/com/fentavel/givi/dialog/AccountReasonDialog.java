/*
 * Shows the dialog_account_reason layout in a dialog with no title and a transparent window
 * background, dismissed by tapping okButton.
 */
package com.fentavel.givi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.fentavel.givi.R;

@SuppressWarnings("unused")
public class AccountReasonDialog extends Dialog {
	public AccountReasonDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Without a window the constructor returns before init, so no content view or button
		// listener is set.
		if (getWindow() == null) {
			return;
		}
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		init();
	}

	private void init() {
		setContentView(R.layout.dialog_account_reason);
		findViewById(R.id.okButton).setOnClickListener((view) -> dismiss());
	}
}
