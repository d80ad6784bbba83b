/*
 * Describes the availability of a train class on one date: status text, type, prediction,
 * bookability, confirmation flag and error message. ancillaryMetadata, bookingErrorMessage and
 * nudgeDetails have no setters, so nothing in this class writes them.
 */
package com.jalrono.ct.commons.feature.runningstatus.model;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Date;

@Keep
public class TrainAvailability implements Serializable {
    @Nullable
    private AncillaryMetadata ancillaryMetadata;
    private String bookingErrorMessage;
    private AvailabilityType type;
    private String status;
    /**
     * Boxed, so a missing prediction stays null and is distinct from 0.0.
     */
    private Double prediction;
    private Date date;
    /**
     * Primitive, so it reads false when never set. confirmedAvailability is boxed and stays null
     * when absent, so callers of isConfirmedAvailablity must handle null before unboxing into a
     * boolean.
     */
    private boolean bookable;
    private Boolean confirmedAvailability;
    private NudgeDetails nudgeDetails;

    public AncillaryMetadata getAncillaryMetadata() {
        return ancillaryMetadata;
    }

    public NudgeDetails getNudgeDetails() {
        // Nudge details are not exposed; always null.
        return null;
    }

    public String getBookingErrorMessage() {
        return bookingErrorMessage;
    }

    public Date getDate() {
        return date;
    }

    public Double getPrediction() {
        return prediction;
    }

    public String getStatus() {
        return status;
    }

    public AvailabilityType getType() {
        return type;
    }

    public boolean isBookable() {
        return bookable;
    }

    public Boolean isConfirmedAvailablity() {
        return confirmedAvailability;
    }

    public void setBookable(boolean bookable) {
        this.bookable = bookable;
    }

    public void setConfirmedAvailability(Boolean confirmedAvailability) {
        this.confirmedAvailability = confirmedAvailability;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setPrediction(Double prediction) {
        this.prediction = prediction;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(AvailabilityType type) {
        this.type = type;
    }
}
