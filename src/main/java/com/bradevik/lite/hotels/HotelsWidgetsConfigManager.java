/*
 * Reads two remote-config flags on every call: one for the hotel widgets as a whole and one for
 * the home widget. Nothing is cached here.
 */
package com.bradevik.lite.hotels;

import com.bradevik.lite.app.AppRemoteConfig;

/** Remote-config switches of the hotel widgets. */
public class HotelsWidgetsConfigManager {

    public boolean isHotelWidgetsEnabled() {
        return AppRemoteConfig.getInstance().getBoolean("hotelWidgetsEnabled");
    }

    public boolean isHomeWidgetEnabled() {
        return AppRemoteConfig.getInstance().getBoolean("hotelHomeWidgetEnabled");
    }
}
