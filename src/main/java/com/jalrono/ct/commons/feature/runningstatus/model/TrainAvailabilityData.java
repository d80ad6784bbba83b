/*
 * Carries availability results for one train: identity fields, distance, source and form config, a
 * list of per-class details, and two maps keyed by reservation class. The list is filled under the
 * availabilityClassList key. The two maps start null and are created lazily on first read, so
 * callers can put into getReservationClassToDetail() or getReservationClassToStatus() without a
 * null check. Status records, per class, whether its data is loading, failed, succeeded or came
 * back empty, with an optional message and error code.
 */
package com.jalrono.ct.commons.feature.runningstatus.model;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class TrainAvailabilityData implements Serializable {

  private Double distance;

  @Nullable
  @SerializedName("availabilityClassList")
  private List<ReservationClassDetail> reservationClassDetails;

  /**
   * Null until the first read or until set. Passing null to the setter makes the next getter call
   * create a fresh empty HashMap, dropping any earlier entries; the status map below behaves the
   * same way.
   */
  @Nullable private Map<ReservationClass, ReservationClassDetail> reservationClassToDetail;

  @Nullable private Map<ReservationClass, Status> reservationClassToStatus;

  private String trainName;
  private String trainNumber;
  private String trainTypeCode;

  @SerializedName("availabilitySource")
  private String availabilitySource;

  @SerializedName("formConfig")
  private BookingFormConfig bookingFormConfig;

  public String getAvailabilitySource() {
    return availabilitySource;
  }

  public BookingFormConfig getBookingFormConfig() {
    return bookingFormConfig;
  }

  public Double getDistance() {
    return distance;
  }

  @Nullable
  public List<ReservationClassDetail> getReservationClassDetails() {
    return reservationClassDetails;
  }

  /**
   * After creation, every call returns the same map instance, so entries added through the
   * returned map persist in this object.
   */
  public Map<ReservationClass, ReservationClassDetail> getReservationClassToDetail() {
    if (reservationClassToDetail == null) {
      reservationClassToDetail = new HashMap<>();
    }
    return reservationClassToDetail;
  }

  public Map<ReservationClass, Status> getReservationClassToStatus() {
    if (reservationClassToStatus == null) {
      reservationClassToStatus = new HashMap<>();
    }
    return reservationClassToStatus;
  }

  public String getTrainName() {
    return trainName;
  }

  public String getTrainNumber() {
    return trainNumber;
  }

  public String getTrainTypeCode() {
    return trainTypeCode;
  }

  public void setAvailabilitySource(String availabilitySource) {
    this.availabilitySource = availabilitySource;
  }

  public void setBookingFormConfig(BookingFormConfig bookingFormConfig) {
    this.bookingFormConfig = bookingFormConfig;
  }

  public void setDistance(Double distance) {
    this.distance = distance;
  }

  public void setReservationClassDetails(
      @Nullable List<ReservationClassDetail> reservationClassDetails) {
    this.reservationClassDetails = reservationClassDetails;
  }

  public void setReservationClassToDetail(
      @Nullable Map<ReservationClass, ReservationClassDetail> reservationClassToDetail) {
    this.reservationClassToDetail = reservationClassToDetail;
  }

  public void setReservationClassToStatus(
      @Nullable Map<ReservationClass, Status> reservationClassToStatus) {
    this.reservationClassToStatus = reservationClassToStatus;
  }

  public void setTrainName(String trainName) {
    this.trainName = trainName;
  }

  public void setTrainNumber(String trainNumber) {
    this.trainNumber = trainNumber;
  }

  public void setTrainTypeCode(String trainTypeCode) {
    this.trainTypeCode = trainTypeCode;
  }

  @Keep
  public static class Status implements Serializable {
    @Keep
    public enum Type {
      LOADING,
      ERROR,
      SUCCESS,
      EMPTY;
    }

    /**
     * Only the three-argument constructor sets this, so a Status built with one or two arguments
     * reports 0.
     */
    private int errorCode;
    private String message;
    private Type type;

    /**
     * Leaves message null and errorCode 0.
     */
    public Status(Type type) {
      this.type = type;
    }

    public Status(Type type, String message) {
      this.type = type;
      this.message = message;
    }

    public Status(Type type, String message, int errorCode) {
      this.type = type;
      this.message = message;
      this.errorCode = errorCode;
    }

    public int getErrorCode() {
      return errorCode;
    }

    public String getMessage() {
      return message;
    }

    public Type getType() {
      return type;
    }
  }
}
