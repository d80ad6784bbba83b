/*
 * Concrete binding for the near-by-station train summary layout. On construction it resolves the
 * root and six id-tagged children into an array, hands the children to the superclass in its field
 * order, and marks itself dirty so that a rebind is requested. The layout declares no variables or
 * observable fields, so the binding hooks do nothing beyond managing the dirty flag. mDirtyFlags
 * is the only mutable state, and every read and write of it is synchronized on the instance.
 */
package com.jalrono.sdk.trains.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrono.design.sdk.components.text.IxiText;
import com.jalrono.sdk.trains.ui.R;

public class ViewTrainSummaryNearByStationBindingImpl extends ViewTrainSummaryNearByStationBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each child view id to its slot in the bindings array; slot 0 is the root, so the slots
   * run 1 to 6 and mapBindings is asked for 7 entries.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.train_name_txt, 1);
    sViewsWithIds.put(R.id.schedule_txt, 2);
    sViewsWithIds.put(R.id.train_sub_info, 3);
    sViewsWithIds.put(R.id.date_txt, 4);
    sViewsWithIds.put(R.id.class_txt, 5);
    sViewsWithIds.put(R.id.quota_txt, 6);
  }
  private final LinearLayout mboundView0;

  public ViewTrainSummaryNearByStationBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ViewTrainSummaryNearByStationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are reordered to fit the superclass parameters, for example classTxt takes slot 5
    // (class_txt) and trainNameTxt takes slot 1 (train_name_txt); a wrong index would still
    // compile, because five of the six share the IxiText type.
    super(bindingComponent, root, 0
        , (IxiText) bindings[5]
        , (IxiText) bindings[4]
        , (IxiText) bindings[6]
        , (IxiText) bindings[2]
        , (IxiText) bindings[1]
        , (LinearLayout) bindings[3]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Leaves the dirty flag at 1 and requests a rebind, so a fresh binding reports pending
    // bindings until executeBindings runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single dirty bit is enough because the layout has no bound expressions; this also
        // replaces the all-ones initial value.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // Every variable id is accepted and true is returned, though nothing is stored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observed fields, so a change never triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There are no view updates to apply; resetting the flags to zero makes hasPendingBindings
      // return false afterwards.
      mDirtyFlags = 0;
    }
  }
  // all bits set: every binding is dirty until the first rebind
  private long mDirtyFlags = 0xffffffffffffffffL;
}
