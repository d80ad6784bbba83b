/*
 * Concrete binding for non_trans_sdk_fragment_rs_cashback_strip. mapBindings puts the root in slot 0 and the views with ids in the
 * following slots; with no variables, the rebind cycle only sets and clears one dirty bit.
 */
package com.jalrono.ct.commons.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrono.ct.commons.R;

@SuppressWarnings("unused")
public class RsCashbackStripBindingImpl extends RsCashbackStripBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  // views
  @NonNull
  private final android.widget.FrameLayout mboundView0;
  // status bit flag
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    // Maps each view id to its slot, 1 to 9 in the order the base constructor takes them; slot 0
    // is the root, so mapBindings is sized 10, one root plus nine views.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.btnRsCashbackCta, 1);
    sViewsWithIds.put(R.id.ivRsCashbackDismiss, 2);
    sViewsWithIds.put(R.id.ivRsCashbackHangerLeft, 3);
    sViewsWithIds.put(R.id.ivRsCashbackHangerRight, 4);
    sViewsWithIds.put(R.id.ivRsCashbackOfferIcon, 5);
    sViewsWithIds.put(R.id.tvRsCashbackSubText, 6);
    sViewsWithIds.put(R.id.tvRsCashbackTitleDynamic, 7);
    sViewsWithIds.put(R.id.tvRsCashbackTitleStatic, 8);
    sViewsWithIds.put(R.id.viewRsCashbackStrip, 9);
  }

  public RsCashbackStripBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private RsCashbackStripBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 0 means no observable fields; each cast must match the view's type in the
    // layout, or construction throws ClassCastException.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.view.View) bindings[9]
        );
    // The root must be a FrameLayout; its tag is cleared and setRootTag then attaches this binding
    // to the root view.
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Starts with the dirty bit set so the first rebind runs once; the initial -1L has all bits
    // set until this call replaces it with 0x1.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Pending only between invalidateAll and executeBindings, read under the same lock that
      // writes the flag.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Reports true for any variable id and keeps nothing.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No field is observed, so a change never triggers a rebind here.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Only clears the flag; there are no expressions to evaluate, so the views keep whatever the
    // layout and callers gave them.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
