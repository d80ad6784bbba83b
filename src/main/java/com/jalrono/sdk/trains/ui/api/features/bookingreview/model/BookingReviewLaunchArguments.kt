package com.jalrono.sdk.trains.ui.api.features.bookingreview.model

/** The booking the review page is opened for. */
class BookingReviewLaunchArguments
