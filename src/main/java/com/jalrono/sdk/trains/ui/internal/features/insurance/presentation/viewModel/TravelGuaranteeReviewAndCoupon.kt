package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

/** A travel-guarantee review the view model keeps for the card; no member of it is read yet. */
internal class TravelGuaranteeReview

/** The travel-guarantee price coupon the view model holds; no member of it is read yet. */
internal class TravelGuaranteePriceCoupon
