/*
 * View binding for the upi_app_item layout, built the same way as the other bindings: inflate
 * always goes through bind. bind finds each child by id and throws NullPointerException naming any
 * child that is missing. Here the root is itself the LinearLayout exposed as layoutApp, so getRoot
 * and layoutApp return the same view.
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

public final class UpiAppItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView badgeView;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final ImageView ivUPI;

  @NonNull
  public final LinearLayout layoutApp;

  @NonNull
  public final TextView tvAppName;

  /**
   * Private: use bind or one of the inflate methods.
   */
  private UpiAppItemBinding(@NonNull LinearLayout rootView, @NonNull TextView badgeView, @NonNull ImageView imgLogo, @NonNull ImageView ivUPI, @NonNull LinearLayout layoutApp, @NonNull TextView tvAppName) {
    this.rootView = rootView;
    this.badgeView = badgeView;
    this.imgLogo = imgLogo;
    this.ivUPI = ivUPI;
    this.layoutApp = layoutApp;
    this.tvAppName = tvAppName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpiAppItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpiAppItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false and then added by hand, so bind receives the item's own root and
    // not the parent.
    View root = inflater.inflate(R.layout.upi_app_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpiAppItemBinding bind(@NonNull View rootView) {
    // Each missing view stops binding with its own id in the message, so the first absent id found
    // is the one reported.
    TextView badgeView = ViewBindings.findChildViewById(rootView, R.id.badgeView);
    if (badgeView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.badgeView));
    }
    ImageView imgLogo = ViewBindings.findChildViewById(rootView, R.id.imgLogo);
    if (imgLogo == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.imgLogo));
    }
    ImageView ivUPI = ViewBindings.findChildViewById(rootView, R.id.ivUPI);
    if (ivUPI == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivUPI));
    }
    // layoutApp is the root itself, so it needs no lookup or null check; findChildViewById would
    // not return the root.
    LinearLayout layoutApp = (LinearLayout) rootView;
    TextView tvAppName = ViewBindings.findChildViewById(rootView, R.id.tvAppName);
    if (tvAppName == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvAppName));
    }

    // rootView and layoutApp are passed as the same object.
    return new UpiAppItemBinding((LinearLayout) rootView, badgeView, imgLogo, ivUPI, layoutApp, tvAppName);
  }
}
