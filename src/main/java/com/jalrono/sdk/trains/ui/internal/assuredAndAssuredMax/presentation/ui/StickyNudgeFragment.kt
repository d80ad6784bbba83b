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
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import androidx.core.text.HtmlCompat
import com.jalrono.design.sdk.components.buttons.IxiPrimaryButton
import com.jalrono.design.sdk.components.buttons.styles.ButtonSizes
import com.jalrono.design.sdk.components.imageutils.ImageUrl
import com.jalrono.design.sdk.components.styles.BodyTextStyle
import com.jalrono.design.sdk.components.styles.ButtonColors
import com.jalrono.design.sdk.components.styles.CaptionTextStyle
import com.jalrono.design.sdk.components.styles.TrainsTextStyle
import com.jalrono.design.sdk.components.text.composable.StyledText
import com.jalrono.design.sdk.components.text.composable.TrainsText
import com.jalrono.design.sdk.theme.DesignTheme
import com.jalrono.sdk.trains.ui.NoCoverageGenerated
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.getDummyTwidPayOnFcfEligibility
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.widgets.RichTextWithInfo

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
            type = StickyNudgeFragmentLaunchArguments::class.java,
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

/*
 * Renders a dismissible promotional nudge as a single Compose row. The row holds an icon, an
 * HTML-derived description, a primary button hosted from the view system and a close icon, and
 * every tap goes straight to a caller-supplied callback, so the composable keeps no state of its
 * own. An optional reward badge is layered over the row's top edge when the twid data on the UI
 * model qualifies. Two previews follow: one feeds sample data into the nudge, and the other lays
 * out a label overlapping a card through a negative offset.
 */

/**
 * Draws the nudge from data and reports taps through the four callbacks, leaving the caller to
 * decide what each one does. showDescription chooses between rich text with a tappable info glyph
 * and plain formatted text, and data.twidData decides whether the badge is drawn over the top
 * edge.
 */
@NoCoverageGenerated
@Composable
internal fun StickyNudgeCompose(
    data : StickyNudgeFragmentUiData,
    showDescription: Boolean = false,
    onStickyNudgeClicked : () -> Unit,
    onCtaClicked : () -> Unit,
    onCrossClicked : () -> Unit,
    onInfoIconClicked : () -> Unit,
){
    // The outer Box exists so the badge can overlap the row. Its 10dp top padding puts the row
    // 10dp down, and the badge, aligned to the top inside that padding and then offset by -8dp,
    // ends up 2dp from the box top, straddling the row's edge.
    Box(
        modifier = Modifier
            .wrapContentWidth()
            .wrapContentHeight()
            .padding(top = 10.dp, bottom = 0.dp)
    ) {
        // The clickable modifier comes after the padding, so only the area inside the 10dp padding
        // reports onStickyNudgeClicked. The button and the close icon have their own click
        // handlers and take their own taps.
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .background(
                    colorResource(DesignTheme.colors.nudgeBackground),
                    RoundedCornerShape(10.dp)
                )
                .padding(10.dp, 10.dp)
                .clickable {
                    onStickyNudgeClicked.invoke()
                },
            verticalAlignment = Alignment.CenterVertically
        )  {
            // The weights 0.1, 0.6 and 0.3 split whatever width is left after the fixed spacers
            // and the 20dp close icon. For example, 300dp left over gives 30dp, 180dp and 90dp.
            Box(modifier = Modifier.weight(0.1f)) {
                // The icon is fixed at 30x30dp, centred in its slot, and ContentScale.Fit scales
                // it to fit without cropping.
                ImageUrl(
                    modifier = Modifier
                        .width(30.dp)
                        .align(Alignment.Center)
                        .height(30.dp),
                    url = data.iconUrl,
                    null,
                    null,
                    contentScale = ContentScale.Fit
                )
            }

            Spacer(modifier = Modifier.width(5.dp))

            // On this path the HTML is flattened to a plain String because RichTextWithInfo takes
            // text. Any markup styling is lost, and only the text content remains.
            if (showDescription){
                val htmlString = data.description
                val extractedText = HtmlCompat.fromHtml(htmlString, HtmlCompat.FROM_HTML_MODE_COMPACT).toString()
                // Tapping the text fires the same callback as tapping the row, while the info
                // glyph fires onInfoIconClicked separately.
                RichTextWithInfo(
                    modifier= Modifier.weight(0.6f).wrapContentHeight(),
                    displayText = extractedText,
                    onTextClick = onStickyNudgeClicked,
                    onInfoClick = onInfoIconClicked,
                    infoText = " ⓘ ",
                    TrainsTextStyle.H3_REGULAR,
                    colorResource(DesignTheme.colors.nudgeText),
                    colorResource(DesignTheme.colors.infoIcon)
                )
            }
            else {
                // The Spanned result of fromHtml is passed as is, so markup formatting is not
                // reduced to a plain string on this path.
                TrainsText(
                    text = HtmlCompat.fromHtml(data.description, HtmlCompat.FROM_HTML_MODE_COMPACT),
                    modifier = Modifier.weight(0.6f).wrapContentHeight(),
                    color = colorResource(DesignTheme.colors.nudgeText),
                    style = TrainsTextStyle.H3_REGULAR
                )
            }

            Spacer(modifier = Modifier.width(5.dp))

            Box(
                modifier = Modifier.weight(0.3f),
                contentAlignment = Alignment.Center
            ) {
                // The factory builds the button view when the view is created. The update block
                // runs again on recomposition, sets the latest label and re-binds the listener, so
                // a tap always calls the latest onCtaClicked lambda.
                AndroidView(
                    factory = { context ->
                        IxiPrimaryButton(
                            context
                        ).apply {
                            setSize(ButtonSizes.Small)
                            setText(data.btnText)
                            setColor(ButtonColors.Primary)
                    }
                    },
                    update = { view ->
                        view.setText(data.btnText)
                        view.setOnClickListener {
                        onCtaClicked.invoke()
                        }
                    }
                )
            }

            Spacer(modifier = Modifier.width(5.dp))

            // The close icon is wrapped in a clickable Box so the whole 20dp icon area reports
            // onCrossClicked.
            Box(
                modifier = Modifier.clickable {
                    onCrossClicked.invoke()
                }
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ts_ic_cross_white),
                    contentDescription = null,
                    modifier = Modifier.width(20.dp).height(20.dp)
                )
            }
        }

        // Reward badge drawn over the top edge of the nudge
        data.twidData?.let {
            // The badge is drawn only when all three conditions hold: eligible is true, stickyText
            // is non-null and isEarnReward is false. The non-null assertion below depends on the
            // null check in this same condition.
            if(it.eligible && it.stickyText != null && !it.isEarnReward()) {
                // zIndex(1f) draws the badge above the row even where the two overlap. The -8dp
                // offset moves only where the badge is drawn, not the space the layout gives it.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .offset(y = (-8).dp)
                        .zIndex(1f)
                        .background(
                            colorResource(DesignTheme.colors.badgeBackground),
                            RoundedCornerShape(8.dp)
                        )
                        .padding(start = 4.dp, top = 1.dp, end = 4.dp, bottom = 1.dp)
                ) {
                    TrainsText(
                        text = HtmlCompat.fromHtml(it.stickyText!!, HtmlCompat.FROM_HTML_MODE_COMPACT),
                        color = colorResource(DesignTheme.colors.badgeText),
                        style = CaptionTextStyle.regular
                    )
                }
            }
        }
    }
}


/**
 * With showDescription set to true, this preview takes the rich-text path. The badge appears only
 * if the helper's twid data meets the three-part condition above.
 */
@Preview
@Composable
internal fun previewStickyNudgeFragmemt() {

    val data = StickyNudgeFragmentUiData(
        iconUrl = "https://cdn.example/image/upload/trains/trains/87d7f7fa8c9cbce0584e26213fa862af-oejkp.png",
        description = "Get full refund of your train fare on cancellation",
        btnText = "Add Now",
        "",
        twidData = getDummyTwidPayOnFcfEligibility()
    )

    StickyNudgeCompose(
        data,
        showDescription = true,
        onStickyNudgeClicked = {},
        onCtaClicked = {},
        onCrossClicked = {},
        onInfoIconClicked = {},
    )
}

/**
 * This preview stacks a rounded label over a card. zIndex(1f) keeps the label drawn on top where
 * the card overlaps it.
 */
@Preview
@Composable
internal fun temp(
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = 10.dp)
    ){
        Box(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .zIndex(1f)
                .background(
                    colorResource(DesignTheme.colors.labelBackground),
                    RoundedCornerShape(20.dp)
                )
                .padding(10.dp, 5.dp)
                .align(Alignment.CenterHorizontally),
        ) {
            StyledText(
                "Upper Text",
                color = colorResource(DesignTheme.colors.labelText),
                style = BodyTextStyle.regular,
                textAlign = TextAlign.Center
            )
        }

        // The -16dp offset slides the card up under the label. Offset does not change layout, so
        // the Column still keeps the card's original space below it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .offset(y = (-16).dp)
                .background(
                    colorResource(DesignTheme.colors.badgeBackground),
                    RoundedCornerShape(10.dp)
                )
                .padding(10.dp, 10.dp)
        ) {
            StyledText(
                "asdfbashdfbakshdfb",
                color = colorResource(DesignTheme.colors.labelText),
                style = BodyTextStyle.regular
            )
        }

    }
}
