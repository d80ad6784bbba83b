/*
 * Converts the form configuration of an availability response into a FormConfigResult. This covers
 * the display texts for the bedroll, senior citizen, berth and coach options, plus the three
 * preference lists. The text fields are copied directly. Each preference list is mapped element by
 * element through getPreferenceFromResponse, keeping its order. AvailabilityResponseMapper creates
 * one instance per response.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.mapper

import com.jalrono.sdk.trains.api.core.api.service.srp.models.AvailabilityResult
import com.jalrono.sdk.trains.api.core.internal.service.srp.model.AvailabilityResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

internal class FormConfigResultMapper :
    Mapper<AvailabilityResponse.FormConfig, AvailabilityResult.FormConfigResult> {
    /**
     * Builds the result positionally from code, text and rcode, so this order must stay in line
     * with PreferenceResult's constructor parameters.
     */
    private fun getPreferenceFromResponse(perference: AvailabilityResponse.Preference): AvailabilityResult.PreferenceResult {
        return AvailabilityResult.PreferenceResult(
            perference.code,
            perference.text,
            perference.rcode
        )
    }

    private fun getPreferenceTypeFromResponse(prefernceType: AvailabilityResponse.PreferenceType): AvailabilityResult.PreferenceType {

        return when (prefernceType) {
            AvailabilityResponse.PreferenceType.NP -> AvailabilityResult.PreferenceType.NP
            AvailabilityResponse.PreferenceType.BOOK_ONE_BERTH_ALLOTED -> AvailabilityResult.PreferenceType.BOOK_ONE_BERTH_ALLOTED
            AvailabilityResponse.PreferenceType.BOOK_TWO_BERTH_ALLOTED -> AvailabilityResult.PreferenceType.BOOK_TWO_BERTH_ALLOTED
            AvailabilityResponse.PreferenceType.BOOK_SAME_COACH -> AvailabilityResult.PreferenceType.BOOK_ALL_BERTH_ALLOTED_SAME_COACH
            AvailabilityResponse.PreferenceType.BOOK_CONFIRMED_ONLY -> AvailabilityResult.PreferenceType.BOOK_ONLY_CONFIRMED_BERTH
            AvailabilityResponse.PreferenceType.PREFERRED_COACH_NUMBER -> AvailabilityResult.PreferenceType.PREFERRED_COACH_NUMBER
            AvailabilityResponse.PreferenceType.OPT_TRAVEL_INSURANCE -> AvailabilityResult.PreferenceType.OPT_TRAVEL_INSURANCE
            AvailabilityResponse.PreferenceType.AUTO_UPGRADE -> AvailabilityResult.PreferenceType.AUTO_UPGRADE
        }
    }

    override fun mapTo(dataModel: AvailabilityResponse.FormConfig): AvailabilityResult.FormConfigResult {

        // The three preference lists are mapped separately and never merged or sorted. An empty
        // list stays empty, and each option keeps its position within its own list.
        return AvailabilityResult.FormConfigResult(
            bedrollText = dataModel.bedrollText,
            bedrollSubtitle = dataModel.bedrollSubtitle,
            maleSeniorCitizenText = dataModel.maleSeniorCitizenText,
            femaleSeniorCitizenText = dataModel.femaleSeniorCitizenText,
            optBerthText = dataModel.optBerthText,
            optNoBerthText = dataModel.optNoBerthText,
            preferredCoachText = dataModel.preferredCoachText,
            preferredCoachSubText = dataModel.preferredCoachSubText,
            preferences = AvailabilityResult.PreferencesResult(
                additionalPreferences = dataModel.preferences.additionalPreferences.map { getPreferenceFromResponse(it) },
                otherOptionPreferences = dataModel.preferences.otherOptionPreferences.map { getPreferenceFromResponse(it) },
                irctcPerferences = dataModel.preferences.irctcPerferences.map { getPreferenceFromResponse(it) }
            )
        )
    }
}
