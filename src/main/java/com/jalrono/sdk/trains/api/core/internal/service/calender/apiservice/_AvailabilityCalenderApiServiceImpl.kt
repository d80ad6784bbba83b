/*
 * What Ktorfit's code generator makes of AvailabilityCalenderApiService (written by hand, as the build runs no KSP): a GET with each argument as a query parameter of its own name.
 */
package com.jalrono.sdk.trains.api.core.internal.service.calender.apiservice

import com.jalrono.sdk.trains.api.core.internal.service.calender.model.FourMonthCalendarResponse
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse
import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.internal.ClassProvider
import de.jensklingenberg.ktorfit.internal.InternalKtorfitApi
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

/**
 * Turns the thirteen getFourMonthCalender arguments into query parameters of a single GET. The
 * reply is decoded as a map from String keys to DayAvailability.
 */
@OptIn(InternalKtorfitApi::class)
internal class _AvailabilityCalenderApiServiceImpl(
    private val _ktorfit: Ktorfit,
) : AvailabilityCalenderApiService {
    private val _helper: KtorfitConverterHelper = KtorfitConverterHelper(_ktorfit)

    override suspend fun getFourMonthCalender(trainNumber: String, srcStnCode: String, dstStnCode: String, trainClass: String, quota: String, startDate: String, enableTG: Boolean, tGPlan: String, showTGPrediction: Boolean, tgColor: String, showPredictionGlobal: Boolean, showTgBucketPrediction: Boolean, defaultInsuranceType: String): ApiResponse<Map<String, FourMonthCalendarResponse.DayAvailability>> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url{
                // takeFrom first sets the URL from the joined string. Each parameter call then
                // adds to that URL's query in the order written, with its argument name as key.
                takeFrom(_ktorfit.baseUrl + "api/v1/availability/fourMonthCalendar")
                // Every argument is a non-null String or Boolean, and each is passed through a
                // string template, so all thirteen parameters are always present in the query and
                // none is skipped.
                parameter("trainNumber", "$trainNumber")
                parameter("srcStnCode", "$srcStnCode")
                parameter("dstStnCode", "$dstStnCode")
                parameter("trainClass", "$trainClass")
                parameter("quota", "$quota")
                parameter("startDate", "$startDate")
                // The string template sends Booleans as the text true or false, e.g.
                // enableTG=true.
                parameter("enableTG", "$enableTG")
                parameter("tGPlan", "$tGPlan")
                parameter("showTGPrediction", "$showTGPrediction")
                parameter("tgColor", "$tgColor")
                parameter("showPredictionGlobal", "$showPredictionGlobal")
                parameter("showTgBucketPrediction", "$showTgBucketPrediction")
                parameter("defaultInsuranceType", "$defaultInsuranceType")
            }
        }
        // typeInfo captures Map<String, FourMonthCalendarResponse.DayAvailability> in full so the
        // converter can decode each entry; a null from the helper throws at the !!.
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<Map<String, FourMonthCalendarResponse.DayAvailability>>>(),
        )
        return _helper.suspendRequest<ApiResponse<Map<String, FourMonthCalendarResponse.DayAvailability>>>(_typeData,_ext)!!
    }
}

internal class _AvailabilityCalenderApiServiceProvider : ClassProvider<AvailabilityCalenderApiService> {
    /**
     * Makes a new implementation for each Ktorfit passed in.
     */
    override fun create(_ktorfit: Ktorfit): AvailabilityCalenderApiService = _AvailabilityCalenderApiServiceImpl(_ktorfit)
}

/**
 * Gives the same result as the provider, as an extension on Ktorfit.
 */
internal fun Ktorfit.createAvailabilityCalenderApiService(): AvailabilityCalenderApiService = _AvailabilityCalenderApiServiceImpl(this)
