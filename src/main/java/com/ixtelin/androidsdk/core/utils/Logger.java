/*
 * Thin static wrapper over android.util.Log. Most calls pass through shouldLog, so they print only
 * when the enabled flag is set and the message is non-null. The info methods, debug and the
 * three-argument e skip that gate.
 */
package com.ixtelin.androidsdk.core.utils;

import android.util.Log;

public class Logger {
  /**
   * Defaults to false, and while it is false every call routed through shouldLog is dropped.
   */
  private static boolean enabled;

  public static void d(String tag, String message, Throwable throwable) {
    if (shouldLog(message))
      Log.d(tag, message, throwable);
  }

  public static void d(String tag, String message) {
    if (shouldLog(message))
      Log.d(tag, message);
  }

  /**
   * Logs whatever the enabled flag says and whatever the message is, unlike the gated d, w, wtf
   * and v variants.
   */
  public static void i(String tag, String message, Throwable throwable) {
      Log.i(tag, message, throwable);
  }

  public static void i(String tag, String message) {
    Log.i(tag, message);
  }

  /**
   * Only a null message is dropped here. The enabled flag is not consulted, so errors passed with
   * a throwable still reach logcat when logging is off.
   */
  public static void e(String tag, String message, Throwable throwable) {
    if (message == null)
      return;
    Log.e(tag, message, throwable);
  }

  public static void e(String tag, String message) {
    if (shouldLog(message))
      Log.e(tag, message);
  }

  public static void w(String tag, String message, Throwable throwable) {
    if (shouldLog(message))
      Log.w(tag, message, throwable);
  }

  public static void w(String tag, String message) {
    if (shouldLog(message))
      Log.w(tag, message);
  }

  public static void wtf(String tag, String message, Throwable throwable) {
    if (shouldLog(message))
      Log.wtf(tag, message, throwable);
  }

  public static void wtf(String tag, String message) {
    if (shouldLog(message))
      Log.wtf(tag, message);
  }

  public static void v(String tag, String message, Throwable throwable) {
    if (shouldLog(message))
      Log.v(tag, message, throwable);
  }

  public static void v(String tag, String message) {
    if (shouldLog(message))
      Log.v(tag, message);
  }

  /**
   * Ungated variant of d that ignores the enabled flag.
   */
  public static void debug(String tag, String message) {
    Log.d(tag, message);
  }

  /**
   * Gate shared by the d, w, wtf, v and two-argument e methods.
   */
  private static boolean shouldLog(String message) {
      return enabled && message != null;

  }
}
