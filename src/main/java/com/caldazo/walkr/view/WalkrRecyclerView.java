/*
 * The adapter owns one ArrayList of models. Every change method edits that list and then sends the
 * matching notify call, so rows and data stay in step only when changes go through these methods.
 * Rows come from the subclass's createHolder and, unless onBindViewHolder is overridden, are bound
 * as PresenterHolder with their model.
 */
package com.caldazo.walkr.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.caldazo.walkr.presenter.PresenterHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The oldest screens' list. Its adapter keeps the rows' models in order; rows are added, appended
 * and removed through the adapter, which updates the list.
 */
public class WalkrRecyclerView extends RecyclerView {

    public WalkrRecyclerView(Context context) {
        super(context);
    }

    /**
     * This constructor is the one used when the list is inflated from XML.
     */
    public WalkrRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NotifyDataSetChanged")
    public abstract static class WalkrAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        protected final List<T> data = new ArrayList<>();

        /**
         * Copies the given list's items, so later changes to the argument do not reach the
         * adapter, and then redraws every row.
         */
        public void setData(List<T> list) {
            data.clear();
            data.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * Returns the live list; changes made through it reach the screen only after a notify
         * call.
         */
        public List<T> getData() {
            return data;
        }

        public void appendData(List<T> list) {
            // With 10 rows, appending 5 inserts positions 10 to 14.
            int start = data.size();
            data.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }

        public void appendItem(T item) {
            data.add(item);
            notifyItemInserted(data.size() - 1);
        }

        public void addItem(T item) {
            appendItem(item);
        }

        /** Removes count rows from start on; nothing when count is 0 or less. */
        public void removeItems(int start, int count) {
            if (count <= 0) {
                return;
            }
            // Removes the rows in place; start + count must not pass the size, or subList throws.
            // With 8 rows, removeItems(2, 3) drops rows 2, 3 and 4.
            data.subList(start, start + count).clear();
            notifyItemRangeRemoved(start, count);
        }

        public int getDataCount() {
            return data.size();
        }

        /**
         * Throws IndexOutOfBoundsException for an index outside 0 to getDataCount() - 1.
         */
        public T getItem(int index) {
            return data.get(index);
        }

        /** The row for a view type. */
        protected abstract RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType);

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /** Binds a PresenterHolder row to its item; adapters with other rows override this. */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((PresenterHolder) holder).bind(data.get(position));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
