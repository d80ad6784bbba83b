/*
 * Supplies the mapper whose type runs from a SameTrainAlternateResultNew and its
 * SameTrainAlternateRequestBody to a list of SameTrainAlternateUiData. The factory needs no
 * inputs. The get method, the static provide method and create all lead to the module companion,
 * so one shared factory object is enough for every caller.
 */
package com.jalrono.sdk.trains.ui.internal.features.sametrainalternate.di;

import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.SameTrainAlternateRequestBody;
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.SameTrainAlternateResultNew;
import com.jalrono.sdk.trains.ui.internal.features.sametrainalternate.presentation.SameTrainAlternateUiData;
import com.jalrono.sdk.trains.ui.internal.utils.ParameterizedMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class SameTrainAlternateModule_Companion_ProvideSameTrainAlternateResultNewToUiDataMapperFactory implements Factory<ParameterizedMapper<SameTrainAlternateResultNew, SameTrainAlternateRequestBody, List<SameTrainAlternateUiData>>> {
  @Override
  public ParameterizedMapper<SameTrainAlternateResultNew, SameTrainAlternateRequestBody, List<SameTrainAlternateUiData>> get() {
    // Goes through the static provider, so injected callers and direct callers reach the companion
    // by the same route.
    return provideSameTrainAlternateResultNewToUiDataMapper();
  }

  public static SameTrainAlternateModule_Companion_ProvideSameTrainAlternateResultNewToUiDataMapperFactory create(
      ) {
    // Every call returns the same object. The holder class is set up only when this line first
    // runs, because the JVM initialises a nested class on its first use.
    return InstanceHolder.INSTANCE;
  }

  public static ParameterizedMapper<SameTrainAlternateResultNew, SameTrainAlternateRequestBody, List<SameTrainAlternateUiData>> provideSameTrainAlternateResultNewToUiDataMapper(
      ) {
    // Every call goes back to the companion. This factory stores no mapper of its own, so whether
    // the result is shared is up to the companion.
    return Preconditions.checkNotNullFromProvides(SameTrainAlternateModule.Companion.provideSameTrainAlternateResultNewToUiDataMapper());
  }

  private static final class InstanceHolder {
    private static final SameTrainAlternateModule_Companion_ProvideSameTrainAlternateResultNewToUiDataMapperFactory INSTANCE = new SameTrainAlternateModule_Companion_ProvideSameTrainAlternateResultNewToUiDataMapperFactory();
  }
}
