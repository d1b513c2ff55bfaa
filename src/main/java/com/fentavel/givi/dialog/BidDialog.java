/*
 * Builds a dialog with no title from the dialog_bid layout, holding a title, a message, two
 * buttons and an FAQ prompt that callers fill in after construction. The constructor runs init,
 * which sets the content and caches the views, so every setter can be called right away. Each
 * setter writes straight to its cached view. Buttons stay visible unless hidden, and their click
 * handlers come only from the caller, so a button does nothing by itself, not even dismiss the
 * dialog.
 */
package com.fentavel.givi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fentavel.givi.R;

public class BidDialog extends Dialog {
  private Button primary_button;
  private Button secondary_button;
  private TextView title;
  private TextView message;
  private TextView faqPrompt;

  public Context context;

  public BidDialog(Context context) {
    super(context);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.context = context;
    init();
  }


  private void init() {
    setContentView(R.layout.dialog_bid);
    primary_button = findViewById(R.id.primary_button);
    secondary_button = findViewById(R.id.secondary_button);
    title = findViewById(R.id.title);
    message = findViewById(R.id.message);
    faqPrompt = findViewById(R.id.faqPrompt);

    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  }


  /**
   * Overrides the Dialog title to write into the layout's TextView, because the window's own title
   * bar is turned off in the constructor.
   */
  @Override
  public void setTitle(CharSequence text) {
    title.setText(text);
  }

  public void setMessage(CharSequence text) {
    message.setText(text);
  }


  public void setPrimaryButton(CharSequence text, View.OnClickListener onClickListener) {
    primary_button.setText(text);
    primary_button.setOnClickListener(onClickListener);
  }

  public void setSecondaryButton(CharSequence text, View.OnClickListener onClickListener) {
    secondary_button.setText(text);
    secondary_button.setOnClickListener(onClickListener);
  }

  public void setFaqClicked(View.OnClickListener onClickListener) {
    faqPrompt.setOnClickListener(onClickListener);
  }

  public void hidePrimaryButton() {
    primary_button.setVisibility(View.GONE);
  }

  public void hideSecondaryButton() {
    secondary_button.setVisibility(View.GONE);
  }


}
