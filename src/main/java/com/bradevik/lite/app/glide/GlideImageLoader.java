/*
 * A single shared loader that builds a Glide request against the target view's context and can
 * turn caching off for images that must be fetched again each time. Every public overload goes
 * through request and differs only in the placeholder and listener it adds.
 */
package com.bradevik.lite.app.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;

/** Loads the home's remote images with Glide. */
public class GlideImageLoader {
    private static GlideImageLoader instance;

    public static synchronized GlideImageLoader getInstance() {
        // Created on first request; the synchronized getter stops two threads from each creating
        // their own instance.
        if (instance == null) {
            instance = new GlideImageLoader();
        }
        return instance;
    }

    private RequestBuilder<Drawable> request(String url, ImageView view, boolean cache) {
        // Binding Glide to the view's context ties the load to that screen's lifecycle.
        RequestBuilder<Drawable> builder = Glide.with(view.getContext()).load(url);
        // With cache false, both the disk cache and the memory cache are skipped, so every load
        // goes back to the URL.
        return cache ? builder : builder.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
    }

    public void loadImage(String url, ImageView view) {
        request(url, view, true).into(view);
    }

    public void loadImage(String url, ImageView view, boolean cache) {
        request(url, view, cache).into(view);
    }

    /**
     * Accepts a raw listener; its type is not checked when it is attached to the Drawable request.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void loadImage(String url, ImageView view, boolean cache, Drawable placeholder, RequestListener listener) {
        request(url, view, cache).placeholder(placeholder).listener(listener).into(view);
    }

    public void loadImageWithListener(String url, ImageView view, boolean cache, Drawable placeholder, RequestListener<Drawable> listener) {
        request(url, view, cache).placeholder(placeholder).listener(listener).into(view);
    }

    public void loadImageWithPlaceholder(String url, int placeholderRes, ImageView view) {
        request(url, view, true).placeholder(placeholderRes).into(view);
    }

    public void loadInto(String url, ImageView view) {
        request(url, view, true).into(view);
    }

    public void loadIcon(String url, ImageView view) {
        request(url, view, true).into(view);
    }
}
