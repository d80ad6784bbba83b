package com.jalrono.ct.commons.feature.aadharlink;

import android.content.Context;
import android.content.Intent;

/** The IRCTC Aadhaar-link feature (DefaultIrctcAadharLinkManager implements it). */
public interface AadharLinkFeature {
    /** Starts the Aadhaar-link screen; a deep-link launch ends on its result sheets. */
    void launch(Context context, boolean isFromDeepLink);

    /** An intent for the Aadhaar-link screen that reports its result to the trains SDK caller. */
    Intent createIntent(Context context);
}
