/*
 * View binding for the activity_booking_review layout. Both inflate overloads inflate the tree and
 * end in bind, which finds the scroll view and the two FrameLayout containers by id and keeps them
 * as public fields next to the root. A caller that already has the inflated view calls bind
 * directly.
 */
package com.jalrono.sdk.trains.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.jalrono.sdk.trains.ui.R;

public final class ActivityBookingReviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NestedScrollView contentScrollView;

  @NonNull
  public final FrameLayout insuranceContainerNew;

  @NonNull
  public final FrameLayout stickyNudgeContainer;

  /**
   * Private, so bind is the only way to build one, and it always supplies all four views.
   */
  private ActivityBookingReviewBinding(@NonNull FrameLayout rootView,
      @NonNull NestedScrollView contentScrollView, @NonNull FrameLayout insuranceContainerNew,
      @NonNull FrameLayout stickyNudgeContainer) {
    this.rootView = rootView;
    this.contentScrollView = contentScrollView;
    this.insuranceContainerNew = insuranceContainerNew;
    this.stickyNudgeContainer = stickyNudgeContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookingReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookingReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching so the parent can still supply its layout params,
    // then added by hand when asked. With attachToParent true and a null parent, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_booking_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookingReviewBinding bind(@NonNull View rootView) {
    // findViewById returns null for an id missing from the layout, and the cast passes that null
    // on, so such a field ends up null despite @NonNull. A root that is not a FrameLayout throws
    // ClassCastException.
    return new ActivityBookingReviewBinding((FrameLayout) rootView,
        (NestedScrollView) rootView.findViewById(R.id.contentScrollView),
        (FrameLayout) rootView.findViewById(R.id.insuranceContainerNew),
        (FrameLayout) rootView.findViewById(R.id.stickyNudgeContainer));
  }
}
