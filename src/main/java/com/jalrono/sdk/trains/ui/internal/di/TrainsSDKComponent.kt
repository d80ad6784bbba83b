/*
 * Declares the single object graph of the trains SDK UI: eight modules supply bindings, and the
 * Builder takes seven outside objects as bound instances. The interface exposes two kinds of entry
 * point. The inject methods fill the injectable members of Android classes the graph cannot
 * construct, such as activities, fragments and bottom sheets. The no-argument methods hand objects
 * to code that asks the component for them directly. The Singleton scope ties singleton-scoped
 * bindings to one component instance, so those objects are shared only while the same component is
 * used, as through TrainsSDKComponentSingleton.
 */
package com.jalrono.sdk.trains.ui.internal.di

import android.app.Application
import com.jalrono.sdk.trains.ui.analytics.context.TrainsSdkEventContext
import com.jalrono.sdk.trains.ui.api.TrainSdkCallback
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEventPublisher
import com.jalrono.sdk.trains.ui.api.config.TrainSdkRemoteConfig
import com.jalrono.sdk.trains.ui.api.config.TrainsSdkConfiguration
import com.jalrono.sdk.trains.ui.api.features.common.helper.InsurancePreOptManager
import com.jalrono.sdk.trains.ui.internal.core.util.GenericStatusMessageBottomSheet
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.di.BookingReviewModule
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui.BookingReviewActivity
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceStateManager
import com.jalrono.sdk.trains.ui.internal.features.insurance.multipleInsuranceFeature.MultipleInsuranceFeatureManager
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.InsuranceTermsAndConditionsBottomsheet
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.MultipleInsuranceBannerFragment
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.multipleinsuranceinfo.MultipleInsuranceInfoBottomSheet
import com.jalrono.sdk.trains.api.ixiAPISDK
import com.jalrono.sdk.trains.ui.internal.features.schedule.di.ScheduleModule
import com.jalrono.sdk.trains.ui.internal.features.schedule.presentation.ui.ScheduleActivity
import com.jalrono.sdk.trains.ui.internal.features.srp.di.SrpModule
import com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.config.PromotionalBannerConfig
import com.jalrono.sdk.trains.ui.internal.features.srp.helper.FcfTagHelper
import com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.repository.PromotionalBannerRepository
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.SameTrainAlternateRequestBody
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.SameTrainAlternateResult
import com.jalrono.sdk.trains.ui.internal.features.sametrainalternate.di.SameTrainAlternateModule
import com.jalrono.sdk.trains.ui.internal.features.sametrainalternate.presentation.SameTrainAlternateUiData
import com.jalrono.sdk.trains.ui.internal.utils.ParameterizedMapper
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.TrainsCouponFragment
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.TravelGuaranteeRefundFragment
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.StickyNudgeFragment
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

/** The Dagger graph of the trains SDK UI; DaggerTrainsSDKComponent is its implementation. */
@Singleton
@Component(
    modules = [
        CommonModule::class,
        InsuranceModule::class,
        BookingReviewModule::class,
        PubSubRefactoringRemoteConfigModule::class,
        SrpModule::class,
        ScheduleModule::class,
        SameTrainAlternateModule::class,
        OnwardTicketModule::class,
    ]
)
internal interface TrainsSDKComponent {

    /**
     * Member injection for the fragment: the caller passes itself, and only the members the
     * fragment marks for injection are set.
     */
    fun inject(fragment: MultipleInsuranceBannerFragment)

    fun inject(bottomSheet: MultipleInsuranceInfoBottomSheet)

    fun inject(bottomSheet: InsuranceTermsAndConditionsBottomsheet)

    /**
     * Provision methods give graph objects to code outside injection. An unscoped binding hands
     * out a fresh object on each call; a singleton-scoped one returns the same object every time.
     */
    fun trainsSdkEventPublisher(): TrainsSdkEventPublisher

    fun insuranceStateManager(): InsuranceStateManager

    fun multipleInsuranceFeatureManager(): MultipleInsuranceFeatureManager

    fun insurancePreOptManager(): InsurancePreOptManager

    /**
     * The only way to build the component. Each setter returns the Builder so calls chain, and
     * every non-null instance must be set before build(), or build() throws an
     * IllegalStateException.
     */
    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        /**
         * Every insurance config in InsuranceModule, and the pub-sub config factory, read from
         * this remote config instance.
         */
        @BindsInstance
        fun trainSdkRemoteConfig(remoteConfig: TrainSdkRemoteConfig): Builder

        @BindsInstance
        fun trainSdkCallback(callback: TrainSdkCallback): Builder

        @BindsInstance
        fun trainsSdkConfiguration(configuration: TrainsSdkConfiguration): Builder

        @BindsInstance
        fun trainsSdkEventContext(eventContext: TrainsSdkEventContext): Builder

        /**
         * Bound as a plain CoroutineScope, so whatever injects an unqualified CoroutineScope from
         * this graph gets this one instance.
         */
        @BindsInstance
        fun coroutineScope(coroutineScope: CoroutineScope): Builder

        fun build(): TrainsSDKComponent

        /** The trains API the search-results, schedule and alternates services come from. */
        @BindsInstance
        fun trainsCoreSdk(coreSdkApi: ixiAPISDK?): Builder
    }

    fun inject(activity: ScheduleActivity)

    fun promotionalBannerConfig(): PromotionalBannerConfig

    fun promotionalBannerRepository(): PromotionalBannerRepository

    /**
     * Maps a SameTrainAlternateResult to a list of SameTrainAlternateUiData, with the
     * SameTrainAlternateRequestBody as the mapper's extra parameter.
     */
    fun sameTrainAlternateResultToUiDataMapper():
        ParameterizedMapper<SameTrainAlternateResult, SameTrainAlternateRequestBody, List<SameTrainAlternateUiData>>
    fun inject(fragment: TrainsCouponFragment)

    fun inject(fragment: TravelGuaranteeRefundFragment)

    /**
     * Called by BookingReviewActivity.injectActivity through TrainsSDKComponentSingleton.
     */
    fun inject(activity: BookingReviewActivity)

    fun inject(fragment: StickyNudgeFragment)

    fun inject(bottomSheet: GenericStatusMessageBottomSheet)

    /**
     * Fully qualified types take the place of imports here. Each is still a separate overload
     * chosen by the argument's static type, so a subclass passed in is injected only as the
     * declared type.
     */
    fun inject(fragment: com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.FcfOnPageCardFragment)

    fun inject(fragment: com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.TgOnPageCardFragment)

    fun inject(fragment: com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.FlexOnPageCardFragment)

    fun inject(bottomSheet: com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.TravelGuaranteeTncBottomSheet)

    fun inject(fragment: com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.AssuredAndAssuredMaxOnPageCardFragment)

    fun inject(fragment: com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.InsuranceRationalePopUpDialogFragment)

    fun inject(fragment: com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.CommonInsuranceOnPageFragment)
    /** The FCF tag of a class in the search results. */
    fun fcfTagHelper(): FcfTagHelper

    fun inject(fragment: com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.InsuranceUrgencyRationalePopUpDialogFragment)
}
