/*
 * Gson model for a bookings response: a list of Booking items and the zeroCanOptedText string,
 * mapped by their serialized names.
 */
package com.bradevik.lite.trainbooking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TrainBookings implements Serializable {

    @Expose

    @SerializedName("bookings")

    private List<TrainBooking> bookings = null;

    @Expose
    @SerializedName("zeroCanOptedText")
    private String zeroCanOptedText;

    /**
     * @return The bookings
     */

    public List<TrainBooking> getBookings() {

        return bookings;

    }



    public String getZeroCanOptedText() {
        return zeroCanOptedText;
    }

    /**

     * @param bookings

     * The bookings

     */

    public void setBookings(List<TrainBooking> bookings) {

        this.bookings = bookings;

    }

    public void setZeroCanOptedText(String zeroCanOptedText) {
        this.zeroCanOptedText = zeroCanOptedText;
    }
}
