/*
 * Data-binding type of nts_metro_banner_fragment (class name MetroBannerBinding): the banner card and its image.
 */
package com.jalrono.ct.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.jalrono.ct.commons.R;

/**
 * Abstract: inflate and bind hand back the concrete binding that data binding creates for
 * nts_metro_banner_fragment, typed as this class, which holds the two views with ids.
 */
@SuppressWarnings("unused")
public abstract class MetroBannerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView metroImage;

  @NonNull
  public final CardView metroImageCard;

  /**
   * _localFieldCount is the number of observed fields; the concrete class passes 0.
   */
  protected MetroBannerBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView metroImage, CardView metroImageCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.metroImage = metroImage;
    this.metroImageCard = metroImageCard;
  }

  @NonNull
  public static MetroBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The three-argument form passes DataBindingUtil's default component, which is null unless the
    // app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MetroBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MetroBannerBinding>inflateInternal(inflater, R.layout.nts_metro_banner_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static MetroBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MetroBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as the four-argument form with no parent and no attach, so the root has no layout
    // params until a caller adds it somewhere.
    return ViewDataBinding.<MetroBannerBinding>inflateInternal(inflater, R.layout.nts_metro_banner_fragment, null, false, component);
  }

  /**
   * view must come from nts_metro_banner_fragment; the cast in the two-argument form assumes the
   * binding found for that view is of this type.
   */
  public static MetroBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MetroBannerBinding bind(@NonNull View view, @Nullable Object component) {
    return (MetroBannerBinding)bind(component, view, R.layout.nts_metro_banner_fragment);
  }
}
