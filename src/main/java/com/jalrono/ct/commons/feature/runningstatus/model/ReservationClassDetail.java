/*
 * Holds one reservation class's data for a train as a plain serializable bean: its availability
 * list, the class itself, charges, train name, booking config and money info. Money info can come
 * from two places. One is the field under the annotated ixiMoneyInfo key. The other is a
 * deprecated override written only through setUpdatedIxiMoneyInfo. Reads should go through
 * getIxiMoneyInfo, which prefers the override.
 */
package com.jalrono.ct.commons.feature.runningstatus.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class ReservationClassDetail implements Serializable {
    private List<TrainAvailability> availabilities;

    private ReservationClass reservationClass;

    @SerializedName("charges")
    private TrainCharges charges;

    private String trainName;

    private BookingConfig bookingConfig;

    @SerializedName("ixiMoneyInfo")
    private IxiMoneyInfo ixiMoneyInfo;

    /**
     * Override for ixiMoneyInfo that no getter returns directly; only getIxiMoneyInfo reads it.
     */
    @Deprecated
    private IxiMoneyInfo updatedIxiMoneyInfo;

    public List<TrainAvailability> getAvailabilities() {
        return availabilities;
    }

    public BookingConfig getBookingConfig() {
        return bookingConfig;
    }

    public TrainCharges getCharges() {
        return charges;
    }

    /**
     * Returns updatedIxiMoneyInfo whenever it is non-null, so a later setIxiMoneyInfo call has no
     * visible effect while an override is present. The result is null only when both fields are
     * null.
     */
    public IxiMoneyInfo getIxiMoneyInfo() {
        if (updatedIxiMoneyInfo != null) {
            return updatedIxiMoneyInfo;
        }
        return ixiMoneyInfo;
    }

    public ReservationClass getReservationClass() {
        return reservationClass;
    }

    public String getTrainName() {
        return trainName;
    }

    public void setAvailabilities(List<TrainAvailability> availabilities) {
        this.availabilities = availabilities;
    }

    public void setBookingConfig(BookingConfig bookingConfig) {
        this.bookingConfig = bookingConfig;
    }

    public void setCharges(TrainCharges charges) {
        this.charges = charges;
    }

    public void setIxiMoneyInfo(IxiMoneyInfo ixiMoneyInfo) {
        this.ixiMoneyInfo = ixiMoneyInfo;
    }

    public void setReservationClass(ReservationClass reservationClass) {
        this.reservationClass = reservationClass;
    }

    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }

    @Deprecated
    public void setUpdatedIxiMoneyInfo(IxiMoneyInfo ixiMoneyInfo) {
        this.updatedIxiMoneyInfo = ixiMoneyInfo;
    }
}
