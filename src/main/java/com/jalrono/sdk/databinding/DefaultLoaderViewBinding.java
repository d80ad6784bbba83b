/*
 * Wraps the inflated loader layout so callers reach its root ConstraintLayout and its one
 * ProgressBar through typed fields, with no repeated lookups. Both inflate overloads lead into
 * bind. bind finds the progress bar by ID before it builds the binding, so a layout that lacks
 * that child fails when the binding is created rather than when the field is first used.
 */
package com.jalrono.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalrono.sdk.R;

/**
 * Binding implementation for {@link com.jalrono.sdk.R.layout.default_loader_view}
 */
public final class DefaultLoaderViewBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar progressView;

    private DefaultLoaderViewBinding(
            @NonNull final ConstraintLayout rootView,
            @NonNull final ProgressBar progressBar
    ) {
        this.rootView = rootView;
        this.progressView = progressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates a new instance of the layout.
     *
     * @param inflater The layout inflater.
     * @return A new DefaultLoaderViewBinding instance.
     */
    @NonNull
    public static DefaultLoaderViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a new instance and optionally attaches it to a parent ViewGroup.
     *
     * @param inflater The layout inflater.
     * @param parent The parent ViewGroup.
     * @param attachToParent Whether to attach the inflated view to the parent.
     * @return A new DefaultLoaderViewBinding instance.
     */
    @NonNull
    public static DefaultLoaderViewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflation always passes false for attaching, so the parent only supplies layout
        // parameters and bind always receives the same detached view. Attaching happens separately
        // below, and when attachToParent is true a null parent makes addView throw
        // NullPointerException.
        View view = inflater.inflate(R.layout.default_loader_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Binds the layout to an existing view.
     *
     * @param rootView The root view.
     * @return A new DefaultLoaderViewBinding instance.
     */
    @NonNull
    public static DefaultLoaderViewBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.progressView;
        // Searches the views below rootView, not rootView itself, for the ID; null means the
        // layout has no such child.
        ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
        if (progressView == null) {
            // The message ends with the resource name of the missing ID, so a layout that does not
            // match is reported at bind time.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The cast runs only after the child lookup succeeds, so a root that is not a
        // ConstraintLayout but has the right child throws ClassCastException here.
        return new DefaultLoaderViewBinding((ConstraintLayout) rootView, progressView);
    }
}
