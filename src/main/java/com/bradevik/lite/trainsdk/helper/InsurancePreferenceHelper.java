package com.bradevik.lite.trainsdk.helper;

import android.content.Context;
import android.preference.PreferenceManager;

import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction;
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType;

/*
 * Home-branch copy of the saving part of InsurancePreferenceHelper.kt (still out of the build);
 * drop this file once the .kt is built. Writes the same FCF keys the .kt writes.
 */
public final class InsurancePreferenceHelper {
    public static final InsurancePreferenceHelper INSTANCE = new InsurancePreferenceHelper();

    private InsurancePreferenceHelper() {
    }

    public void saveInsurancePreference(Context context, InsuranceUserAction insuranceUserAction) {
        android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (insuranceUserAction.getSelectedInsuranceType() == SelectedInsuranceType.FCF) {
            editor.putBoolean("FcfOptedOnHome", insuranceUserAction.isInsuranceOpted());
            if (insuranceUserAction.isInsuranceOpted()) {
                editor.putBoolean("FcfOnHomeUnCheckByUser", false);
                editor.putLong("FcfOptedOnHomeDate", System.currentTimeMillis());
            } else {
                editor.putBoolean("FcfOnHomeUnCheckByUser", true);
            }
        }
        editor.apply();
    }
}
