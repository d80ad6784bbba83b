/*
 * Holds the view binding for view_tablayout, a layout whose root is the IxiTabLayout itself, so
 * rootView and tabLayout are the same object. inflate inflates the layout detached, adds the root
 * to the parent if asked, and then passes it to bind.
 */
package com.jalrono.sdk.trains.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalrono.design.sdk.components.tabs.IxiTabLayout;
import com.jalrono.sdk.trains.ui.R;

public final class ViewTablayoutBinding implements ViewBinding {
  @NonNull
  private final IxiTabLayout rootView;

  @NonNull
  public final IxiTabLayout tabLayout;

  private ViewTablayoutBinding(@NonNull IxiTabLayout rootView, @NonNull IxiTabLayout tabLayout) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public IxiTabLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTablayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTablayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true and parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.view_tablayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTablayoutBinding bind(@NonNull View rootView) {
    // Null is rejected with an explicit exception that names the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an IxiTabLayout fails here with a ClassCastException.
    IxiTabLayout tabLayout = (IxiTabLayout) rootView;

    return new ViewTablayoutBinding((IxiTabLayout) rootView, tabLayout);
  }
}
