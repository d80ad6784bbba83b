/*
 * Builder collects the banner and listener, and show() creates the AlertDialog and returns a
 * FlightOfferDialog that owns it. Both buttons hand that same object to the listener, which can
 * then call dismiss().
 */
package com.bradevik.lite.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.bradevik.lite.R;

/** Shows a flight offer banner with book and dismiss buttons. */
public class FlightOfferDialog {

    public interface Listener {
        void onBookClicked(FlightOfferDialog dialog);

        void onDismissClicked(FlightOfferDialog dialog);
    }

    /**
     * Set only by Builder.show, so it is null on an instance made any other way, and dismiss then
     * does nothing.
     */
    private Dialog dialog;

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static class Builder {
        private final Activity activity;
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

        /**
         * setListener must come before a button is tapped, because both taps call the listener
         * unconditionally. A null banner bitmap leaves the ImageView empty.
         */
        public FlightOfferDialog show() {
            FlightOfferDialog offer = new FlightOfferDialog();
            ImageView banner = new ImageView(activity);
            banner.setImageBitmap(bannerBitmap);
            offer.dialog = new AlertDialog.Builder(activity)
                    .setView(banner)
                    .setPositiveButton(R.string.book_now, (d, w) -> listener.onBookClicked(offer))
                    .setNegativeButton(android.R.string.cancel, (d, w) -> listener.onDismissClicked(offer))
                    .show();
            return offer;
        }
    }
}
