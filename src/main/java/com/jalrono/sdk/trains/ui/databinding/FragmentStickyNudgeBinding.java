/*
 * Binds fragment_sticky_nudge: a ConstraintLayout root, exposed both as the root and as
 * clInsuranceStickyNudge, with a ComposeView inside it. inflate creates the views and calls bind,
 * which finds the ComposeView by ID and throws if it is absent, so a returned binding's
 * composeView is non-null and ready for Compose content.
 */
package com.jalrono.sdk.trains.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrono.sdk.trains.ui.R;

public final class FragmentStickyNudgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clInsuranceStickyNudge;

  @NonNull
  public final ComposeView composeView;

  private FragmentStickyNudgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clInsuranceStickyNudge, @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.clInsuranceStickyNudge = clInsuranceStickyNudge;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStickyNudgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStickyNudgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; a true attachToParent adds the root to parent afterwards and
    // then requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_sticky_nudge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStickyNudgeBinding bind(@NonNull View rootView) {
    // findViewById checks rootView itself and its descendants, so a view with this ID anywhere in
    // the tree is matched.
    ComposeView composeView = rootView.findViewById(R.id.composeView);
    if (composeView == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.composeView)));
    }

    // No lookup: clInsuranceStickyNudge is the root itself, cast like the root on the return line.
    ConstraintLayout clInsuranceStickyNudge = (ConstraintLayout) rootView;

    return new FragmentStickyNudgeBinding((ConstraintLayout) rootView, clInsuranceStickyNudge,
        composeView);
  }
}
