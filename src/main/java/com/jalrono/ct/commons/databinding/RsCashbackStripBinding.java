/*
 * Data-binding type of non_trans_sdk_fragment_rs_cashback_strip (class name RsCashbackStripBinding): the promo-cash strip views.
 */
package com.jalrono.ct.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.jalrono.ct.commons.R;

/**
 * Abstract typed view of the cashback strip: nine views, the CTA Button, four ImageViews, three
 * TextViews and viewRsCashbackStrip, which is typed as plain View so only View methods reach it
 * without a cast.
 */
@SuppressWarnings("unused")
public abstract class RsCashbackStripBinding extends ViewDataBinding {
  @NonNull
  public final Button btnRsCashbackCta;

  @NonNull
  public final ImageView ivRsCashbackDismiss;

  @NonNull
  public final ImageView ivRsCashbackHangerLeft;

  @NonNull
  public final ImageView ivRsCashbackHangerRight;

  @NonNull
  public final ImageView ivRsCashbackOfferIcon;

  @NonNull
  public final TextView tvRsCashbackSubText;

  @NonNull
  public final TextView tvRsCashbackTitleDynamic;

  @NonNull
  public final TextView tvRsCashbackTitleStatic;

  @NonNull
  public final View viewRsCashbackStrip;

  /**
   * Fields are set once in parameter order, which must match the slot order 1 to 9 the concrete
   * class reads from its bindings array.
   */
  protected RsCashbackStripBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnRsCashbackCta, ImageView ivRsCashbackDismiss, ImageView ivRsCashbackHangerLeft, ImageView ivRsCashbackHangerRight, ImageView ivRsCashbackOfferIcon, TextView tvRsCashbackSubText, TextView tvRsCashbackTitleDynamic, TextView tvRsCashbackTitleStatic, View viewRsCashbackStrip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRsCashbackCta = btnRsCashbackCta;
    this.ivRsCashbackDismiss = ivRsCashbackDismiss;
    this.ivRsCashbackHangerLeft = ivRsCashbackHangerLeft;
    this.ivRsCashbackHangerRight = ivRsCashbackHangerRight;
    this.ivRsCashbackOfferIcon = ivRsCashbackOfferIcon;
    this.tvRsCashbackSubText = tvRsCashbackSubText;
    this.tvRsCashbackTitleDynamic = tvRsCashbackTitleDynamic;
    this.tvRsCashbackTitleStatic = tvRsCashbackTitleStatic;
    this.viewRsCashbackStrip = viewRsCashbackStrip;
  }

  @NonNull
  public static RsCashbackStripBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passes DataBindingUtil's default component, null unless the app has set one, on to the
    // four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RsCashbackStripBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates non_trans_sdk_fragment_rs_cashback_strip; with attachToRoot true the strip is added
    // to root, with false it only takes root's layout params.
    return ViewDataBinding.<RsCashbackStripBinding>inflateInternal(inflater, R.layout.non_trans_sdk_fragment_rs_cashback_strip, root, attachToRoot, component);
  }

  @NonNull
  public static RsCashbackStripBinding inflate(@NonNull LayoutInflater inflater) {
    // Default-component form of the parentless inflate below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RsCashbackStripBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attach: the strip's root has no layout params until the caller adds it to a
    // container.
    return ViewDataBinding.<RsCashbackStripBinding>inflateInternal(inflater, R.layout.non_trans_sdk_fragment_rs_cashback_strip, null, false, component);
  }

  /**
   * view must be the root of a view inflated from this layout; the cast in the two-argument form
   * assumes the binding found is of this type.
   */
  public static RsCashbackStripBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RsCashbackStripBinding bind(@NonNull View view, @Nullable Object component) {
    return (RsCashbackStripBinding)bind(component, view, R.layout.non_trans_sdk_fragment_rs_cashback_strip);
  }
}
