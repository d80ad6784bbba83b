/*
 * Draws a coupon card with a stretched background chosen by active state, a status badge in the
 * top-right corner, and a row holding a remote icon, the code and description block, and a value
 * label. CouponComposable passes its isActive and partner values to CouponStatus, which uses them
 * again to pick the badge drawable and to decide whether a clock icon appears. Partner changes
 * only spacing and badge colours. isActive also withholds the copy icon and the callback from
 * CouponTextBlock.
 */
package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.widgets

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.jalrono.sdk.trains.ui.R
import com.jalrono.sdk.trains.ui.api.config.TrainsSdkConfiguration
import com.jalrono.sdk.trains.ui.internal.common.ui.TrainSdkAsyncImageView

@Composable
fun CouponComposable(
    couponStatus: String,
    couponCode: String,
    description: String?,
    valueText: String,
    isActive: Boolean = true,
    iconUrl: String,
    @DrawableRes iconRes: Int? = null,
    onCopyClick: () -> Unit = {},
    partner: TrainsSdkConfiguration.Partner = TrainsSdkConfiguration.Partner.JALRONO
    ) {
    // The background is stretched with FillBounds to whatever size the content gives the Box, and
    // the 1dp padding lies outside the painted area, insetting the drawn card.
    Box(
        modifier = Modifier
            .padding(1.dp)
            .fillMaxWidth()
            .paint(
                painterResource(
                    if (isActive) R.drawable.ts_coupon_background else R.drawable.ts_coupon_background_disabled
                ),
                contentScale = ContentScale.FillBounds,
            )
    ) {
        // Box stacks its children, so the badge aligned TopEnd overlaps the column, and the row's
        // 20dp top padding keeps the coupon content below it.
        CouponStatus(
            isActive,
            couponStatus,
            partner
        )

        Column(
            modifier = Modifier
                .wrapContentHeight(),
        ) {
            // BradeVik coupons use tighter icon spacing and an extra top gap
            var iconSpacing = 5.dp
            // This is recomputed on every composition. BradeVik gets 4dp instead of 5dp plus a
            // 5dp spacer above the row, which together with its 25dp bottom padding makes the card
            // 10dp taller.
            if (partner == TrainsSdkConfiguration.Partner.BRADEVIK) {
                iconSpacing = 4.dp
                Spacer(modifier = Modifier.height(5.dp))
            }
            Row(
                modifier = Modifier
                    .padding(
                        start = 8.dp,
                        top = 20.dp,
                        end = 15.dp,
                        bottom = if (partner == TrainsSdkConfiguration.Partner.BRADEVIK) 25.dp else 20.dp
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Padding comes before size, so it lies outside the 35dp image: with 5dp the icon
                // takes 45dp and the spacer brings it to 50dp, or 47dp for BradeVik.
                TrainSdkAsyncImageView(
                    url = iconUrl,
                    modifier = Modifier
                        .padding(iconSpacing)
                        .size(35.dp),
                )
                Spacer(modifier = Modifier.width(iconSpacing))
                // Inactive coupons pass null for both the copy icon and the callback, so the
                // caller's onCopyClick is never handed on for them.
                CouponTextBlock(
                    couponCode = couponCode,
                    description = description,
                    iconRes = if (isActive) iconRes else null,
                    onCopyClick = if (isActive) onCopyClick else null,
                )
                Text(
                    valueText,
                    modifier = Modifier.padding(end = 5.dp),
                )
            }
        }
    }
}

/**
 * Renders the corner badge inside the caller's Box, and the BoxScope receiver is what allows
 * align(TopEnd).
 */
@Composable
fun BoxScope.CouponStatus(
    isActive: Boolean,
    couponStatus: String,
    partner: TrainsSdkConfiguration.Partner
) {
    // Active JALRONO gives the plain timer background, active BradeVik the orange one and inactive
    // BradeVik the gray one. Every other combination falls to the disabled drawable, including
    // any other partner even when active.
    Box(
        modifier = Modifier
            .align(Alignment.TopEnd)
            .paint(
                painterResource(
                    if (isActive && partner == TrainsSdkConfiguration.Partner.JALRONO) R.drawable.ts_coupon_timer_background
                    else if (isActive && partner == TrainsSdkConfiguration.Partner.BRADEVIK) R.drawable.ts_coupon_timer_background_orange
                    else if (!isActive && partner == TrainsSdkConfiguration.Partner.BRADEVIK) R.drawable.ts_coupon_timer_background_disabled_gray
                    else R.drawable.ts_coupon_timer_background_disabled
                ),
                contentScale = ContentScale.FillBounds
            )
            .padding(3.dp)
            .wrapContentWidth(),
        contentAlignment = Alignment.Center
    ) {
        Row {
            // The clock is dropped only for inactive coupons of partners other than BradeVik, so
            // an inactive JALRONO badge shows text alone.
            if(isActive || partner == TrainsSdkConfiguration.Partner.BRADEVIK) {
                // The start padding sits inside the 10dp box, leaving the clock a 7dp by 10dp
                // area.
                Image(
                    painter = painterResource(R.drawable.ts_ic_timer_clock),
                    contentDescription = null,
                    modifier = Modifier
                        .width(10.dp)
                        .height(10.dp)
                        .padding(start = 3.dp)
                        .align(Alignment.CenterVertically)
                )
                Spacer(modifier = Modifier.width(2.dp))
            }
            Text(
                couponStatus,
                modifier = Modifier
                    .align(Alignment.CenterVertically),
            )
        }
    }
}


@Preview(showBackground = true)
@Composable
fun CouponStatusPreview() {
    // The Box supplies the BoxScope receiver that CouponStatus needs.
    Box {
        CouponStatus(
            isActive = true,
            couponStatus = "ACTIVE",
            partner = TrainsSdkConfiguration.Partner.JALRONO
        )
    }
}


@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun TravelGuaranteeCouponPreview() {
    // The status text is shown as given and does not drive isActive, so an "Expired" label can sit
    // on an active, copyable BradeVik card.
    CouponComposable(
        couponStatus = "Expired",
        couponCode = "IXIG424563dsadsadasdasdaA",
        description = "Use it for train booking",
        valueText = "$1875 Off",
        isActive = true,
        iconUrl = "https://cdn.example/image/upload/travelGuarantee/5184d299d323662b5eafed0f2a1eb741-bgtio.png",
        iconRes = R.drawable.ts_content_copy,
        partner = TrainsSdkConfiguration.Partner.BRADEVIK
    )
}
