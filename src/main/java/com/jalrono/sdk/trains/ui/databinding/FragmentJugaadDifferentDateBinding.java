/*
 * Declares the abstract data-binding type for the fragment_jugaad_different_date layout. It
 * exposes the root LinearLayout and two nested view bindings as public final fields, set once in
 * the constructor. Callers get an instance only through the static inflate and bind factories,
 * which go through ViewDataBinding and return the concrete subclass cast to this type. The
 * overloads without a component argument pass DataBindingUtil's default component, so both kinds
 * of overload end in the same inflateInternal or bind call.
 */
package com.jalrono.sdk.trains.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrono.sdk.trains.ui.R;

@SuppressWarnings("unused")
public abstract class FragmentJugaadDifferentDateBinding extends ViewDataBinding {
  @NonNull
  public final ViewAvailabilityCardBookButtonBinding availabilityLayout;

  @NonNull
  public final LinearLayout mainLayout;

  /**
   * Nullable because the subclass passes null here when no view was mapped into the slot for this
   * include.
   */
  @Nullable
  public final ViewContinueWaitlistBookBinding waitListTicketLayout;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks, and the subclass
   * passes zero. The nested bindings arrive already wrapped.
   */
  protected FragmentJugaadDifferentDateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewAvailabilityCardBookButtonBinding availabilityLayout,
      LinearLayout mainLayout, ViewContinueWaitlistBookBinding waitListTicketLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.availabilityLayout = availabilityLayout;
    this.mainLayout = mainLayout;
    this.waitListTicketLayout = waitListTicketLayout;
  }

  @NonNull
  public static FragmentJugaadDifferentDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentJugaadDifferentDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root view is detached until
    // the caller adds it to a hierarchy.
    return (FragmentJugaadDifferentDateBinding)ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.fragment_jugaad_different_date, null, false, component);
  }

  @NonNull
  public static FragmentJugaadDifferentDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentJugaadDifferentDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentJugaadDifferentDateBinding)ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.fragment_jugaad_different_date, root, attachToRoot, component);
  }

  public static FragmentJugaadDifferentDateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentJugaadDifferentDateBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view that was already inflated; the layout id tells the library which generated
    // binding to build for that view.
    return (FragmentJugaadDifferentDateBinding)bind(component, view, R.layout.fragment_jugaad_different_date);
  }
}
