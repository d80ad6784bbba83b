/*
 * Fills the three injected fields of a HomeFragmentV3 from their providers. injectMembers calls
 * get() on each provider once per call and hands the result to a static setter. The static setters
 * assign the fields directly, so those fields must not be private and must be reachable from this
 * package.
 */
package com.bradevik.lite.views;

import com.bradevik.lite.trainsdk.TrainSdkManager;
import com.jalrono.ct.commons.feature.dynamicoffers.DynamicOffersFeature;
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEventPublisher;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

/** Written in Dagger's generated form (no annotation processor runs here): fills HomeFragmentV3's @Inject fields. */
@DaggerGenerated
public final class HomeFragmentV3_MembersInjector implements MembersInjector<HomeFragmentV3> {
    /**
     * The providers are kept and read at each injection rather than once here. Whether two
     * injections share one instance depends on the providers' scope.
     */
    private final Provider<TrainsSdkEventPublisher> eventPublisherProvider;
    private final Provider<TrainSdkManager> trainSdkManagerProvider;
    private final Provider<DynamicOffersFeature> dynamicOffersFeatureProvider;

    public HomeFragmentV3_MembersInjector(Provider<TrainsSdkEventPublisher> eventPublisherProvider,
                                          Provider<TrainSdkManager> trainSdkManagerProvider,
                                          Provider<DynamicOffersFeature> dynamicOffersFeatureProvider) {
        this.eventPublisherProvider = eventPublisherProvider;
        this.trainSdkManagerProvider = trainSdkManagerProvider;
        this.dynamicOffersFeatureProvider = dynamicOffersFeatureProvider;
    }

    public static MembersInjector<HomeFragmentV3> create(Provider<TrainsSdkEventPublisher> eventPublisherProvider,
                                                         Provider<TrainSdkManager> trainSdkManagerProvider,
                                                         Provider<DynamicOffersFeature> dynamicOffersFeatureProvider) {
        return new HomeFragmentV3_MembersInjector(eventPublisherProvider, trainSdkManagerProvider, dynamicOffersFeatureProvider);
    }

    /**
     * Fields are set in a fixed order: eventPublisher, then trainSdkManager, then
     * dynamicOffersFeature. A provider that throws leaves the later fields unset.
     */
    @Override
    public void injectMembers(HomeFragmentV3 instance) {
        injectEventPublisher(instance, eventPublisherProvider.get());
        injectTrainSdkManager(instance, trainSdkManagerProvider.get());
        injectDynamicOffersFeature(instance, dynamicOffersFeatureProvider.get());
    }

    /**
     * The annotation records the fully qualified field this setter writes, which ties the method
     * to HomeFragmentV3.eventPublisher.
     */
    @InjectedFieldSignature("com.bradevik.lite.views.HomeFragmentV3.eventPublisher")
    public static void injectEventPublisher(HomeFragmentV3 instance, TrainsSdkEventPublisher eventPublisher) {
        instance.eventPublisher = eventPublisher;
    }

    @InjectedFieldSignature("com.bradevik.lite.views.HomeFragmentV3.trainSdkManager")
    public static void injectTrainSdkManager(HomeFragmentV3 instance, TrainSdkManager trainSdkManager) {
        instance.trainSdkManager = trainSdkManager;
    }

    @InjectedFieldSignature("com.bradevik.lite.views.HomeFragmentV3.dynamicOffersFeature")
    public static void injectDynamicOffersFeature(HomeFragmentV3 instance, DynamicOffersFeature dynamicOffersFeature) {
        instance.dynamicOffersFeature = dynamicOffersFeature;
    }
}
