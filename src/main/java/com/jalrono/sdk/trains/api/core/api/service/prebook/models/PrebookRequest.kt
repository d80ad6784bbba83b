/*
 * Holds every input a train prebook call carries in one immutable value: journey and station
 * codes, contact details, passengers and infants, insurance, GST and billing data, food order,
 * offer and coupon fields, and feature flags. The outer class and its nested types are both
 * kotlinx `@Serializable` and `@CommonParcelize`, so one instance can be encoded as a payload and
 * also passed through an Android `Parcel`. For that to compile, every field type, including the
 * imported `BillingAddress` and `SelectedMenuItem`, must support both. Fields with defaults may be
 * left out at construction, and a kotlinx decoder fills them in when their keys are missing.
 */
package com.jalrono.sdk.trains.api.core.api.service.prebook.models

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import com.jalrono.sdk.trains.api.core.api.service.foodOrder.model.ConfirmFoodOrderRequest
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.BillingAddress
import kotlinx.serialization.Serializable

/**
 * Data class representing the request structure for a prebook call.
 */
@Serializable
@CommonParcelize
data class PrebookRequest(
    /**
     * The number of the train.
     */
    val trainNumber: String,

    /**
     * The name of the train.
     */
    val trainName: String,

    /**
     * The code of the source station.
     */
    val sourceStationCode: String,

    /**
     * The code of the destination station.
     */
    val destinationStationCode: String,

    /**
     * The deboarding station.
     */
    val deboardingStationCode: String?,

    /**
     * The boarding station.
     */
    val boardingStation: String,

    /**
     * The date of the journey.
     */
    val dateOfJourney: String,

    /**
     * The date of boarding.
     */
    val boardingDate: String,

    /**
     * Flag indicating if the ticket is an alternate APIs.
     */
    val isAlternate: Boolean,

    /**
     * The IRCTC user ID.
     */
    val irctcUserId: String,

    /**
     * The reservation choice.
     */
    val reservationChoice: String,

    /**
     * The one hot encoded value of choice for boarding other stations than source
     */
    val reservationChoiceConfirmOnly: String,

    /**
     * The quota of the ticket.
     */
    val quota: String,

    /**
     * The class of travel for the booking.
     */
    val travelClass: String,

    /**
     * Flag indicating if auto upgradation is selected.
     */
    val autoUpgradationSelected: Boolean,

    /**
     * The mobile number of the user.
     */
    val mobileNumber: String,

    /**
     * The email of the user.
     */
    val email: String,

    /**
     * Flag indicating if IRCTC travel insurance is opted.
     */
    val irctcTravelInsuranceOpted: Boolean,

    /**
     * Travel insurance information for the booking.
     */
    val insurance: InsuranceDataForPrebookRequest,

    /**
     * Secondary travel insurance information for the booking.
     */
    val secondaryInsurance: InsuranceDataForPrebookRequest? = null,

    /**
     * The ID of the preferred coach.
     */
    val preferredCoachId: String,

    /**
     * The list of passengers for the booking.
     */
    val travellers: List<PassengerForPrebookRequest>,

    /**
     * The list of infants for the booking.
     */
    val infantList: List<PassengerForPrebookRequest>,

    /**
     * The GST details for the booking.
     */
    val gstDetails: GstDetailsForPrebookRequest?,

    /**
     * The billing address for the booking.
     */
    val billingAddress: BillingAddress?,

    /**
     * Flag indicating whether the booking flow should consider the booking duplicity.
     */
    val checkDuplicateBooking: Boolean,

    /**
     * Whether show youtube links to help users in bookings.
     */
    val showYoutubeLinks: Boolean,

    /**
     * Whether show Aadhar verification Flow RIS.
     */
    val showAadharVerifcationFlow: Boolean,

    /**
     * flag refers showArpReminder for Prebook
     */
    val showArpReminder: Boolean = false,

    /* In Progress Payment */
    val ipp: Boolean,

    /**
     * Whether Payment initiated through PSDK or Not
     */
    val psdkPaymentInit: Boolean,

    val modifiedPassengers: List<Int>? = emptyList(),

    val parentTripId: String = "",

    val offerType: String? = null,

    val couponCode: String? = null,

    val metadataInfo: MetadataInfo,

    val isNewUserDiscount: Boolean = false,

    val isResumePrebookingApiFlow: Boolean = false,

    val tgConfig: TgRequestParamPrebook? = null,

    val foodData: FoodDataForPrebookRequest? = null,

    val newUserCouponCode: String? = null,

    val enableNonUpiCashback: Boolean = false
) : Parcelable {

    // Describes one restaurant's order delivered at one station. `selectedMenuItems` reuses the
    // food-order request's own item type, so items built for that flow can be passed here
    // unchanged. The outer `foodData` defaults to null when no food order is given.
    @CommonParcelize
    @Serializable
    data class FoodDataForPrebookRequest(
        val trainNumber: String,
        val stationCode: String,
        val restaurantId: String,
        val selectedMenuItems: List<ConfirmFoodOrderRequest.SelectedMenuItem>
    ) : Parcelable

    // Serves both the required `insurance` field and the optional `secondaryInsurance` field.
    // Because `opted` carries the choice, a primary insurance block is always present even when
    // the user declines it. `insuranceSource` defaults to null, so a decoded payload may omit it.
    @CommonParcelize
    @Serializable
    data class InsuranceDataForPrebookRequest(
        val opted: Boolean,
        val insuranceType: String,
        val insurancePlanName: String,
        val insuranceSource: String? = null
    ) : Parcelable

    // All six fields are non-null strings, so a GST block is either complete or absent as a whole
    // through the nullable outer `gstDetails`. Values such as `pin` stay text and are never parsed
    // as numbers.
    @CommonParcelize
    @Serializable
    data class GstDetailsForPrebookRequest(
        val city: String,
        val flat: String,
        val gstIn: String,
        val nameOnGst: String,
        val pin: String,
        val state: String
    ) : Parcelable

    // Shared by both `travellers` and `infantList`, so infants use the same shape as other
    // passengers. Only `name`, `age` and `gender` are required. The nullable Booleans allow three
    // states: true, false, and not given (null, the default).
    @CommonParcelize
    @Serializable
    data class PassengerForPrebookRequest(
        val name: String,
        val age: Int,
        val gender: String,
        val nationality: String? = null,
        val childBerthRequired: Boolean? = null,
        val concession: String? = null,
        val foodChoice: String? = null,
        val cardNumber: String? = null,
        val idCardType: String? = null,
        val dob: String? = null,
        val bedrollChoice: Boolean? = null,
        val berthChoice: String? = null,
    ) : Parcelable

    // The outer `metadataInfo` has no default, so a value must always be supplied;
    // `MetadataInfo()` yields `zeroPgExperiment = false`.
    @CommonParcelize
    @Serializable
    data class MetadataInfo(
        val zeroPgExperiment: Boolean = false
    ) : Parcelable
}
