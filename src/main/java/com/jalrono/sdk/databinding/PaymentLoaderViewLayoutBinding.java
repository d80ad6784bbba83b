/*
 * Binds a layout whose root is itself a PaymentLoaderView, exposing only that root and no child
 * fields. Both inflate overloads end in bind, which rejects null and then casts the view.
 */
package com.jalrono.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalrono.sdk.R;
import com.jalrono.sdk.ui.PaymentLoaderView;

public final class PaymentLoaderViewLayoutBinding implements ViewBinding {
    @NonNull
    private final PaymentLoaderView rootView;

    private PaymentLoaderViewLayoutBinding(@NonNull PaymentLoaderView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public PaymentLoaderView getRoot() {
        return rootView;
    }

    @NonNull
    public static PaymentLoaderViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PaymentLoaderViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached, with the parent used only for layout parameters; setting
        // attachToParent with a null parent fails at addView.
        View view = inflater.inflate(R.layout.payment_loader_view_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static PaymentLoaderViewLayoutBinding bind(@NonNull View rootView) {
        // Without this guard a null argument would pass the cast and produce a binding whose root
        // is null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any class other than PaymentLoaderView throws ClassCastException here.
        return new PaymentLoaderViewLayoutBinding((PaymentLoaderView) rootView);
    }
}
