/*
 * Shows an AlertDialog with a banner image and share and cancel buttons, built through Builder.
 * show() creates the wrapper before the dialog so the button callbacks can hand that same object
 * to the listener, which can then dismiss it. setListener must be called before a button is
 * pressed, because the callbacks call the listener with no null check.
 */
package com.bradevik.lite.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.bradevik.lite.R;

/** Shows the referral banner with share and cancel buttons. */
public class ReferralShareDialog {

    public interface Listener {
        void onShareClicked(ReferralShareDialog dialog);

        void onCancelClicked(ReferralShareDialog dialog);
    }

    /**
     * Set only by Builder.show. It is null on an instance made any other way, which dismiss allows
     * for.
     */
    private Dialog dialog;

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static class Builder {
        private final Activity activity;
        /**
         * May stay null when setBannerBitmap is never called, and the banner image is then left
         * empty.
         */
        private Bitmap bannerBitmap;
        private Listener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setBannerBitmap(Bitmap bitmap) {
            bannerBitmap = bitmap;
            return this;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public ReferralShareDialog show() {
            // Created before the AlertDialog so the button lambdas can capture it and pass it
            // back.
            ReferralShareDialog referral = new ReferralShareDialog();
            ImageView banner = new ImageView(activity);
            banner.setImageBitmap(bannerBitmap);
            referral.dialog = new AlertDialog.Builder(activity)
                    .setView(banner)
                    .setPositiveButton(R.string.share, (d, w) -> listener.onShareClicked(referral))
                    .setNegativeButton(android.R.string.cancel, (d, w) -> listener.onCancelClicked(referral))
                    .show();
            return referral;
        }
    }
}
