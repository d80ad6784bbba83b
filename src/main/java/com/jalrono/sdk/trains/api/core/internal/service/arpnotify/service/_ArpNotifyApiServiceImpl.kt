/*
 * What Ktorfit's code generator makes of ArpNotifyApiService (written by hand, as the build runs no KSP): one POST with the reminder request as JSON body.
 */
package com.jalrono.sdk.trains.api.core.internal.service.arpnotify.service

import com.jalrono.sdk.trains.api.core.api.service.arpnotify.model.ArpReminderRequest
import com.jalrono.sdk.trains.api.core.internal.service.arpnotify.model.ArpReminderResponse
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse
import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.internal.ClassProvider
import de.jensklingenberg.ktorfit.internal.InternalKtorfitApi
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

/**
 * Builds each call as a Ktor request lambda and passes it, with the expected response type, to
 * Ktorfit's converter helper, which sends the request and decodes the reply.
 */
@OptIn(InternalKtorfitApi::class)
internal class _ArpNotifyApiServiceImpl(
    private val _ktorfit: Ktorfit,
) : ArpNotifyApiService {
    private val _helper: KtorfitConverterHelper = KtorfitConverterHelper(_ktorfit)

    override suspend fun setArpReminder(request: ArpReminderRequest): ApiResponse<ArpReminderResponse> {
        // The lambda only describes the request; the helper runs it later. The base URL is joined
        // to the path by plain string concatenation, so it has to end with a slash: a base ending
        // in / gives …/api/v1/arp/notify.
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url{
                takeFrom(_ktorfit.baseUrl + "api/v1/arp/notify")
            }
            headers{
                append("Content-Type", "application/json")
            }
            setBody(request)
        }
        // typeInfo keeps the full generic type, ArpReminderResponse included, which erasure would
        // otherwise drop before decoding.
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<ArpReminderResponse>>(),
        )
        // The !! makes a null from the helper throw a NullPointerException instead of returning
        // null.
        return _helper.suspendRequest<ApiResponse<ArpReminderResponse>>(_typeData,_ext)!!
    }
}

internal class _ArpNotifyApiServiceProvider : ClassProvider<ArpNotifyApiService> {
    override fun create(_ktorfit: Ktorfit): ArpNotifyApiService = _ArpNotifyApiServiceImpl(_ktorfit)
}

internal fun Ktorfit.createArpNotifyApiService(): ArpNotifyApiService = _ArpNotifyApiServiceImpl(this)
