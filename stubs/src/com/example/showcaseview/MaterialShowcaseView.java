// Stand-in for MaterialShowcaseView (here under the renamed package com.example.showcaseview, which
// no registry serves). Only the builder the bus passenger screens call: it keeps what it is given
// and shows no overlay.
package com.example.showcaseview;

import android.app.Activity;
import android.view.View;

public class MaterialShowcaseView {
    /** The builder (obfuscated d_2): target, dismiss text, content text, delay, single-use id, fade, show. */
    public static class d_2 {
        private final Activity activity;
        private View target;
        private String dismissText, contentText, singleUseId;
        private int delay;
        private boolean fade;

        public d_2(Activity activity) {
            this.activity = activity;
        }

        public d_2 f(View target) {
            this.target = target;
            return this;
        }

        public d_2 e(String dismissText) {
            this.dismissText = dismissText;
            return this;
        }

        public d_2 b(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public d_2 c(int delay) {
            this.delay = delay;
            return this;
        }

        public d_2 h(String singleUseId) {
            this.singleUseId = singleUseId;
            return this;
        }

        public d_2 d(boolean fade) {
            this.fade = fade;
            return this;
        }

        /** Shows nothing. */
        public MaterialShowcaseView g() {
            return new MaterialShowcaseView();
        }
    }
}
