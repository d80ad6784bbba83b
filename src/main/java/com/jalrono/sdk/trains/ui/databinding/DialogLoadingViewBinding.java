/*
 * Binds the dialog_loading_view layout: a LinearLayout root holding a progress bar and a message
 * text. inflate creates the views and passes the root to bind, which looks up both children by ID
 * and returns them with the root, so a caller can show progress and set the message.
 */
package com.jalrono.sdk.trains.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalrono.sdk.trains.ui.R;

public final class DialogLoadingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final TextView tvMessage;

  private DialogLoadingViewBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar pbProgress,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.pbProgress = pbProgress;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; adding to it happens on the next line when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingViewBinding bind(@NonNull View rootView) {
    ProgressBar pbProgress = rootView.findViewById(R.id.pbProgress);
    TextView tvMessage = rootView.findViewById(R.id.tvMessage);
    // Either view being absent gives this same message, which does not say which ID is missing.
    if (pbProgress == null || tvMessage == null) {
      throw new NullPointerException("Missing required view in dialog_loading_view");
    }
    return new DialogLoadingViewBinding((LinearLayout) rootView, pbProgress, tvMessage);
  }
}
