package com.bradevik.lite.trainbooking.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.bradevik.lite.trainbooking.model.twidpay.PrebookingEarnText
import kotlinx.parcelize.Parcelize

/** Whether a booking earns a Twid reward, with the texts the payment screen shows for it. */
@Keep
@Parcelize
data class TwidPayEligibility(
    val prebookingEarnText: PrebookingEarnText?
) : Parcelable
