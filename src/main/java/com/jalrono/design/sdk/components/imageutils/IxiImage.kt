package com.jalrono.design.sdk.components.imageutils

import android.widget.ImageView
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.viewinterop.AndroidView
import coil.load

/** An image loaded from a URL (url, or rawUrl as given) with Coil into an ImageView. */
@Composable
fun IxiImage(
    modifier: Modifier = Modifier,
    url: String? = null,
    rawUrl: String? = null,
    contentScale: ContentScale = ContentScale.Fit
) {
    val source = url ?: rawUrl
    AndroidView(
        factory = { context ->
            ImageView(context).apply {
                scaleType = when (contentScale) {
                    ContentScale.Crop -> ImageView.ScaleType.CENTER_CROP
                    ContentScale.FillBounds -> ImageView.ScaleType.FIT_XY
                    else -> ImageView.ScaleType.FIT_CENTER
                }
            }
        },
        update = { it.load(source) },
        modifier = modifier
    )
}

/** An image loaded from a URL; aspectRatio (width / height) sizes it when given. */
@Composable
fun RemoteImage(
    modifier: Modifier = Modifier,
    url: String?,
    aspectRatio: Float? = null,
    placeholder: Int? = null,
    scaleType: ContentScale = ContentScale.Fit
) {
    val sized = if (aspectRatio != null) modifier.then(Modifier.aspectRatio(aspectRatio)) else modifier
    AndroidView(
        factory = { context ->
            ImageView(context).also { view ->
                view.scaleType = when (scaleType) {
                    ContentScale.Crop -> ImageView.ScaleType.CENTER_CROP
                    ContentScale.FillBounds -> ImageView.ScaleType.FIT_XY
                    else -> ImageView.ScaleType.FIT_CENTER
                }
            }
        },
        update = { view -> view.load(url) { placeholder?.let { placeholder(it) } } },
        modifier = sized
    )
}

/** An image loaded from a URL; the placeholder (else the error drawable) shows until it loads. */
@Composable
fun ImageUrl(modifier: Modifier = Modifier, url: String?, placeholder: Int?, error: Int?, contentScale: ContentScale = ContentScale.Fit) =
    RemoteImage(modifier = modifier, url = url, placeholder = placeholder ?: error, scaleType = contentScale)

/** ImageUrl under the parameter names the rationale pop-up calls it by. */
@Composable
fun RemoteImage(modifier: Modifier = Modifier, imageUrl: String?, placeholder: Int?, error: Int?, contentScale: ContentScale = ContentScale.Fit) =
    ImageUrl(modifier = modifier, url = imageUrl, placeholder = placeholder, error = error, contentScale = contentScale)
