/*
 * Drives the sticky insurance nudge on the booking review screen until it is merged into the
 * insurance card or dismissed. Scroll events arrive through onScrollChanged, while taps and the
 * close icon arrive through handleStickyNudgeClick and handleCrossIconClick. Each path hides
 * stickyNudgeContainer, animates through StickyNudgeFragment where needed, and reports the outcome
 * to InsuranceViewModel as an InsuranceIntentsByUser event. The shared isStickyNudgePressed flag
 * links these paths: once a tap sets it, scrolling the insurance card into view no longer starts a
 * second merge.
 */
package com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui.scrollhandlers

import android.graphics.Rect
import android.view.View
import android.view.animation.AnimationUtils

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager

import com.jalrono.sdk.trains.ui.R
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.databinding.ActivityBookingReviewBinding
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.OnTapAnimationType
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.StickyNudgeAction
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.StickyNudgeFragment
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceStateManager
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceIntentsByUser
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceViewModel

internal class StickyNudgeScrollHandler(
    private val binding: ActivityBookingReviewBinding,
    private val fragmentManager: FragmentManager,
    private val stickyNudgeFragment: StickyNudgeFragment,
    private val stickyNudgeInsuranceType: SelectedInsuranceType,
    private val congratulatoryMessage: String,
    private val onTapAnimationType: OnTapAnimationType,
    private val insuranceViewModel: InsuranceViewModel,
    private val insuranceStateManager: InsuranceStateManager,
    private val getInitialScrollTarget: () -> Int,
    private val removeStickyNudge: () -> Unit,
    private val removeHandlerById: (String) -> Unit,
    private val showToast: ((String) -> Unit)
) : ScrollListenerHandler() {
    /**
     * True once the user has tapped the nudge. While it is true, onScrollChanged will not start a
     * merge, and its value is sent with every StickyNudgeMerged event.
     */
    private var isStickyNudgePressed: Boolean = false

    override fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int, scrollBounds: Rect, binding: ActivityBookingReviewBinding) {
        if (!isActive) return
        // The state map may have no entry for this type, or a non-Boolean one. Either case counts
        // as not selected, so the nudge can still merge.
        val mainInsuranceSelected = (insuranceStateManager.getInsuranceState().value[stickyNudgeInsuranceType] as? Boolean) ?: false
        // Merge the nudge into the insurance card once the card scrolls into view
        if (binding.insuranceContainerNew.getLocalVisibleRect(scrollBounds) && !isStickyNudgePressed && !mainInsuranceSelected) {
            // The handler is unregistered before the animation starts, not in the completion
            // block.
            removeHandlerById(handlerId)
            // The merge spans from the current scroll offset down by the card height. For example,
            // scrollY 400 and a 250 px card give the range 400 to 650.
            stickyNudgeFragment.mergeAnimation(
                binding.contentScrollView.scrollY,
                binding.contentScrollView.scrollY + binding.insuranceContainerNew.height,
                binding.insuranceContainerNew,
                binding.contentScrollView
            ) {
                removeStickyNudge()
                binding.stickyNudgeContainer.visibility = View.GONE
                // The action is null here, which marks a merge caused by scrolling. The tap paths
                // send CARD_TAPPED instead. isStickyNudgePressed is read when the animation
                // finishes, not when it starts.
                insuranceViewModel.handleEvent(
                    InsuranceIntentsByUser.StickyNudgeMerged(
                        null,
                        stickyNudgeInsuranceType = stickyNudgeInsuranceType,
                        stickyNudgePressed = isStickyNudgePressed,
                    )
                )
            }
        }
    }

    /**
     * Closes the nudge without merging it. It slides the container down, hides it, unregisters
     * this handler and reports a dismissal for this insurance type.
     */
    fun handleCrossIconClick(action: StickyNudgeAction) {
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.ts_slide_up, R.anim.ts_slide_down).remove(stickyNudgeFragment).commit()
        binding.stickyNudgeContainer.startAnimation(
            AnimationUtils.loadAnimation(binding.root.context, R.anim.ts_slide_down)
        )
        binding.stickyNudgeContainer.visibility = View.GONE
        removeHandlerById(handlerId)
        insuranceViewModel.handleEvent(
            InsuranceIntentsByUser.InsuranceStickyNudgeDismissed(
                stickyNudgeInsuranceType
            )
        )
    }

    /**
     * onTapAnimationType, fixed at construction, chooses between an animated scroll-and-merge and
     * an immediate toast.
     */
    fun handleStickyNudgeClick(viewToAnimate: ConstraintLayout, action: StickyNudgeAction) {
        when (onTapAnimationType) {
            OnTapAnimationType.SCROLL_AND_MERGE -> {
                // The flag is set before the programmatic scroll starts. Scroll events fired
                // during that scroll therefore fail the !isStickyNudgePressed check in
                // onScrollChanged and cannot start a competing merge.
                isStickyNudgePressed = true
                // The content is first scrolled to the target from getInitialScrollTarget(), and
                // the merge starts only after that scroll completes.
                removeHandlerById(handlerId)
                stickyNudgeFragment.animateNudgeAndScroll(
                    binding.contentScrollView,
                    getInitialScrollTarget()
                ) {
                    stickyNudgeFragment.mergeAnimation(
                        binding.contentScrollView.scrollY,
                        binding.contentScrollView.scrollY + binding.insuranceContainerNew.height,
                        binding.insuranceContainerNew,
                        binding.contentScrollView
                    ) {
                        removeStickyNudge()
                        binding.stickyNudgeContainer.visibility = View.GONE
                        insuranceViewModel.handleEvent(
                            InsuranceIntentsByUser.StickyNudgeMerged(
                                StickyNudgeAction.CARD_TAPPED,
                                stickyNudgeInsuranceType = stickyNudgeInsuranceType,
                                stickyNudgePressed = isStickyNudgePressed,
                            )
                        )
                    }

                }
            }

            OnTapAnimationType.SHOW_TOAST -> {
                // This branch runs no animation. It hides the nudge at once, unregisters the
                // handler, shows congratulatoryMessage and reports the tap as a merge.
                isStickyNudgePressed = true
                fragmentManager.beginTransaction().remove(stickyNudgeFragment).commit()
                binding.stickyNudgeContainer.visibility = View.GONE
                removeHandlerById(handlerId)
                showToast(congratulatoryMessage)
                insuranceViewModel.handleEvent(
                    InsuranceIntentsByUser.StickyNudgeMerged(
                        StickyNudgeAction.CARD_TAPPED,
                        stickyNudgeInsuranceType = stickyNudgeInsuranceType,
                        stickyNudgePressed = isStickyNudgePressed,
                    )
                )
            }
        }
    }

    /**
     * Lets the caller set the tap flag from outside. Setting it to false lets a later scroll into
     * the insurance card trigger the merge again.
     */
    fun setStickyNudgePressed(isPressed: Boolean) {
        isStickyNudgePressed = isPressed
    }
}
