/*
 * Wires the traveller and booking-summary layer into Koin so that one shared BookingSummaryService
 * is built from an HTTP-backed user-info service plus a set of response mappers. Each mapper is
 * registered under the plain Mapper type and told apart only by a string qualifier. Lookups must
 * use the exact same string, or resolution fails when the dependency is first requested.
 */
package com.jalrono.sdk.trains.api.core.internal.service.traveller.di

import com.jalrono.sdk.trains.api.core.api.service.traveller.BookingSummaryService
import com.jalrono.sdk.trains.api.core.internal.service.traveller.DefaultBookingSummaryService
import com.jalrono.sdk.trains.api.core.internal.service.traveller.api.BookingReviewUserInfoService
import com.jalrono.sdk.trains.api.core.internal.service.traveller.api._BookingReviewUserInfoServiceProvider
import com.jalrono.sdk.trains.api.core.internal.service.traveller.mapper.BoardingStationResponseMapper
import com.jalrono.sdk.trains.api.core.internal.service.traveller.mapper.BookingReviewUserInfoMapper
import com.jalrono.sdk.trains.api.core.internal.service.traveller.mapper.BookingSummaryStaticContentMapper
import com.jalrono.sdk.trains.api.core.internal.service.traveller.mapper.DeleteTravellerResponseMapper
import com.jalrono.sdk.trains.api.core.internal.service.traveller.mapper.ForgetIrctcPasswordResponseMapper
import com.jalrono.sdk.trains.api.core.internal.service.traveller.mapper.GstUpdateResponseMapper
import com.jalrono.sdk.trains.api.core.internal.service.traveller.mapper.IrctcForgetIrctcIdResponseMapper
import com.jalrono.sdk.trains.api.core.internal.service.traveller.mapper.IrctcUserValidationMapper
import com.jalrono.sdk.trains.api.core.internal.service.traveller.mapper.SaveTravellerResponseMapper
import com.jalrono.sdk.trains.api.core.internal.service.traveller.mapper.TravellerResponseMapper
import com.jalrono.sdk.trains.api.core.internal.service.traveller.mapper.UpdateTravellerResponseMapper
import com.jalrono.sdk.trains.api.core.internal.service.traveller.mapper.UserInforResponseMapper
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import de.jensklingenberg.ktorfit.Ktorfit
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Returns a fresh Module on each call, so the caller decides when it is loaded. Lookups resolve
 * lazily, so registration order inside the block does not matter.
 */
internal fun travellerServiceModule() = module {

    // A factory builds a new instance on every get, so no mapper instance is shared between
    // consumers.
    factory(named("BookingSummaryStaticContentMapper")) {
        BookingSummaryStaticContentMapper() as Mapper<*, *>
    }

    factory(named("TravellerResponseMapper")) { TravellerResponseMapper() as Mapper<*, *> }

    // Reuses the TravellerResponseMapper binding, so both the save and update mappers depend on
    // it.
    factory(named("SaveTravellerResponseMapper")) {
        SaveTravellerResponseMapper(get(named("TravellerResponseMapper"))) as Mapper<*, *>
    }

    factory(named("UpdateTravellerResponseMapper")) {
        UpdateTravellerResponseMapper(get(named("TravellerResponseMapper"))) as Mapper<*, *>
    }

    factory(named("DeleteTravellerResponseMapper")) {
        DeleteTravellerResponseMapper() as Mapper<*, *>
    }

    factory(named("UserInforResponseMapper")) {
        UserInforResponseMapper() as Mapper<*, *>
    }

    // Composes two other qualified mappers, so renaming either qualifier string breaks this
    // binding as well.
    factory(named("BookingReviewUserInfoMapper")) {
        BookingReviewUserInfoMapper(
            get(named("TravellerResponseMapper")),
            get(named("UserInforResponseMapper"))
        ) as Mapper<*, *>
    }

    factory(named("BoardingStationResponseMapper")) {
        BoardingStationResponseMapper() as Mapper<*, *>
    }

    factory(named("IrctcUserValidationMapper")) {
        IrctcUserValidationMapper() as Mapper<*, *>
    }

    factory(named("IrctcForgetIrctcIdResponseMapper")) {
        IrctcForgetIrctcIdResponseMapper() as Mapper<*, *>
    }

    factory(named("ForgetIrctcPasswordResponseMapper")) {
        ForgetIrctcPasswordResponseMapper() as Mapper<*, *>
    }

    factory(named("GstUpdateResponseMapper")) {
        GstUpdateResponseMapper() as Mapper<*, *>
    }

    // Requires a Ktorfit instance bound under the commonBackend qualifier, and creates the service
    // through the generated provider class on each resolution.
    factory<BookingReviewUserInfoService> {
        get<Ktorfit>(named("commonBackend")).create(_BookingReviewUserInfoServiceProvider())
    }

    // Bound as single, so the service and the mappers it receives are built once and then reused.
    // Arguments are positional, so their order must match the DefaultBookingSummaryService
    // constructor.
    single<BookingSummaryService> {
        // The unqualified get() is resolved from the first constructor parameter's type. All the
        // others pick their mapper by qualifier.
        DefaultBookingSummaryService(
            get(),
            get(named("BookingReviewUserInfoMapper")),
            get(named("SaveTravellerResponseMapper")),
            get(named("UpdateTravellerResponseMapper")),
            get(named("DeleteTravellerResponseMapper")),
            get(named("BoardingStationResponseMapper")),
            get(named("IrctcUserValidationMapper")),
            get(named("IrctcForgetIrctcIdResponseMapper")),
            get(named("ForgetIrctcPasswordResponseMapper")),
            get(named("BookingSummaryStaticContentMapper")),
            get(named("GstUpdateResponseMapper"))
        )
    }
}
