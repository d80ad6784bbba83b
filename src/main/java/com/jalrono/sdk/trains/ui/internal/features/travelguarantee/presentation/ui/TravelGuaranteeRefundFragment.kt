/*
 * Everything the fragment needs arrives through newInstance's arguments and the injection in
 * onAttach, and onViewCreated reads both to build the Compose card. Both the card's direct path
 * (no popup data) and the dialog's confirm path end in requestRefund, so they log and post the
 * same values. The claim callback is not in the arguments: the host must call setClaimCallback,
 * and after the system recreates the fragment it is null again, so the claim button then only logs
 * and closes the dialog.
 */
package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.fragment.app.Fragment
import com.jalrono.sdk.trains.ui.analytics.context.TrainsSdkEventContext
import com.jalrono.sdk.trains.ui.analytics.event.SdkTgRefundCancelled
import com.jalrono.sdk.trains.ui.analytics.event.SdkTgRefundConfirmed
import com.jalrono.sdk.trains.ui.analytics.event.SdkTgRefundDialogDismissed
import com.jalrono.sdk.trains.ui.analytics.event.SdkTgRefundOptionShown
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEvent
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEventPublisher
import com.jalrono.sdk.trains.ui.api.config.TrainsSdkConfiguration
import com.jalrono.sdk.trains.ui.api.features.travelguarantee.model.RefundRequestEventData
import com.jalrono.sdk.trains.ui.api.features.travelguarantee.model.TgClaimSource
import com.jalrono.sdk.trains.ui.api.features.travelguarantee.model.TravelGuaranteeRefundData
import com.jalrono.sdk.trains.ui.databinding.FragmentComposableBinding
import com.jalrono.sdk.trains.ui.internal.TrainsSDKComponentSingleton

/**
 * The refund option of a trip's travel guarantee (TravelGuaranteeRefundData): the refund card,
 * and on its button the confirmation dialog. Confirming hands the refund request to the host as a
 * RefundRequestEventData event; the dialog's other button hands the coupon claim to the host
 * (claimCallback, from TgClaimSource.RefundConfirmationPopup); closing it changes nothing.
 */
internal class TravelGuaranteeRefundFragment : Fragment() {
    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentComposableBinding

    /**
     * These three are filled by the injection in onAttach and are first read in onViewCreated and
     * the click handlers.
     */
    lateinit var eventPublisher: TrainsSdkEventPublisher
    lateinit var eventContext: TrainsSdkEventContext
    lateinit var configuration: TrainsSdkConfiguration

    /**
     * Stays null until setClaimCallback runs; invoke is skipped while it is null.
     */
    private var claimCallback: ((TgClaimSource) -> Unit)? = null

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the fields are set before any later lifecycle
        // step reads them.
        TrainsSDKComponentSingleton.getInstance().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentComposableBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // newInstance always puts this parcel; a fragment built without it fails here, on
        // requireArguments when there are no arguments or on !! when the key is absent.
        val data = requireArguments().getParcelable<TravelGuaranteeRefundData>(REFUND_DATA)!!
        // May be null; it is passed unchanged into the analytics events and the refund request.
        val pnr = requireArguments().getString(PNR)
        // Logged on each onViewCreated, so again whenever the view is rebuilt.
        eventContext.logEvent(SdkTgRefundOptionShown(true))
        binding.composeView.setContent {
            // remember keeps the flag across recompositions only; when the view is rebuilt the
            // dialog starts closed.
            var showConfirmation by remember { mutableStateOf(false) }
            // The refund button requests the refund at once when there is no popup data; otherwise
            // it only opens the dialog.
            TravelGuaranteeRefundCardCompose(
                model = TravelGuaranteeRefundUiModel(
                    headerText = data.headerText,
                    timeLeft = data.timeLeft,
                    buttonText = data.buttonText,
                    information = data.policyText,
                ),
                isDisabled = data.isRefundButtonDisabled,
                onRefundButtonClicked = {
                    val popup = data.confirmationPopupData
                    if (popup == null) requestRefund(data, pnr) else showConfirmation = true
                },
                partner = configuration.partner,
            )
            // Read again here because the popup of the click lambda is out of scope; the local
            // also lets the null check smart-cast.
            val popup = data.confirmationPopupData
            // The flag is only set when popup data exists, but the null check is still needed to
            // pass a non-null popup.
            if (showConfirmation && popup != null) {
                // Each handler clears the flag first, so the dialog leaves the composition on the
                // next recomposition.
                ConfirmationDialogCompose(
                    confirmationPopupData = popup,
                    onDismissRequest = {
                        showConfirmation = false
                        eventContext.logEvent(SdkTgRefundDialogDismissed(true))
                    },
                    onRequestRefundButtonClicked = {
                        showConfirmation = false
                        requestRefund(data, pnr)
                    },
                    onClaimButtonClicked = {
                        showConfirmation = false
                        eventContext.logEvent(SdkTgRefundCancelled(refundValue = data.refundValue, pnr = pnr, tripId = data.tripId))
                        claimCallback?.invoke(TgClaimSource.RefundConfirmationPopup)
                    },
                )
            }
        }
    }

    /**
     * Analytics are logged before the event reaches the host, with the same refund value, pnr and
     * trip id in both.
     */
    private fun requestRefund(data: TravelGuaranteeRefundData, pnr: String?) {
        eventContext.logEvent(SdkTgRefundConfirmed(refundValue = data.refundValue, pnr = pnr, tripId = data.tripId))
        eventPublisher.post(TrainsSdkEvent(RefundRequestEventData(pnr = pnr, tripId = data.tripId, refundValue = data.refundValue)))
    }

    /**
     * Called by the host after newInstance; the callback lives only in this instance.
     */
    fun setClaimCallback(callback: (TgClaimSource) -> Unit) {
        claimCallback = callback
    }

    companion object {
        /**
         * Bundle keys shared by newInstance, which writes them, and onViewCreated, which reads
         * them.
         */
        private const val REFUND_DATA = "REFUND_DATA"
        private const val PNR = "PNR"

        /**
         * The arguments bundle survives recreation by the system, unlike the claim callback.
         */
        fun newInstance(data: TravelGuaranteeRefundData, pnr: String?): TravelGuaranteeRefundFragment =
            TravelGuaranteeRefundFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(REFUND_DATA, data)
                    putString(PNR, pnr)
                }
            }
    }
}
