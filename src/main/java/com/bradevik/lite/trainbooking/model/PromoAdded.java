/*
 * Holds one promo reward as five strings that are set in the constructor and exposed only through
 * getters. Nothing checks them, so any of them may be null.
 */
package com.bradevik.lite.trainbooking.model;

/** A promo reward credited to the user, as the home's reward card shows it. */
public class PromoAdded {
    private final String title;
    private final String subtitle;
    private final String expiry;
    private final String iconUrl;
    private final String backgroundUrl;

    /**
     * All five arguments are Strings, so a swapped order still compiles. expiry is kept as text
     * and never parsed.
     */
    public PromoAdded(String title, String subtitle, String expiry, String iconUrl, String backgroundUrl) {
        this.title = title;
        this.subtitle = subtitle;
        this.expiry = expiry;
        this.iconUrl = iconUrl;
        this.backgroundUrl = backgroundUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }
}
