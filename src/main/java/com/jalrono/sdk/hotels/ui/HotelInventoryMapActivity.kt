/*
 * Shows a map of hotel inventory built from a JSON InventorySource passed in the launching
 * intent's extras, and returns RESULT_OK when closed. A Koin module that exposes this activity as
 * a FragmentActivity is loaded at construction and unloaded in onDestroy. The view model is
 * created lazily from the parsed source and a login helper, so the source must be assigned before
 * the view model is first read. Tapping a hotel opens its detail URL through the SDK's
 * authenticated launcher.
 */
package com.jalrono.sdk.hotels.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import androidx.fragment.app.FragmentActivity
import com.jalrono.sdk.JalronoSDK
import com.jalrono.sdk.util.EdgeToEdgeUtils
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

class HotelInventoryMapActivity : FragmentActivity(), KoinComponent {
    private val loginHelperProvider: LoginHelperProvider by inject()
    private lateinit var metaData: InventorySource

    /**
     * Parameters are evaluated on first access, which happens inside setContent right after
     * metaData is assigned; reading viewModel any earlier would hit the uninitialized lateinit
     * property.
     */
    val viewModel: HotelMapViewModel by inject {
        parametersOf(
            metaData,
            loginHelperProvider.get(this)
        )
    }

    private fun fragmentActivityContextModule(fragmentActivity: FragmentActivity): Module = module {
        single<FragmentActivity> { fragmentActivity }
    }

    /**
     * Declared before the init block so the module already exists when init loads it, since
     * property initializers and init blocks run in declaration order.
     */
    private val fragmentActivityContextModule: Module = fragmentActivityContextModule(this)

    init {
        // Load Koin module scoped to this Activity
        loadKoinModules(fragmentActivityContextModule)
    }

    companion object {
        const val METADATA = "metaData"
        const val RESULT_DATA = "RESULT_DATA"
    }

    internal fun onClose() {
        val result = Intent().apply {
            putExtra(RESULT_DATA, "")
        }
        setResult(RESULT_OK, result)
        finish()
    }

    private fun redirectToHotel(
        url: String
    ) {
        JalronoSDK.getInstance().launchAuthenticatedUrl(
            this,
            url,
            showHeader = false,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeUtils.handleEdgeToEdge(this)
        setContent {
            val metaDataJson = intent.getStringExtra(METADATA)
            // Without the extra nothing is composed, leaving an empty screen.
            if (metaDataJson != null) {
                // Runs again on each recomposition of this scope, while the view model keeps the
                // source it received when it was first read.
                metaData = InventorySource.fromJson(metaDataJson)
                // Both callbacks are remembered per activity so recomposition passes the same
                // lambdas; the redirect reads metaData only when a hotel is tapped.
                HotelMapView(
                    latitude = metaData.geoLocation.lat,
                    longitude = metaData.geoLocation.lon,
                    zoomLevel = metaData.geoLocation.zoomLevel,
                    viewModel = viewModel,
                    redirectToHotel = remember(this) { { item ->
                        redirectToHotel(
                            generateHotelDetailUrl(item, metaData)
                        )
                    }
                    },
                    onClose = remember(this) { onClose@{
                        onClose()
                    }
                    },
                )
            }
        }
    }

    override fun onDestroy() {
        // Unload the Koin module to prevent memory leaks
        unloadKoinModules(fragmentActivityContextModule)
        super.onDestroy()
    }
}
