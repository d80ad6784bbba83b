/*
 * Holds view-binding references for view_different_train_tag. The layout's root MaterialCardView
 * is also exposed as differentTrainCard, next to the IxiText tvSameTrain. inflate always inflates
 * without attaching and adds the root to the parent itself when asked. It then hands the root to
 * bind, which looks up the child and builds the holder.
 */
package com.jalrono.sdk.trains.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.jalrono.design.sdk.components.text.IxiText;
import com.jalrono.sdk.trains.ui.R;

public final class ViewDifferentTrainTagBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView differentTrainCard;

  @NonNull
  public final IxiText tvSameTrain;

  private ViewDifferentTrainTagBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView differentTrainCard, @NonNull IxiText tvSameTrain) {
    this.rootView = rootView;
    this.differentTrainCard = differentTrainCard;
    this.tvSameTrain = tvSameTrain;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDifferentTrainTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDifferentTrainTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind always receives the layout's own root. If
    // attachToParent is true and parent is null, the call throws at addView.
    View root = inflater.inflate(R.layout.view_different_train_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDifferentTrainTagBinding bind(@NonNull View rootView) {
    // The root itself is the card, so rootView and differentTrainCard refer to the same object.
    MaterialCardView differentTrainCard = (MaterialCardView) rootView;

    int id;
    // The labelled block lets a failed lookup break out to the shared throw below instead of
    // returning.
    missingId: {
      id = R.id.tvSameTrain;
      IxiText tvSameTrain = ViewBindings.findChildViewById(rootView, id);
      if (tvSameTrain == null) {
        break missingId;
      }

      return new ViewDifferentTrainTagBinding((MaterialCardView) rootView, differentTrainCard,
          tvSameTrain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout without tvSameTrain fails here, with the resource name of that id
    // added to the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
