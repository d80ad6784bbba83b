/*
 * Concrete binding for insurance_container_divider_layout. mapBindings collects two slots, the
 * root ConstraintLayout at 0 and the divider at 1, which the constructor passes up and tags. With
 * no variables or expressions, the rebind cycle only sets and clears a single dirty bit.
 */
package com.jalrono.sdk.trains.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrono.sdk.trains.ui.R;

@SuppressWarnings("unused")
public class InsuranceContainerDividerLayoutBindingImpl extends InsuranceContainerDividerLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  // views
  @NonNull
  private final ConstraintLayout mboundView0;
  // status bit flag
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The divider is found by id and goes into slot 1; slot 0 is reserved for the root.
    sViewsWithIds.put(R.id.insuranceContainerDivider, 1);
  }

  public InsuranceContainerDividerLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The slot count of 2 must cover the highest index in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private InsuranceContainerDividerLayoutBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.jalrono.design.sdk.components.separator.IxiSeparator) bindings[1]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's layout tag; setRootTag then marks the root with this binding.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // hasPendingBindings reports true until executeBindings zeroes this bit.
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Resetting the flag is the only work here, because nothing in the layout is bound to data.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
