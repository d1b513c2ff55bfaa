/*
 * Shows a dialog with a title, a message and one action button. init drops the title bar, makes
 * the window background transparent, inflates the layout and finds the views, so the setters can
 * be chained after construction. setAction wires throttled button clicks into mDisposables, and
 * dismiss disposes them before closing.
 */
package com.fentavel.givi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

public class SingleOptionDialog extends Dialog {

    private TextView title;
    private TextView message;
    private TextView button;

    /**
     * Holds the click subscriptions made by setAction so dismiss can release them.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    public SingleOptionDialog(Context context) {
        super(context);
        init();
    }

    public SingleOptionDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public SingleOptionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        // Android requires window features to be requested before setContentView, so this runs
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setContentView(R.layout.dialog_single_option);

        title = this.findViewById(R.id.title);
        message = this.findViewById(R.id.message);
        button = this.findViewById(R.id.button);
    }

    public SingleOptionDialog setTitle(String title) {
        this.title.setText(title);
        return this;
    }

    public SingleOptionDialog setMessage(String message) {
        this.message.setText(message);
        return this;
    }

    public SingleOptionDialog setAction(String text, DialogInterface.OnClickListener listener) {
        button.setText(text);
        if (listener != null) {
            // throttleFirst passes a click and then ignores clicks for two seconds: taps at 0s, 1s
            // and 2.5s deliver only the first and third. The listener receives the button's view
            // id as its which argument.
            mDisposables.add(RxView.clicks(button)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(v -> listener.onClick(SingleOptionDialog.this, button.getId())));
        }
        else {
            // With no listener, a click just closes the dialog.
            mDisposables.add(RxView.clicks(button)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(v -> this.dismiss()));
        }
        return this;
    }

    public SingleOptionDialog setCancelListener(final DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
        return this;
    }

    @Override
    public void dismiss() {
        // A disposed CompositeDisposable disposes anything added later, so it is only disposed
        // while it still holds subscriptions.
        if (mDisposables != null && mDisposables.size() > 0 && !mDisposables.isDisposed()) {
            mDisposables.dispose();
        }
        super.dismiss();
    }
}
