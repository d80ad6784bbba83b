/*
 * Supplies the mapper typed from the older SameTrainAlternateResult and its
 * SameTrainAlternateRequestBody to a list of SameTrainAlternateUiData. It follows the same
 * stateless pattern as its ResultNew sibling: get calls the static provide method, and that method
 * asks the module companion. The two factories differ only in the result type they accept.
 */
package com.jalrono.sdk.trains.ui.internal.features.sametrainalternate.di;

import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.SameTrainAlternateRequestBody;
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.SameTrainAlternateResult;
import com.jalrono.sdk.trains.ui.internal.features.sametrainalternate.presentation.SameTrainAlternateUiData;
import com.jalrono.sdk.trains.ui.internal.utils.ParameterizedMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class SameTrainAlternateModule_Companion_ProvideSameTrainAlternateResultToUiDataMapperFactory implements Factory<ParameterizedMapper<SameTrainAlternateResult, SameTrainAlternateRequestBody, List<SameTrainAlternateUiData>>> {
  @Override
  public ParameterizedMapper<SameTrainAlternateResult, SameTrainAlternateRequestBody, List<SameTrainAlternateUiData>> get() {
    return provideSameTrainAlternateResultToUiDataMapper();
  }

  public static SameTrainAlternateModule_Companion_ProvideSameTrainAlternateResultToUiDataMapperFactory create(
      ) {
    // The holder gives one lazily created instance, shared by every caller. This works because the
    // factory has no fields.
    return InstanceHolder.INSTANCE;
  }

  public static ParameterizedMapper<SameTrainAlternateResult, SameTrainAlternateRequestBody, List<SameTrainAlternateUiData>> provideSameTrainAlternateResultToUiDataMapper(
      ) {
    // No value is cached here, so each get call makes a new request to the companion.
    return Preconditions.checkNotNullFromProvides(SameTrainAlternateModule.Companion.provideSameTrainAlternateResultToUiDataMapper());
  }

  private static final class InstanceHolder {
    private static final SameTrainAlternateModule_Companion_ProvideSameTrainAlternateResultToUiDataMapperFactory INSTANCE = new SameTrainAlternateModule_Companion_ProvideSameTrainAlternateResultToUiDataMapperFactory();
  }
}
