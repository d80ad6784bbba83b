/*
 * Shows the reward details from a TwidPayEligibility's prebookingEarnText: an icon, HTML heading,
 * applied-reward text, an optional sub text and an info icon that opens a tooltip. The two values
 * it needs come either from the arguments Bundle built by newInstance, read in onCreate, or from
 * initialize, and both must be set before bindRewardInfo runs. bindRewardInfo also moves the info
 * icon to sit just after the last character of the applied-reward text once that text has been
 * laid out. A shimmer starts 1.5 seconds after the view is created.
 */
package com.bradevik.lite.dortarix.views

import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bradevik.lite.R
import com.bradevik.lite.app.glide.GlideImageLoader
import com.bradevik.lite.databinding.TwidEarnRewardBinding
import com.bradevik.lite.helpers.HtmlTagHandler
import com.bradevik.lite.trainbooking.model.TwidPayEligibility
import com.bradevik.lite.trainbooking.model.twidpay.PrebookingEarnText
import com.bradevik.lite.views.ToolTip
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TwidEarnRewardFragment() : Fragment() {

    /**
     * Both lateinit fields must be set, through arguments or initialize, before bindRewardInfo
     * reads activeTwidEligibility, or it throws UninitializedPropertyAccessException.
     */
    private lateinit var preBookingId: String
    private lateinit var activeTwidEligibility: TwidPayEligibility


    companion object {
        private val TAG = "TwidEarnFragment"
        private val PREBOOKING_ID_KEY = "KEY_PRE_BOOKING_ID"
        private val TWID_ELIGIBILITY_KEY = "KEY_TWID_ELIGIBILITY"
        fun getPreBookingIdKey() = PREBOOKING_ID_KEY

        fun getTwidEligibilityKey() = TWID_ELIGIBILITY_KEY

        @JvmStatic
        fun getTAG() = TAG

        @JvmStatic
        fun newInstance(preBookingID: String, twidPayEligibility: TwidPayEligibility): TwidEarnRewardFragment {
            val fragment = TwidEarnRewardFragment()
            val args = Bundle()
            args.putString(getPreBookingIdKey(), preBookingID)
            args.putParcelable(getTwidEligibilityKey(), twidPayEligibility)
            fragment.arguments = args
            return fragment
        }

        /**
         * Any exception from building or showing the tooltip, such as a detached fragment failing
         * requireContext, is printed and swallowed; the tooltip closes after 3000 ms or when
         * tapped.
         */
        private fun showRewardTooltip(text: PrebookingEarnText, fragment: TwidEarnRewardFragment, iconView: View) {
            try {
                ToolTip.Builder(fragment.requireContext(), iconView, text.infoText).setCancelable(true)
                    .setGravity(Gravity.BOTTOM).setDuration(3000).setStyle(R.style.ToolTipRewardStyle).show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private lateinit var binding: TwidEarnRewardBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Both keys are required: a missing value throws NullPointerException here; with no
            // arguments at all, the fields stay unset until initialize is called.
            this.preBookingId = it.getString(PREBOOKING_ID_KEY)!!
            this.activeTwidEligibility = it.getParcelable<TwidPayEligibility>(TWID_ELIGIBILITY_KEY)!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is assigned here, so initialize and bindRewardInfo only work once the view
        // exists.
        binding = TwidEarnRewardBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindRewardInfo()
        // Launched in the view's lifecycle scope, so the delayed shimmer is cancelled if the view
        // is destroyed within the 1500 ms.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(1500)
            binding.shimmerLayout.visibility = View.VISIBLE
            binding.shimmerLayout.startShimmer()
        }
    }


    /**
     * Replaces the values from arguments and rebinds at once; it needs the view to exist already
     * because bindRewardInfo touches binding.
     */
    fun initialize(prebookingId: String, twidPayEligibility: TwidPayEligibility) {
        this.preBookingId = prebookingId
        this.activeTwidEligibility = twidPayEligibility
        bindRewardInfo()
    }

    fun bindRewardInfo() {

        // With no prebookingEarnText nothing is filled in and layoutReward keeps its layout-file
        // visibility, but the icon positioning below still runs.
        activeTwidEligibility.prebookingEarnText?.let { rewardInfo ->

            GlideImageLoader.getInstance().loadImage(rewardInfo.imageUrl, binding.ivRewardIcon)

            binding.tvHeading.text = Html.fromHtml(rewardInfo.heading, null, HtmlTagHandler())
            binding.tvRewardApplied.text =
                Html.fromHtml(rewardInfo.rewardAppliedText, null, HtmlTagHandler())

            // A null subText leaves tvSubText at its layout-file state; it is only ever made
            // visible here, never hidden.
            rewardInfo.subText?.let {
                binding.tvSubText.text = Html.fromHtml(it, null, HtmlTagHandler())
                binding.tvSubText.visibility = View.VISIBLE
            }

            binding.layoutReward.visibility = View.VISIBLE

            binding.ivInfo.setOnClickListener {
                showRewardTooltip(rewardInfo, this@TwidEarnRewardFragment, it)
            }
        }

        // Places the info icon right after the end of the reward text once it is laid out
        binding.tvRewardApplied.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                var endX = 0f

                val lineCount = binding.tvRewardApplied.lineCount

                // getPrimaryHorizontal gives the x offset of a character position; on multiple
                // lines the end offset of the last line is used, so the x is measured on that last
                // line rather than the widest one.
                endX = if (lineCount > 1) {
                    // Get last line end
                    val lineEnd = binding.tvRewardApplied.layout.getLineEnd(lineCount - 1)
                    binding.tvRewardApplied.layout.getPrimaryHorizontal(lineEnd)
                } else if (lineCount == 1) {
                    // Single line case: end X of full text
                    binding.tvRewardApplied.layout.getPrimaryHorizontal(binding.tvRewardApplied.length())
                } else {
                    // Zero lines means no layout yet or empty text, so the icon falls back to the
                    // bare 10 px gap.
                    0f
                }

                val layoutParams =
                    binding.ivInfo.layoutParams as ConstraintLayout.LayoutParams

                val desiredGapPx = 10 // Minimal gap between text and info icon
                // Example: if the text ends at x = 180.6 px, toInt truncates to 180 and the icon's
                // start margin becomes 190 px.
                layoutParams.marginStart = endX.toInt() + desiredGapPx

                binding.ivInfo.layoutParams = layoutParams

                binding.ivInfo.viewTreeObserver.removeOnPreDrawListener(this)

                // Returning true lets the current frame draw; the new margin takes effect on the
                // next layout pass.
                return true
            }
        })
    }

}
