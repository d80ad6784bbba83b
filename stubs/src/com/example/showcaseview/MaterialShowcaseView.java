// Stand-in for MaterialShowcaseView (here under the renamed package com.example.showcaseview, which
// no registry serves). Only the builder the bus passenger screens call: it keeps what it is given
// and shows no overlay.
package com.example.showcaseview;

import android.app.Activity;
import android.view.View;

public class MaterialShowcaseView {
    /** The builder: target, dismiss text, content text, delay, single-use id, fade, show. */
    public static class Builder {
        private final Activity activity;
        private View target;
        private String dismissText, contentText, singleUseId;
        private int delay;
        private boolean fade;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTarget(View target) {
            this.target = target;
            return this;
        }

        public Builder setDismissText(String dismissText) {
            this.dismissText = dismissText;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setDelay(int delay) {
            this.delay = delay;
            return this;
        }

        public Builder singleUse(String singleUseId) {
            this.singleUseId = singleUseId;
            return this;
        }

        public Builder setFade(boolean fade) {
            this.fade = fade;
            return this;
        }

        /** Shows nothing. */
        public MaterialShowcaseView show() {
            return new MaterialShowcaseView();
        }
    }
}
