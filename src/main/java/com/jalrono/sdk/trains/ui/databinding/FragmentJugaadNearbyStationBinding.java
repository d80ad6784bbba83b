/*
 * Declares the abstract data-binding type for fragment_jugaad_nearby_station. It holds public
 * final references to the source and destination texts and images, the duration card, three
 * ConstraintLayout guidelines, the root LinearLayout and four nested bindings. The generated
 * subclass sets them once through the protected constructor, taking every view from a single
 * mapped array. The static inflate and bind overloads are the only entry points. Overloads without
 * a component forward DataBindingUtil's default component, and all of them return the subclass
 * cast to this type.
 */
package com.jalrono.sdk.trains.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.jalrono.design.sdk.components.text.IxiText;
import com.jalrono.sdk.trains.ui.R;

@SuppressWarnings("unused")
public abstract class FragmentJugaadNearbyStationBinding extends ViewDataBinding {
  @NonNull
  public final IxiText actionDest;

  @NonNull
  public final IxiText actionSource;

  @NonNull
  public final IxiText arrTimeDest;

  @NonNull
  public final IxiText arrTimeSource;

  @NonNull
  public final View arrowAfterSource;

  @NonNull
  public final View arrowAfterStnB;

  /**
   * The subclass fills this field, cvDifferentTrain and waitListTicketLayout by wrapping the
   * included view with that binding's bind(). It passes null when no view was mapped for the
   * include.
   */
  @NonNull
  public final ViewAvailabilityCardBookButtonBinding availabilityLayout;

  @NonNull
  public final ViewDifferentTrainTagBinding cvDifferentTrain;

  @NonNull
  public final IxiText duration;

  @NonNull
  public final MaterialCardView durationCard;

  @NonNull
  public final ConstraintLayout durationlayout;

  @NonNull
  public final IxiText footerDest;

  @NonNull
  public final IxiText footerSource;

  @NonNull
  public final Guideline guidelineBtwS1nS2;

  @NonNull
  public final Guideline guidelineBtwS3nS4;

  @NonNull
  public final Guideline guidelineMiddleIcon;

  @NonNull
  public final ImageView imgStn1;

  @NonNull
  public final ImageView imgStn4;

  @NonNull
  public final LinearLayout layoutDest;

  @NonNull
  public final LinearLayout layoutSource;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final IxiText stnCodeDest;

  @NonNull
  public final IxiText stnCodeSource;

  /**
   * This include is itself a data binding. The subclass coordinates its rebinds and change events
   * with this one, instead of wrapping it like the other includes.
   */
  @NonNull
  public final ViewTrainSummaryNearByStationBinding trainSummaryCard;

  @NonNull
  public final View viewHorizontalTop;

  @NonNull
  public final ViewContinueWaitlistBookBinding waitListTicketLayout;

  /**
   * Parameters are positional and must stay in the exact order in which the subclass passes its
   * mapped views. Swapping two of the same type, such as two IxiText fields, still compiles but
   * binds the wrong view.
   */
  protected FragmentJugaadNearbyStationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, IxiText actionDest, IxiText actionSource, IxiText arrTimeDest,
      IxiText arrTimeSource, View arrowAfterSource, View arrowAfterStnB,
      ViewAvailabilityCardBookButtonBinding availabilityLayout,
      ViewDifferentTrainTagBinding cvDifferentTrain, IxiText duration, MaterialCardView durationCard,
      ConstraintLayout durationlayout, IxiText footerDest, IxiText footerSource,
      Guideline guidelineBtwS1nS2, Guideline guidelineBtwS3nS4, Guideline guidelineMiddleIcon,
      ImageView imgStn1, ImageView imgStn4, LinearLayout layoutDest, LinearLayout layoutSource,
      LinearLayout mainLayout, IxiText stnCodeDest, IxiText stnCodeSource,
      ViewTrainSummaryNearByStationBinding trainSummaryCard, View viewHorizontalTop,
      ViewContinueWaitlistBookBinding waitListTicketLayout) {
    // _localFieldCount tells ViewDataBinding how many observable fields to track; the subclass
    // passes one, for trainSummaryCard.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionDest = actionDest;
    this.actionSource = actionSource;
    this.arrTimeDest = arrTimeDest;
    this.arrTimeSource = arrTimeSource;
    this.arrowAfterSource = arrowAfterSource;
    this.arrowAfterStnB = arrowAfterStnB;
    this.availabilityLayout = availabilityLayout;
    this.cvDifferentTrain = cvDifferentTrain;
    this.duration = duration;
    this.durationCard = durationCard;
    this.durationlayout = durationlayout;
    this.footerDest = footerDest;
    this.footerSource = footerSource;
    this.guidelineBtwS1nS2 = guidelineBtwS1nS2;
    this.guidelineBtwS3nS4 = guidelineBtwS3nS4;
    this.guidelineMiddleIcon = guidelineMiddleIcon;
    this.imgStn1 = imgStn1;
    this.imgStn4 = imgStn4;
    this.layoutDest = layoutDest;
    this.layoutSource = layoutSource;
    this.mainLayout = mainLayout;
    this.stnCodeDest = stnCodeDest;
    this.stnCodeSource = stnCodeSource;
    this.trainSummaryCard = trainSummaryCard;
    this.viewHorizontalTop = viewHorizontalTop;
    this.waitListTicketLayout = waitListTicketLayout;
  }

  @NonNull
  public static FragmentJugaadNearbyStationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentJugaadNearbyStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached (null parent, attachToRoot false), which leaves layout params and
    // attachment to the caller.
    return (FragmentJugaadNearbyStationBinding)ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.fragment_jugaad_nearby_station, null, false, component);
  }

  @NonNull
  public static FragmentJugaadNearbyStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentJugaadNearbyStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root supplies layout params for the inflated view, and attachToRoot decides
    // whether the view is also added to it.
    return (FragmentJugaadNearbyStationBinding)ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.fragment_jugaad_nearby_station, root, attachToRoot, component);
  }

  /**
   * Uses the default component, like the one-argument inflate.
   */
  public static FragmentJugaadNearbyStationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentJugaadNearbyStationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an existing view inflated from fragment_jugaad_nearby_station; the layout id selects
    // which generated binding the library builds.
    return (FragmentJugaadNearbyStationBinding)bind(component, view, R.layout.fragment_jugaad_nearby_station);
  }
}
