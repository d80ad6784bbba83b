/*
 * Declares the Ktorfit HTTP contract that fetches a list of banner content entries wrapped in
 * ApiResponse.
 */
package com.jalrono.sdk.trains.api.core.internal.service.banner.api

import com.jalrono.sdk.trains.api.network.api.models.ApiResponse
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.Path

internal interface BannerContentApiService {
    /**
     * Both arguments are placed into the URL path exactly as given.
     */
    @GET("banner-content/api/{bannerType}/products/{contentVariant}")
    suspend fun getBannerContent(
        @Path("bannerType") bannerType: String,
        @Path("contentVariant") contentVariant: String,
    ): ApiResponse<List<BannerContentResponse>>
}
