/*
 * Holds the result of applying a coupon: the success flag, fare figures, charges, messages, banner
 * URL and provider. It is read from a server JSON object and carried between components as a
 * Parcel. Every value stays the string it was received as, except a bare null text becomes empty.
 * writeToParcel and the Parcel constructor must list the eleven fields in the same order.
 */
package com.bradevik.lite.trainbooking.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class CouponCodeData implements Parcelable
{
    boolean success;
    String couponText;
    String fareAfterDiscount;
    String fareBeforeDiscount;
    String discountOnFare;
    String error;
    String gatewayCharge;
    String serviceCharge;
    String oldServiceCharge;
    String bannerUrl;
    String couponProvider;

    /**
     * optString returns an empty string for a missing key, so most fields end up empty rather than
     * null. Only a null couponData, which is caught below, leaves every field null and success
     * false.
     */
    public CouponCodeData(JSONObject couponData)
    {
        try {
            success = couponData.optBoolean("IsSuccess", false);
            // nullToEmpty maps a whole value of null, as optString renders a JSON null, to an
            // empty string.
            couponText = nullToEmpty(couponData.optString("CouponText"));
            fareAfterDiscount = nullToEmpty(couponData.optString("FareAfterDiscount"));
            fareBeforeDiscount = nullToEmpty(couponData.optString("FareBeforeDiscount"));
            discountOnFare = nullToEmpty(couponData.optString("DiscountOnFare"));
            error = nullToEmpty(couponData.optString("Error"));
            gatewayCharge = nullToEmpty(couponData.optString("BradeVikGateWayCharge"));
            serviceCharge = nullToEmpty(couponData.optString("BradeVikServiceCharge"));
            oldServiceCharge = nullToEmpty(couponData.optString("BradevikOldServiceCharge"));
            bannerUrl = nullToEmpty(couponData.optString("PayScreenBannerUrl", ""));

            // Without this key, couponProvider is set to empty, which isTgCoupon reports as false.
            if (couponData.has("CouponProvider")) {
                couponProvider = nullToEmpty(couponData.optString("CouponProvider", ""));
            } else {
                couponProvider = "";
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static String nullToEmpty(String value)
    {
        return "null".equals(value) ? "" : value;
    }

    public String getDiscountOnFare()
    {
        return discountOnFare;
    }

    public String getFareAfterDiscount()
    {
        return fareAfterDiscount;
    }

    public String getFareBeforeDiscount()
    {
        return fareBeforeDiscount;
    }

    public String getOldServiceCharge()
    {
        return oldServiceCharge;
    }

    public String getBannerUrl()
    {
        return bannerUrl;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public boolean isTgCoupon()
    {
        // The comparison ignores case. It also returns false for a null provider, because the
        // literal is the receiver.
        return "TG_COUPON".equalsIgnoreCase(couponProvider);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // success travels as a single byte, 1 or 0. The string order that follows is the Parcel
        // format read back by the protected constructor.
        dest.writeByte((byte) (this.success ? 1 : 0));
        dest.writeString(this.couponText);
        dest.writeString(this.fareAfterDiscount);
        dest.writeString(this.fareBeforeDiscount);
        dest.writeString(this.discountOnFare);
        dest.writeString(this.error);
        dest.writeString(this.gatewayCharge);
        dest.writeString(this.serviceCharge);
        dest.writeString(this.oldServiceCharge);
        dest.writeString(this.bannerUrl);
        dest.writeString(this.couponProvider);
    }

    protected CouponCodeData(Parcel in)
    {
        this.success = in.readByte() != 0;
        this.couponText = in.readString();
        this.fareAfterDiscount = in.readString();
        this.fareBeforeDiscount = in.readString();
        this.discountOnFare = in.readString();
        this.error = in.readString();
        this.gatewayCharge = in.readString();
        this.serviceCharge = in.readString();
        this.oldServiceCharge = in.readString();
        this.bannerUrl = in.readString();
        this.couponProvider = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR, which rebuilds instances through the Parcel
     * constructor.
     */
    public static final Creator<CouponCodeData> CREATOR = new Creator<CouponCodeData>()
    {
        @Override
        public CouponCodeData createFromParcel(Parcel source)
        {
            return new CouponCodeData(source);
        }

        @Override
        public CouponCodeData[] newArray(int size)
        {
            return new CouponCodeData[size];
        }
    };
}
