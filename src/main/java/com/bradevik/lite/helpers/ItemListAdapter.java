package com.bradevik.lite.helpers;

import android.widget.BaseAdapter;

import java.util.ArrayList;

/** A list adapter over an ArrayList of items; subclasses make the rows. */
public abstract class ItemListAdapter<T> extends BaseAdapter {
    protected final ArrayList<T> items;

    protected ItemListAdapter(ArrayList<T> items) {
        this.items = items == null ? new ArrayList<>() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
