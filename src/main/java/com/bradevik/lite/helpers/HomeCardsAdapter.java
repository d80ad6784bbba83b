/*
 * Hands prebuilt tile views to a grid rather than inflating rows. The tile list holds View
 * objects: getView casts each element, so a non-View element throws ClassCastException. The
 * expanded and compact flags only change getCount, and their setters do not refresh the grid, so
 * the caller must call notifyDataSetChanged afterward.
 */
package com.bradevik.lite.helpers;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * The home's services grid: the service tiles the home built, in order. Collapsed it shows the
 * first row pair only (the compact layout one row); expanded, all of them.
 */
public class HomeCardsAdapter extends BaseAdapter {
    private static final int COLLAPSED_COUNT = 8;
    private static final int COMPACT_COUNT = 4;

    private final Activity activity;
    private final ArrayList<?> tiles;
    private final boolean cityListMode;
    private final boolean loggedIn;
    private boolean expanded;
    private boolean compactLayout;

    public HomeCardsAdapter(Activity activity, ArrayList<?> tiles, boolean cityListMode, boolean loggedIn) {
        this.activity = activity;
        // A null list is treated as empty, so getCount returns 0.
        this.tiles = tiles == null ? new ArrayList<>() : tiles;
        this.cityListMode = cityListMode;
        this.loggedIn = loggedIn;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setCompactLayout(boolean compactLayout) {
        this.compactLayout = compactLayout;
    }

    @Override
    public int getCount() {
        if (expanded) {
            return tiles.size();
        }
        // With 10 tiles, expanded shows 10, collapsed 8 and compact 4; with 3 tiles, every mode
        // shows 3.
        return Math.min(tiles.size(), compactLayout ? COMPACT_COUNT : COLLAPSED_COUNT);
    }

    @Override
    public Object getItem(int position) {
        return tiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored because each position owns its own view.
        View tile = (View) tiles.get(position);
        // A view can have only one parent, so a tile still held by an earlier grid is detached
        // first; otherwise adding it would throw IllegalStateException.
        if (tile.getParent() instanceof ViewGroup && tile.getParent() != parent) {
            ((ViewGroup) tile.getParent()).removeView(tile);
        }
        return tile;
    }
}
