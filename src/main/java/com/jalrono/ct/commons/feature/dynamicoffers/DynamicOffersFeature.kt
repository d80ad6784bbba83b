/*
 * What a host page uses for the dynamic offers strip: fetchOffers decides from the remote config
 * whether the page shows the strip, with the configured default offers or with the offers the
 * server returns for the page's active offer types; observeOffers reports that decision;
 * showMessageStrip/removeMessageStrip add or remove the strip fragment.
 */
package com.jalrono.ct.commons.feature.dynamicoffers

import androidx.fragment.app.FragmentManager
import com.jalrono.ct.commons.JalronoCtCommons
import com.jalrono.ct.commons.feature.dynamicoffers.di.DynamicOffersModule
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.jalrono.ct.commons.feature.dynamicoffers.model.DynamicOffersPage
import com.jalrono.ct.commons.feature.dynamicoffers.model.DynamicOffersPageData
import com.jalrono.ct.commons.feature.dynamicoffers.model.DynamicOffersStripConfig
import com.jalrono.ct.commons.feature.dynamicoffers.ui.DynamicOffersStripFragment
import com.jalrono.ct.commons.feature.runningstatus.trainstatus.analyticstracker.AnalyticsTracker2
import com.jalrono.sdk.trains.api.core.api.service.dynamicoffers.model.DynamicOfferRequest
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Per-page state lives in this instance, so the host must use the same instance for fetchOffers,
 * observeOffers and showMessageStrip on a page.
 */
class DynamicOffersFeature(
    private val repository: DynamicOffersRepository,
    private val analyticsTracker: AnalyticsTracker2,
) {
    /** The feature as a host's own injector builds it: the parts come from the JalronoCtCommons component. */
    constructor() : this(
        JalronoCtCommons.getComponent().dynamicOffersRepository(),
        DynamicOffersModule.provideAnalyticsTracker()
    )

    /**
     * Holds data only for pages whose last publish had data; a null result removes the entry,
     * after which showMessageStrip does nothing for that page.
     */
    private val pageData = mutableMapOf<DynamicOffersPage, DynamicOffersPageData>()
    private val shown = mutableMapOf<DynamicOffersPage, MutableLiveData<Boolean>>()

    /**
     * Creates a page's LiveData on first use, so an observer added before any fetch sees the later
     * result, and one added after gets the last value.
     */
    private fun shownData(page: DynamicOffersPage) = shown.getOrPut(page) { MutableLiveData() }

    /**
     * Checks run in order: disabled for the page gives false; default for the page publishes the
     * configured data with no request; no API call allowed gives false; otherwise the request
     * carries the page name and configured.activeOffers.
     */
    fun fetchOffers(scope: CoroutineScope, page: DynamicOffersPage) {
        val config = DynamicOffersStripConfig.loadConfig()
        if (!config.isEnabledForPage(page)) {
            publish(page, null)
            return
        }
        val configured = config.getPageData(page)
        if (config.isDefaultForPage(page)) {
            publish(page, configured)
            return
        }
        if (!config.shouldDoApiCall(page)) {
            publish(page, null)
            return
        }
        scope.launch {
            val result = repository.fetchOffers(
                DynamicOfferRequest(type = page.name, availableOffers = configured.activeOffers)
            )
            // A non-Result wrapper, a null list and an empty list all count as no offers; with two
            // offers returned, the published data is the configured data with displayData replaced
            // by those two.
            val offers = (result as? ResultWrapper.Result)?.data?.offers.orEmpty()
            publish(page, if (offers.isEmpty()) null else configured.copy(displayData = offers))
        }
    }

    private fun publish(page: DynamicOffersPage, data: DynamicOffersPageData?) {
        if (data != null) {
            pageData[page] = data
            // The Offers parameter joins the non-null offer types with commas: types A, null, B
            // give A,B.
            analyticsTracker.trackEvent(
                "DynamicOffersStripShown",
                mapOf("Page" to page.name, "Offers" to data.displayData.mapNotNull { it.type }.joinToString(","))
            )
        } else {
            pageData.remove(page)
        }
        // setValue needs the main thread, so the scope given to fetchOffers must resume there; the
        // map is written first, so an observer that calls getPageData sees the new entry.
        shownData(page).value = data != null
    }

    fun observeOffers(owner: LifecycleOwner, page: DynamicOffersPage, onResult: (Boolean) -> Unit) {
        shownData(page).observe(owner) { onResult(it) }
    }

    fun getPageData(page: DynamicOffersPage): DynamicOffersPageData? = pageData[page]

    fun showMessageStrip(page: DynamicOffersPage, fragmentManager: FragmentManager, containerId: Int) {
        val data = pageData[page] ?: return
        // replace under one shared TAG keeps a single strip in the container;
        // commitAllowingStateLoss lets this run after state is saved, at the cost of the change
        // being lost on restore.
        fragmentManager.beginTransaction()
            .replace(containerId, DynamicOffersStripFragment.newInstance(data, page), DynamicOffersStripFragment.TAG)
            .commitAllowingStateLoss()
    }

    fun removeMessageStrip(fragmentManager: FragmentManager) {
        // Finds the strip by the shared TAG, so it removes whichever page's strip is present and
        // does nothing when none is.
        val fragment = fragmentManager.findFragmentByTag(DynamicOffersStripFragment.TAG) ?: return
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
    }
}
