/*
 * Renders the default body of the insurance rationale pop-up into a column, reading only the
 * constructor fields and the composer it is given. Top to bottom, the column holds an optional
 * travel-guarantee-unavailable message, the title, a social-proof icon, the benefits view, the two
 * CTA buttons and an optional info-icon row with refund text. Both optional parts appear only when
 * the unavailable content is non-null and the flag is true. The three click callbacks and the
 * card's measured height are wrapped or held in values cached through the composer, so later
 * passes reuse them. In the shown code every composer.W is closed by a composer.Q and every
 * composer.I by a composer.w, nested in order, and these pairs must stay balanced when branches
 * are added or removed.
 */
package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.widgets

import androidx.compose.foundation.f_2
import androidx.compose.foundation.layout.b1
import androidx.compose.foundation.layout.d_2
import androidx.compose.foundation.layout.h_2
import androidx.compose.foundation.layout.k1
import androidx.compose.foundation.layout.n
import androidx.compose.foundation.layout.p1
import androidx.compose.foundation.layout.q
import androidx.compose.foundation.layout.r1
import androidx.compose.material3.c0
import androidx.compose.runtime.a5
import androidx.compose.runtime.j_2
import androidx.compose.runtime.v1
import androidx.compose.runtime.v3
import androidx.compose.ui.Modifier
import androidx.compose.ui.e_2
import androidx.compose.ui.graphics.o1
import androidx.compose.ui.k_2
import androidx.compose.ui.layout.y0
import androidx.compose.ui.node.g_2
import androidx.compose.ui.unit.i_2
import androidx.compose.ui.unit.t
import com.jalrono.design.sdk.components.imageutils.c_2
import com.jalrono.design.sdk.components.styles.s
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.TgContentResult
import com.jalrono.sdk.trains.ui.R
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.InsuranceRationalePopUpLaunchArguments
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.FlexOnPageCardComposeKt

/**
 * hasTravelGuarantee is nullable, and the checks at the two optional sections treat null the same
 * as false.
 */
internal class InsuranceRationaleComposeForDefaultViewContent(
    private val tgUnavailableContent: TgContentResult.TgUnavailableContent?,
    private val hasTravelGuarantee: Boolean?,
    private val data: InsuranceRationalePopUpLaunchArguments.DefaultViewDataForInsuranceRationale,
    private val onTncClicked: (String) -> Unit,
    private val onPositiveCtaClicked: () -> Unit,
    private val onNegativeCtaClicked: () -> Unit,
) : Function3<q, j_2, Int, Unit> {
    override fun invoke(
        cardScope: q,
        composer: j_2,
        changed: Int
    ) {
        // With changed = 0x10, the mask gives 0x10 and equals 16, so the whole body is skipped
        // when composer.i() is also true. With changed = 0x11, the mask gives 0x11 and the content
        // is emitted.
        if ((changed and 0x11) == 16 && composer.i()) {
            composer.M()
            return
        }
        // This t.W call is paired with the t.V call at the end, both under the same t.N() check.
        if (androidx.compose.runtime.t.N()) {
            androidx.compose.runtime.t.W(
                -1899762614,
                changed,
                -1,
                "com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.widgets.InsuranceRationaleComposeForDefaultView.<anonymous>.<anonymous> (InsuranceRationaleCompose.kt:265)"
            )
        }

        // Remembered height of the card content, updated whenever its size changes
        composer.W(-1799145492)
        val composerCompanion = j_2.a
        var heightState = composer.D()
        // The holder is created once with v3.a(0) and stored through u. Later passes get the same
        // object back from D, so values written by the size listener are kept across passes.
        if (heightState === composerCompanion.a()) {
            heightState = v3.a(0)
            composer.u(heightState)
        }
        val heightPx = heightState as v1
        composer.Q()

        val modifierCompanion = Modifier.i1
        val theme = com.jalrono.design.sdk.theme.j_2.a
        // The background colour comes from theme.d().k1(), resolved through a_2.a with the
        // composer, so it follows the design-system theme.
        val backgroundModifier = p1.h(
            f_2.d(modifierCompanion, androidx.compose.ui.res.a_2.a(theme.d().k1(), composer, 0), null, 2, null),
            0.0f,
            1,
            null
        )
        // The 20 here is reused for the vertical padding, three spacers, and the info icon's width
        // and height.
        val largeSpacing = 20f
        val paddedModifier = p1.x(
            b1.j(backgroundModifier, i_2.j(15f), i_2.j(largeSpacing)),
            null,
            false,
            3,
            null
        )

        composer.W(-1799134742)
        var sizeListenerState = composer.D()
        // The listener is built only when the slot is empty and is never rebuilt. It captures only
        // heightPx, which keeps its identity after creation, so nothing calls for a new listener.
        if (sizeListenerState === composerCompanion.a()) {
            sizeListenerState = { size: t -> invokeSizeChanged(heightPx, size) }
            composer.u(sizeListenerState)
        }
        val onSizeChanged = sizeListenerState as (t) -> Unit
        composer.Q()
        // y0.a attaches the listener, so every size report for the column reaches
        // invokeSizeChanged.
        val columnModifier = y0.a(paddedModifier, onSizeChanged)

        // Column
        val columnMeasurePolicy = n.a(d_2.a.b(), e_2.a.g(), composer, 54)
        val columnHash = androidx.compose.runtime.f_2.a(composer, 0)
        val columnLocals = composer.s()
        val columnMaterialized = k_2.e(composer, columnModifier)
        val nodeCompanion = g_2.m1
        val columnFactory = nodeCompanion.a()
        // When composer.j() is not an e_2, f_2.d() is called before the node is started.
        if (composer.j() !is androidx.compose.runtime.e_2) {
            androidx.compose.runtime.f_2.d()
        }
        composer.I()
        if (composer.f()) {
            composer.L(columnFactory)
        } else {
            composer.t()
        }
        // The updater applies the measure policy, the locals, the hash and then the materialized
        // modifier, in that order. The Row and the Box below repeat the same sequence.
        val columnUpdater = a5.b(composer)
        a5.e(columnUpdater, columnMeasurePolicy, nodeCompanion.c())
        a5.e(columnUpdater, columnLocals, nodeCompanion.e())
        val setColumnHash = nodeCompanion.b()
        // The hash is rewritten only when f() is true or the stored D() value differs from
        // columnHash. Otherwise both u and n are skipped.
        if (columnUpdater.f() || columnUpdater.D() != columnHash) {
            columnUpdater.u(columnHash)
            columnUpdater.n(columnHash, setColumnHash)
        }
        a5.e(columnUpdater, columnMaterialized, nodeCompanion.d())

        composer.W(704470997)
        // If the content is present but hasTravelGuarantee is null or false, the message and the
        // 10-unit spacer are both left out, and the title becomes the first child.
        if (tgUnavailableContent != null && hasTravelGuarantee != null && hasTravelGuarantee) {
            FlexOnPageCardComposeKt.TgUnAvailableMessage(
                null,
                tgUnavailableContent.getGenericUnavailableText(),
                false,
                composer,
                0,
                5
            )
            r1.a(p1.i(modifierCompanion, i_2.j(10f)), composer, 6)
        }
        composer.Q()

        // The title colour comes from theme.d().q(), and its text style comes from s.a.f().
        com.jalrono.design.sdk.components.text.composable.e_2.f(
            data.title,
            null,
            o1.j(androidx.compose.ui.res.a_2.a(theme.d().q(), composer, 0)),
            s.a.f(),
            0,
            false,
            null,
            0,
            composer,
            0,
            242
        )
        r1.a(p1.i(modifierCompanion, i_2.j(largeSpacing)), composer, 6)
        // The social-proof icon is 22 units tall, and data.socialProofIconUrl is passed straight
        // through as the image source.
        c_2.c(
            p1.i(p1.B(modifierCompanion, null, false, 3, null), i_2.j(22f)),
            data.socialProofIconUrl,
            null,
            null,
            null,
            androidx.compose.ui.layout.g_2.a.c(),
            null,
            composer,
            200070,
            80
        )

        composer.W(704501158)
        // The wrapper is rebuilt when composer.V reports that onTncClicked has changed or the slot
        // is empty. This way the benefits view never calls a stale callback, and the URL is
        // forwarded unchanged.
        val tncChanged = composer.V(onTncClicked)
        var tncState = composer.D()
        if (tncChanged || tncState === composerCompanion.a()) {
            tncState = { url: String -> invokeTncClicked(onTncClicked, url) }
            composer.u(tncState)
        }
        val onTncClickedCallback = tncState as (String) -> Unit
        composer.Q()
        InsuranceRationaleComposeKt.InsuranceRationaleDefaultViewBenefitsViewCompose(
            data.centralBannerTitle,
            data.perPersonChargeText,
            data.approxRefundText,
            data.infoIconRedirectionUrl,
            onTncClickedCallback,
            composer,
            0,
            0
        )
        r1.a(p1.i(modifierCompanion, i_2.j(largeSpacing)), composer, 6)

        composer.W(704508068)
        // Same caching rule as the TnC wrapper: a new onPositiveCtaClicked produces a new wrapper,
        // while an unchanged one reuses the stored lambda.
        val positiveChanged = composer.V(onPositiveCtaClicked)
        var positiveState = composer.D()
        if (positiveChanged || positiveState === composerCompanion.a()) {
            positiveState = { invokePositiveOrNegative(onPositiveCtaClicked) }
            composer.u(positiveState)
        }
        val onPositiveCallback = positiveState as () -> Unit
        composer.Q()

        composer.W(704509348)
        // The negative wrapper is cached under its own key. Replacing only one CTA callback
        // therefore rebuilds only that wrapper.
        val negativeChanged = composer.V(onNegativeCtaClicked)
        var negativeState = composer.D()
        if (negativeChanged || negativeState === composerCompanion.a()) {
            negativeState = { invokeCtaRunnable(onNegativeCtaClicked) }
            composer.u(negativeState)
        }
        val onNegativeCallback = negativeState as () -> Unit
        composer.Q()

        // The button texts come from data, and the clicks go through the cached wrappers rather
        // than the raw constructor callbacks.
        InsuranceRationaleComposeKt.InsuranceRationaleDefaultViewButtonCompose(
            data.positiveButtonCta,
            data.negativeButtonCta,
            onPositiveCallback,
            onNegativeCallback,
            composer,
            0
        )

        composer.W(704511555)
        // This repeats the condition at the top, so the unavailable message and the refund row
        // always appear together or not at all.
        if (tgUnavailableContent != null && hasTravelGuarantee != null && hasTravelGuarantee) {
            r1.a(p1.i(modifierCompanion, i_2.j(largeSpacing)), composer, 6)

            // Row
            val rowModifier = p1.h(modifierCompanion, 0.0f, 1, null)
            // The row spans the full width and is closed by the composer.w after the refund text.
            val rowMeasurePolicy = k1.b(d_2.a.d(), e_2.a.i(), composer, 54)
            val rowHash = androidx.compose.runtime.f_2.a(composer, 0)
            val rowLocals = composer.s()
            val rowMaterialized = k_2.e(composer, rowModifier)
            val rowFactory = nodeCompanion.a()
            if (composer.j() !is androidx.compose.runtime.e_2) {
                androidx.compose.runtime.f_2.d()
            }
            composer.I()
            if (composer.f()) {
                composer.L(rowFactory)
            } else {
                composer.t()
            }
            val rowUpdater = a5.b(composer)
            a5.e(rowUpdater, rowMeasurePolicy, nodeCompanion.c())
            a5.e(rowUpdater, rowLocals, nodeCompanion.e())
            val setRowHash = nodeCompanion.b()
            if (rowUpdater.f() || rowUpdater.D() != rowHash) {
                rowUpdater.u(rowHash)
                rowUpdater.n(rowHash, setRowHash)
            }
            a5.e(rowUpdater, rowMaterialized, nodeCompanion.d())

            // Box
            val boxMeasurePolicy = h_2.g(e_2.a.o(), false)
            val boxHash = androidx.compose.runtime.f_2.a(composer, 0)
            val boxLocals = composer.s()
            val boxMaterialized = k_2.e(composer, modifierCompanion)
            val boxFactory = nodeCompanion.a()
            if (composer.j() !is androidx.compose.runtime.e_2) {
                androidx.compose.runtime.f_2.d()
            }
            composer.I()
            if (composer.f()) {
                composer.L(boxFactory)
            } else {
                composer.t()
            }
            val boxUpdater = a5.b(composer)
            a5.e(boxUpdater, boxMeasurePolicy, nodeCompanion.c())
            a5.e(boxUpdater, boxLocals, nodeCompanion.e())
            val setBoxHash = nodeCompanion.b()
            if (boxUpdater.f() || boxUpdater.D() != boxHash) {
                boxUpdater.u(boxHash)
                boxUpdater.n(boxHash, setBoxHash)
            }
            a5.e(boxUpdater, boxMaterialized, nodeCompanion.d())
            // The icon is 20 by 20 and tinted with theme.d().e0(), the same colour used for the
            // refund text.
            c0.a(
                androidx.compose.ui.res.c_2.c(R.drawable.ts_info_circle_black, composer, 0),
                null,
                p1.i(p1.t(modifierCompanion, i_2.j(largeSpacing)), i_2.j(largeSpacing)),
                androidx.compose.ui.res.a_2.a(theme.d().e0(), composer, 0),
                composer,
                432,
                0
            )
            composer.w()

            r1.a(p1.t(modifierCompanion, i_2.j(5f)), composer, 6)
            val refundTextModifier = p1.h(modifierCompanion, 0.0f, 1, null)
            val refundColor = androidx.compose.ui.res.a_2.a(theme.d().e0(), composer, 0)
            // The refund text fills the remaining row width, uses style g_2.a.e(), and has its
            // alignment set through j_2.h.
            com.jalrono.design.sdk.components.text.composable.e_2.f(
                tgUnavailableContent.getTgRefundText(),
                refundTextModifier,
                o1.j(refundColor),
                com.jalrono.design.sdk.components.styles.g_2.a.e(),
                0,
                false,
                androidx.compose.ui.text.style.j_2.h(androidx.compose.ui.text.style.j_2.b.f()),
                0,
                composer,
                48,
                176
            )
            composer.w()
        }
        // This closes the group opened before the second condition, whichever branch ran. The
        // following w closes the column.
        composer.Q()
        composer.w()
        if (androidx.compose.runtime.t.N()) {
            androidx.compose.runtime.t.V()
        }
    }

    companion object {
        /**
         * This and the next helper only forward the call, so the cached lambdas can refer to a
         * fixed function.
         */
        private fun invokePositiveOrNegative(onClick: () -> Unit) {
            onClick.invoke()
        }

        private fun invokeTncClicked(onTncClicked: (String) -> Unit, s: String) {
            onTncClicked.invoke(s)
        }

        private fun invokeCtaRunnable(cta: () -> Unit) {
            cta.invoke()
        }

        /**
         * Returns the value last stored by writeHeight, or 0 before the first size report.
         */
        private fun readHeight(heightPx: v1): Int {
            return heightPx.e()
        }

        /**
         * Stores the height into the remembered holder shared with the column's size listener. For
         * example, a size.j() of 0x000000C80000012C leaves 0x12C after the mask, so 300 is
         * written.
         */
        private fun writeHeight(heightPx: v1, value: Int) {
            heightPx.g(value)
        }

        // The height is packed into the lower 32 bits of the size value
        private fun invokeSizeChanged(heightPx: v1, size: t): Unit =
            writeHeight(heightPx, (size.j() and 0xffffffffL).toInt())
    }
}
