package com.bradevik.models;

import com.google.gson.annotations.SerializedName;

/** One ad of a dynamic home section ("Ads" of the DynamicHomeScreenConfig remote config). */
public class Ad {
    @SerializedName("type")
    public String type;
    @SerializedName("title")
    public String title;
    @SerializedName("imageUrl")
    public String imageUrl;
    @SerializedName("redirectUrl")
    public String redirectUrl;
}
