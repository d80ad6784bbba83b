/*
 * The trains SDK's widgets of the search results as the app's results screen shows them: the
 * promotional banner (remote config "trainSdkPromotionalBannerConfig", content from the banner
 * service) in a container of the screen, and under a class's availability the sold-out cell (no
 * seats left) or the FCF tag (remote config "trainSdkSrpConfig", its label from
 * "trainSdkTravelGuaranteeConfig") with the same-train alternates of a waitlisted class.
 */
@file:JvmName("TrainSdkSrpWidgets")

package com.bradevik.lite.trainsdk

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import com.jalrono.sdk.trains.api.core.api.service.banner.models.BannerContentResult
import com.jalrono.sdk.trains.ui.internal.di.TrainsSDKComponent
import com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.interaction.PromotionalBannerState
import com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.mapper.BannerContentResultToPromotionalBannerUiMapper
import com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.presentation.widgets.PromotionalBanner
import com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.viewmodel.DefaultPromotionalBannerStateHolder
import com.jalrono.sdk.trains.ui.internal.utils.DataWrapper
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.SameTrainAlternateRequestBody
import com.jalrono.sdk.trains.api.ixiAPISDK
import com.jalrono.sdk.trains.api.network.api.models.asResult
import com.jalrono.sdk.trains.ui.internal.features.sametrainalternate.presentation.widgets.NearByStationAlternateCard
import com.jalrono.sdk.trains.ui.internal.features.sametrainalternate.presentation.widgets.toNearByStationAlternateUiModel
import com.jalrono.sdk.trains.ui.internal.features.srp.presentation.widgets.SoldOutCell
import com.jalrono.sdk.trains.ui.internal.features.srp.presentation.widgets.SoldOutCellStyle
import com.jalrono.sdk.trains.ui.internal.features.srp.presentation.widgets.SoldOutDataModel
import com.jalrono.sdk.trains.api.core.api.service.srp.models.SrpListingResult
import com.jalrono.sdk.trains.api.core.common.enums.PredictionStatus
import com.jalrono.sdk.trains.ui.internal.features.srp.presentation.widgets.FcfTagStyle
import com.jalrono.sdk.trains.ui.internal.features.srp.presentation.widgets.FreeCancellationTag
import com.jalrono.sdk.trains.ui.internal.features.srp.presentation.widgets.FreeCancellationTagDataModel
import kotlinx.coroutines.launch

/** The banner type the search results ask the banner service for. */
internal const val SRP_BANNER_TYPE = "srp"

/**
 * Shows the promotional banner in [container] when the remote config turns it on and the banner
 * service answers with banners; the container stays hidden otherwise (off, no banners, or an
 * error). A tap on a banner opens its terms page through [onBannerClicked].
 */
internal fun showPromotionalBanner(
    component: TrainsSDKComponent,
    activity: ComponentActivity,
    container: ViewGroup,
    onBannerClicked: (String?) -> Unit,
) {
    container.visibility = View.GONE
    val config = component.promotionalBannerConfig()
    if (!config.isPromotionalBannerEnabled) {
        return
    }
    val stateHolder = DefaultPromotionalBannerStateHolder(activity.lifecycleScope)
    val mapper = BannerContentResultToPromotionalBannerUiMapper()
    container.removeAllViews()
    container.addView(ComposeView(activity).apply {
        setContent {
            val state by stateHolder.bannerState.collectAsState()
            state.promotionalBannerUiModel?.let { model ->
                PromotionalBanner(model) { tncUrl, _ -> onBannerClicked(tncUrl) }
            }
        }
    })
    activity.lifecycleScope.launch {
        component.promotionalBannerRepository()
            .getPromotionalBannerContent(SRP_BANNER_TYPE, config.contentVariant)
            .collect { result ->
                val state = when (result) {
                    is DataWrapper.Success -> {
                        val model = (result.data as? BannerContentResult)?.let { mapper.mapTo(it) }
                        PromotionalBannerState(promotionalBannerUiModel = model, isError = model == null)
                    }
                    is DataWrapper.Loading -> PromotionalBannerState(isLoading = true)
                    else -> PromotionalBannerState(isError = true)
                }
                stateHolder.updateState(state)
                container.visibility =
                    if (state.promotionalBannerUiModel?.banners.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
    }
}

/** The availability status of a class with no seats and no waitlist left. */
internal const val REGRET_STATUS = "REGRET"

/**
 * Under a class's availability: the sold-out cell when the class is sold out (REGRET); else the
 * FCF tag while the config turns it on, and the same-train alternates the alternates service finds
 * when the class is waitlisted (each with its schedule link: [onScheduleClick] gets the train and
 * the stations the ticket is booked between); nothing when neither is there.
 */
internal fun showClassAvailabilityWidgets(
    component: TrainsSDKComponent,
    trainsApi: ixiAPISDK,
    activity: ComponentActivity,
    container: ViewGroup,
    request: SameTrainAlternateRequestBody,
    onScheduleClick: (String, String, String) -> Unit,
) {
    container.removeAllViews()
    container.visibility = View.GONE
    val status = request.availabilityStatus.orEmpty()
    if (status.startsWith(REGRET_STATUS)) {
        container.addView(ComposeView(activity).apply {
            setContent {
                SoldOutCell(SoldOutDataModel(text = "Sold Out", availabilityStatus = status, soldOutCellStyle = SoldOutCellStyle.RED))
            }
        })
        container.visibility = View.VISIBLE
        return
    }
    val tag = fcfTag(component, request)
    if (tag != null) {
        container.addView(ComposeView(activity).apply {
            setContent {
                FreeCancellationTag(tag)
            }
        })
        container.visibility = View.VISIBLE
    }
    if (!status.contains("WL")) {
        return
    }
    activity.lifecycleScope.launch {
        val response = trainsApi.getAlternateTrainService().getSameTrainAlternate(request)
        val result = if (response.success) response.asResult().data else null
        val alternates = result?.let { component.sameTrainAlternateResultToUiDataMapper().mapTo(it, request) }.orEmpty()
        if (alternates.isEmpty()) {
            return@launch
        }
        container.removeAllViews()
        container.addView(ComposeView(activity).apply {
            setContent {
                Column {
                    tag?.let { FreeCancellationTag(it) }
                    alternates.forEach { alternate ->
                        val model = alternate.toNearByStationAlternateUiModel()
                        NearByStationAlternateCard(model, alternate.tabTitle) {
                            onScheduleClick(model.trainSummary.trainNumber, model.bookFrom.stationCode, model.bookUpto.stationCode)
                        }
                    }
                }
            }
        })
        container.visibility = View.VISIBLE
    }
}

/**
 * The FCF tag of the class, as the SDK's FCF tag helper makes it for the class's result (built
 * from the class, its stations, date, quota and availability); null while the config leaves the
 * tag off.
 */
internal fun fcfTag(component: TrainsSDKComponent, request: SameTrainAlternateRequestBody): FreeCancellationTagDataModel? {
    val classResult = SrpListingResult.TrainResult.TrainClassResult(
        availability = request.availabilityStatus,
        availabilityDataSource = "",
        availabilityDisplayName = request.availabilityStatus.orEmpty(),
        bradeVikStatus = PredictionStatus.UNKNOWN,
        date = request.doj,
        destination = request.destinationStnCode,
        fare = "",
        isDynamic = false,
        predictionPercentage = 0,
        quota = request.quota,
        source = request.sourceStnCode,
        trainNo = request.trainNo,
        travelClass = request.travelClass,
    )
    val model = component.fcfTagHelper().getFcfTagDataModel(classResult)
    if (!model.isFcfTagEnabled) {
        return null
    }
    return FreeCancellationTagDataModel(
        isFcfTagEnabled = true,
        insuranceType = classResult.insuranceType,
        fcfLabelText = model.fcfLabelText,
        fcfTagStyle = FcfTagStyle.GREEN,
        bradeVikStatus = classResult.bradeVikStatus,
    )
}
