/*
 * Holds typed references to the six child views of the view_train_summary_near_by_station layout,
 * and offers static entry points that either inflate that layout or attach to a view that is
 * already inflated. The one-argument and three-argument inflate overloads and the one-argument
 * bind call DataBindingUtil.getDefaultComponent() and then forward to the deprecated overloads with
 * a null component. Those overloads pass the fixed layout id to ViewDataBinding and cast the
 * result back to this type. The concrete subclass fills the view fields through the protected
 * constructor.
 */
package com.jalrono.sdk.trains.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrono.design.sdk.components.text.IxiText;
import com.jalrono.sdk.trains.ui.R;

public abstract class ViewTrainSummaryNearByStationBinding extends ViewDataBinding {
  public final IxiText classTxt;

  public final IxiText dateTxt;

  public final IxiText quotaTxt;

  public final IxiText scheduleTxt;

  public final IxiText trainNameTxt;

  public final LinearLayout trainSubInfo;

  /**
   * The view arguments must arrive in exactly this order, because the subclass passes them
   * positionally from its bindings array; _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected ViewTrainSummaryNearByStationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, IxiText classTxt, IxiText dateTxt, IxiText quotaTxt,
      IxiText scheduleTxt, IxiText trainNameTxt, LinearLayout trainSubInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.classTxt = classTxt;
    this.dateTxt = dateTxt;
    this.quotaTxt = quotaTxt;
    this.scheduleTxt = scheduleTxt;
    this.trainNameTxt = trainNameTxt;
    this.trainSubInfo = trainSubInfo;
  }

  public static ViewTrainSummaryNearByStationBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @Deprecated
  public static ViewTrainSummaryNearByStationBinding inflate(LayoutInflater inflater,
      Object component) {
    // Unlike the three-argument form, this passes a null root and a false attach flag, so no
    // parent container is involved.
    return (ViewTrainSummaryNearByStationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_train_summary_near_by_station, null, false, component);
  }

  public static ViewTrainSummaryNearByStationBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static ViewTrainSummaryNearByStationBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (ViewTrainSummaryNearByStationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_train_summary_near_by_station, root, attachToRoot, component);
  }

  public static ViewTrainSummaryNearByStationBinding bind(View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static ViewTrainSummaryNearByStationBinding bind(View view,
      Object component) {
    // Argument order differs from inflateInternal: here the component comes first and the layout
    // id last, so the two calls cannot be swapped mechanically.
    return (ViewTrainSummaryNearByStationBinding)ViewDataBinding.bind(component, view, R.layout.view_train_summary_near_by_station);
  }
}
