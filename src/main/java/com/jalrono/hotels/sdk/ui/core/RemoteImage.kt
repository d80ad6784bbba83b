package com.jalrono.hotels.sdk.ui.core

import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.viewinterop.AndroidView
import coil.load
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/**
 * An image loaded from a URL with Coil, drawn over the placeholder, which stays visible while the
 * image loads, when it fails, and when there is no URL.
 */
@Composable
fun RemoteImage(
    url: String?,
    contentDescription: String?,
    placeholder: DrawableResource,
    modifier: Modifier = Modifier
) {
    Box(modifier = modifier) {
        Image(
            painter = painterResource(placeholder),
            contentDescription = contentDescription,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize()
        )
        if (url != null) {
            AndroidView(
                factory = { context ->
                    ImageView(context).apply {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        this.contentDescription = contentDescription
                    }
                },
                update = { it.load(url) },
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}
