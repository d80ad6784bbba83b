/*
 * Starts a train-plus-train alternate search and opens the SDK's multi-train listing with the
 * result. searchAlternates shows a blocking loading dialog and passes the request to
 * MultiTrainHelper. Along with the request it passes an AlternateSearchCallbacks instance that
 * carries the dialog, this navigator and the search inputs. When the network answer arrives, the
 * callbacks dismiss the dialog. They then either show a toast or launch the listing through
 * TrainSdkManager, using the navigator's activity as context.
 */
package com.bradevik.lite.multimodal.helpers.navigator

import android.widget.Toast
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import com.bradevik.lite.multimodal.helpers.MultiTrainHelper
import com.bradevik.lite.multimodal.helpers.mapper.MultiTrainResponseMapper
import com.bradevik.lite.multimodal.models.MultiTrainResponse
import com.bradevik.lite.trainsdk.TrainSdkManager
import com.bradevik.lite.trainsdk.TrainSdkRemoteConfigManager
import com.bradevik.lite.utils.ContextUtils
import com.bradevik.lite.helpers.LoadingDialog
import com.jalrono.sdk.trains.ui.api.features.autocompleter.model.StationResult
import com.jalrono.sdk.trains.ui.internal.features.multitrain.presentation.ui.MultiTrainLaunchArguments

class MultiTrainNavigator(
    private val trainTransactionalSdkManager: TrainSdkManager,
    private val context: FragmentActivity
) {

    @Keep
    data class AltSearchStationInfo(
        val sourceStnCode: String,
        val sourceStnName: String,
        val destinationStnCode: String,
        val destinationStnName: String
    )

    /**
     * doj and travelClass go into the request, while quota is only kept for the listing launch.
     */
    fun searchAlternates(altSearchStationInfo: AltSearchStationInfo, doj: String, travelClass: String, quota: String) {
        val trainSdkRemoteConfigManager = TrainSdkRemoteConfigManager()
        val loadingDialog = LoadingDialog(context)
        loadingDialog.setProgressVisible(true)
        loadingDialog.setLoadingMessage("Fetching train + train alternate.. please wait..")
        /**
         * Touches outside the dialog do not dismiss it, so it stays up until one of the callbacks
         * closes it.
         */
        loadingDialog.setCanceledOnTouchOutside(false)
        loadingDialog.show()

        MultiTrainHelper.fetchMultiTrains(
            MultiTrainHelper.MultiTrainRequestParams(
                altSearchStationInfo.sourceStnCode,
                altSearchStationInfo.destinationStnCode,
                travelClass,
                doj
            ), AlternateSearchCallbacks(loadingDialog, this, altSearchStationInfo, travelClass, quota, doj)
        )
    }

    /**
     * Holds everything the listing launch needs, because the network reply arrives after
     * searchAlternates has returned.
     */
    class AlternateSearchCallbacks(private val loadingDialog: LoadingDialog,
                          private val navigator: MultiTrainNavigator, private val
                          altSearchStationInfo: AltSearchStationInfo,
                                   private val travelClass: String, private
                                   val quota: String, private val doj: String) :
        MultiTrainHelper.MultiTrainAlternateCallbacks {

        override fun onSuccess(response: MultiTrainResponse?) {
            // Dismissal is skipped unless ContextUtils.isValidDialog accepts the dialog and it is
            // still showing.
            if (ContextUtils.isValidDialog(loadingDialog)) {
                if (loadingDialog.isShowing)
                    loadingDialog.dismiss()
            }

            if (response != null) {
                val list = response.indirect
                // Only an indirect list that is present but empty stops here. For example,
                // indirect = [] shows the toast, while a null response or a null indirect list
                // still opens the listing.
                if (list != null && list.size == 0) {
                    Toast.makeText(navigator.context, "No train + train alternate found", Toast.LENGTH_SHORT)
                        .show()
                    return
                }
            }
            navigator.let {
                it.trainTransactionalSdkManager.launchMultiTrainListing(
                    it.context,
                    MultiTrainLaunchArguments(
                        StationResult("", false, "",
                            altSearchStationInfo.sourceStnCode, altSearchStationInfo.sourceStnName),
                        StationResult("", false,
                            "", altSearchStationInfo.destinationStnCode,
                            altSearchStationInfo.destinationStnName),
                        travelClass,
                        quota,
                        doj,
                        response?.let {
                            // The backend response is converted to the SDK's listing result, and a
                            // null response passes null instead.
                            MultiTrainResponseMapper().toMultiTrainListingResult(it)
                        },
                        null
                    )
                )
            }
        }

        override fun onFailure(message: String?) {
            if (ContextUtils.isValidDialog(loadingDialog)) {
                if (loadingDialog.isShowing)
                    loadingDialog.dismiss()
            }

            // The failure message is not shown, so every failure gives the same toast as an empty
            // result.
            Toast.makeText(navigator.context, "No train + train alternate found", Toast.LENGTH_SHORT)
                .show()
        }
    }

}
