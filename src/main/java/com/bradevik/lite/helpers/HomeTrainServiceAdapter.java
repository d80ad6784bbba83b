package com.bradevik.lite.helpers;

import com.bradevik.models.AdButton;

import java.util.List;

/** The grid of train services of the search-button home layout: the same tiles as the service row. */
public class HomeTrainServiceAdapter extends HomeServiceAdapter {

    public HomeTrainServiceAdapter(List<AdButton> items, OnItemClickListener listener) {
        super(items, listener);
    }
}
