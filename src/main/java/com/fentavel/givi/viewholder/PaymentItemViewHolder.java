/*
 * Binds one stored payment option (cash, check, e-check or card) into a list row and reports taps
 * on that row to a listener. The adapter sets the flags, payment method, context and listener on
 * the holder, then calls renderView to fill the row's text, icon, arrow and disabled overlay. The
 * constructor looks up the row's views and registers the holder as the row's click handler.
 * onClick passes accepted rows to onItemClick, holding back rapid repeat taps, and sends rejected
 * rows to reportError. toggleSelected and setDefaultPayment show or hide single markers on their
 * own.
 */
package com.fentavel.givi.viewholder;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavel.givi.R;
import com.fentavel.givi.model.PaymentMethod;

public class PaymentItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    public TextView nickname, accountNumber, expiration, defaultIndicator;
    public ImageView icon, arrow, selected_method;
    public View overlay;
    public RelativeLayout viewBackground, viewForeground;
    /**
     * Must be assigned before renderView, because the cash, check and expiration labels are
     * resolved through it.
     */
    public Context mContext;
    public boolean isCash = false;
    public boolean isCheck = false;
    public boolean isSelected = false;
    public boolean forSelection = false;
    /**
     * Decides both the overlay shown by renderView and which listener callback a tap reaches.
     */
    public boolean isAccepted = true;


    private PaymentMethodHolderClick mListener;
    public PaymentMethod paymentMethod;

    /**
     * Zero means no tap has been accepted yet, so the first tap always passes the debounce check.
     */
    private long mLastClickTime = 0;


    public void setListener(PaymentMethodHolderClick listener){
        mListener = listener;
    }

    public boolean isCash() {
        return isCash;
    }

    public void setCash (boolean isCash) {
        this.isCash = isCash;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck (boolean isCheck) {
        this.isCheck = isCheck;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setSelected (boolean isSelected) {this.isSelected = isSelected; }

    public void setForSelection (boolean forSelection) {
        this.forSelection = forSelection;
    }


    public PaymentItemViewHolder(View itemView) {
        super(itemView);

        nickname = itemView.findViewById(R.id.nickname);
        accountNumber = itemView.findViewById(R.id.accountNumber);
        expiration = itemView.findViewById(R.id.expiration);
        icon = itemView.findViewById(R.id.payment_icon);
        viewBackground = itemView.findViewById(R.id.view_background);
        viewForeground = itemView.findViewById(R.id.view_foreground);
        arrow = itemView.findViewById(R.id.arrow);
        selected_method = itemView.findViewById(R.id.selected_method);
        overlay = itemView.findViewById(R.id.disabled_method);
        defaultIndicator = itemView.findViewById(R.id.default_payment_indicator);

        itemView.setOnClickListener( this );
    }

    @Override
    public void onClick(View view) {
        if(isAccepted) {
            // Ignore repeated taps within half a second
            if (mLastClickTime != 0 && SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                return;
            }

            mLastClickTime = SystemClock.elapsedRealtime();

            if (mListener != null) {
                mListener.onItemClick(this);
            }
        }
        else{
            mListener.reportError("Whoops!","This payment method is not currently accepted.");
        }
    }

    /**
     * Only cash and check rows can render with a null paymentMethod; the card branch reads its
     * name, type, last digits and expiry. The two text fields are cleared first so a recycled row
     * keeps no old number or date.
     */
    public void renderView(){
        accountNumber.setText("");
        expiration.setText("");
        if(isCash) {
            nickname.setText(mContext.getString(R.string.label_cash));
            icon.setImageResource(R.drawable.icon_cash);
        }
        else if (isCheck){
            nickname.setText(mContext.getString(R.string.label_check));
            icon.setImageResource(R.drawable.icon_checkout_receipt);
        }
        else {
            nickname.setText(paymentMethod.getCcName());
            // With last digits "1234" a card shows "XXXX XXXX XXXX XX1234", while an e-check
            // ("ck") is masked as "XXXXXXX1234".
            String last = "XXXX XXXX XXXX XX" + paymentMethod.getLast();

            if (paymentMethod.getCcType().equals("ck")) {
                last = "XXXXXXX" + paymentMethod.getLast();
            }

            accountNumber.setText(last);

            if (paymentMethod.getCcType().equals("ck")){
                expiration.setVisibility(View.GONE);
                icon.setImageResource(R.drawable.ic_echeck);
            }
            else {
                if(paymentMethod.getCcType().equals("VS")){
                    icon.setImageResource(R.drawable.ic_visa);
                }
                else if(paymentMethod.getCcType().equals("MC")){
                    icon.setImageResource(R.drawable.ic_mc);
                }
                else if(paymentMethod.getCcType().equals("AM")){
                    icon.setImageResource(R.drawable.ic_amex);
                }
                else if(paymentMethod.getCcType().equals("DC")){
                    icon.setImageResource(R.drawable.ic_disc);
                }
                else{
                    icon.setImageResource(R.drawable.ic_visa);
                }

                expiration.setVisibility(View.VISIBLE);
                expiration.setText(mContext.getString(R.string.label_expiration_format, paymentMethod.getExpiry()));
            }
        }

        // Rows shown for picking a method hide the navigation arrow.
        if(forSelection){
            arrow.setVisibility(View.GONE);
        }
        else{
            arrow.setVisibility(View.VISIBLE);
        }

        if (isAccepted) {
            overlay.setVisibility(View.GONE);
        }
        else {
            overlay.setVisibility(View.VISIBLE);
        }
    }

    public void toggleSelected(boolean isSelected) {
        if (isSelected) {
            selected_method.setVisibility(View.VISIBLE);
        }
        else {
            selected_method.setVisibility(View.GONE);
        }
    }

    public void setDefaultPayment(boolean isDefault){
        defaultIndicator.setVisibility(isDefault ? View.VISIBLE : View.GONE);
    }

    public interface PaymentMethodHolderClick {
        void onItemClick(PaymentItemViewHolder item);
        void reportError(String title, Object message);
    }
}
