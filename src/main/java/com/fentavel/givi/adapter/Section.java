package com.fentavel.givi.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Abstract base class to define sections for SectionAdapter.
 * Provide paralleled pair of T data and holder extends viewholder for adapter to consume.
 */

public abstract class Section<T> {

    protected List<T> mDataset;

    public Section(List<T> dataset) {
        mDataset = dataset;
    }

    /**
     * A missing dataset or an index past the end yields null; a negative index still throws.
     */
    public T getItemAt(int index) {
        if (mDataset != null && mDataset.size() > index) {
            return mDataset.get(index);
        }
        return null;
    }

    public int getItemCount() {
        return (mDataset == null) ? 0 : mDataset.size();
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup v);
    /**
     * positionInSection is 0-based within this section's own dataset.
     */
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, final int positionInSection);

    public class SectionHolder extends RecyclerView.ViewHolder {

        public SectionHolder(View v) {
            super(v);
        }

    }
}
