package com.fentavel.givi.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import com.google.android.material.textfield.TextInputEditText
import com.jakewharton.rxbinding2.view.RxView
import com.fentavel.givi.R
import com.fentavel.givi.base.BaseActivity
import com.fentavel.givi.func.Utilities

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

class CreateAccountFragment : BaseFragment() {

    private var mListener: OnFragmentInteractionListener? = null

    /**
     * The lifecycle method created to inflate and create our [Fragment].
     *
     * @param inflater The inflater to use in loading the layout.
     * @param container The fragment container.
     * @param savedInstanceState A bundle to pass in if there was a saved instance.
     *
     * @return The view that was created for our fragment.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The view is inflated only once and reused on later onCreateView calls, so typed field
        // values survive returning from the back stack.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_create_account, container, false)
        }
        return rootView
    }

    /**
     * The lifecycle method called immediately after [.onCreateView]. Responsible for all
     * one time initialization.
     *
     * @param view The view that was created in [.onCreateView].
     * @param savedInstanceState A bundle to pass in if there was a saved instance.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Allow to close the keyboard when clicking anywhere
        rootView.findViewById<View>(R.id.content_create_account)
                .setOnTouchListener { v, event ->
                    v.performClick()
                    // If the host is not a BaseActivity, the failed cast yields null and the
                    // keyboard is left alone.
                    val baseActivity = try {
                        activity as BaseActivity
                    } catch (e: Exception) {
                        null
                    }
                    baseActivity?.hideKeyboard()
                    // Returning false leaves the touch unconsumed, so child views still receive
                    // it.
                    false
                }
        bindRx()
        // The host is told only after the buttons are bound, so it can adjust them, for example
        // with hideGoogleButton.
        mListener?.onCreateAccountViewCreated()
    }

    /**
     * Binds input for all events presented by views in this fragment.
     */
    private fun bindRx() {

        disposeBag.add(RxView
                .clicks(rootView.findViewById(R.id.facebook_login_custom))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event -> mListener?.onFacebookButtonClicked() }
        )

        disposeBag.add(RxView
                .clicks(rootView.findViewById(R.id.google_login_custom))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event -> mListener?.onGoogleButtonClicked() }
        )

        disposeBag.add(RxView
                .clicks(rootView.findViewById(R.id.submitButton))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event -> onCreateAccount() }
        )
    }

    /**
     * Called when the user presses submit to create a new account.
     */
    private fun onCreateAccount() {
        hideSoftKeyboard()
        // Nothing is read, validated or sent while submitted is true.
        if (!submitted) {
            startSubmission()

            val firstNameString = rootView.findViewById<EditText>(R.id.firstName)
                    .text.toString()
            val lastNameString = rootView.findViewById<EditText>(R.id.lastName)
                    .text.toString()
            val emailAddressString = rootView.findViewById<EditText>(R.id.email)
                    .text.toString()
            val passwordString = rootView.findViewById<TextInputEditText>(R.id.password)
                    .text.toString()

            // All problems are collected so every message is reported together, not one per
            // submit.
            val errorsArray = ArrayList<String>()

            if (firstNameString.isEmpty()) {
                errorsArray.add("First name cannot be empty")
            }
            if (lastNameString.isEmpty()) {
                errorsArray.add("Last name cannot be empty")
            }
            if (emailAddressString.isEmpty()) {
                errorsArray.add("Email Address cannot be empty")
            } else if (!Utilities.isValidEmail(emailAddressString)) {
                errorsArray.add("Please enter a valid email address as username.")
            }
            if (passwordString.isEmpty()) {
                errorsArray.add("Password cannot be empty")
            }

            if (errorsArray.size > 0) {
                reportError(errorsArray)
            } else {
                val params = HashMap<String, String>()
                params["firstName"] = firstNameString
                params["lastName"] = lastNameString
                params["email"] = emailAddressString
                params["password"] = passwordString
                // The form has one password field, so the same value fills both password entries.
                params["password2"] = passwordString
                mListener?.onCreateAccount("userpass", params)
            }
        }
    }

    /**
     * Hides the Google sign-in button.
     */
    fun hideGoogleButton() {
        rootView.findViewById<View>(R.id.google_login_custom).visibility = View.GONE
    }

    /* INTERFACES */

    /**
     * A handler for communicating with the activity which hosts this [Fragment].
     */
    interface OnFragmentInteractionListener {
        fun onFacebookButtonClicked()
        fun onGoogleButtonClicked()
        fun onCreateAccount(signInType: String, params: HashMap<String, String>)
        fun onCreateAccountViewCreated()
    }

    /**
     * The lifecycle method called immediately after onAttach. Responsible for ensuring that the
     * context implements the correct listener.
     * @param context The host context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            // Attaching to a host without the listener fails immediately, not at the first button
            // press.
            throw RuntimeException(context.toString() +
                    " must implement OnFragmentInteractionListener")
        }
    }

    /**
     * Called when the fragment detaches from the view.
     */
    override fun onDetach() {
        super.onDetach()
        // Cleared on detach, so later callbacks reach no host.
        mListener = null
    }
}
