package com.bradevik.lite.bus.api;

import com.bradevik.lite.bus.model.BusDetails;

/** A row of the bus list was tapped. */
public interface BusSelectionListener {
    void onBusSelected(BusDetails bus, boolean isApsrtc);
}
