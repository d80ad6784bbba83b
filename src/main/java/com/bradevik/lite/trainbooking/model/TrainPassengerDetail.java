/*
 * Holds one passenger from the passenger step and carries it between screens as a Parcelable. All
 * values, including age, are strings.
 */
package com.bradevik.lite.trainbooking.model;

import android.os.Parcel;
import android.os.Parcelable;

/** One passenger entered on the passenger step. */
public class TrainPassengerDetail implements Parcelable {
    /**
     * age is text, not a number, so any numeric check has to parse it first.
     */
    public String name, age, gender, berthPreference, nationality;
    /** "true" when a child passenger takes a berth of its own. */
    public String childBerthOpted = "false";

    /**
     * The constructor does not set childBerthOpted, so it keeps the default "false".
     */
    public TrainPassengerDetail(String name, String age, String gender, String berthPreference, String nationality) {
        this.name = name;
        this.age = age;
        this.gender = gender;
        this.berthPreference = berthPreference;
        this.nationality = nationality;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them: name, age, gender,
     * berthPreference, nationality, childBerthOpted. Reordering or adding a field on only one side
     * shifts every later value.
     */
    protected TrainPassengerDetail(Parcel in) {
        name = in.readString();
        age = in.readString();
        gender = in.readString();
        berthPreference = in.readString();
        nationality = in.readString();
        // A null written for childBerthOpted comes back as null, not as "false".
        childBerthOpted = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(age);
        dest.writeString(gender);
        dest.writeString(berthPreference);
        dest.writeString(nationality);
        dest.writeString(childBerthOpted);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild the passenger from a Parcel.
     */
    public static final Creator<TrainPassengerDetail> CREATOR = new Creator<TrainPassengerDetail>() {
        @Override
        public TrainPassengerDetail createFromParcel(Parcel in) {
            return new TrainPassengerDetail(in);
        }

        @Override
        public TrainPassengerDetail[] newArray(int size) {
            return new TrainPassengerDetail[size];
        }
    };
}
