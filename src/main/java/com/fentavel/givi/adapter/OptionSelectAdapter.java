/*
 * Shows a single-choice list of options as radio rows, each labelled with the string form of its
 * item. The selected row index lives in selectedRow, where -1 means nothing is selected, and
 * getView checks the radio only on that row. A click first asks the listener to deselectAll, then
 * records the clicked row and checks its radio in place.
 */
package com.fentavel.givi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentavel.givi.R;

public class OptionSelectAdapter extends BaseAdapter {

    private Context context;
    private Object[] mItems;
    private int selectedRow = -1;
    private OptionSelectionInterface mListener;

    public OptionSelectAdapter(Context context) {
        this.context = context;
    }

    public void setItems(Object[] items) {
        this.mItems = items;
    }

    public OptionSelectionInterface getListener() {
        return mListener;
    }

    public void setListener(OptionSelectionInterface listener) {
        this.mListener = listener;
    }

    public int getSelectedRow() {
        return selectedRow;
    }

    public void setSelectedRow(int selectedRow) {
        this.selectedRow = selectedRow;
    }

    @Override
    public int getCount() {
        return (mItems != null) ? mItems.length : 0;
    }

    @Override
    public String getItem(int position) {
        // Items that are not strings go through String.valueOf, so a null entry appears as the
        // text null.
        Object item = mItems[position];
        if (item instanceof  String) {
            return (String) item;
        } else {
            return String.valueOf(item);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_option, parent, false);
            // The view id holds the row's current position. The click listener is attached only
            // once per inflated view, so it reads the id instead of capturing position, and the
            // else branch rewrites the id when a recycled view is rebound.
            convertView.setId(position);

            convertView.setOnClickListener(view -> {
                if (mListener != null) {
                    mListener.deselectAll();
                }
                setSelectedRow(view.getId());
                RadioButton radio = view.findViewById(R.id.radio);
                radio.setChecked(true);
            });
        } else {
            convertView.setId(position);
        }

        RadioButton radio = convertView.findViewById(R.id.radio);
        radio.setChecked(selectedRow > -1 && position == selectedRow);

        TextView label = convertView.findViewById(R.id.option);
        label.setText(getItem(position));

        return convertView;
    }

    public interface OptionSelectionInterface {
        void deselectAll();
    }
}
