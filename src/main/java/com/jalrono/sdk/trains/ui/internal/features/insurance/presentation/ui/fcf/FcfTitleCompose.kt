/*
 * Title row of an insurance on-page card: the card title followed by its social-proof icon.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.jalrono.design.sdk.components.imageutils.AsyncImage
import com.jalrono.design.sdk.components.text.composable.Text
import com.jalrono.design.sdk.theme.DesignTypography
import com.jalrono.design.sdk.theme.Theme

/**
 * Lays out the title and the optional icon in one full-width row, centred vertically, with the
 * icon placed right after the title rather than at the row's far end.
 */
@Composable
internal fun FcfTitleCompose(title: String, socialProofIconUrl: String?) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With fill = false, a short title takes only its own width, so the icon sits right next
        // to it. A weighted child is measured after the unweighted icon and spacer, so a long
        // title is capped at the width they leave and cannot push the icon out of the row.
        Text(
            text = title,
            style = DesignTypography.subtitleBold,
            color = colorResource(Theme.colors.textPrimary),
            modifier = Modifier.weight(1f, fill = false)
        )
        // A null URL and an empty URL both skip the spacer and the image, so a title without an
        // icon has no trailing 8 dp gap.
        if (!socialProofIconUrl.isNullOrEmpty()) {
            Spacer(modifier = Modifier.width(8.dp))
            // Only the icon's height is fixed here, at 20 dp.
            AsyncImage(
                modifier = Modifier.height(20.dp),
                model = socialProofIconUrl,
                contentDescription = null
            )
        }
    }
}
