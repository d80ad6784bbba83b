/*
 * Tags the vendor URL with a source query parameter, then passes it with the vendor and the source
 * to Helper.openWebPage.
 */
package com.bradevik.lite.catering;

import android.app.Activity;

import com.bradevik.lite.helpers.Helper;

/** Opens a food vendor's ordering page. */
public class OrderFoodFragmentHelper {

    public void openVendor(Activity activity, String vendor, String url, String source) {
        Helper.openWebPage(Helper.addQueryParameter(url, "source", source), activity, vendor, "", source);
    }
}
