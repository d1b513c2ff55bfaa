/*
 * Shows a list of menu title strings as single-text ListView rows, reusing a recycled row when one
 * is given and setting its title by position.
 */
package com.fentavel.givi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentavel.givi.R;

import java.util.List;

public class SimpleMenuAdapter extends BaseAdapter {

    private Context context;
    private List<String> menuTitles;

    public SimpleMenuAdapter(Context context, List<String> menuTitles){
        this.context = context;
        this.menuTitles = menuTitles;
    }

    @Override
    public int getCount() {
        // The title list must be non-null; the adapter keeps the caller's list itself, so later
        // changes to it appear on the next refresh.
        return menuTitles.size();
    }

    @Override
    public Object getItem(int i) {
        return menuTitles.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = view;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.list_item_simple_menu, viewGroup, false);
        }

        TextView tv = v.findViewById(R.id.menu_item_title);
        tv.setText(menuTitles.get(i));

        return v;
    }
}
