/*
 * JalronoCtCommonsComponent in the form Dagger generates it (the build runs no annotation
 * processor): a DynamicOffersFeature for each host that asks, a view model factory and the deeplink
 * launcher for every injected strip fragment.
 */
package com.jalrono.ct.commons;

import androidx.lifecycle.ViewModel;

import com.jalrono.ct.commons.feature.aadharlink.AadharLinkFeature;
import com.jalrono.ct.commons.feature.aadharlink.DefaultIrctcAadharLinkManager_Factory;
import com.jalrono.ct.commons.feature.dynamicoffers.DynamicOffersFeature;
import com.jalrono.ct.commons.feature.dynamicoffers.DynamicOffersRepository;
import com.jalrono.ct.commons.feature.dynamicoffers.DynamicOffersViewModel;
import com.jalrono.ct.commons.feature.dynamicoffers.di.DynamicOffersModule;
import com.jalrono.ct.commons.feature.dynamicoffers.di.DynamicOffersModule_Companion_ProvideAnalyticsTrackerFactory;
import com.jalrono.ct.commons.feature.dynamicoffers.ui.DynamicOffersStripFragment;
import com.jalrono.lib.utils.coroutines.DefaultDispatcherProvider;
import com.jalrono.lib.utils.viewmodel.ViewModelFactory;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class DaggerJalronoCtCommonsComponent implements JalronoCtCommonsComponent {
  private final JalronoCtCommons.Dependencies dependencies;

  private DaggerJalronoCtCommonsComponent(JalronoCtCommons.Dependencies dependencies) {
    this.dependencies = dependencies;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public DynamicOffersComponent dynamicOffersComponent() {
    return new DynamicOffersComponentImpl();
  }

  @Override
  public DynamicOffersFeature dynamicOffersFeature() {
    return DynamicOffersModule.Companion.createInteractor(
        dynamicOffersRepository(),
        DynamicOffersModule_Companion_ProvideAnalyticsTrackerFactory.provideAnalyticsTracker());
  }

  @Override
  public DynamicOffersRepository dynamicOffersRepository() {
    return DynamicOffersModule.Companion.createRepository(
        DynamicOffersModule.Companion.provideDynamicOffersService(dependencies.getCoreApi()),
        new DefaultDispatcherProvider());
  }

  @Override
  public AadharLinkFeature aadharLinkFeature() {
    return DefaultIrctcAadharLinkManager_Factory.newInstance();
  }

  public static final class Builder {
    private JalronoCtCommons.Dependencies dependencies;

    private Builder() {
    }

    public Builder dependencies(JalronoCtCommons.Dependencies dependencies) {
      this.dependencies = Preconditions.checkNotNull(dependencies);
      return this;
    }

    public JalronoCtCommonsComponent build() {
      Preconditions.checkBuilderRequirement(dependencies, JalronoCtCommons.Dependencies.class);
      return new DaggerJalronoCtCommonsComponent(dependencies);
    }
  }

  private final class DynamicOffersComponentImpl implements DynamicOffersComponent {
    private ViewModelFactory viewModelFactory() {
      Map<Class<? extends ViewModel>, Provider<ViewModel>> creators = Collections.singletonMap(
          DynamicOffersViewModel.class,
          () -> new DynamicOffersViewModel(DynamicOffersModule_Companion_ProvideAnalyticsTrackerFactory.provideAnalyticsTracker()));
      return new ViewModelFactory(creators);
    }

    @Override
    public void inject(DynamicOffersStripFragment fragment) {
      fragment.deeplinkLauncher = Preconditions.checkNotNullFromComponent(dependencies.getDeeplinkLauncher());
      fragment.factory = viewModelFactory();
    }
  }
}
