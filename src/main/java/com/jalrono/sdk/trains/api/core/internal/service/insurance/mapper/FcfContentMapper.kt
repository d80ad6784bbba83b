/*
 * Turns a list of insurance content responses into result models, one result per response and in
 * the same order. Each response's nested content groups are copied field by field into the
 * matching result types, all passed by position. Groups read with a plain call are taken as always
 * present. Groups read with a safe call stay null when absent, except the home page and SRP tag
 * content, which always become objects. The mapper keeps no state, so one instance can serve any
 * number of calls.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.mapper

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.FcfContentsResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.FcfContentsResult.FcfBannerContent
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.FcfContentsResult.FcfContent
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.FcfContentsResult.FcfMaxText
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.FcfContentsResult.FcfOnPageCardContent
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.FcfContentsResult.FcfPopUpContent
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.FcfContentsResult.FcfPopUpWaitlistContent
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.FcfContentsResult.FcfSrpPopUpContent
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.FcfContentsResult.FcfSrpSixDayExpandContent
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.FcfContentsResult.FcfStickyNudgeContent
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.FcfContentsResult.FcfText
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.FcfContentsResult.FcfWaitlistQuickTipContent
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.FcfContentsResult.InsuranceUrgencyNudgeOnNoSelectedContent
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.FcfContentsResult.NoFcfText
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceHomePageContent
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceTermsAndConditions
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.SrpInsuranceTagContent
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.FcfContentsResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

/**
 * Stateless mapper from response models to result models; it adds no values of its own beyond
 * empty-string defaults.
 */
internal class FcfContentMapper : Mapper<List<FcfContentsResponse>, List<FcfContentsResult>> {

    /**
     * An empty input gives an empty list, and the output order follows the input order. Inside
     * with(response), bare names such as insuranceType and content are read from the current
     * response.
     */
    override fun mapTo(dataModel: List<FcfContentsResponse>): List<FcfContentsResult> = dataModel.map { response ->
        with(response) {
            // Every constructor here takes its arguments by position, so their order must follow
            // each constructor's parameter order. Swapping two string fields would still compile
            // but would put the wrong text in the wrong place.
            FcfContentsResult(insuranceType, insurancePlanName, FcfContent(FcfOnPageCardContent(content.fcfOnPageCardContent.title, content.fcfOnPageCardContent.iconUrl, content.fcfOnPageCardContent.socialProofIconUrl, content.fcfOnPageCardContent.collapsedTitle, content.fcfOnPageCardContent.collapsedSubTitle,
                content.fcfOnPageCardContent.fcfText.let {
                    // fcfText is read without a safe call, so the let only names the group; it
                    // does not guard against null.
                    FcfText(it.title, it.benefitText, it.preChartTerm, it.perPersonChargeText, it.approxRefundText, it.infoIconRedirectionUrl, it.fcfDiscountText, it.strikethroughPerPersonChargeText)
                }, (content.fcfOnPageCardContent.fcfMaxText?.let {
                    // The safe call leaves fcfMaxText null in the result when the response has
                    // none.
                    FcfMaxText(it.title, it.benefitText, it.extraRefundText, it.perPersonChargeText, it.approxRefundText, it.infoIconRedirectionUrl)
                }), content.fcfOnPageCardContent.noFcfText.let {
                    NoFcfText(it.title, it.approxRefundText, it.cancellationWarningText)
                }, content.fcfOnPageCardContent.fcfWaitlistQuickTipContent.let {
                    FcfWaitlistQuickTipContent(it.quickTipIconUrl, it.quickTipText)
                }, (content.fcfOnPageCardContent.fcfTermsAndConditions?.let {
                    // A missing terms-and-conditions block likewise stays null rather than
                    // becoming an empty object.
                    InsuranceTermsAndConditions(it.title, it.infoText, it.terms, it.tncUrl)
                })), content.fcfPopUpContent.let {
                // The pop-up, sticky nudge, banner, SRP pop-up, waitlist pop-up and six-day expand
                // groups below are all read with plain calls.
                FcfPopUpContent(it.title, it.socialProofIconUrl, it.benefitText, it.perPersonChargeText, it.approxRefundText, it.infoIconRedirectionUrl, it.strikethroughPerPersonChargeText)
            }, content.fcfStickyNudgeContent.let {
                FcfStickyNudgeContent(it.iconUrl, it.description, it.positiveBtnText, it.congratulatoryMessage, it.infoIconRedirectionUrl)
            }, content.fcfBannerContent.let {
                FcfBannerContent(it.title, it.subTitles, it.backgroundImageUrl)
            }, content.fcfSrpPopUpContent.let {
                FcfSrpPopUpContent(it.title, it.fcfIconUrl, it.benefitText, it.infoIconRedirectionUrl, it.positiveBtnText, it.negativeBtnText, it.quickTipIconUrl, it.quickTipText)
            }, content.fcfPopUpWaitlistContent.let {
                FcfPopUpWaitlistContent(it.title, it.quickTipIconUrl, it.benefitText, it.perPersonChargeText, it.approxRefundText, it.infoIconRedirectionUrl, it.positiveBtnText, it.negativeBtnText, it.strikethroughPerPersonChargeText)
            }, content.fcfSrpSixDayExpandContent.let {
                FcfSrpSixDayExpandContent(it.fcfIconUrl, it.benefitText, it.infoIconRedirectionUrl)
            }, with(content.fcfHomePageContent?.bottomSheetContent) {
                // Missing home page content falls back to empty texts
                InsuranceHomePageContent(InsuranceHomePageContent.InsuranceHomePageBottomSheetContent(this?.logoUrl ?: "", this?.headingText ?: "", this?.descriptionText ?: "", this?.tncText ?: "", this?.inlineAlertText ?: ""))
            }, with(content.fcfSrpInsuranceTagContent) {
                // with on a nullable receiver works here because every field is read through
                // this?. first. For example, a response with no tag content yields
                // SrpInsuranceTagContent("", ""), never null.
                SrpInsuranceTagContent(this?.iconUrl ?: "", this?.tagText ?: "")
            }, content.insuranceUrgencyNudgeOnNoSelectedContent?.let {
                // Unlike the tag and home page content, an absent urgency nudge stays null in the
                // result.
                InsuranceUrgencyNudgeOnNoSelectedContent(it.iconUrl, it.header, it.negativeCtaText, it.positiveCtaText, it.positiveApproxRefundText, it.negativeApproxRefundText, it.listOfCancellationInfoLosses, it.infoIconRedirectionUrl)
            }))
        }
    }
}
