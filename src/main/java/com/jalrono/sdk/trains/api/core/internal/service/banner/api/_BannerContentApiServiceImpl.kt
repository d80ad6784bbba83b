/*
 * What Ktorfit's code generator makes of BannerContentApiService (written by hand, as the build runs no KSP): the @GET path with its two @Path segments.
 */
package com.jalrono.sdk.trains.api.core.internal.service.banner.api

import com.jalrono.sdk.trains.api.network.api.models.ApiResponse
import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.Path
import de.jensklingenberg.ktorfit.internal.ClassProvider
import de.jensklingenberg.ktorfit.internal.InternalKtorfitApi
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod
import io.ktor.http.encodeURLPath
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

/**
 * Follows the same request flow as the other services: a builder lambda plus the decoded type, run
 * by the converter helper. This one sends a GET with no body and no extra headers.
 */
@OptIn(InternalKtorfitApi::class)
internal class _BannerContentApiServiceImpl(
    private val _ktorfit: Ktorfit,
) : BannerContentApiService {
    private val _helper: KtorfitConverterHelper = KtorfitConverterHelper(_ktorfit)

    override suspend fun getBannerContent(bannerType: String, contentVariant: String): ApiResponse<List<BannerContentResponse>> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url{
                // Both path arguments are URL-encoded before they go into the path, so a space in
                // them becomes %20 rather than breaking the URL. bannerType home with
                // contentVariant v2 yields banner-content/api/home/products/v2 after the base URL.
                takeFrom(_ktorfit.baseUrl + "banner-content/api/${bannerType.encodeURLPath()}/products/${contentVariant.encodeURLPath()}")
            }
        }
        val _typeData = TypeData.createTypeData(
            typeInfo = typeInfo<ApiResponse<List<BannerContentResponse>>>(),
        )
        // The reply is decoded as a list inside ApiResponse; a null from the helper throws at the
        // !!.
        return _helper.suspendRequest<ApiResponse<List<BannerContentResponse>>>(_typeData,_ext)!!
    }
}

internal class _BannerContentApiServiceProvider : ClassProvider<BannerContentApiService> {
    override fun create(_ktorfit: Ktorfit): BannerContentApiService = _BannerContentApiServiceImpl(_ktorfit)
}

/**
 * Builds the implementation directly, without going through the provider.
 */
internal fun Ktorfit.createBannerContentApiService(): BannerContentApiService = _BannerContentApiServiceImpl(this)
