/*
 * The trains SDK's widgets of the search results as the app's results screen shows them: the
 * promotional banner (remote config "trainSdkPromotionalBannerConfig", content from the banner
 * service) in a container of the screen.
 */
@file:JvmName("TrainSdkSrpWidgets")

package com.bradevik.lite.trainsdk

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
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
