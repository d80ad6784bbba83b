/*
 * Binds fragment_assured_and_assured_max_on_page_card, a layout that is a single ComposeView, so
 * rootView and composeView are the same object. inflate creates the view, bind checks and casts
 * it, and the fragment sets its Compose content on composeView.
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

public final class FragmentAssuredAndAssuredMaxOnPageCardBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView composeView;

  private FragmentAssuredAndAssuredMaxOnPageCardBinding(@NonNull ComposeView rootView, @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssuredAndAssuredMaxOnPageCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssuredAndAssuredMaxOnPageCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params; attaching is done explicitly
    // below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_assured_and_assured_max_on_page_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssuredAndAssuredMaxOnPageCardBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here.
    ComposeView composeView = (ComposeView) rootView;

    return new FragmentAssuredAndAssuredMaxOnPageCardBinding((ComposeView) rootView, composeView);
  }
}
