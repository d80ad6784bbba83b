/*
 * Gives typed access to the payment loader layout: a root ConstraintLayout with a divider, loading
 * text, a progress bar, a secure container, a secure image and text, and a trusted image.
 * Inflation goes through the three-argument inflate, which passes the new view to bind whether or
 * not it was attached. bind looks up every child by ID in a fixed order and returns a binding only
 * when all seven are found. Because the constructor is reached only from that success path, none
 * of the public final fields is ever null after construction.
 */
package com.jalrono.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalrono.sdk.R;

public final class PaymentLoaderViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout divider;

    @NonNull
    public final TextView loadingText;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ConstraintLayout secureContainer;

    @NonNull
    public final ImageView secureImage;

    @NonNull
    public final TextView secureText;

    @NonNull
    public final ImageView trustedImage;

    /**
     * Private, so instances come only from bind, after each of the seven views has been checked
     * for null.
     */
    private PaymentLoaderViewBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull FrameLayout divider,
            @NonNull TextView loadingText,
            @NonNull ProgressBar progressBar,
            @NonNull ConstraintLayout secureContainer,
            @NonNull ImageView secureImage,
            @NonNull TextView secureText,
            @NonNull ImageView trustedImage
    ) {
        this.rootView = rootView;
        this.divider = divider;
        this.loadingText = loadingText;
        this.progressBar = progressBar;
        this.secureContainer = secureContainer;
        this.secureImage = secureImage;
        this.secureText = secureText;
        this.trustedImage = trustedImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PaymentLoaderViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PaymentLoaderViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // False keeps inflation detached and uses the parent only for layout parameters. Passing
        // attachToParent true with a null parent fails at addView.
        View view = inflater.inflate(R.layout.payment_loader_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static PaymentLoaderViewBinding bind(@NonNull View rootView) {
        // id tracks the view currently being looked up so the error names the missing one
        int id;
        // The nested checks run in a fixed order: divider, loading_text, progress_bar,
        // secure_container, secure_image, secure_text, trusted_image. When several views are
        // missing, only the first in that order is reported. For example, if progress_bar and
        // secure_text are both absent, id still holds R.id.progress_bar when control falls through
        // to the throw.
        id = R.id.divider;
        // Each lookup is cast to its field type, so a view with the right ID but the wrong class
        // throws ClassCastException instead of the missing-view error.
        FrameLayout divider = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (divider != null) {
            id = R.id.loading_text;
            TextView loadingText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (loadingText != null) {
                id = R.id.progress_bar;
                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                if (progressBar != null) {
                    id = R.id.secure_container;
                    ConstraintLayout secureContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                    if (secureContainer != null) {
                        id = R.id.secure_image;
                        ImageView secureImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (secureImage != null) {
                            id = R.id.secure_text;
                            TextView secureText = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (secureText != null) {
                                id = R.id.trusted_image;
                                ImageView trustedImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (trustedImage != null) {
                                    // Reached only when all seven lookups returned non-null views;
                                    // the root cast still requires rootView itself to be a
                                    // ConstraintLayout.
                                    return new PaymentLoaderViewBinding((ConstraintLayout) rootView, divider, loadingText, progressBar, secureContainer, secureImage, secureText, trustedImage);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed check drops out of the nesting to this point, and id still names the lookup
        // that returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
