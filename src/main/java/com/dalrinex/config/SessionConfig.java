/*
 * Holds the settings for one session: credentials, the SDK environment, title and logo styling,
 * help and menu flags, and two JSON payloads. They are assembled through the nested Builder, whose
 * build() checks the access key and secret before calling the protected constructor, so callers
 * only read values back through getters. Java serialization is customised: the JSON fields are
 * transient, so writeObject appends them as strings after the default fields and readObject reads
 * them back in the same order. newBuilder copies all sixteen fields into a fresh Builder, so a
 * caller can change a few values and build a second config.
 */
package com.dalrinex.config;

import com.dalrinex.utils.NetworkUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionConfig implements Serializable {

  private final String accessKey;
  private final String secret;
  private final String merchantTitle;
  private final int titleColor;
  public final int backIconResourceId;
  private final int menuIconResourceId;
  /**
   * Default serialization skips this field; writeObject and readObject carry it as JSON text
   * instead.
   */
  private transient JSONObject userData;
  private final boolean parentTheme;
  private transient JSONObject extra;
  private int backgroundColor;
  private int logoResourceId;
  private int logoGravity;
  private int helpColor;
  private boolean helpEnabled;
  private boolean menuEnabled;

  private SDKEnv sdkEnv = SDKEnv.BETA;

  /**
   * Stores every argument exactly as given with no checks, because validation lives in
   * Builder.build. The two JSONObject arguments are kept by reference, not copied.
   */
  protected SessionConfig(
      String accessKey,
      String secret,
      SDKEnv sdkEnv,
      String merchantTitle,
      int titleColor,
      int backIconResourceId,
      int menuIconResourceId,
      int logoResourceId,
      int backgroundColor,
      boolean parentTheme,
      int logoGravity,
      JSONObject userData,
      JSONObject extra,
      int helpColor,
      boolean helpEnabled,
      boolean menuEnabled) {
    this.accessKey = accessKey;
    this.secret = secret;
    this.sdkEnv = sdkEnv;
    this.merchantTitle = merchantTitle;
    this.titleColor = titleColor;
    this.backIconResourceId = backIconResourceId;
    this.menuIconResourceId = menuIconResourceId;
    this.userData = userData;
    this.parentTheme = parentTheme;
    this.extra = extra;
    this.backgroundColor = backgroundColor;
    this.logoResourceId = logoResourceId;
    this.logoGravity = logoGravity;
    this.helpColor = helpColor;
    this.helpEnabled = helpEnabled;
    this.menuEnabled = menuEnabled;
  }

  public String getAccessKey() {
    return accessKey;
  }

  public int getBackIconResourceId() {
    return backIconResourceId;
  }

  public int getBackgroundColor() {
    return backgroundColor;
  }

  /**
   * Returns the stored object itself, so a caller that mutates it changes this config, and any
   * later copy made through newBuilder, too.
   */
  public JSONObject getExtra() {
    return extra;
  }

  public int getHelpColor() {
    return helpColor;
  }

  public int getLogoGravity() {
    return logoGravity;
  }

  public int getLogoResourceId() {
    return logoResourceId;
  }

  public int getMenuIconResourceId() {
    return menuIconResourceId;
  }

  public String getMerchantTitle() {
    return merchantTitle;
  }

  public SDKEnv getSdkEnv() {
    return sdkEnv;
  }

  public String getSecret() {
    return secret;
  }

  public int getTitleColor() {
    return titleColor;
  }

  /**
   * Like getExtra, hands out the live object rather than a copy.
   */
  public JSONObject getUserData() {
    return userData;
  }

  public boolean isHelpEnabled() {
    return helpEnabled;
  }

  public boolean isMenuEnabled() {
    return menuEnabled;
  }

  public boolean isParentTheme() {
    return parentTheme;
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    // Default fields go first, then userData, then extra; readObject depends on this exact order,
    // so reordering these writes breaks reading of data written earlier.
    out.defaultWriteObject();
    // A null payload is written as a null object rather than a string, which toJson maps back to
    // null on read.
    out.writeObject(userData == null ? null : userData.toString());
    out.writeObject(extra == null ? null : extra.toString());
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    // The first extra object in the stream is userData and the second is extra, matching the order
    // in writeObject.
    userData = toJson((String) in.readObject());
    extra = toJson((String) in.readObject());
  }

  /**
   * Turns stored text back into a JSONObject: null gives null, and malformed text raises
   * JSONException, which is wrapped in IOException so it fits readObject's declared exceptions.
   */
  private static JSONObject toJson(String json) throws IOException {
    if (json == null) {
      return null;
    }
    try {
      return new JSONObject(json);
    } catch (JSONException e) {
      throw new IOException(e);
    }
  }

  /**
   * The JSON objects go into the new Builder by reference, so a config built from it shares them
   * with this one.
   */
  public SessionConfig.Builder newBuilder() {
    return new Builder()
        .setAccessKey(accessKey)
        .setSecret(secret)
        .setSdkEnv(sdkEnv)
        .setMerchantTitle(merchantTitle)
        .setParentTheme(parentTheme)
        .setTitleColor(titleColor)
        .setBackIconResourceId(backIconResourceId)
        .setMenuIconResourceId(menuIconResourceId)
        .setUserData(userData)
        .setLogoResourceId(logoResourceId)
        .setBackgroundColor(backgroundColor)
        .setLogoGravity(logoGravity)
        .setExtra(extra)
        .setHelpColor(helpColor)
        .setHelpEnabled(helpEnabled)
        .setMenuEnabled(menuEnabled);
  }

  /**
   * Fields left unset keep their defaults: sdkEnv is BETA, menuEnabled is true, and everything
   * else is null, zero or false.
   */
  public static class Builder {
    private String accessKey;
    private String secret;
    private SDKEnv sdkEnv = SDKEnv.BETA;
    private String merchantTitle;
    private boolean parentTheme;
    private int titleColor;
    private int backIconResourceId;
    private int menuIconResourceId;
    private JSONObject userData;
    private int logoResourceId;
    private int backgroundColor;
    private int logoGravity;
    private JSONObject extra;
    private int helpColor;
    private boolean helpEnabled;
    /**
     * Starts true, so the menu stays enabled unless setMenuEnabled(false) is called.
     */
    private boolean menuEnabled = true;

    public SessionConfig build() {
      // Only accessKey and secret go through NetworkUtil.checkNotBlank. A null title, a null
      // sdkEnv or zero resource ids and colours reach the constructor unchecked.
      NetworkUtil.checkNotBlank(accessKey, "Unique key can not be blank (Init niki with unique key)");
      NetworkUtil.checkNotBlank(secret, "AppSecret key can not be blank (Init niki with appSecret)");

      // Arguments follow the constructor's positional order, with logoResourceId before
      // backgroundColor and parentTheme after it. Swapping two adjacent int arguments still
      // compiles, but it silently exchanges their values.
      return new SessionConfig(
          accessKey,
          secret,
          sdkEnv,
          merchantTitle,
          titleColor,
          backIconResourceId,
          menuIconResourceId,
          logoResourceId,
          backgroundColor,
          parentTheme,
          logoGravity,
          userData,
          extra,
          helpColor,
          helpEnabled,
          menuEnabled);
    }

    public Builder setAccessKey(String accessKey) {
      this.accessKey = accessKey;
      return this;
    }

    public Builder setBackIconResourceId(int backIconResourceId) {
      this.backIconResourceId = backIconResourceId;
      return this;
    }

    public Builder setBackgroundColor(int backgroundColor) {
      this.backgroundColor = backgroundColor;
      return this;
    }

    /**
     * Keeps the reference passed in, so changing that object after build() also changes the built
     * config.
     */
    public Builder setExtra(JSONObject extra) {
      this.extra = extra;
      return this;
    }

    public Builder setHelpColor(int helpColor) {
      this.helpColor = helpColor;
      return this;
    }

    public Builder setHelpEnabled(boolean helpEnabled) {
      this.helpEnabled = helpEnabled;
      return this;
    }

    public Builder setLogoGravity(int logoGravity) {
      this.logoGravity = logoGravity;
      return this;
    }

    public Builder setLogoResourceId(int logoResourceId) {
      this.logoResourceId = logoResourceId;
      return this;
    }

    public Builder setMenuEnabled(boolean menuEnabled) {
      this.menuEnabled = menuEnabled;
      return this;
    }

    public Builder setMenuIconResourceId(int menuIconResourceId) {
      this.menuIconResourceId = menuIconResourceId;
      return this;
    }

    public Builder setMerchantTitle(String merchantTitle) {
      this.merchantTitle = merchantTitle;
      return this;
    }

    public Builder setParentTheme(boolean parentTheme) {
      this.parentTheme = parentTheme;
      return this;
    }

    /**
     * Accepts null, which replaces the BETA default, and build() does not reject it.
     */
    public Builder setSdkEnv(SDKEnv sdkEnv) {
      this.sdkEnv = sdkEnv;
      return this;
    }

    public Builder setSecret(String secret) {
      this.secret = secret;
      return this;
    }

    public Builder setTitleColor(int titleColor) {
      this.titleColor = titleColor;
      return this;
    }

    public Builder setUserData(JSONObject userData) {
      this.userData = userData;
      return this;
    }
  }
}
