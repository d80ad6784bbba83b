/*
 * Serializable holder for the seat selection form text: berth, bedroll, preferred coach and senior
 * citizen labels, two AdditionalChoices blocks, and a flag for the preferred coach id field. Its
 * JSON keys follow Gson rules: SerializedName fixes the key for annotated fields, and the others
 * use their Java field names. Plain getters and setters expose every field with no defaults.
 */
package com.jalrono.ct.commons.feature.runningstatus.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * model for Booking form text
 */
@Keep
public class BookingFormConfig implements Serializable {
    // seat selection
    @SerializedName("optBerthText")
    private String optBerthText;

    /**
     * Has no annotation, so under Gson's default naming its JSON key is the field name, and
     * renaming the field changes the key; the two senior citizen text fields work the same way.
     */
    private String bedrollText;

    /**
     * The JSON key preferredCoachText differs from the field name, so the field can be renamed but
     * the key cannot; preferredCoachSubTitle follows the same pattern with preferredCoachSubText.
     */
    @SerializedName("preferredCoachText")
    private String preferredCoachTitle;

    @SerializedName("preferredCoachSubText")
    private String preferredCoachSubTitle;

    @SerializedName("additionalChoicesAvailable")
    private AdditionalChoices additionalChoicesAvailable;

    @SerializedName("additionalChoicesWaitList")
    private AdditionalChoices additionalChoicesWaitList;

    private String femaleSeniorCitizenText;
    private String maleSeniorCitizenText;

    /**
     * Primitive, so it reads false, not null, when the key is absent.
     */
    @SerializedName("enablePreferredCoachId")
    private boolean enablePreferredCoachId;

    public AdditionalChoices getAdditionalChoicesAvailable() {
        return additionalChoicesAvailable;
    }

    public AdditionalChoices getAdditionalChoicesWaitList() {
        return additionalChoicesWaitList;
    }

    public String getBedrollText() {
        return bedrollText;
    }

    public String getFemaleSeniorCitizenText() {
        return femaleSeniorCitizenText;
    }

    public String getMaleSeniorCitizenText() {
        return maleSeniorCitizenText;
    }

    public String getOptBerthText() {
        return optBerthText;
    }

    public String getPreferredCoachSubTitle() {
        return preferredCoachSubTitle;
    }

    public String getPreferredCoachTitle() {
        return preferredCoachTitle;
    }

    public boolean isEnablePreferredCoachId() {
        return enablePreferredCoachId;
    }

    public void setAdditionalChoicesAvailable(AdditionalChoices additionalChoicesAvailable) {
        this.additionalChoicesAvailable = additionalChoicesAvailable;
    }

    public void setAdditionalChoicesWaitList(AdditionalChoices additionalChoicesWaitList) {
        this.additionalChoicesWaitList = additionalChoicesWaitList;
    }

    public void setBedrollText(String bedrollText) {
        this.bedrollText = bedrollText;
    }

    public void setEnablePreferredCoachId(boolean enablePreferredCoachId) {
        this.enablePreferredCoachId = enablePreferredCoachId;
    }

    public void setFemaleSeniorCitizenText(String femaleSeniorCitizenText) {
        this.femaleSeniorCitizenText = femaleSeniorCitizenText;
    }

    public void setMaleSeniorCitizenText(String maleSeniorCitizenText) {
        this.maleSeniorCitizenText = maleSeniorCitizenText;
    }

    public void setOptBerthText(String optBerthText) {
        this.optBerthText = optBerthText;
    }

    public void setPreferredCoachSubTitle(String preferredCoachSubTitle) {
        this.preferredCoachSubTitle = preferredCoachSubTitle;
    }

    public void setPreferredCoachTitle(String preferredCoachTitle) {
        this.preferredCoachTitle = preferredCoachTitle;
    }
}
