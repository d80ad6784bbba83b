/*
 * Shows a remote image in Compose by hosting a classic ImageView and loading into it with Coil, so
 * whatever decoders the given ImageLoader has are used.
 */
package com.jalrono.sdk.trains.ui.internal.common.ui

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.platform.LocalContext
import coil.ImageLoader
import coil.imageLoader
import coil.load

/** An image loaded from url with the given Coil ImageLoader (GIF-capable where the caller built it so). */
@Composable
internal fun TrainSdkAsyncImageView(
    modifier: Modifier = Modifier,
    url: String?,
    imageLoader: ImageLoader = LocalContext.current.imageLoader,
    placeholder: Drawable? = null,
    contentScale: ContentScale = ContentScale.Fit
) {
    AndroidView(
        factory = { context ->
            ImageView(context).apply {
                // Only Crop maps to CENTER_CROP; every other ContentScale falls back to
                // FIT_CENTER, and the choice is made once when the view is created.
                scaleType = if (contentScale == ContentScale.Crop) ImageView.ScaleType.CENTER_CROP
                else ImageView.ScaleType.FIT_CENTER
            }
        },
        update = { it.load(url, imageLoader) { placeholder(placeholder) } },
        modifier = modifier
    )
}
