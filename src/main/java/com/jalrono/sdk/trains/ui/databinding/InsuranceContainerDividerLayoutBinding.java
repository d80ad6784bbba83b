/*
 * Declares the abstract data-binding type for insurance_container_divider_layout. Its single
 * public field is the IxiSeparator divider, set once by the generated subclass's constructor. The
 * static inflate overloads inflate that layout through ViewDataBinding.inflateInternal, and the
 * bind overloads attach to a view that is already inflated. The overloads without a component
 * argument forward DataBindingUtil's default component, and every factory returns the subclass
 * cast to this type.
 */
package com.jalrono.sdk.trains.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrono.design.sdk.components.separator.IxiSeparator;
import com.jalrono.sdk.trains.ui.R;

@SuppressWarnings("unused")
public abstract class InsuranceContainerDividerLayoutBinding extends ViewDataBinding {
  @NonNull
  public final IxiSeparator insuranceContainerDivider;

  /**
   * _localFieldCount comes from the subclass, which passes zero because it observes nothing.
   */
  protected InsuranceContainerDividerLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, IxiSeparator insuranceContainerDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.insuranceContainerDivider = insuranceContainerDivider;
  }

  @NonNull
  public static InsuranceContainerDividerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InsuranceContainerDividerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the returned root is detached until the caller adds it.
    return (InsuranceContainerDividerLayoutBinding)ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.insurance_container_divider_layout, null, false, component);
  }

  @NonNull
  public static InsuranceContainerDividerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InsuranceContainerDividerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is given, it supplies layout params, and attachToRoot decides whether the view is
    // also added to it.
    return (InsuranceContainerDividerLayoutBinding)ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.insurance_container_divider_layout, root, attachToRoot, component);
  }

  public static InsuranceContainerDividerLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InsuranceContainerDividerLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the library pick the matching generated binding for the view.
    return (InsuranceContainerDividerLayoutBinding)bind(component, view, R.layout.insurance_container_divider_layout);
  }
}
