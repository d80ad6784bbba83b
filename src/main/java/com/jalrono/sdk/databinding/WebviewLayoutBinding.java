/*
 * Binding of webview_layout: a LoadableViewContainer (the root) holding the WebView.
 */
package com.jalrono.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalrono.sdk.R;
import com.jalrono.sdk.ui.LoadableViewContainer;

/**
 * Holds the views of webview_layout, whose root is itself the loadable container, so rootView and
 * loadableView are the same object.
 */
public final class WebviewLayoutBinding implements ViewBinding {
    @NonNull
    private final LoadableViewContainer rootView;

    @NonNull
    public final LoadableViewContainer loadableView;

    @NonNull
    public final WebView webView;

    private WebviewLayoutBinding(@NonNull LoadableViewContainer rootView,
            @NonNull LoadableViewContainer loadableView, @NonNull WebView webView) {
        this.rootView = rootView;
        this.loadableView = loadableView;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LoadableViewContainer getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a parent and is not attached
     * anywhere.
     */
    @NonNull
    public static WebviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebviewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent with attach false lets the parent supply layout params to
        // the root, and the view is then added by hand only when asked.
        View view = inflater.inflate(R.layout.webview_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static WebviewLayoutBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.web_view;
        // The WebView is looked up by id among the root's descendants; the root itself is never
        // searched as the target.
        WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
        if (webView != null) {
            // The root is cast straight to LoadableViewContainer, so a layout with another root
            // type fails here with a ClassCastException.
            LoadableViewContainer loadableView = (LoadableViewContainer) rootView;
            return new WebviewLayoutBinding((LoadableViewContainer) rootView, loadableView, webView);
        }
        // A layout without the web_view id fails here, with that id's resource name in the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
