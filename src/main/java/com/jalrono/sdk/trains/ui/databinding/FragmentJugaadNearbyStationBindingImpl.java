/*
 * Concrete binding for fragment_jugaad_nearby_station. Its static tables tell mapBindings to fill
 * 28 slots: the root and two unnamed containers in slots 0 to 2, views matched by id, and one
 * nested data-binding layout that mapBindings places in slot 6. The constructor hands those slots
 * to the base fields. It then keeps the nested trainSummaryCard in step with this binding: the
 * card is registered as a contained binding, invalidated and executed together with this one, and
 * given the same lifecycle owner. No expressions are bound, so a rebind clears the flags and runs
 * only the nested binding.
 */
package com.jalrono.sdk.trains.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.jalrono.sdk.trains.ui.BR;
import com.jalrono.sdk.trains.ui.R;

@SuppressWarnings("unused")
public class FragmentJugaadNearbyStationBindingImpl extends FragmentJugaadNearbyStationBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  // views
  @NonNull
  private final FrameLayout mboundView1;

  @NonNull
  private final ConstraintLayout mboundView2;
  // status bit flag
  private long mDirtyFlags = -1L;

  static {
    // 28 equals the slot count passed to mapBindings; every index used below must stay under it.
    sIncludes = new ViewDataBinding.IncludedLayouts(28);
    // The ConstraintLayout in slot 2 contains view_train_summary_near_by_station, and that
    // layout's binding goes into slot 6. This is why slot 6 is cast straight to its binding class,
    // while slots 3 to 5 are wrapped with bind().
    sIncludes.setIncludes(2, 
            new String[] {"view_train_summary_near_by_station"},
            new int[] {6},
            new int[] {R.layout.view_train_summary_near_by_station});
    sViewsWithIds = new SparseIntArray();
    // Slots 3 to 27, except 6, are found by id. Slots 0, 1 and 2 hold the root, the FrameLayout
    // and the ConstraintLayout.
    sViewsWithIds.put(R.id.cvDifferentTrain, 3);
    sViewsWithIds.put(R.id.availabilityLayout, 4);
    sViewsWithIds.put(R.id.waitListTicketLayout, 5);
    sViewsWithIds.put(R.id.viewHorizontalTop, 7);
    sViewsWithIds.put(R.id.actionSource, 8);
    sViewsWithIds.put(R.id.imgStn1, 9);
    sViewsWithIds.put(R.id.layoutSource, 10);
    sViewsWithIds.put(R.id.stnCodeSource, 11);
    sViewsWithIds.put(R.id.arrTimeSource, 12);
    sViewsWithIds.put(R.id.arrowAfterSource, 13);
    sViewsWithIds.put(R.id.guidelineBtwS1nS2, 14);
    sViewsWithIds.put(R.id.durationCard, 15);
    sViewsWithIds.put(R.id.durationlayout, 16);
    sViewsWithIds.put(R.id.duration, 17);
    sViewsWithIds.put(R.id.arrowAfterStnB, 18);
    sViewsWithIds.put(R.id.guidelineMiddleIcon, 19);
    sViewsWithIds.put(R.id.guidelineBtwS3nS4, 20);
    sViewsWithIds.put(R.id.actionDest, 21);
    sViewsWithIds.put(R.id.imgStn4, 22);
    sViewsWithIds.put(R.id.layoutDest, 23);
    sViewsWithIds.put(R.id.stnCodeDest, 24);
    sViewsWithIds.put(R.id.arrTimeDest, 25);
    sViewsWithIds.put(R.id.footerSource, 26);
    sViewsWithIds.put(R.id.footerDest, 27);
  }

  public FragmentJugaadNearbyStationBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
  }

  private FragmentJugaadNearbyStationBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One local field: slot 0 observes trainSummaryCard through onFieldChange.
    super(bindingComponent, root, 1
        , (com.jalrono.design.sdk.components.text.IxiText) bindings[21]
        , (com.jalrono.design.sdk.components.text.IxiText) bindings[8]
        , (com.jalrono.design.sdk.components.text.IxiText) bindings[25]
        , (com.jalrono.design.sdk.components.text.IxiText) bindings[12]
        , (android.view.View) bindings[13]
        , (android.view.View) bindings[18]
        , bindings[4] != null ? ViewAvailabilityCardBookButtonBinding.bind((View) bindings[4]) : null
        , bindings[3] != null ? ViewDifferentTrainTagBinding.bind((View) bindings[3]) : null
        , (com.jalrono.design.sdk.components.text.IxiText) bindings[17]
        , (com.google.android.material.card.MaterialCardView) bindings[15]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
        , (com.jalrono.design.sdk.components.text.IxiText) bindings[27]
        , (com.jalrono.design.sdk.components.text.IxiText) bindings[26]
        , (androidx.constraintlayout.widget.Guideline) bindings[14]
        , (androidx.constraintlayout.widget.Guideline) bindings[20]
        , (androidx.constraintlayout.widget.Guideline) bindings[19]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.ImageView) bindings[22]
        , (android.widget.LinearLayout) bindings[23]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.LinearLayout) bindings[0]
        , (com.jalrono.design.sdk.components.text.IxiText) bindings[24]
        , (com.jalrono.design.sdk.components.text.IxiText) bindings[11]
        , (com.jalrono.sdk.trains.ui.databinding.ViewTrainSummaryNearByStationBinding) bindings[6]
        , (android.view.View) bindings[7]
        , bindings[5] != null ? ViewContinueWaitlistBookBinding.bind((View) bindings[5]) : null);
    this.mainLayout.setTag(null);
    this.mboundView1 = (android.widget.FrameLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
    this.mboundView2.setTag(null);
    // Registers the nested binding as local field 0, so its invalidations reach onFieldChange and
    // mark this binding dirty.
    setContainedBinding(this.trainSummaryCard);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 marks a full refresh and bit 0x1 a change in the nested card. invalidateAll sets
        // only 0x2 and invalidates the card directly.
        mDirtyFlags = 0x2L;
    }
    trainSummaryCard.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the nested card counts too, so a clean parent with a dirty card still
    // reports true.
    if (trainSummaryCard.hasPendingBindings()) {
      return true;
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
    switch (localFieldId) {
      case 0 :
        return onChangeTrainSummaryCard((com.jalrono.sdk.trains.ui.databinding.ViewTrainSummaryNearByStationBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeTrainSummaryCard(ViewTrainSummaryNearByStationBinding TrainSummaryCard, int fieldId) {
    // Only whole-binding changes (BR._all) set bit 0x1. Any other field id returns false and
    // triggers no rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // Runs the nested card's pending bindings right after the flags clear, so both update in one
    // pass.
    executeBindingsOn(trainSummaryCard);
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarded so that the nested card uses the same lifecycle owner for any lifecycle-aware data
    // it observes.
    trainSummaryCard.setLifecycleOwner(lifecycleOwner);
  }
}
