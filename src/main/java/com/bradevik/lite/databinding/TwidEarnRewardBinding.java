/*
 * View binding for the twid_earn_reward layout. It inflates the layout, looks up each child view
 * by id once and keeps them in final fields, so callers reach them without findViewById. Both
 * inflate overloads end in bind. bind checks every required view and throws NullPointerException
 * naming the missing id, so a layout without one fails when it is bound rather than when the view
 * is first used. The root must be a FrameLayout, because bind casts it.
 */
package com.bradevik.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradevik.lite.R;

public final class TwidEarnRewardBinding implements ViewBinding {
  /**
   * Returned by getRoot; kept private so callers reach the root only through that method.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final ImageView ivRewardIcon;

  @NonNull
  public final ConstraintLayout layoutReward;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final TextView tvHeading;

  @NonNull
  public final TextView tvRewardApplied;

  @NonNull
  public final TextView tvSubText;

  /**
   * Private: instances come only from bind.
   */
  private TwidEarnRewardBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivInfo, @NonNull ImageView ivRewardIcon, @NonNull ConstraintLayout layoutReward, @NonNull ShimmerFrameLayout shimmerLayout, @NonNull TextView tvHeading, @NonNull TextView tvRewardApplied, @NonNull TextView tvSubText) {
    this.rootView = rootView;
    this.ivInfo = ivInfo;
    this.ivRewardIcon = ivRewardIcon;
    this.layoutReward = layoutReward;
    this.shimmerLayout = shimmerLayout;
    this.tvHeading = tvHeading;
    this.tvRewardApplied = tvRewardApplied;
    this.tvSubText = tvSubText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwidEarnRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from XML are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwidEarnRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false even when attaching, then added by hand. This way bind gets the
    // inflated root rather than the parent, which inflate returns when it attaches.
    View root = inflater.inflate(R.layout.twid_earn_reward, parent, false);
    // parent must be non-null when attachToParent is true, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwidEarnRewardBinding bind(@NonNull View rootView) {
    // findChildViewById searches the root's children, not the root itself.
    ImageView ivInfo = ViewBindings.findChildViewById(rootView, R.id.ivInfo);
    if (ivInfo == null) {
      // getResourceName turns the numeric id into its package:type/name form, so the message names
      // the view that is missing.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivInfo));
    }
    ImageView ivRewardIcon = ViewBindings.findChildViewById(rootView, R.id.ivRewardIcon);
    if (ivRewardIcon == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivRewardIcon));
    }
    ConstraintLayout layoutReward = ViewBindings.findChildViewById(rootView, R.id.layoutReward);
    if (layoutReward == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.layoutReward));
    }
    // ShimmerFrameLayout comes from the Facebook Shimmer library; the layout must declare that
    // type for this id.
    ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, R.id.shimmerLayout);
    if (shimmerLayout == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.shimmerLayout));
    }
    TextView tvHeading = ViewBindings.findChildViewById(rootView, R.id.tvHeading);
    if (tvHeading == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvHeading));
    }
    TextView tvRewardApplied = ViewBindings.findChildViewById(rootView, R.id.tvRewardApplied);
    if (tvRewardApplied == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvRewardApplied));
    }
    TextView tvSubText = ViewBindings.findChildViewById(rootView, R.id.tvSubText);
    if (tvSubText == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvSubText));
    }

    // Reached only when all seven views were found. The cast throws ClassCastException if the
    // layout root is not a FrameLayout.
    return new TwidEarnRewardBinding((FrameLayout) rootView, ivInfo, ivRewardIcon, layoutReward, shimmerLayout, tvHeading, tvRewardApplied, tvSubText);
  }
}
