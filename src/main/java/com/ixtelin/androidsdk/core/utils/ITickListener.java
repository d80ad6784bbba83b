package com.ixtelin.androidsdk.core.utils;

/**
 * Told each tick of the session clock.
 */
public interface ITickListener {
    void onTick(long tick);
}
