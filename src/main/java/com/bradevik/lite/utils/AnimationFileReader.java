package com.bradevik.lite.utils;

import android.content.Context;

import com.bradevik.lite.helpers.CommonUtils;

import java.io.InputStream;

/** Reads a Lottie animation JSON shipped in the app's assets; "" when there is none. */
public final class AnimationFileReader {
    public static final AnimationFileReader INSTANCE = new AnimationFileReader();

    private AnimationFileReader() {
    }

    public String readAnimationJson(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return CommonUtils.readStream(in);
        } catch (Exception e) {
            return "";
        }
    }
}
