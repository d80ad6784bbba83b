/*
 * Shows a sticky insurance nudge built with Compose inside a view-binding layout, and animates
 * that nudge into a reference card further down the page. Launch arguments come either from the
 * fragment bundle in onViewCreated or later through updateLaunchArguments. Both paths go through
 * setUpStickyNudgeCompose, which routes taps to InsuranceViewModel events and to the host's
 * StickyNudgeCallback. The host calls animateNudgeAndScroll first, and its completion lambda is
 * the point at which to start mergeAnimation. When the fragment has no view, both animation
 * methods call their completion lambda directly so the host's flow still continues.
 */
package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import com.jalrono.sdk.trains.ui.R
import com.jalrono.sdk.trains.ui.databinding.FragmentStickyNudgeBinding
import com.jalrono.sdk.trains.ui.internal.TrainsSDKComponentSingleton
import com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseFragment
import com.jalrono.sdk.trains.ui.internal.core.presentation.utils.FragmentUtils
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.viewmodel.BookingReviewViewModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceIntentsByUser
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceViewModel

internal class StickyNudgeFragment : TrainSdkBaseFragment<FragmentStickyNudgeBinding>() {

    /**
     * Assigned in onViewCreated from the activity-scoped provider, so it is the same instance the
     * host activity sees. The Compose lambdas read it, so content must only be set after that
     * assignment.
     */
    internal lateinit var insuranceViewModel: InsuranceViewModel

    private var activityViewModel: BookingReviewViewModel? = null

    /**
     * Holds the most recent arguments. updateLaunchArguments replaces them and rebuilds the
     * content.
     */
    private lateinit var launchArguments: StickyNudgeFragmentLaunchArguments

    /**
     * Set to the binding's nudge container in onViewCreated. mergeAnimation resizes, moves and
     * fades this view.
     */
    private var viewToAnimate: ConstraintLayout? = null

    /**
     * Must be assigned through setCallbacks before the user taps the nudge. Reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var callback: StickyNudgeCallback

    override fun injectFragment() {
        TrainsSDKComponentSingleton.getInstance().inject(this)
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentStickyNudgeBinding {
        return FragmentStickyNudgeBinding.inflate(inflater, container, false)
    }

    /**
     * Runs five animators together for 800 ms: it scrolls the parent, fades the nudge out, and
     * resizes and shifts it toward referenceView's size and margin. onAnimationEnded fires when
     * the fade ends.
     */
    fun mergeAnimation(
        initialScrollTarget: Int,
        finalScrollTarget: Int,
        referenceView: FrameLayout,
        parentScrollView: NestedScrollView,
        onAnimationEnded: () -> Unit,
    ) {
        // If the fragment is detached or has no view, the caller is still notified, so a chained
        // flow does not stall.
        if (!isAdded || context == null || view == null || binding == null) {
            onAnimationEnded()
            return
        }

        // Gives the container a solid rounded background while it morphs. setUpStickyNudgeCompose
        // clears it back to null.
        binding.clInsuranceStickyNudge.background = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.ts_surface_solid_neutral_rounded_corner,
        )

        val sourceView = viewToAnimate ?: return

        // 1. Animate Vertical Scroll
        val scrollAnimator = ObjectAnimator.ofInt(
            parentScrollView,
            "scrollY",
            initialScrollTarget,
            finalScrollTarget,
        )

        // 2. Calculate Dimensions
        val startWidth = sourceView.width
        val startHeight = sourceView.height
        val endWidth = referenceView.width
        val endHeight = referenceView.height

        // 3. Animate Alpha
        val alphaAnimator = ObjectAnimator.ofFloat(sourceView, "alpha", 1f, 0f)

        // 4. Animate Width
        val widthAnimator = ValueAnimator.ofInt(startWidth, endWidth)
        // Writing layoutParams back on each frame requests a new layout, so the new width takes
        // effect.
        widthAnimator.addUpdateListener {
            val value = it.animatedValue as Int
            val layoutParams = sourceView.layoutParams
            layoutParams.width = value
            sourceView.layoutParams = layoutParams
        }

        // 5. Animate Height
        val heightAnimator = ValueAnimator.ofInt(startHeight, endHeight)
        // If the first child is a ConstraintLayout, it gets the same height, so the inner content
        // shrinks along with the container.
        heightAnimator.addUpdateListener {
            val value = it.animatedValue as Int
            (sourceView.getChildAt(0) as? ConstraintLayout)?.let { child ->
                val childLayoutParams = child.layoutParams
                childLayoutParams.height = value
                child.layoutParams = childLayoutParams
            }
            val layoutParams = sourceView.layoutParams
            layoutParams.height = value
            sourceView.layoutParams = layoutParams
        }

        // 6. Animate Position (Margins)
        val targetLp = referenceView.layoutParams as ViewGroup.MarginLayoutParams
        val sourceLp = sourceView.layoutParams as ViewGroup.MarginLayoutParams

        // Example: startWidth 300 and endWidth 340 give diffWidth 40. With a start margin of 16,
        // endMarginStart is 16 - 20 = -4. Integer division truncates, so a diffWidth of 41 also
        // gives 20.
        val diffWidth = endWidth - startWidth
        val startMarginStart = sourceLp.marginStart
        val startMarginEnd = sourceLp.marginEnd
        val endMarginStart = startMarginStart - (diffWidth / 2)

        // Three keyframes spaced evenly in time: the margin moves from the start margin to the
        // midpoint value, then to the reference view's marginStart.
        val marginAnimator = ValueAnimator.ofInt(
            startMarginStart,
            endMarginStart,
            targetLp.marginStart,
        )
        marginAnimator.addUpdateListener {
            val value = it.animatedValue as Int
            sourceLp.marginStart = value
            // Every frame writes the same end margin, startMarginEnd plus half of diffWidth. With
            // 16 and 40 that is 36.
            sourceLp.marginEnd = startMarginEnd + (diffWidth / 2)
            sourceView.layoutParams = sourceLp
        }

        // 7. Execute together
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            alphaAnimator,
            widthAnimator,
            heightAnimator,
            marginAnimator,
            scrollAnimator,
        )
        // A duration set on the AnimatorSet overrides each child's own duration, so all five
        // animators run for 800 ms.
        animatorSet.duration = 800L

        // Notify the caller once the fade-out has finished
        alphaAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                onAnimationEnded()
            }
        })

        animatorSet.start()
    }

    /**
     * Animates the parent's scrollY from its current value to scrollTarget over 800 ms, then calls
     * onStartMergeAnimation. The set plays only that one animator.
     */
    fun animateNudgeAndScroll(
        parentScrollView: NestedScrollView,
        scrollTarget: Int,
        onStartMergeAnimation: () -> Unit,
    ) {
        if (!isAdded || context == null || view == null || binding == null) {
            onStartMergeAnimation()
            return
        }

        val viewHeight = parentScrollView.height
        val scrollViewHeight = parentScrollView.scrollY

        val scrollAnimator =
            ObjectAnimator.ofInt(parentScrollView, "scrollY", parentScrollView.scrollY, scrollTarget)
        scrollAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                onStartMergeAnimation()
            }
        })

        val nudgeAnimatorSet = AnimatorSet()
        nudgeAnimatorSet.playSequentially(scrollAnimator)
        nudgeAnimatorSet.duration = 800
        nudgeAnimatorSet.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be assigned here, before any mergeAnimation call, because mergeAnimation reads it.
        viewToAnimate = binding.clInsuranceStickyNudge

        activityViewModel = activityViewModelProvider.get(BookingReviewViewModel::class.java)
        insuranceViewModel = activityViewModelProvider.get(InsuranceViewModel::class.java)
        // If the bundle lacks the arguments, data is null. launchArguments then stays unset and no
        // Compose content appears until updateLaunchArguments is called.
        val data = FragmentUtils().getDataFromBundleArguments(
            arguments = arguments,
            className = StickyNudgeFragmentLaunchArguments::class.java,
            key = STICKY_NUDGE_LAUNCH_ARGUMENTS,
        )
        data?.let {
            launchArguments = data
            setUpStickyNudgeCompose(launchArguments = launchArguments)
        }
    }

    fun setCallbacks(callback: StickyNudgeCallback) {
        this.callback = callback
    }

    /**
     * Touches binding, so call it only while the fragment's view exists.
     */
    fun updateLaunchArguments(stickyNudgeLaunchArgument: StickyNudgeFragmentLaunchArguments) {
        launchArguments = stickyNudgeLaunchArgument
        setUpStickyNudgeCompose(launchArguments = stickyNudgeLaunchArgument)
    }

    private fun setUpStickyNudgeCompose(launchArguments: StickyNudgeFragmentLaunchArguments) {
        // Removes the background that mergeAnimation applied, so a refreshed nudge shows without
        // it.
        binding.clInsuranceStickyNudge.background = null
        val composeView = binding.composeView
        // The composition is disposed when the lifecycle of the view tree's owner is destroyed,
        // not when the view detaches.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        // The lambdas capture this launchArguments parameter, so new data needs a new setContent
        // call; updateLaunchArguments makes that call.
        composeView.setContent {
            MaterialTheme {
                // Lambdas in order: card tap, CTA tap, cross icon, info icon. The card and CTA
                // taps report to the view model, then hand the container and the action to the
                // callback. The cross icon only notifies the callback. The info icon only sends a
                // TnC event carrying infoRedirectionUrl.
                StickyNudgeCompose(
                    launchArguments.uiData,
                    insuranceViewModel
                        .getIsInfoIconVisibleOnStickyNudge(launchArguments.stickyNudgeInsuranceType),
                    {
                        insuranceViewModel.handleEvent(
                            InsuranceIntentsByUser
                                .InsuranceSelectedFromStickyNudge(
                                    launchArguments.stickyNudgeInsuranceType,
                                    StickyNudgeAction.CARD_TAPPED,
                                ),
                        )
                        callback.onStickyNudgeClicked(
                            binding.clInsuranceStickyNudge,
                            StickyNudgeAction.CARD_TAPPED,
                        )
                    },
                    {
                        insuranceViewModel.handleEvent(
                            InsuranceIntentsByUser
                                .InsuranceSelectedFromStickyNudge(
                                    launchArguments.stickyNudgeInsuranceType,
                                    StickyNudgeAction.CTA_TAPPED,
                                ),
                        )
                        callback.onStickyNudgeClicked(
                            binding.clInsuranceStickyNudge,
                            StickyNudgeAction.CTA_TAPPED,
                        )
                    },
                    {
                        callback.onCrossIconClicked(StickyNudgeAction.DISMISSED)
                    },
                    {
                        insuranceViewModel
                            .handleEvent(
                                InsuranceIntentsByUser.TncClicked(
                                    launchArguments.stickyNudgeInsuranceType,
                                    launchArguments.uiData.infoRedirectionUrl,
                                ),
                            )
                    },
                )
            }
        }
    }

    companion object {
        @JvmStatic
        val TAG: String = StickyNudgeFragment::class.java.simpleName

        private const val STICKY_NUDGE_LAUNCH_ARGUMENTS = "STICKY_NUDGE_LAUNCH_ARGUMENTS"

        @JvmStatic
        val TAG2: String = StickyNudgeFragment::class.java.canonicalName

        /**
         * Stores data under the same key that onViewCreated reads back, so arguments survive
         * fragment re-creation through the bundle.
         */
        fun newInstance(data: StickyNudgeFragmentLaunchArguments): StickyNudgeFragment {
            val args = Bundle()
            args.putParcelable(STICKY_NUDGE_LAUNCH_ARGUMENTS, data)
            val fragment = StickyNudgeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Implemented by the host. onStickyNudgeClicked passes the nudge container, so the host can
     * run mergeAnimation on it.
     */
    interface StickyNudgeCallback {
        fun onStickyNudgeClicked(viewToAnimate: ConstraintLayout, action: StickyNudgeAction)
        fun onCrossIconClicked(action: StickyNudgeAction)
    }
}
