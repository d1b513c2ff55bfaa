/*
 * A numeric keypad dialog that builds a number as display text in faceValue and hands the dialog
 * to a NumberPadListener when done is pressed. The digit, delete and decimal handlers edit
 * faceValue and call updateValue, which reformats the text and switches between the hint row and
 * the value row. startDecimalIndex records where the decimal point sits, so digit entry can limit
 * the number of decimal places. Callers configure the dialog through chained setters and read the
 * result with getDoubleVal or getIntVal. The done button's subscription is held in mDisposables
 * and released in dismiss.
 */
package com.fentavel.givi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.func.Utilities;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class NumberPadDialog extends Dialog {
  private TextView value;
  private LinearLayout hintRow;
  private LinearLayout valueRow;
  private TextView hintTV;
  /**
   * Display text, which may contain commas that getDoubleVal strips before parsing; it is empty
   * when nothing has been entered.
   */
  private String faceValue = "";
  private String hint = "";
  /**
   * Positive when faceValue holds a decimal point at that index. 0 at the start and -1 after the
   * point is deleted both mean there is no decimal part.
   */
  private int startDecimalIndex = 0;
  private boolean isCurrency = false, allowDecimal = true;
  private boolean hasHint = false;
  /**
   * Stored and returned unchanged; the dialog itself never reads it.
   */
  private int reference;

  private CompositeDisposable mDisposables = new CompositeDisposable();

  private NumberPadListener mListener;


  public NumberPadDialog(Context context) {
    super(context);
    init();
  }

  public NumberPadDialog(Context context, int themeResId) {
    super(context, themeResId);
    init();
  }

  public NumberPadDialog(
    Context context,
    boolean cancelable,
    DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
    init();
  }

  public NumberPadDialog setListener(NumberPadListener listener) {
    mListener = listener;
    return this;
  }

  public int getIntVal() {
    int i;
    try {
      // The cast truncates toward zero, so 12.99 gives 12.
      i = (int) getDoubleVal();
    } catch (Throwable t) {
      i = 0;
    }
    return i;
  }

  public double getDoubleVal() {
    Double d;
    try {
      d = 0.0;
      if (faceValue.length() > 0) {
        // Commas are stripped before parsing; empty or unparseable text gives 0.0.
        d = Double.parseDouble(faceValue.replaceAll(",", ""));

      }

    } catch (Throwable t) {
      d = 0.0;
    }
    return d;
  }

  public String getFaceValue() {
    return faceValue;
  }

  public NumberPadDialog setFaceValue(Object val) {
    boolean isWhole = false;

    // A String is used as given, while positive Doubles and Integers go through Utilities
    // formatting. Zero, negative values, null and other types leave faceValue as it was.
    if (val instanceof String && val != null) {
      faceValue = (String) val;

    } else if (val instanceof Double && (Double) val > 0) {
      Double dbl = (Double) val;
      isWhole = dbl % 1 == 0;
      faceValue = Utilities.displayDouble(val);

    } else if (val instanceof Integer && (Integer) val > 0) {
      faceValue = Utilities.displayInteger(val);

    }
    int indexOfDecimal = faceValue.indexOf(".");
    // For a whole Double the fraction is cut off. Otherwise the point's index is recorded, so
    // digit entry treats the value as already having a decimal part.
    if (indexOfDecimal > 0) {
      if (isWhole) {
        faceValue = faceValue.substring(0, indexOfDecimal);

      } else {
        startDecimalIndex = indexOfDecimal;

      }
    }

    if (faceValue.length() > 0) {
      hintRow.setVisibility(View.GONE);
      valueRow.setVisibility(View.VISIBLE);
    }
    updateValue();
    return this;
  }

  public NumberPadDialog setHint(String hint) {
    this.hint = hint;
    hintTV.setText(hint);
    hasHint = true;
    return this;
  }

  public boolean isCurrency() {
    return isCurrency;
  }

  public NumberPadDialog setCurrency(boolean currency) {
    isCurrency = currency;
    if (currency) {
      findViewById(R.id.currency_symbol).setVisibility(View.VISIBLE);
    } else {
      findViewById(R.id.currency_symbol).setVisibility(View.GONE);
    }
    return this;
  }

  public boolean allowDecimal() {
    return allowDecimal;
  }

  public NumberPadDialog setAllowDecimal(boolean isAllowed) {
    allowDecimal = isAllowed;
    if (isAllowed) {
      findViewById(R.id.decimal).setVisibility(View.VISIBLE);
    } else {
      // INVISIBLE rather than GONE keeps the key's space in the pad layout.
      findViewById(R.id.decimal).setVisibility(View.INVISIBLE);
    }

    return this;
  }

  public int getReference() {
    return reference;
  }

  public NumberPadDialog setReference(int reference) {
    this.reference = reference;
    return this;
  }


  private void init() {
    setContentView(R.layout.dialog_number_pad);
    value = findViewById(R.id.value);
    hintRow = findViewById(R.id.hint_row);
    valueRow = findViewById(R.id.value_row);
    hintTV = findViewById(R.id.hint);


    findViewById(R.id.num_1).setOnClickListener(getNumberClick("1"));
    findViewById(R.id.num_2).setOnClickListener(getNumberClick("2"));
    findViewById(R.id.num_3).setOnClickListener(getNumberClick("3"));
    findViewById(R.id.num_4).setOnClickListener(getNumberClick("4"));
    findViewById(R.id.num_5).setOnClickListener(getNumberClick("5"));
    findViewById(R.id.num_6).setOnClickListener(getNumberClick("6"));
    findViewById(R.id.num_7).setOnClickListener(getNumberClick("7"));
    findViewById(R.id.num_8).setOnClickListener(getNumberClick("8"));
    findViewById(R.id.num_9).setOnClickListener(getNumberClick("9"));
    findViewById(R.id.num_0).setOnClickListener(getNumberClick("0"));


    findViewById(R.id.delete).setOnClickListener((view) -> {
      if (faceValue.length() > 0) {
        faceValue = faceValue.substring(0, faceValue.length() - 1);
        // The length reaching startDecimalIndex means the deleted character was the point. A lone
        // "0" left by the decimal key's default is cleared as well, so "0." becomes empty.
        if (startDecimalIndex > 0 && faceValue.length() == startDecimalIndex) {
          //remove the decimal point
          if (faceValue.equals("0")) {
            faceValue = "";
          }
          startDecimalIndex = -1;
          value.setText(faceValue);
        } else {
          updateValue();
        }
      }
    });

    findViewById(R.id.decimal).setOnClickListener((view) -> {
      if (allowDecimal) {
        // Pressing the point on empty input starts from "0", giving "0."; a second point is
        // ignored.
        if (faceValue.length() < 1) {
          //default to 0.
          hintRow.setVisibility(View.GONE);
          valueRow.setVisibility(View.VISIBLE);
          faceValue = "0";
        }
        if (!faceValue.contains(".")) {
          startDecimalIndex = faceValue.length();
          faceValue += ".";
          value.setText(faceValue);
        }
      }

    });


    // throttleFirst drops taps within one second of the last accepted one, so a double tap reports
    // the number once. The listener runs before the dialog is dismissed.
    Disposable clicks = RxView.clicks(findViewById(R.id.done_button))
      .throttleFirst(1, TimeUnit.SECONDS)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe((aVoid) -> {
        if (mListener != null) {
          mListener.onDialogNumberSet(NumberPadDialog.this);
        }
        dismiss();
      });
    mDisposables.add(clicks);
  }


  private View.OnClickListener getNumberClick(String number) {
    return (view) -> {

      // A lone "0" is replaced by the digit, so leading zeros never build up.
      if (!faceValue.equals("0")) {
        //check the length
        if (startDecimalIndex > 0) {
          // numbers counts the point too, so at most two digits can follow it. With "12." and
          // index 2, "12.3" and "12.34" are accepted and any further digit is dropped.
          int numbers = faceValue.length() - startDecimalIndex;
          if (numbers < 3) {
            // allow
            faceValue += number;
            updateValue();
          }
        } else {
          //allow
          if (faceValue.length() < 10) {
            faceValue += number;
            updateValue();
          }

        }

      } else {
        faceValue = number;
        updateValue();
      }
    };
  }

  private void updateValue() {
    int count = faceValue.length();
    if (count == 1) {
      hintRow.setVisibility(View.GONE);
      valueRow.setVisibility(View.VISIBLE);
    }

    if (count > 0) {
      // Only integer text longer than three characters is reformatted through
      // Utilities.displayInteger; text with a decimal point is shown as typed.
      if (count > 3 && startDecimalIndex < 1) {
        faceValue = Utilities.displayInteger(faceValue);
      }
      value.setText(faceValue);
    } else {
      value.setText("");
      hintRow.setVisibility(View.VISIBLE);
      valueRow.setVisibility(View.GONE);
    }
  }

  @Override
  public void dismiss() {
    // Disposing releases the done-button click subscription created in init.
    if (mDisposables != null && mDisposables.size() > 0 && !mDisposables.isDisposed()) {
      mDisposables.dispose();
    }
    super.dismiss();
  }


  public interface NumberPadListener {
    void onDialogNumberSet(NumberPadDialog dialog);
  }


}
