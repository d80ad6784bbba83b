/*
 * Shows a promo cash strip from a parcelable RsPromoCashData that newInstance puts in the
 * arguments and onViewCreated reads back. When the data is present, the view is skinned and
 * filled, click listeners are bound, and a shake and hanger swing start after a short delay. With
 * no data, the inflated layout stays as it is, with no listeners and no animation. A CTA tap runs
 * its deeplink through the running status delegate and then tells the host callback. The dismiss
 * button only tells the callback, so removing the strip is left to the host.
 */
package com.jalrono.ct.commons.feature.runningstatus.rspromocash.ui

import android.content.res.ColorStateList
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.jalrono.ct.commons.AnimRes
import com.jalrono.ct.commons.ColorRes
import com.jalrono.ct.commons.LayoutRes
import com.jalrono.ct.commons.TrainSDkDesignReSkinningManager
import com.jalrono.ct.commons.databinding.RsCashbackStripBinding
import com.jalrono.ct.commons.feature.runningstatus.RunningStatusConfig
import com.jalrono.ct.commons.feature.runningstatus.rspromocash.model.RsPromoCashData
import com.jalrono.ct.commons.feature.runningstatus.util.GradientDrawables

/**
 * Fragment that renders the RS promo cash strip.
 *
 * The strip shows a title, subtitle, CTA button and a dismiss button (X).
 */
class RsPromoCashStripFragment : Fragment() {

    private lateinit var binding: RsCashbackStripBinding
    private var promoCashData: RsPromoCashData? = null
    /**
     * Host listener. It stays null until setCallback is called, and until then clicks still run
     * but notify no one. It is not kept in the arguments, so a recreated fragment starts with
     * none.
     */
    private var callback: RsPromoCashStripCallback? = null

    interface RsPromoCashStripCallback {
        fun onCtaClick()
        fun onDismiss()
    }

    fun setCallback(callback: RsPromoCashStripCallback) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container (false), because the fragment framework adds
        // the returned root itself.
        binding = DataBindingUtil.inflate(
            inflater, LayoutRes.non_trans_sdk_fragment_rs_cashback_strip, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reads the parcel back with the class-typed getParcelable on newer SDKs and with the
        // deprecated untyped call otherwise; a missing argument gives null.
        promoCashData = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(EXTRA_PROMO_CASH_DATA, RsPromoCashData::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable<RsPromoCashData>(EXTRA_PROMO_CASH_DATA) as? RsPromoCashData
        }

        promoCashData?.let {
            bindData()
            bindClickListeners()
            startShakeAnimation()
        }
    }

    private fun bindData() {
        // Passes the same skin background color for both gradient ends, so the strip shows the
        // single color chosen by TrainSDkDesignReSkinningManager.
        binding.viewRsCashbackStrip.background = GradientDrawables.createGradientDrawable(
            requireContext(),
            ContextCompat.getColor(requireContext(), TrainSDkDesignReSkinningManager.getBackgroundColor()),
            ContextCompat.getColor(requireContext(), TrainSDkDesignReSkinningManager.getBackgroundColor()),
            0f,
            12f,
        )
        // Tints the dismiss icon
        ImageViewCompat.setImageTintList(
            binding.ivRsCashbackDismiss,
            ColorStateList.valueOf(
                ContextCompat.getColor(requireContext(), TrainSDkDesignReSkinningManager.getIconTintColor())
            )
        )

        // Tinting keeps the button's own background shape and only swaps its color for the skin's
        // button color.
        binding.btnRsCashbackCta.backgroundTintList =
            ColorStateList.valueOf(
                ContextCompat.getColor(requireContext(), TrainSDkDesignReSkinningManager.getButtonColor())
            )
        promoCashData?.let { data ->
            binding.tvRsCashbackTitleStatic.setText(data.titleTextStatic)
            binding.tvRsCashbackTitleDynamic.setText(data.titleTextDynamic)
            binding.tvRsCashbackSubText.setText(data.subText)
            binding.btnRsCashbackCta.setText(data.ctaText)


            // The dismiss icon is made visible whenever data is bound, whatever the layout default
            // is.
            binding.ivRsCashbackDismiss.visibility = View.VISIBLE

            // With an empty URL no load starts, and the icon keeps whatever the layout gives it.
            if (data.offerIconUrl.isNotEmpty()) {
                Glide.with(binding.ivRsCashbackOfferIcon)
                    .load(data.offerIconUrl)
                    .into(binding.ivRsCashbackOfferIcon)
            }

            applyGoldGradient()
        }

    }

    private fun applyGoldGradient() {
        // Posted so it runs after layout, when the title has a measured height; if the height is
        // still 0, the text size stands in. For example, a 60 px tall view gets a vertical
        // gradient from y 0 to 60 with seven colors at 0%, 16%, 32%, 50%, 68%, 84% and 100%, and
        // CLAMP extends the edge colors beyond that range.
        binding.tvRsCashbackTitleDynamic.post {
            val textView = binding.tvRsCashbackTitleDynamic
            val paint = textView.paint
            val gradientBottom = if (textView.height > 0) textView.height.toFloat() else textView.textSize
            val gradient = LinearGradient(
                0f, 0f, 0f, gradientBottom,
                intArrayOf(
                    resources.getColor(ColorRes.nts_rs_gold_1),
                    resources.getColor(ColorRes.nts_rs_gold_2),
                    resources.getColor(ColorRes.nts_rs_gold_3),
                    resources.getColor(ColorRes.nts_rs_gold_4),
                    resources.getColor(ColorRes.nts_rs_gold_5),
                    resources.getColor(ColorRes.nts_rs_gold_6),
                    resources.getColor(ColorRes.nts_rs_gold_7),
                ),
                floatArrayOf(0f, 0.16f, 0.32f, 0.50f, 0.68f, 0.84f, 1f),
                Shader.TileMode.CLAMP
            )
            // A shader on the paint overrides the plain text color when drawing, and invalidate
            // forces a redraw with it.
            paint.shader = gradient
            textView.invalidate()
        }
    }

    private fun bindClickListeners() {
        binding.btnRsCashbackCta.setOnClickListener { onCtaClicked() }
        binding.ivRsCashbackDismiss.setOnClickListener { onDismissClicked() }
    }

    private fun onCtaClicked() {
        // The deeplink is followed only for a non-blank ctaAction, but the callback below fires on
        // every tap, even when there is no action.
        promoCashData?.ctaAction?.takeIf { it.isNotBlank() }?.let { ctaAction ->
            RunningStatusConfig.getDelegate().handleDeeplink(ctaAction, requireActivity())
        }
        callback?.onCtaClick()
    }

    private fun onDismissClicked() {
        callback?.onDismiss()
    }

    private fun startShakeAnimation() {
        // Waits ANIMATION_START_DELAY_MS (280 ms) on the root's message queue before playing, so
        // the strip first appears still.
        binding.root.postDelayed(
            {
                if (isAdded) playShakeAnimations()
            },
            ANIMATION_START_DELAY_MS,
        )
    }

    private fun playShakeAnimations() {
        val stripAnim = AnimationUtils.loadAnimation(
            requireContext(),
            AnimRes.rs_promocash_shake_banner
        )
        binding.viewRsCashbackStrip.startAnimation(stripAnim)

        // Each hanger gets its own Animation instance loaded from the same resource, so both swing
        // at once without sharing state.
        binding.ivRsCashbackHangerLeft.startAnimation(
            AnimationUtils.loadAnimation(requireContext(), AnimRes.rs_promocash_swing_hanger)
        )
        binding.ivRsCashbackHangerRight.startAnimation(
            AnimationUtils.loadAnimation(requireContext(), AnimRes.rs_promocash_swing_hanger)
        )
    }

    companion object {
        private const val EXTRA_PROMO_CASH_DATA = "rsPromoCashData"
        private const val ANIMATION_START_DELAY_MS = 280L

        /**
         * Use this rather than the constructor, because the strip draws nothing without the parcel
         * stored under EXTRA_PROMO_CASH_DATA.
         */
        @JvmStatic
        fun newInstance(rsPromoCashData: RsPromoCashData): RsPromoCashStripFragment {
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_PROMO_CASH_DATA, rsPromoCashData)
            val rsPromoCashStripFragment = RsPromoCashStripFragment()
            rsPromoCashStripFragment.arguments = bundle
            return rsPromoCashStripFragment
        }
    }
}
