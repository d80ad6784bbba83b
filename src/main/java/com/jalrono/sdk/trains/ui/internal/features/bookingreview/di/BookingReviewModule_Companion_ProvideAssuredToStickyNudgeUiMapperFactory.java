/*
 * Supplies a Mapper from InsuranceEligibilityAndContentAssuredFilled to StickyNudgeFragmentUiData
 * by delegating to BookingReviewModule.Companion. The provide method takes no inputs, so one
 * stateless factory instance is shared by every caller.
 */
package com.jalrono.sdk.trains.ui.internal.features.bookingreview.di;

import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentAssuredFilled;
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.StickyNudgeFragmentUiData;
import com.jalrono.sdk.trains.ui.internal.utils.Mapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BookingReviewModule_Companion_ProvideAssuredToStickyNudgeUiMapperFactory implements Factory<Mapper<InsuranceEligibilityAndContentAssuredFilled, StickyNudgeFragmentUiData>> {
  @Override
  public Mapper<InsuranceEligibilityAndContentAssuredFilled, StickyNudgeFragmentUiData> get() {
    return provideAssuredToStickyNudgeUiMapper();
  }

  public static BookingReviewModule_Companion_ProvideAssuredToStickyNudgeUiMapperFactory create() {
    // Always returns the single INSTANCE, so every create() call hands out the same factory.
    return InstanceHolder.INSTANCE;
  }

  public static Mapper<InsuranceEligibilityAndContentAssuredFilled, StickyNudgeFragmentUiData> provideAssuredToStickyNudgeUiMapper() {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null mapper fails here and not later in the UI.
    return Preconditions.checkNotNullFromProvides(BookingReviewModule.Companion.provideAssuredToStickyNudgeUiMapper());
  }

  /**
   * INSTANCE is created when this holder is first touched from create(). JVM class-initialization
   * rules then run that creation once, even under concurrent calls.
   */
  private static final class InstanceHolder {
    private static final BookingReviewModule_Companion_ProvideAssuredToStickyNudgeUiMapperFactory INSTANCE = new BookingReviewModule_Companion_ProvideAssuredToStickyNudgeUiMapperFactory();
  }
}
