/*
 * Binds payment details to views. One helper picks a card or e-check icon from a short type code;
 * the other shows an account number's last two characters behind a fixed mask.
 */
package com.fentavel.givi.func;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavel.givi.R;

public class ViewHelper {

    public static void setPaymentIcon(ImageView paymentIcon, String paymentType) {

        if (paymentType != null && paymentType.length() > 0) {

            // Codes match case-sensitively, so any other non-empty code shows the Visa icon. Only
            // the empty case touches visibility.
            if (paymentType.equals("ck")) {
                paymentIcon.setImageResource(R.drawable.ic_echeck);
            } else if (paymentType.equals("MC")) {
                paymentIcon.setImageResource(R.drawable.ic_mc);
            } else if (paymentType.equals("AM")) {
                paymentIcon.setImageResource(R.drawable.ic_amex);
            } else if (paymentType.equals("DC")) {
                paymentIcon.setImageResource(R.drawable.ic_disc);
            } else {
                paymentIcon.setImageResource(R.drawable.ic_visa);
            }
        } else {
            paymentIcon.setVisibility(View.GONE);
        }
    }

    public static void maskPaymentAccountNumber(TextView deviceTextView, String accountNumber) {
        if (accountNumber != null && accountNumber.length() > 0) {
            // For example, "123456" shows "**** **56", and a short value is appended whole, so "7"
            // shows "**** **7".
            String deviceText = accountNumber.length() > 2 ? "**** **" + accountNumber.substring(accountNumber.length() - 2, accountNumber.length()) : "**** **" + accountNumber;
            deviceTextView.setText(deviceText);
        } else {
            deviceTextView.setText("");
        }
    }

}
