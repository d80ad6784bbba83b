/*
 * Builds the HTML in-app view through the parent fragment, then registers a callback that sets the
 * view's margins from the window insets.
 */
package com.clevertap.android.sdk.inapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.clevertap.android.sdk.CTXtensions;

public class CTInAppHtmlInterstitialFragment extends CTInAppBaseFullHtmlFragment {
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(layoutInflater, container, savedInstanceState);
        // The parent may return no view, and only a real view gets the insets callback.
        if (view != null) {
            CTXtensions.applyInsetsWithMarginAdjustment(
                    view,
                    (insets, marginLayoutParams) -> {
                        // Each margin takes the matching inset edge, so a left inset of 16 gives a
                        // leftMargin of 16. The callback returns null because its functional type
                        // requires a value.
                        marginLayoutParams.leftMargin = insets.left;
                        marginLayoutParams.rightMargin = insets.right;
                        marginLayoutParams.topMargin = insets.top;
                        marginLayoutParams.bottomMargin = insets.bottom;
                        return null;
                    }
            );
        }

        return view;
    }
}
