/*
 * Shows a bottom sheet that asks the user to link an IRCTC ID to Aadhaar, and then shows whether
 * that request succeeded or failed. A caller builds it with createInstance, which puts the mode,
 * source, optional message and launch page into the arguments. onViewCreated reads these back, and
 * bindMode sets the buttons, texts and image for the mode. Each button click logs analytics
 * through one of two trackers and then passes the outcome to the Listener, so the host screen
 * mostly decides where to go next. The dismiss and click handlers read the mode from the arguments
 * again instead of keeping it in a field.
 */
package com.jalrono.ct.commons.feature.aadharlink.internal.ui

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalrono.analytics.JalronoTracker
import com.jalrono.ct.commons.R
import com.jalrono.ct.commons.TrainSDkDesignReSkinningManager
import com.jalrono.ct.commons.databinding.IrctcAadharLinkingBottomsheetBinding
import com.jalrono.ct.commons.feature.runningstatus.trainstatus.analyticstracker.AnalyticsTracker
import com.jalrono.ct.commons.feature.runningstatus.trainstatus.analyticstracker.AnalyticsTracker2
import com.jalrono.ct.commons.internal.ui.widgets.GenericErrorBottomsheet
import com.jalrono.lib.utils.StringUtils
import com.jalrono.lib.utils.view.ViewUtils

/**
 * The listener is a plain field and is not stored in the arguments. A re-created instance has no
 * listener until the host assigns one again, and the safe calls skip every callback until then.
 */
internal class IrctcAadharLinkingBottomsheet : BottomSheetDialogFragment() {
    /**
     * Several UI modes for this component.
     */
    enum class Mode {
        // Initial state asking user to link their IRCTC ID to Aadhar
        LINK,
        // Indicates aadhar linking failure
        LINKING_FAILED,
        // Indicates aadhar linking requested by the user
        LINK_REQUESTED_SUCCESSFULLY
    }

    /**
     * Various page where the bottomsheet is launched
     */
    enum class SourcePage {
        /**
         * Only BOOKING_PAGE, PREBOOK_PAGE and POST_BOOK change behaviour in this class. Every
         * other value takes the default branches in bindMode and handleLater.
         */
        PREBOOK_PAGE,
        BOOKING_PAGE,
        DEFAULT,
        PAYMENT_PAGE,
        AADHAAR_PAGE,
        POST_BOOK
    }

    /**
     * Assigned in onCreateView. Calling bindMode before the view exists, even from
     * onActivityResult, throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: IrctcAadharLinkingBottomsheetBinding

    /**
     * onViewCreated replaces this default with a safe cast of the argument. A missing or
     * wrong-typed entry becomes null, and null follows the same default branches.
     */
    private var sourcePage: SourcePage? = SourcePage.DEFAULT

    /**
     * Source label for analytics. It is filled at the end of onViewCreated and passed to
     * trackModeAction by the click handlers.
     */
    private var source = ""

    private val tracker: AnalyticsTracker2 = AnalyticsTracker.getTracker()

    var listener: Listener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the transparent theme. Because isCancelable is false, back presses and outside taps
        // do not close the sheet, so it closes only through dismiss calls.
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme)
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = IrctcAadharLinkingBottomsheetBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must be read before bindMode, because bindMode checks sourcePage to relabel the
        // secondary button on the booking page.
        sourcePage = arguments?.getSerializable(KEY_SOURCE_PAGE) as? SourcePage

        bindClickListeners()
        // A missing mode falls back to LINK, as the click handlers also do. onDismiss has no such
        // fallback and sends no event in that case.
        val mode = arguments?.getSerializable(KEY_MODE) as? Mode ?: Mode.LINK
        val message = arguments?.getSerializable(KEY_MESSAGE) as? String
        bindMode(mode, message)
        // requireArguments throws if no bundle was set. createInstance always stores KEY_SOURCE.
        source = requireArguments().getSerializable(KEY_SOURCE) as String
    }

    /**
     * Dismiss listener for bottomsheet cancel trackings
     */
    override fun onDismiss(dialog: DialogInterface) {
        // Each mode sends a Google Analytics event with category "Aadhar Link", its own card label
        // and the action "Dismiss". super.onDismiss runs afterwards in every case.
        when (arguments?.getSerializable(KEY_MODE) as? Mode) {
            Mode.LINK_REQUESTED_SUCCESSFULLY -> {
                JalronoTracker
                    .getInstance()
                    .getGoogleAnalyticsModule()
                    .sendEvent(
                        "Aadhar Link",
                        "Success Card",
                        "Dismiss"
                    )
            }

            Mode.LINKING_FAILED -> {
                JalronoTracker
                    .getInstance()
                    .getGoogleAnalyticsModule()
                    .sendEvent(
                        "Aadhar Link",
                        "Failure Card",
                        "Dismiss"
                    )
            }

            Mode.LINK -> {
                JalronoTracker
                    .getInstance()
                    .getGoogleAnalyticsModule()
                    .sendEvent(
                        "Aadhar Link",
                        "Link Card",
                        "Dismiss"
                    )
            }

            else -> {}
        }
        super.onDismiss(dialog)
    }

    /**
     * cancel goes to onNotifyMeClicked, notifyMeOrGotIt goes to handleLater, and
     * laterOrChangeIrctcId goes to handleChangeId. The LINKING_FAILED branch of bindMode later
     * points cancel at handleGotIt instead.
     */
    private fun bindClickListeners() {
        binding.cancel.setOnClickListener(::handleNotifyMe)
        binding.linkNow.setOnClickListener(::handleLinkNow)
        binding.laterOrChangeIrctcId.setOnClickListener(::handleChangeId)
        binding.notifyMeOrGotIt.setOnClickListener(::handleLater)
        binding.retry.setOnClickListener(::handleRetry)
    }

    /**
     * This is public so the host can switch a sheet that is already showing into another mode;
     * onActivityResult also calls it. Each branch sets all four buttons to visible or gone, writes
     * the default title and description, and then swaps in the message if there is one.
     */
    @Suppress("UNUSED_PARAMETER")
    fun bindMode(
        mode: Mode,
        message: String? = null
    ) {
        val title = binding.title
        val desc = binding.desc
        val imageStatus = binding.imageStatus

        val notifyMeOrGotIt = binding.notifyMeOrGotIt
        val laterOrChangeIrctcId = binding.laterOrChangeIrctcId
        val retry = binding.retry
        val linkNow = binding.linkNow

        arguments?.putSerializable(KEY_MODE, mode)
        // The link colour is applied in every mode, including modes where this button is hidden.
        laterOrChangeIrctcId.setTextColor(TrainSDkDesignReSkinningManager.getTextLinkColor())

        when (mode) {
            /**
             * Mode: Link now or later.
             */
            Mode.LINK -> {
                ViewUtils.setVisible(linkNow, laterOrChangeIrctcId)
                ViewUtils.setGone(notifyMeOrGotIt, retry)
                title.text = this.getString(R.string.nts_monthly_booking_exceeded_text)
                desc.text = this.getString(R.string.nts_monthly_limit_exceeded_desc)

                // For example, createInstance(Mode.LINK, "s", "Custom") shows "Custom" as the
                // description. A null message keeps the string resource, because createInstance
                // never stores it.
                if (StringUtils.isNotEmpty(message)) {
                    desc.text = message
                }
                imageStatus.setImageResource(R.drawable.ctc_ic_aadhar_link)
            }

            /**
             * Mode: Success with ok button
             * Once user had clicked on link now and aadhar linking succeed, this will be called.
             */
            Mode.LINK_REQUESTED_SUCCESSFULLY -> {
                ViewUtils.setVisible(notifyMeOrGotIt)
                ViewUtils.setGone(linkNow, retry, laterOrChangeIrctcId)
                title.text = this.getString(R.string.nts_aadhar_link_request_placed)
                desc.text = this.getString(R.string.nts_aadhar_link_request_submitted)

                if (StringUtils.isNotEmpty(message)) {
                    desc.text = message
                }

                val ctaMsg = this.getString(R.string.nts_ok)
                // The button gets the nts_ok label here, but a click on it still goes to
                // handleLater.
                notifyMeOrGotIt.text = ctaMsg
                imageStatus.setImageResource(R.drawable.ctc_ic_aadhar_success)
            }

            /**
             * Mode: Failure with retry button
             * Once user had clicked on link now and aadhar linking failed, this will be called.
             */
            Mode.LINKING_FAILED -> {
                ViewUtils.setVisible(retry)
                ViewUtils.setGone(linkNow, notifyMeOrGotIt, laterOrChangeIrctcId)
                title.text = this.getString(R.string.nts_aadhar_link_request_failed_title)
                desc.text =
                    this.getString(R.string.nts_aadhar_link_request_failed)
                if (StringUtils.isNotEmpty(message)) {
                    desc.text = message
                }
                // In failure mode, cancel reaches onLaterClicked instead of onNotifyMeClicked.
                binding.cancel.setOnClickListener(::handleGotIt)
                imageStatus.setImageResource(R.drawable.ctc_ic_cross_red)
            }
        }
        // This runs after the mode branches so that it overrides their text. The button is visible
        // only in LINK mode, so the relabel is seen only there.
        if (sourcePage == SourcePage.BOOKING_PAGE) {
            binding.laterOrChangeIrctcId.text = getString(R.string.nts_close)
        }
    }

    /**
     * Will be called on cancel button click. Deligates to listener `onNotifyMeClicked()`
     */
    private fun handleNotifyMe(v: View) {
        listener?.onNotifyMeClicked()
    }

    /**
     * Will be called on cancel button click in failure mode. Deligates to listener `onLaterClicked()`
     */
    private fun handleGotIt(v: View) {
        listener?.onLaterClicked()
    }

    /**
     * Will be called on click on link now button.
     * Deligates to listener: `onLinkNowClicked()`
     */
    private fun handleLinkNow(v: View) {
        listener?.onLinkNowClicked()
    }

    /**
     * Will be called on click on change id or close button.
     * Deligates to listener: `onChangeIdClicked()`
     */
    private fun handleChangeId(v: View) {
        val mode = arguments?.getSerializable(KEY_MODE) as? Mode ?: Mode.LINK

        // Every mode sends the general mode action event. Success and failure also send "Change
        // IRCTC ID" with their screen name, while LINK sends only the first event.
        trackModeAction(mode, source, "Change ID")
        when (mode) {
            Mode.LINK_REQUESTED_SUCCESSFULLY -> {
                tracker.trackEvent(
                    "Change IRCTC ID",
                    mapOf(Pair("Screen", "Aadhaar Success Pop Up"))
                )
            }

            Mode.LINKING_FAILED -> {
                tracker.trackEvent(
                    "Change IRCTC ID",
                    mapOf(Pair("Screen", "Aadhaar Failed Pop Up"))
                )
            }

            else -> {}
        }

        listener?.onChangeIdClicked()
    }

    /**
     * Will be caled after Notify me button click. Deligates to listener: `onLaterClicked()`
     * unless launched from the post-book or prebook page, where the bottomsheet is dismissed instead.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun handleLater(v: View) {
        val mode = arguments?.getSerializable(KEY_MODE) as? Mode ?: Mode.LINK
        trackModeAction(mode, source, "Notify Me")
        val generalMsg = this.getString(R.string.nts_aadhar_link_request_notify_msg)
        val msg =
            if (sourcePage == SourcePage.PREBOOK_PAGE) {
                this.getString(R.string.nts_aadhar_link_request_notify_msg_generic)
            } else {
                generalMsg
            }
        // The error sheet is shown before any dismissal, using the activity's fragment manager
        // rather than this fragment's child manager. Dismissing this sheet therefore does not
        // remove the error sheet.
        showErrorSheet(
            message = msg,
            callback = GoHomeCallback(this),
            btnCtaMsg = this.getString(R.string.nts_go_to_home)
        )
        when (sourcePage) {
            SourcePage.POST_BOOK -> {
                // dismissAllowingStateLoss still commits after the host state has been saved,
                // where a plain dismiss would throw.
                dismissAllowingStateLoss()
            }

            SourcePage.PREBOOK_PAGE -> {
                dismissAllowingStateLoss()
            }

            else -> listener?.onLaterClicked()
        }
    }

    /**
     * Will be called after the user retries aadhar after seeing error message
     */
    @Suppress("UNUSED_PARAMETER")
    private fun handleRetry(v: View) {
        listener?.onRetryClicked()
    }

    /**
     * Shows a generic error bottomsheet with the given message and CTA
     */
    private fun showErrorSheet(
        message: String,
        callback: GenericErrorBottomsheet.ActionListener,
        btnCtaMsg: String
    ) {
        val bottomsheet =
            GenericErrorBottomsheet.newInstance(
                GenericErrorBottomsheet.BottomSheetArgument(
                    true,
                    "",
                    message,
                    btnCtaMsg
                ),
                true
            )
        // The callback is set on the instance rather than placed in its arguments.
        bottomsheet.setActionListener(callback)

        bottomsheet.show(
            requireActivity().supportFragmentManager,
            GenericErrorBottomsheet.CANONICAL_NAME
        )
    }

    /**
     * The callback reads listener only when the action fires, so it uses whatever listener the
     * sheet holds at that moment.
     */
    private class GoHomeCallback(
        private val bottomsheet: IrctcAadharLinkingBottomsheet
    ) : GenericErrorBottomsheet.ActionListener {
        override fun onAction() {
            bottomsheet.listener?.onGoHomeClicked()
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1001 is handled. Result 2002 rebinds the sheet to success and 2003 to
        // failure, and any other code leaves the view unchanged.
        when (requestCode) {
            1001 -> {
                when (resultCode) {
                    2002 -> {
                        bindMode(Mode.LINK_REQUESTED_SUCCESSFULLY)
                    }

                    2003 -> {
                        bindMode(Mode.LINKING_FAILED)
                    }
                }
            }
        }
    }

    /**
     * The event name depends on the mode, and every event carries the same two properties:
     * "source" and "Action". For example, LINK with the action "Notify Me" sends "Aadhaar Link
     * Request" with Action set to "Notify Me".
     */
    private fun trackModeAction(
        mode: Mode,
        source: String,
        action: String
    ) {
        when (mode) {
            Mode.LINK_REQUESTED_SUCCESSFULLY -> {
                tracker.trackEvent(
                    "Aadhaar Link Success Action",
                    mapOf(Pair("source", source), Pair("Action", action))
                )
            }

            Mode.LINKING_FAILED -> {
                tracker.trackEvent(
                    "Aadhaar Link Failure Action",
                    mapOf(Pair("source", source), Pair("Action", action))
                )
            }
            Mode.LINK -> {
                tracker.trackEvent(
                    "Aadhaar Link Request",
                    mapOf(Pair("source", source), Pair("Action", action))
                )
            }
        }
    }

    /**
     * Callbacks for user interactions with this bottomsheet.
     */
    interface Listener {
        /**
         * Called when the notify me / got it button is clicked.
         */
        fun onLaterClicked()

        /**
         * Called when change irctc id button is clicked.
         */
        fun onChangeIdClicked()

        /**
         * Called when link now button is clicked.
         */
        fun onLinkNowClicked()

        /**
         * Called when the cancel button is clicked
         */
        fun onNotifyMeClicked()

        /**
         * Called when go to home is clicked on the sheet shown after Notify Me
         */
        fun onGoHomeClicked()

        /**
         * Called when retry is clicked.
         */
        fun onRetryClicked()
    }

    companion object {
        const val MAX_ID_LENGTH = 8

        @JvmField
        val CLASS_NAME = IrctcAadharLinkingBottomsheet::class.java.canonicalName

        /**
         * These keys are private, so createInstance is the only writer of the argument bundle that
         * the lifecycle methods read.
         */
        private const val KEY_MODE = "KEY_MODE"

        private const val KEY_MESSAGE = "KEY_MESSAGE"
        private const val KEY_SOURCE_PAGE = "KEY_SOURCE_PAGE"
        private const val KEY_SOURCE = "KEY_SOURCE"

        /**
         * Mode and source are required. The launch page defaults to DEFAULT, and the message is
         * stored only when it is not null, so onViewCreated gets null for it otherwise.
         */
        fun createInstance(
            mode: Mode,
            source: String,
            message: String? = null,
            launchPage: SourcePage = SourcePage.DEFAULT
        ): IrctcAadharLinkingBottomsheet {
            val bottomsheet = IrctcAadharLinkingBottomsheet()
            val args = Bundle()
            args.putSerializable(KEY_MODE, mode)
            args.putSerializable(KEY_SOURCE, source)
            args.putSerializable(KEY_SOURCE_PAGE, launchPage)
            if (message != null) args.putSerializable(KEY_MESSAGE, message)
            bottomsheet.arguments = args
            return bottomsheet
        }
    }
}
