/*
 * Carries one PNR lookup result: booking details on success, or the Volley error.
 */
package com.bradevik.lite.helpers;

import com.android.volley.VolleyError;
import com.bradevik.models.BookingDetails;

/** The answer of BookingSession.fetchPnrStatus. */
public interface PnrCallback {
    void onSuccess(BookingDetails bookingDetails);

    void onError(VolleyError error);
}
