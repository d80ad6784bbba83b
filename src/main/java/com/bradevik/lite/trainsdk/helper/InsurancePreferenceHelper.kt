/*
 * Stores the user's opt-in choice for each insurance type as one JSON map in the default shared
 * preferences, keyed by the type's enum name. Every read parses the whole map again, and a save
 * reads the map, replaces one entry and writes it all back. For the FCF type, a save also updates
 * separate flat flags for the home screen.
 */
package com.bradevik.lite.trainsdk.helper

import android.content.Context
import android.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType

object InsurancePreferenceHelper {

    /**
     * Reads the JSON map stored under insurance_preference_map. When nothing is stored, the
     * default "{}" parses to an empty map. Parse errors and null results also give an empty
     * mutable map, so callers never get null.
     */
    private fun getInsurancePreferenceMap(context: Context): MutableMap<String, InsurancePreference> {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val json = sharedPreferences.getString("insurance_preference_map", "{}")
        return try {
            // A TypeToken keeps the generic key and value types at runtime, so Gson builds
            // InsurancePreference values instead of untyped maps.
            val type = object : TypeToken<Map<String, InsurancePreference>>() {}.type
            Gson().fromJson(json, type) ?: mutableMapOf()
        } catch (e: Exception) {
            mutableMapOf()
        }
    }

    fun getInsurancePreference(context: Context, insuranceType: SelectedInsuranceType): InsurancePreference? {
        // Entries are keyed by the enum name, so renaming a SelectedInsuranceType constant orphans
        // the entry saved under its old name.
        return getInsurancePreferenceMap(context)[insuranceType.name]
    }

    fun getInsuranceTimestamp(context: Context, insuranceType: SelectedInsuranceType): Long? {
        return getInsurancePreference(context, insuranceType)?.timestamp
    }

    fun isInsuranceOpted(context: Context, insuranceType: SelectedInsuranceType): Boolean {
        // A type with no saved entry counts as not opted.
        return getInsurancePreference(context, insuranceType)?.isOpted ?: false
    }

    fun saveInsurancePreference(
        context: Context,
        insuranceUserAction: InsuranceUserAction
    ) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = sharedPreferences.edit()

        val newPref = InsurancePreference.create(
            isOpted = insuranceUserAction.isInsuranceOpted,
            type = insuranceUserAction.selectedInsuranceType,
            insuranceSource = insuranceUserAction.insuranceSource
        )

        // This is a read-modify-write: other types' entries are kept, and only this type's entry
        // is replaced with a freshly created one.
        val currentMap = getInsurancePreferenceMap(context)
        currentMap[insuranceUserAction.selectedInsuranceType.name] = newPref

        // The whole map is serialised and written back as a single string.
        val updatedJson = Gson().toJson(currentMap)
        editor.putString("insurance_preference_map", updatedJson)
        // FCF choices are also copied into flat keys. Opting in clears the user-unchecked flag and
        // stamps the current time. Opting out sets the unchecked flag and leaves the old date in
        // place.
        if (insuranceUserAction.selectedInsuranceType == SelectedInsuranceType.FCF) {
            editor.putBoolean("FcfOptedOnHome", insuranceUserAction.isInsuranceOpted)
            if (insuranceUserAction.isInsuranceOpted) {
                editor.putBoolean("FcfOnHomeUnCheckByUser", false)
                editor.putLong("FcfOptedOnHomeDate", System.currentTimeMillis())
            } else editor.putBoolean("FcfOnHomeUnCheckByUser", true)
        }
        // All the puts are applied together in one asynchronous write.
        editor.apply()
    }
}
