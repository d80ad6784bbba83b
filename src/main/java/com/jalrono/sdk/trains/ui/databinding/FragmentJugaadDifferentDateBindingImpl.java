/*
 * Concrete binding for fragment_jugaad_different_date. The static tables tell mapBindings which
 * views to collect, and the constructor wraps the two included layouts and tags the root. The
 * dirty-flag methods drive the data-binding rebind cycle. The layout binds no expressions, so a
 * rebind only clears the flag.
 */
package com.jalrono.sdk.trains.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrono.sdk.trains.ui.R;

@SuppressWarnings("unused")
public class FragmentJugaadDifferentDateBindingImpl extends FragmentJugaadDifferentDateBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  // status bit flag
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    // Maps the two include ids to array slots 1 and 2; slot 0 is taken by the root LinearLayout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.availabilityLayout, 1);
    sViewsWithIds.put(R.id.waitListTicketLayout, 2);
  }

  public FragmentJugaadDifferentDateBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots cover the root plus the two ids above. sIncludes is null, so the included views
    // are only found by id and wrapped in the constructor.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FragmentJugaadDifferentDateBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero observed fields. Each included view is wrapped only if mapBindings found it; otherwise
    // the matching field becomes null.
    super(bindingComponent, root, 0
        , bindings[1] != null ? ViewAvailabilityCardBookButtonBinding.bind((View) bindings[1]) : null, (LinearLayout) bindings[0]
        , bindings[2] != null ? ViewContinueWaitlistBookBinding.bind((View) bindings[2]) : null);
    this.mainLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag bit used. Any non-zero value makes hasPendingBindings return true
        // until executeBindings resets it.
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
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
