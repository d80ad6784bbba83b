package com.jalrono.ct.commons.feature.aadharlink;

/** The IRCTC Aadhaar-link feature (DefaultIrctcAadharLinkManager implements it). */
public interface AadharLinkFeature {
}
