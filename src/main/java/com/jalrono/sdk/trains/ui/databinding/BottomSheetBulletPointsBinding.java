/*
 * View binding for bottom_sheet_bullet_points, whose root view is itself a ComposeView. rootView
 * and composeView therefore hold the same object. inflate builds the view and hands it to bind,
 * which only checks and casts the root.
 */
package com.jalrono.sdk.trains.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.jalrono.sdk.trains.ui.R;

public final class BottomSheetBulletPointsBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView composeView;

  private BottomSheetBulletPointsBinding(@NonNull ComposeView rootView, @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBulletPointsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBulletPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the parent can supply layout params, and is added by hand
    // only when attachToParent is true. That path needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_bullet_points, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBulletPointsBinding bind(@NonNull View rootView) {
    // An explicit check turns a null root into a NullPointerException with the message "rootView"
    // before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Nothing is looked up by id; the root itself is cast. A layout whose root is not a
    // ComposeView throws ClassCastException here.
    ComposeView composeView = (ComposeView) rootView;

    return new BottomSheetBulletPointsBinding((ComposeView) rootView, composeView);
  }
}
