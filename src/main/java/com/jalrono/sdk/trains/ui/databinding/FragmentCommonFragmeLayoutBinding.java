/*
 * View binding of fragment_common_fragme_layout: one card holder of the insurance section, with
 * the two frames a card fragment can be placed in.
 */
package com.jalrono.sdk.trains.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalrono.sdk.trains.ui.R;

/**
 * Holds the root LinearLayout and its two frame children; it is built only through bind, which
 * fails if either frame is missing.
 */
public final class FragmentCommonFragmeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameLayoutInsuranceFragmentHolder;

  @NonNull
  public final FrameLayout frameLayoutInsuranceFragmentHolderV2;

  private FragmentCommonFragmeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameLayoutInsuranceFragmentHolder,
      @NonNull FrameLayout frameLayoutInsuranceFragmentHolderV2) {
    this.rootView = rootView;
    this.frameLayoutInsuranceFragmentHolder = frameLayoutInsuranceFragmentHolder;
    this.frameLayoutInsuranceFragmentHolderV2 = frameLayoutInsuranceFragmentHolderV2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommonFragmeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommonFragmeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only gives layout params; the root is attached below when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_common_fragme_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommonFragmeLayoutBinding bind(@NonNull View rootView) {
    // id keeps the ID of the lookup in progress, so after a break it names the first view not
    // found: if frameLayoutInsuranceFragmentHolder exists but the V2 frame does not, id is
    // R.id.frameLayoutInsuranceFragmentHolderV2 when the exception is built.
    int id;
    // Labeled block: each failed lookup breaks out to the throw below, and only a layout with both
    // frames reaches the return.
    missingId: {
      id = R.id.frameLayoutInsuranceFragmentHolder;
      // findChildViewById searches the views under rootView, not rootView itself.
      FrameLayout frameLayoutInsuranceFragmentHolder = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutInsuranceFragmentHolder == null) {
        break missingId;
      }

      id = R.id.frameLayoutInsuranceFragmentHolderV2;
      FrameLayout frameLayoutInsuranceFragmentHolderV2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutInsuranceFragmentHolderV2 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout with another root type fails with
      // ClassCastException.
      return new FragmentCommonFragmeLayoutBinding((LinearLayout) rootView,
          frameLayoutInsuranceFragmentHolder, frameLayoutInsuranceFragmentHolderV2);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
