/*
 * Wraps one remote-config JSON object and answers each setting by reading its key on every call,
 * with its own default. The no-argument constructor fetches that object through ConfigJson.read.
 * Every Companion method ignores its argument and builds a fresh instance, which reads the config
 * again.
 */
package com.bradevik.models.configmodels;

/** The "AnimationConfig" remote-config JSON as the home screen reads it; a missing key gives the defaults. */
public class AnimationConfig {

    private final org.json.JSONObject json;

    public AnimationConfig() {
        this(ConfigJson.read("AnimationConfig"));
    }

    public AnimationConfig(org.json.JSONObject json) {
        this.json = json;
    }

    /**
     * Both getInstance and getConfig return a new object on each call, not a shared one.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public AnimationConfig getInstance(Object configStore) {
            return new AnimationConfig();
        }
        public AnimationConfig getConfig(Object configStore) {
            return new AnimationConfig();
        }
    }

    public String getAnimationFileName() {
        return json.optString("animationFileName", "");
    }

    public String getAnimationUrl() {
        return json.optString("animationUrl", "");
    }

    public String getBannerImageUrl() {
        return json.optString("bannerImageUrl", "");
    }

    public String getCustomColor() {
        return json.optString("customColor", "");
    }

    /**
     * The count is 0 when absent. isInfiniteRepeat is a separate key, read independently of this
     * count.
     */
    public int getRepeatCount() {
        return json.optInt("repeatCount", 0);
    }

    /**
     * True only when customColor is present and non-empty; an absent key and a blank value both
     * give false.
     */
    public boolean hasCustomColor() {
        return !json.optString("customColor", "").isEmpty();
    }

    public boolean isBannerImageEnabled() {
        return json.optBoolean("bannerImageEnabled", false);
    }

    public boolean isDarkTheme() {
        return json.optBoolean("darkTheme", false);
    }

    public boolean isInfiniteRepeat() {
        return json.optBoolean("infiniteRepeat", false);
    }

    public boolean isLocalAnimation() {
        return json.optBoolean("localAnimation", false);
    }

    public boolean isRemoteAnimation() {
        return json.optBoolean("remoteAnimation", false);
    }

    public boolean isTopBannerEnabled() {
        return json.optBoolean("topBannerEnabled", false);
    }

}
