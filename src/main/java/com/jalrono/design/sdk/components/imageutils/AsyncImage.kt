/*
 * Both AsyncImage overloads host an ImageView in Compose through AndroidView and load a URL into
 * it with Coil's load extension. The factory lambda builds the view once and sets its scale type.
 * The update lambda runs after the view is made and again on recomposition, starting a load with
 * the placeholder, and in the second overload an error drawable.
 */
package com.jalrono.design.sdk.components.imageutils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.viewinterop.AndroidView
import coil.load

/** An image loaded from model (a URL) with Coil into an ImageView. */
@Composable
fun AsyncImage(
    modifier: Modifier = Modifier,
    model: String?,
    contentDescription: String?,
    placeholder: Drawable? = null,
    contentScale: ContentScale = ContentScale.Fit
) {
    AndroidView(
        factory = { context ->
            ImageView(context).apply {
                this.contentDescription = contentDescription
                // Only Crop and FillBounds have their own ImageView scale types; every other
                // ContentScale falls back to FIT_CENTER.
                scaleType = when (contentScale) {
                    ContentScale.Crop -> ImageView.ScaleType.CENTER_CROP
                    ContentScale.FillBounds -> ImageView.ScaleType.FIT_XY
                    else -> ImageView.ScaleType.FIT_CENTER
                }
            }
        },
        update = { it.load(model) { placeholder(placeholder) } },
        modifier = modifier
    )
}

/** An image loaded from imageUrl, showing placeholder while loading and error when it fails. */
@Composable
fun AsyncImage(
    modifier: Modifier = Modifier,
    imageUrl: String?,
    placeholder: Drawable?,
    error: Drawable?,
    contentScale: ContentScale = ContentScale.Fit
) {
    AndroidView(
        factory = { context ->
            ImageView(context).apply {
                // This overload maps only Crop, so FillBounds fits to centre here rather than
                // stretching.
                scaleType = if (contentScale == ContentScale.Crop) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
            }
        },
        update = { it.load(imageUrl) { placeholder(placeholder); error(error) } },
        modifier = modifier
    )
}
