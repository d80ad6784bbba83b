/*
 * Exposes two IRCTC operations on top of the HTTP api service: the check of whether a user may use
 * the native flow, and the update of an IRCTC id. Each method calls the api service and turns the
 * ApiResponse into a ResultWrapper. On success it maps the response body through its injected
 * mapper into the public result type. On failure it passes the error cause on unchanged. The three
 * constructor dependencies are the only state, so calls do not affect each other.
 */
package com.jalrono.sdk.trains.api.core.internal.service.irctc

import com.jalrono.sdk.trains.api.core.api.service.irctc.IrctcEligibilityService
import com.jalrono.sdk.trains.api.core.api.service.irctc.model.IrctcEligibilityRequest
import com.jalrono.sdk.trains.api.core.api.service.irctc.model.IrctcEligibilityResult
import com.jalrono.sdk.trains.api.core.api.service.irctc.model.IrctcUpdateIdRequest
import com.jalrono.sdk.trains.api.core.api.service.irctc.model.IrctcUpdateIdResult
import com.jalrono.sdk.trains.api.core.internal.service.irctc.api.IrctcEligibilityApiService
import com.jalrono.sdk.trains.api.core.internal.service.irctc.model.IrctcEligibilityResponse
import com.jalrono.sdk.trains.api.core.internal.service.irctc.model.IrctcUpdateIdResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import com.jalrono.sdk.trains.api.network.api.models.asError
import com.jalrono.sdk.trains.api.network.api.models.asResult
import com.jalrono.sdk.trains.api.network.api.utils.asResultWrapper
import kotlin.coroutines.cancellation.CancellationException

/**
 * The constructor is internal, so code outside this module gets instances through the dependency
 * module rather than by building them.
 */
class DefaultIrctcEligibilityService internal constructor(
    private val apiService: IrctcEligibilityApiService,
    private val irctcEligibilityResponseMapper: Mapper<IrctcEligibilityResponse, IrctcEligibilityResult>,
    private val irctcUpdateIdResponseMapper: Mapper<IrctcUpdateIdResponse, IrctcUpdateIdResult>,
) : IrctcEligibilityService {

    override suspend fun isUserEligibleForNativeFlow(
        irctcEligibilityRequest: IrctcEligibilityRequest,
    ): ResultWrapper<IrctcEligibilityResult> {
        // Any failure of the call itself is turned into an error result; a cancellation propagates
        return try {
            apiService.isUserEligibleForNativeFlow(irctcEligibilityRequest)
                .asResultWrapper()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The explicit type argument gives this branch the same
            // ResultWrapper<IrctcEligibilityResponse> type as the try branch, so let works on a
            // single type.
            ResultWrapper.Error<IrctcEligibilityResponse>(e)
        }
            .let {
                // The mapper runs outside the try, so an exception thrown while mapping reaches
                // the caller instead of becoming an Error.
                if (it.success) {
                    ResultWrapper.Result(
                        irctcEligibilityResponseMapper.mapTo(
                            dataModel = it.asResult().data,
                        ),
                    )
                } else {
                    // A new Error is built because the old one is typed by the response model,
                    // while this method returns the result type.
                    ResultWrapper.Error(it.asError().cause)
                }
            }
    }

    /**
     * Uses the same wrap, check and map steps as the eligibility call, but with the update-id
     * mapper.
     */
    override suspend fun updateIrctcId(
        irctcUpdateIdRequest: IrctcUpdateIdRequest
    ): ResultWrapper<IrctcUpdateIdResult> {
        // Any failure of the call itself is turned into an error result; a cancellation propagates
        return try {
            apiService.updateIrctcId(irctcUpdateIdRequest)
                .asResultWrapper()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultWrapper.Error<IrctcUpdateIdResponse>(e)
        }
            .let {
                if (it.success) {
                    ResultWrapper.Result(
                        irctcUpdateIdResponseMapper.mapTo(
                            dataModel = it.asResult().data,
                        ),
                    )
                } else {
                    // The cause is carried over so the caller sees the original failure.
                    ResultWrapper.Error(it.asError().cause)
                }
            }
    }
}
