/*
 * Joins a list of Section objects into one RecyclerView list, placing their items end to end in
 * list order. Each section's index in that list is its view type, so onCreateViewHolder asks the
 * matching section for a holder. onBindViewHolder maps a flat position to a section and an offset
 * within it. Inserting or removing sections shifts those indexes, which is why those operations
 * reattach the adapter instead of only notifying it.
 */
package com.fentavel.givi.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides an adapter for a sectioned recycler and other specific needs for
 * a multi-view adapter.
 */

public class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Section> mSections = new ArrayList<>();

    /**
     * Detaching and reattaching the adapter makes the RecyclerView drop its recycled holders,
     * whose view types may now point at a different section.
     */
    private void refreshView(RecyclerView view){
        view.setAdapter(null);
        view.setAdapter(this);
    }

    public void notifyUpdate(RecyclerView view){
        refreshView(view);
        notifyDataSetChanged();
    }

    /**
     * Appending leaves the existing section indexes unchanged, so a plain notifyDataSetChanged is
     * enough here.
     */
    public void addSection(Section section) {
        mSections.add(section);
        notifyDataSetChanged();
    }

    public void addSectionAt(int position, Section section,  RecyclerView recyclerView){
        mSections.add(position, section);
        refreshView(recyclerView);
    }

    public void clear(RecyclerView recyclerView){
        mSections.clear();
        refreshView(recyclerView);
    }

    public void removeSection(int position, RecyclerView recyclerView) {
        if(position < mSections.size() && position >= 0 && mSections.size() != 0){
            mSections.remove(position);
            refreshView(recyclerView);
        }
    }

    public void removeSection(Section section, RecyclerView recyclerView){
        mSections.remove(section);
        refreshView(recyclerView);
    }

    /**
     * Subtracts the item counts of the sections that end at or before the position. For example,
     * with section sizes 3, 0 and 2, position 4 passes running totals 3 and 3, stops at 5 and
     * returns 4 - 3 = 1.
     */
    public int getPositionInSection(int recyclerViewPosition){

        int mocknum = 0;
        for (int i = 0; i < mSections.size(); i++) {
            int count = mSections.get(i).getItemCount();

            mocknum += count;
            if(mocknum > recyclerViewPosition){
                mocknum -= mSections.get(i).getItemCount();
                break;
            }
        }

        return recyclerViewPosition - mocknum;

    }

    public void dispose() {
        mSections.clear();
        mSections = null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mSections.get(viewType).onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int mocknum = 0;
        int sectionIndex = -1;
        for (int i = 0; i < mSections.size(); i++) {
            mocknum += mSections.get(i).getItemCount();
            if(mocknum > position){
                mocknum -= mSections.get(i).getItemCount();
                sectionIndex = i;
                break;
            }
        }
        // Positions past the end fall back to the last section
        if (sectionIndex == -1) {
            sectionIndex = mSections.size()-1;
        }
        final int posInSection = position - mocknum;

        mSections.get(sectionIndex).onBindViewHolder(holder, posInSection);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the index of the first section whose running total exceeds the position, so an
        // empty section never gets a type. Past the end, count is -1 after the loop and the last
        // section's index is returned.
        int mocknum = 0;
        int count = -1;
        for (int i = 0; i < mSections.size(); i++) {
            count = mSections.get(i).getItemCount();

            mocknum += count;
            if(mocknum > position){
                return(i);
            }
            count = -1;
        }
        if (count == -1) {
            count = mSections.size()-1;
        }

        return (count);
    }

    @Override
    public int getItemCount() {
        if (mSections == null) {
            return 0;
        }

        int items = 0;
        for (Section<?> section : mSections) {
            items += section.getItemCount();
        }
        return (items);
    }


}
