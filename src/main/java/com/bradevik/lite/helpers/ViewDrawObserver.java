package com.bradevik.lite.helpers;

import android.view.View;
import android.view.ViewTreeObserver;

/** Tells once when a view has been drawn (or that it never will be, when it is gone). */
public class ViewDrawObserver {

    public interface Callback {
        void onFinish();

        void onSkip();
    }

    public static void observe(View view, Callback callback) {
        if (view == null || view.getVisibility() == View.GONE) {
            callback.onSkip();
            return;
        }
        view.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            private boolean done;

            @Override
            public void onDraw() {
                if (!done) {
                    done = true;
                    view.post(() -> {
                        view.getViewTreeObserver().removeOnDrawListener(this);
                        callback.onFinish();
                    });
                }
            }
        });
    }
}
