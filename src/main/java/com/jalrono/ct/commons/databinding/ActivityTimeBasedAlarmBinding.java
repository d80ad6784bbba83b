/*
 * View binding of activity_time_based_alarm, in the form the build generates.
 */
package com.jalrono.ct.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jalrono.ct.commons.R;

/**
 * Holds the three views of activity_time_based_alarm as final fields, set once in the private
 * constructor; an instance exists only after bind has found all three, so no field is ever null.
 */
public final class ActivityTimeBasedAlarmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button snooze;

  @NonNull
  public final TextView stationInfo;

  @NonNull
  public final Button stop;

  private ActivityTimeBasedAlarmBinding(@NonNull LinearLayout rootView, @NonNull Button snooze, @NonNull TextView stationInfo, @NonNull Button stop) {
    this.rootView = rootView;
    this.snooze = snooze;
    this.stationInfo = stationInfo;
    this.stop = stop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimeBasedAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimeBasedAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root rather than the parent,
    // which is what bind needs; the root still takes the parent's layout params, it is added by
    // hand only when asked, and asking with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_time_based_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimeBasedAlarmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id before the lookup, so on a break id names the first missing view in
    // the order snooze, stationInfo, stop; with stationInfo absent, the message carries the
    // resource name of R.id.stationInfo and stop is never looked up.
    missingId: {
      id = R.id.snooze;
      Button snooze = ViewBindings.findChildViewById(rootView, id);
      if (snooze == null) {
        break missingId;
      }

      id = R.id.stationInfo;
      TextView stationInfo = ViewBindings.findChildViewById(rootView, id);
      if (stationInfo == null) {
        break missingId;
      }

      id = R.id.stop;
      Button stop = ViewBindings.findChildViewById(rootView, id);
      if (stop == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityTimeBasedAlarmBinding((LinearLayout) rootView, snooze, stationInfo, stop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
