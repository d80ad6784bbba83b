/*
 * Loads the travel guarantee and free cancellation content once per instance on an IO coroutine
 * and hands it out through LiveData. getContentData either re-emits the cached value or calls
 * loadContent, which runs fetchContent and posts the result, or null on any exception.
 * fetchContent puts both plan requests into one common-content query and sends it to the insurance
 * service. On success it builds a new Content from the response's flex, assured, tg and fcf. A
 * null value is never cached, so every call after a failure starts a new load.
 */
package com.bradevik.lite.trainsdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bradevik.lite.trainbooking.travelGuarantee.TravelGuaranteeConfig
import com.bradevik.lite.trainsdk.config.DefaultFreeCancellationConfig
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceContentRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceContentRequestForCommonContent
import com.jalrono.sdk.trains.api.core.internal.service.insurance.Content
import com.jalrono.sdk.trains.api.network.api.models.asResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TrainSdkDataSource {

    // A scope for coroutine operations
    private val scope = CoroutineScope(Dispatchers.IO)

    // Holds the loaded content, or null when loading failed
    private val liveData = MutableLiveData<Content?>()

    // Function to initiate loading of content
    private fun loadContent() {
        // launch returns at once, so the LiveData handed back starts empty and observers get the
        // value only when it is posted.
        scope.launch {
            try {
                val result = fetchContent() // Fetch content asynchronously
                // postValue is used because this runs on an IO thread, where setValue is not
                // allowed.
                liveData.postValue(result)
            } catch (e: Exception) {
                // Any exception becomes null, which getContentData treats as not loaded, so the
                // next call tries again.
                liveData.postValue(null)
            }
        }
    }

    // Fetches the travel guarantee and free cancellation content from the insurance service
    private suspend fun fetchContent(): Content? =  withContext(Dispatchers.IO){
        val freeCancellationTrainConfig =  DefaultFreeCancellationConfig()
        val tgRequestConfig = TravelGuaranteeConfig.getConfigModel()
        val contentQueryParams = InsuranceContentRequestForCommonContent.getInsuranceContentRequestForCommonContent(listOf(InsuranceContentRequest(tgRequestConfig.contentVariant , tgRequestConfig.tgRequestParams.tgPlanName,tgRequestConfig.insuranceType),
            InsuranceContentRequest(freeCancellationTrainConfig.contentVariant2.toString() , freeCancellationTrainConfig.fcfPlan.planName,freeCancellationTrainConfig.insuranceType2)))
        // If no query could be built, callers see null, the same as for a failed response.
        if (contentQueryParams == null) return@withContext null
        val response = async { TrainSdkDependencyProvider.getInstance().getTrainsSdkApi().getInsuranceService().getInsuranceContentForAll(contentQueryParams) }.await()
        // The casts below expect the response data to be a Content whenever success is true.
        if (response.success) {
            val flex = (response.asResult().data as Content).flex
            val assured = (response.asResult().data as Content).assured
            val tg = (response.asResult().data as Content).tg
            val fcf = (response.asResult().data as Content).fcf
            return@withContext Content(flex = flex, assured = assured, tg = tg, fcf = fcf)
        } else {
            return@withContext null
        }
    }

    // Function to return the content data
    fun getContentData(): LiveData<Content?> {
        return if (liveData.value != null) {
            // If data is already available, re-emit the cached value
            liveData.value = liveData.value
            liveData
        } else {
            // If data is not available, load content
            loadContent()
            liveData
        }
    }
}
