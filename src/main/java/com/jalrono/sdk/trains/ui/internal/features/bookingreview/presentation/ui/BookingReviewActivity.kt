package com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.BookingReviewLaunchArguments
import com.jalrono.sdk.trains.ui.databinding.ActivityBookingReviewBinding
import com.jalrono.sdk.trains.ui.internal.TrainsSDKComponentSingleton
import com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseActivity
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.states.BookingReviewSideEffect
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui.scrollhandlers.ScrollListenerManager
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.viewmodel.BookingReviewViewModel
import kotlinx.coroutines.launch

/**
 * The booking review page of the SDK: the insurance section in a scrolling page, with the sticky
 * nudge over its bottom. Its cards, nudge and pop-ups share this activity's BookingReviewViewModel
 * and InsuranceViewModel; what they ask of the activity (terms pages) arrives as side effects.
 */
internal class BookingReviewActivity : TrainSdkBaseActivity() {

    lateinit var tncHelper: DefaultTncHelper

    internal lateinit var binding: ActivityBookingReviewBinding

    private lateinit var bookingReviewLaunchArguments: BookingReviewLaunchArguments

    private lateinit var bookingReviewViewModel: BookingReviewViewModel

    private lateinit var scrollListenerManager: ScrollListenerManager

    override fun injectActivity() {
        TrainsSDKComponentSingleton.getInstance().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBookingReviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bookingReviewLaunchArguments =
            intent.getSerializableExtra(KEY_LAUNCH_ARGUMENTS) as BookingReviewLaunchArguments
        scrollListenerManager = ScrollListenerManager(binding)

        bookingReviewViewModel = activityViewModelProvider[BookingReviewViewModel::class.java]
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                bookingReviewViewModel.container.sideEffectFlow.collect(::handleSideEffect)
            }
        }
        // TODO(lead): CommonInsuranceOnPageFragment (part/onpage) goes into insuranceContainerNew
        // with this activity as its callback, and StickyNudgeFragment (part/nudge) into
        // stickyNudgeContainer, once those branches are merged.
    }

    private fun handleSideEffect(sideEffect: BookingReviewSideEffect) {
        when (sideEffect) {
            is BookingReviewSideEffect.OpenInsuranceTnc -> tncHelper.handleOpenInsuranceTnc(
                this,
                sideEffect.insuranceType,
                sideEffect.url,
            )
        }
    }

    companion object {
        const val KEY_LAUNCH_ARGUMENTS = "KEY_BOOKING_REVIEW_LAUNCH_ARGUMENTS"

        fun createIntent(context: Context, arguments: BookingReviewLaunchArguments): Intent =
            Intent(context, BookingReviewActivity::class.java)
                .putExtra(KEY_LAUNCH_ARGUMENTS, arguments)
    }
}
