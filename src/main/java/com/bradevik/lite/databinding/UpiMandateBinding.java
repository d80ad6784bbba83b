/*
 * Binds the upi_mandate layout: it inflates the layout or takes a view that is already inflated,
 * finds eight child views by id, and keeps them in final fields next to the root LinearLayout.
 * Both inflate overloads end in bind, and bind is the only caller of the private constructor, so
 * each instance exists only once every child is found. A missing child makes bind throw a
 * NullPointerException whose message names the resource of the absent id.
 */
package com.bradevik.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradevik.lite.R;

/**
 * Holds a view tree that was checked when it was built; the fields are never reassigned, so they
 * stay tied to the one tree.
 */
public final class UpiMandateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnInfo;

  @NonNull
  public final TextView btnVariantToggle;

  @NonNull
  public final ImageView imgIcon;

  /**
   * A container, typed as a LinearLayout, for the rows of UPI apps that callers fill at run time.
   */
  @NonNull
  public final LinearLayout layoutUpiApps;

  @NonNull
  public final TextView tvMandateHeader;

  @NonNull
  public final TextView tvMandateTag;

  @NonNull
  public final TextView tvPaymentModeSubtitle;

  @NonNull
  public final TextView tvPaymentModeTitle;

  private UpiMandateBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnInfo, @NonNull TextView btnVariantToggle, @NonNull ImageView imgIcon, @NonNull LinearLayout layoutUpiApps, @NonNull TextView tvMandateHeader, @NonNull TextView tvMandateTag, @NonNull TextView tvPaymentModeSubtitle, @NonNull TextView tvPaymentModeTitle) {
    this.rootView = rootView;
    this.btnInfo = btnInfo;
    this.btnVariantToggle = btnVariantToggle;
    this.imgIcon = imgIcon;
    this.layoutUpiApps = layoutUpiApps;
    this.tvMandateHeader = tvMandateHeader;
    this.tvMandateTag = tvMandateTag;
    this.tvPaymentModeSubtitle = tvPaymentModeSubtitle;
    this.tvPaymentModeTitle = tvPaymentModeTitle;
  }

  /**
   * Narrows the interface's View return type to LinearLayout, the type bind casts the root to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container.
   */
  @NonNull
  public static UpiMandateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to the inflater still lets a non-null parent supply layout params. The view is
   * then added by hand only when asked, and bind runs on the root either way.
   */
  @NonNull
  public static UpiMandateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.upi_mandate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpiMandateBinding bind(@NonNull View rootView) {
    // findChildViewById searches the descendants of rootView, and a null result means the layout
    // has no view with this id.
    ImageView btnInfo = ViewBindings.findChildViewById(rootView, R.id.btnInfo);
    if (btnInfo == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnInfo));
    }
    TextView btnVariantToggle = ViewBindings.findChildViewById(rootView, R.id.btnVariantToggle);
    if (btnVariantToggle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnVariantToggle));
    }
    ImageView imgIcon = ViewBindings.findChildViewById(rootView, R.id.imgIcon);
    if (imgIcon == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.imgIcon));
    }
    LinearLayout layoutUpiApps = ViewBindings.findChildViewById(rootView, R.id.layoutUpiApps);
    if (layoutUpiApps == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.layoutUpiApps));
    }
    TextView tvMandateHeader = ViewBindings.findChildViewById(rootView, R.id.tvMandateHeader);
    if (tvMandateHeader == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvMandateHeader));
    }
    TextView tvMandateTag = ViewBindings.findChildViewById(rootView, R.id.tvMandateTag);
    if (tvMandateTag == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvMandateTag));
    }
    TextView tvPaymentModeSubtitle = ViewBindings.findChildViewById(rootView, R.id.tvPaymentModeSubtitle);
    if (tvPaymentModeSubtitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvPaymentModeSubtitle));
    }
    TextView tvPaymentModeTitle = ViewBindings.findChildViewById(rootView, R.id.tvPaymentModeTitle);
    if (tvPaymentModeTitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvPaymentModeTitle));
    }

    // The cast throws ClassCastException if the view passed to bind is not a LinearLayout.
    return new UpiMandateBinding((LinearLayout) rootView, btnInfo, btnVariantToggle, imgIcon, layoutUpiApps, tvMandateHeader, tvMandateTag, tvPaymentModeSubtitle, tvPaymentModeTitle);
  }
}
