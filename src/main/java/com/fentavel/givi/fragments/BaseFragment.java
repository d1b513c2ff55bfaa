/*
 * Shared base for the app's fragments. It keeps the inflated rootView, a lazily created
 * CompositeDisposable for Rx subscriptions, and the submitted and emissionsPaused flags. It also
 * forwards loaders, errors, snackbars and navigation to the host activity. Every forwarding helper
 * casts getActivity() to BaseActivity, so each one needs the fragment attached to such an
 * activity.
 */
package com.fentavel.givi.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.fentavel.givi.base.BaseActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;

public class BaseFragment extends Fragment {
    /**
     * Set through setEmissionsPaused; it is not read in this class.
     */
    protected boolean emissionsPaused = false;
    /**
     * Fragment-level flag that subclasses check to block repeat submissions; startSubmission sets
     * the activity's flag instead.
     */
    public boolean submitted = false;
    public CompositeDisposable mDisposables;
    public FrameLayout progressBarHolder;
    public View rootView;

    public boolean isSubmitted() {
        return submitted;
    }

    public void setEmissionsPaused(boolean emissionsPaused) {
        this.emissionsPaused = emissionsPaused;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance survives configuration changes, so its fields keep their values
        // while the view is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only dispose once.
        if (mDisposables != null && mDisposables.size() > 0 && !mDisposables.isDisposed()) {
            mDisposables.dispose();
            mDisposables = null;
        }
        rootView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only dispose once.
        if (mDisposables != null && mDisposables.size() > 0 && !mDisposables.isDisposed()) {
            mDisposables.dispose();
            mDisposables = null;
        }
        // Subclasses inflate only when rootView is null, so clearing it here forces a fresh
        // inflate.
        rootView = null;
    }

    /**
     * Created on first use and again after each dispose.
     */
    public CompositeDisposable getDisposeBag() {
        if (mDisposables == null) {
            mDisposables = new CompositeDisposable();
        }
        return mDisposables;
    }

    public Realm getRealm() {
        return ((BaseActivity) getActivity()).getRealm();
    }

    /**
     * Sets the activity's submitted flag, not this fragment's field, and shows the activity's
     * loader; endSubmission reverses both.
     */
    public void startSubmission() {
        ((BaseActivity) getActivity()).submitted = true;
        ((BaseActivity) getActivity()).showLoader();
    }

    public void endSubmission() {
        ((BaseActivity) getActivity()).submitted = false;
        ((BaseActivity) getActivity()).hideLoader();
    }

    public void showLoader() {
        ((BaseActivity) getActivity()).showLoader();
    }

    public void hideLoader() {
        ((BaseActivity) getActivity()).hideLoader();
    }

    /**
     * Uses the title "Attention!".
     */
    public void reportError(Object object) {
        ((BaseActivity) getActivity()).reportError("Attention!", object);
    }

    public void reportError(String title, Object object) {
        ((BaseActivity) getActivity()).reportError(title, object);
    }

    public void reportError(String title, Object object, Runnable positiveAction, Runnable negativeAction) {
        ((BaseActivity) getActivity()).reportError(title, object, positiveAction, negativeAction);
    }

    public Response.ErrorListener getDefaultNoInternetErrorListener() {
        return ((BaseActivity) getActivity()).getDefaultNoInternetErrorListener();
    }

    public Response.ErrorListener getDefaultNetErrorListener() {
        return ((BaseActivity) getActivity()).getDefaultNetErrorListener();
    }

    public Response.ErrorListener getDefaultNetErrorListener(final Runnable action) {
        return ((BaseActivity) getActivity()).getDefaultNetErrorListener(action);
    }

    public void snack(String msg) {
        ((BaseActivity) getActivity()).snack(msg);
    }

    public void snack(String msg, int length) {
        ((BaseActivity) getActivity()).snack(msg, length);
    }

    /**
     * Starts the intent, then finishes the host activity if asked.
     */
    public void goTo(Intent intent, boolean finish) {
        getActivity().startActivity(intent);
        if (finish)
            getActivity().finish();
    }

    public void hideSoftKeyboard() {
        Activity a = getActivity();
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and some view holds focus,
        // because that view's window token is needed.
        if (imm.isActive() && a.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(a.getCurrentFocus().getWindowToken(), 0);
    }
}
