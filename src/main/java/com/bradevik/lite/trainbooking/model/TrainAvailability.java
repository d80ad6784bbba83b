/*
 * Holds one date's seat availability for a train and class. It is built from a server availability
 * object plus a train object, or read from a Parcel. The JSON constructor fills its fields in
 * separate try blocks, so a missing key leaves only the rest of that block's fields at their
 * defaults. It then derives zeroCancellationApplicable from the two free-cancellation objects it
 * built earlier. Another JSON constructor builds a bare placeholder row that carries only a
 * previous date. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.bradevik.lite.trainbooking.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.models.AlternateTrain;
import com.jalrono.sdk.trains.ui.api.features.common.model.InsuranceDetails;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONObject;

public class TrainAvailability implements Parcelable
{
    public String availabilityType, availabilityDisplay;
    public String date;
    public String status;
    public String currentBookingFlag;
    public String reason;
    public String reasonType;
    public String waitlistType;
    public String prediction;
    public String confirmTicketStatus;
    public boolean enableBookButton;
    /**
     * Stays true unless the JSON holds an additionalPref key. The Parcel constructor overwrites
     * it.
     */
    public boolean additionalPref = true;
    public String travelClass;
    public FreeCancellationDetails freeCancellationDetails;
    public boolean zeroCancellationApplicable = false;
    public String fromStationName, toStationName, departureTime, arrivalTime;
    public FreeCancellationText freeCancellationText;
    /**
     * This raw map is filled only by the Parcel constructor; the JSON constructors leave it null.
     */
    public LinkedHashMap alternateTrains;
    public boolean zeroCancellationEnabled, zeroCancellationOptional, autoSelectZeroCancellation;
    /**
     * Defaults to true. The JSON constructor changes it only when the considerTravelInsurance key
     * exists, and optBoolean falls back to true for a non-boolean value.
     */
    public boolean considerTravelInsurance = true;
    public boolean pendingSelection = false;
    /**
     * Set only by the placeholder constructor and never written to a Parcel, so a copy read back
     * from a Parcel always has it false.
     */
    public boolean previousDate = false;
    private InsuranceDetails insuranceDetails;
    public String predictionDisplay;

    /**
     * Placeholder row. date stays empty unless the object's previousDate key is present, non-null
     * and non-empty, in which case formatDate normalises it. The status fields stay null and the
     * book button is off.
     */
    public TrainAvailability(JSONObject previousDate, boolean isThisPreviousDate)
    {
        this.date = "";
        if (previousDate.has("previousDate") && !previousDate.isNull("previousDate") && !previousDate.optString("previousDate", "").isEmpty())
            this.date = formatDate(previousDate.optString("previousDate", ""));
        this.enableBookButton = false;
        this.previousDate = isThisPreviousDate;
    }

    public TrainAvailability(JSONObject data, String travelClass, JSONObject tr)
    {
        try
        {
            // getString throws JSONException for a missing key, which skips every later assignment
            // in this block. The optString reads here never throw; they give an empty string
            // instead.
            this.date = formatDate(data.getString("availablityDate"));
            this.status = data.getString("availablityStatus");
            this.availabilityType = data.getString("availablityType");
            this.currentBookingFlag = data.getString("currentBkgFlag");
            this.reason = data.optString("reason");
            this.reasonType = data.optString("reasonType");
            this.waitlistType = data.optString("wlType");
            this.prediction = data.getString("prediction");
            this.confirmTicketStatus = data.getString("bradeVikStatus");
            this.travelClass = travelClass;
            // enableBookButton stays false when the key is absent. getBoolean throws when the
            // value is neither a boolean nor a boolean string, unlike the optBoolean calls below.
            if (data.has("enableBookButton"))
                this.enableBookButton = data.getBoolean("enableBookButton");
            if (data.has("considerTravelInsurance"))
                this.considerTravelInsurance = data.optBoolean("considerTravelInsurance", true);
            if (data.has("additionalPref"))
                this.additionalPref = data.optBoolean("additionalPref", true);
            // The display texts start from the raw status and prediction. A display-name key
            // replaces them only when it is present and non-null. For example, a status of WL 12
            // with no availabilityDisplayName gives an availabilityDisplay of WL 12.
            this.availabilityDisplay = data.optString("availablityStatus");
            this.predictionDisplay = data.optString("prediction");
            if (data.has("availabilityDisplayName") && !data.isNull("availabilityDisplayName"))
                this.availabilityDisplay = data.optString("availabilityDisplayName");
            if (data.has("predictionDisplayName") && !data.isNull("predictionDisplayName"))
                this.predictionDisplay = data.optString("predictionDisplayName");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            // Kept in its own try block so that a failure here does not stop the station and
            // insurance parsing below.
            this.freeCancellationDetails = new FreeCancellationDetails(data);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        try
        {
            // optString with a default never throws, and replace strips the text null, so a JSON
            // null rendered as null ends up empty.
            this.fromStationName = tr.optString("fromStationName", "").replace("null", "");
            this.departureTime = tr.optString("departureTime", "").replace("null", "");
            this.toStationName = tr.optString("toStationName", "").replace("null", "");
            this.arrivalTime = tr.optString("arrivalTime", "").replace("null", "");
            this.freeCancellationText = new FreeCancellationText(tr);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            // True only when both objects were built and their applicable and enabled flags are both true. If
            // either constructor failed above, its field is null and the result is false.
            if (this.freeCancellationDetails != null  && this.freeCancellationDetails.applicable == true) {
                if (this.freeCancellationText != null  && this.freeCancellationText.enabled == true) {
                    this.zeroCancellationApplicable = true;
                } else {
                    this.zeroCancellationApplicable = false;
                }
            } else {
                this.zeroCancellationApplicable = false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            this.zeroCancellationEnabled = data.optBoolean("enableZeroCancellation",false);
            this.zeroCancellationOptional = data.optBoolean("isZeroCancellationOptional",false);
            // The keys are read as spelled, including autoSelectZeroCancelaltion. Each flag is
            // false when its key is missing.
            this.autoSelectZeroCancellation = data.optBoolean("autoSelectZeroCancelaltion",false);
            if (tr.has("insurance") && !tr.isNull("insurance")) {
                Type typeForInsurance;
                JSONObject memberObject;
                // The TypeToken captures InsuranceDetails as a Type for Gson, which builds the
                // object from the insurance object's JSON text. insuranceDetails stays null when
                // the key is absent or null.
                typeForInsurance = new TypeToken<InsuranceDetails>() {}.getType();
                memberObject = tr.getJSONObject("insurance");
                insuranceDetails = new Gson().fromJson(memberObject.toString(),typeForInsurance);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. availabilityType,
     * fromStationName, toStationName and previousDate are not in the Parcel, so they come back
     * null or false.
     */
    public TrainAvailability(Parcel in)
    {
        this.date = in.readString();
        this.status = in.readString();
        this.currentBookingFlag = in.readString();
        this.reason = in.readString();
        this.reasonType = in.readString();
        this.waitlistType = in.readString();
        this.prediction = in.readString();
        this.confirmTicketStatus = in.readString();
        this.travelClass = in.readString();
        this.enableBookButton = in.readInt() != 0;
        this.additionalPref = in.readInt() != 0;
        this.predictionDisplay = in.readString();
        this.availabilityDisplay = in.readString();
        this.departureTime = in.readString();
        this.arrivalTime = in.readString();
        this.freeCancellationDetails = in.readParcelable(FreeCancellationDetails.class.getClassLoader());
        this.freeCancellationText = in.readParcelable(FreeCancellationText.class.getClassLoader());
        this.zeroCancellationApplicable = in.readInt() != 0;
        this.zeroCancellationEnabled = in.readInt() != 0;
        this.zeroCancellationOptional = in.readInt() != 0;
        this.autoSelectZeroCancellation = in.readInt() != 0;
        this.considerTravelInsurance = in.readInt() != 0;
        this.pendingSelection = in.readInt() != 0;
        this.insuranceDetails = in.readParcelable(InsuranceDetails.class.getClassLoader());
        // readMap fills the map it is given, so a fresh map has to exist first.
        this.alternateTrains = new LinkedHashMap();
        in.readMap(alternateTrains, AlternateTrain.class.getClassLoader());
    }

    public static final Creator<TrainAvailability> CREATOR = new Creator<TrainAvailability>()
    {
        @Override
        public TrainAvailability createFromParcel(Parcel in)
        {
            return new TrainAvailability(in);
        }

        @Override
        public TrainAvailability[] newArray(int size)
        {
            return new TrainAvailability[size];
        }
    };

    /**
     * Parses with dd-MM-yyyy and formats back with the same pattern, so a day or month written
     * with one digit gains a leading zero. On ParseException the input is returned unchanged. A
     * new SimpleDateFormat is made on each call, so no instance is ever shared between calls.
     */
    private String formatDate(String sDate)
    {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        try
        {
            sDate = format.format(format.parse(sDate));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        return sDate;
    }

    /**
     * Leaves every field at its default, including a null availabilityDisplay.
     */
    public TrainAvailability()
    {
    }

    public boolean isWaitlisted()
    {
        // Matches upper- or lower-case WL anywhere in the display text. A null availabilityDisplay,
        // as the no-arg and placeholder constructors leave it, counts as not waitlisted.
        return this.availabilityDisplay != null && (this.availabilityDisplay.contains("WL") || this.availabilityDisplay.contains("wl"));
    }

    public boolean hasTravelGuarantee() {
        // False when no insurance was parsed. The type comparison ignores case and cannot throw on
        // a null type, because the literal is the receiver.
        return (this.insuranceDetails != null && "Travel_Guarantee".equalsIgnoreCase(this.insuranceDetails.getInsuranceType()));
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // This order is the Parcel format and must match the Parcel constructor field for field.
        // Booleans are written as the ints 1 or 0.
        dest.writeString(this.date);
        dest.writeString(this.status);
        dest.writeString(this.currentBookingFlag);
        dest.writeString(this.reason);
        dest.writeString(this.reasonType);
        dest.writeString(this.waitlistType);
        dest.writeString(this.prediction);
        dest.writeString(this.confirmTicketStatus);
        dest.writeString(this.travelClass);
        dest.writeInt(this.enableBookButton ? 1 : 0);
        dest.writeInt(this.additionalPref ? 1 : 0);
        dest.writeString(this.predictionDisplay);
        dest.writeString(this.availabilityDisplay);
        dest.writeString(this.departureTime);
        dest.writeString(this.arrivalTime);
        dest.writeParcelable(this.freeCancellationDetails, flags);
        dest.writeParcelable(this.freeCancellationText, flags);
        dest.writeInt(this.zeroCancellationApplicable ? 1 : 0);
        dest.writeInt(this.zeroCancellationEnabled ? 1 : 0);
        dest.writeInt(this.zeroCancellationOptional ? 1 : 0);
        dest.writeInt(this.autoSelectZeroCancellation ? 1 : 0);
        dest.writeInt(this.considerTravelInsurance ? 1 : 0);
        dest.writeInt(this.pendingSelection ? 1 : 0);
        dest.writeParcelable(this.insuranceDetails, flags);
        dest.writeMap(this.alternateTrains);
    }

}
