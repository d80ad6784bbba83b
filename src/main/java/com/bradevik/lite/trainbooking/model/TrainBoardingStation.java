/*
 * Holds one boarding station's stop details and the journey date. It is built from a JSON object,
 * turned back into JSON by toJson, and passed through a Parcel. toJson and the Parcel both carry
 * the six strings in the same order, followed by the date as milliseconds.
 */
package com.bradevik.lite.trainbooking.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.json.JSONObject;

public class TrainBoardingStation implements Parcelable
{
    public String stationCode, stationName, dayCount, arrivalTime, haltTime, departureTime;
    public Date boardingDate;

    public TrainBoardingStation(JSONObject bsData, Date date)
    {
        try
        {
            // The date is stored before any key is read, so it survives a getString failure on a
            // later key. Each string is set only when its key exists and otherwise stays null.
            this.boardingDate = date;

            if (bsData.has("stationCode"))
                this.stationCode = bsData.getString("stationCode");

            if (bsData.has("stationName"))
                this.stationName = bsData.getString("stationName");

            if (bsData.has("dayCount"))
                this.dayCount = bsData.getString("dayCount");

            if (bsData.has("arrivalTime"))
                this.arrivalTime = bsData.getString("arrivalTime");

            if (bsData.has("haltTime"))
                this.haltTime = bsData.getString("haltTime");

            if (bsData.has("departureTime"))
                this.departureTime = bsData.getString("departureTime");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * put with a null value removes the key instead of storing it. A null date throws inside the
     * try, so the returned object keeps only the six station keys already added.
     */
    public JSONObject toJson()
    {
        JSONObject jsonObject = new JSONObject();

        try
        {
            jsonObject.put("stationCode", this.stationCode);
            jsonObject.put("stationName", this.stationName);
            jsonObject.put("dayCount", this.dayCount);
            jsonObject.put("arrivalTime", this.arrivalTime);
            jsonObject.put("haltTime", this.haltTime);
            jsonObject.put("departureTime", this.departureTime);
            jsonObject.put("date", this.boardingDate.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.stationCode);
        parcel.writeString(this.stationName);
        parcel.writeString(this.dayCount);
        parcel.writeString(this.arrivalTime);
        parcel.writeString(this.haltTime);
        parcel.writeString(this.departureTime);
        // date must be non-null here. It travels as milliseconds, and the Parcel constructor
        // rebuilds a new Date from them.
        parcel.writeLong(this.boardingDate.getTime());
    }

    /**
     * Declared with the raw Creator type; createFromParcel still returns a TrainBoardingStation.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public TrainBoardingStation createFromParcel(Parcel source) {
            return new TrainBoardingStation(source);
        }

        @Override
        public TrainBoardingStation[] newArray(int size) {
            return new TrainBoardingStation[size];
        }
    };

    public TrainBoardingStation(Parcel parcel) {
        this.stationCode = parcel.readString();
        this.stationName = parcel.readString();
        this.dayCount = parcel.readString();
        this.arrivalTime = parcel.readString();
        this.haltTime = parcel.readString();
        this.departureTime = parcel.readString();
        this.boardingDate = new Date(parcel.readLong());
    }
}
