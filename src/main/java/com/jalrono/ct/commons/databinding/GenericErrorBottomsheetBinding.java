/*
 * View binding of generic_error_bottomsheet, in the form the build generates.
 */
package com.jalrono.ct.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jalrono.ct.commons.R;

/**
 * Binds the four views of generic_error_bottomsheet; closeButton is an ImageView, not a Button, so
 * its click handling goes on the image view.
 */
public final class GenericErrorBottomsheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  /**
   * Private: only bind builds an instance, and only after each of the four lookups has returned a
   * view.
   */
  private GenericErrorBottomsheetBinding(@NonNull LinearLayout rootView, @NonNull Button actionButton, @NonNull ImageView closeButton, @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.closeButton = closeButton;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericErrorBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericErrorBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root, not the parent, while the root
    // still gets the parent's layout params; addView then attaches it, and a null parent with
    // attachToParent true throws NullPointerException there.
    View root = inflater.inflate(R.layout.generic_error_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericErrorBottomsheetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookups run in the order actionButton, closeButton, message, title, and id is set before
    // each, so after a break id is the first view not found; with message and title both absent,
    // only message is named.
    missingId: {
      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new GenericErrorBottomsheetBinding((LinearLayout) rootView, actionButton, closeButton, message, title);
    }
    // getResourceName turns the int id into its package:type/entry name for the message, and the
    // failure is reported as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
