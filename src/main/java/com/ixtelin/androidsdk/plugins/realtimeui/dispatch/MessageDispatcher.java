/*
 * Turns each InLineMessage into a tappable text bar at the bottom of the current activity's
 * content view, and keeps the bar in shown under the message id so removeMessage can later detach
 * it. A message that is not a PassiveNudgeMessage takes the UIManager "IN_LINE" active flag as
 * soon as show is called. It gives the flag back if the message is rejected on the main thread, or
 * when its bar is removed. Passive nudges never touch that flag. All view work is posted through
 * SDKController.dispatchToMainThread. The enabled flag gates show only, so removeMessage still
 * works after disable.
 */
package com.ixtelin.androidsdk.plugins.realtimeui.dispatch;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixtelin.androidsdk.core.SDKController;
import com.ixtelin.androidsdk.core.ce.ContextEvaluator;
import com.ixtelin.androidsdk.plugins.realtimeui.InLineMessage;
import com.ixtelin.androidsdk.plugins.realtimeui.OnBeforeShowListener;
import com.ixtelin.androidsdk.plugins.realtimeui.PassiveNudgeMessage;
import com.ixtelin.androidsdk.plugins.realtimeui.UIManager;

import java.util.HashMap;

/**
 * Shows in-line messages as a bar at the bottom of the current screen (on its screen only, when
 * the message names one); a tap or the message's duration removes it.
 */
public class MessageDispatcher {

    /**
     * Read only by show; bars already on screen can still be removed while disabled.
     */
    private boolean enabled;
    /**
     * Message id to its bar view; only read and written inside runnables posted to the main
     * thread.
     */
    private final HashMap<String, View> shown = new HashMap<>();

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public void show(final InLineMessage message) {
        if (!enabled) {
            return;
        }
        final boolean passive = message instanceof PassiveNudgeMessage;
        // The flag is taken on the calling thread, before the posted runnable runs; every
        // rejection path below clears it again for non-passive messages.
        if (!passive) {
            UIManager.getInstance().setActive("IN_LINE", true);
        }
        SDKController.getInstance().dispatchToMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = ContextEvaluator.getInstance().getCurrentActivity();
                OnBeforeShowListener listener = UIManager.getInstance().getOnBeforeShowListener();
                // A message is dropped when there is no current activity, when it names a screen
                // other than the current activity's simple class name (e.g. "CheckoutActivity"
                // while "HomeActivity" is showing), or when the app's listener returns false.
                if (activity == null
                        || (message.getActivity() != null && !message.getActivity().equals(activity.getClass().getSimpleName()))
                        || (listener != null && !listener.onBeforeShow(message.getId(), message.getName()))) {
                    if (!passive) {
                        UIManager.getInstance().setActive("IN_LINE", false);
                    }
                    return;
                }
                TextView bar = new TextView(activity);
                bar.setText(ContextEvaluator.getInstance().replaceAllMacros(message.getText()));
                bar.setTextColor(Color.WHITE);
                bar.setBackgroundColor(Color.parseColor("#DD333333"));
                // 12 dp turned into pixels: a density of 2.0 gives 24 px, 1.5 gives 18 px.
                int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
                bar.setPadding(padding, padding, padding, padding);
                bar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UIManager.getInstance().logMessageEvent("apx_inline_clicked", message.getId(), message.getName());
                        // The type string tells removeMessage whether this message holds the
                        // IN_LINE flag.
                        removeMessage(passive ? "passive_nudge" : "IN_LINE", message.getId());
                    }
                });
                // The content FrameLayout holds the activity's own layout, so the bar overlays it
                // and the BOTTOM gravity pins it to the bottom edge.
                ViewGroup content = activity.findViewById(android.R.id.content);
                content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                // Stored only after the bar is attached, so a later removeMessage finds a view
                // that has a parent.
                shown.put(message.getId(), bar);
                ContextEvaluator.getInstance().updateShowCount(message.getId());
                UIManager.getInstance().logMessageEvent("apx_inline_shown", message.getId(), message.getName());
                // A duration of 0 or the default -1 schedules nothing, and the bar stays until
                // tapped; a positive value is passed as the delay of the removal runnable.
                if (message.getDuration() > 0) {
                    SDKController.getInstance().dispatchToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            removeMessage(passive ? "passive_nudge" : "IN_LINE", message.getId());
                        }
                    }, message.getDuration());
                }
            }
        }, 0);
    }

    public void removeMessage(final String messageType, final String messageId) {
        SDKController.getInstance().dispatchToMainThread(new Runnable() {
            @Override
            public void run() {
                // remove clears the entry, so a second call for the same id finds null and touches
                // neither the view nor the flag, e.g. a tap followed by the duration timer.
                View bar = shown.remove(messageId);
                if (bar != null && bar.getParent() != null) {
                    ((ViewGroup) bar.getParent()).removeView(bar);
                }
                // Passive nudges never took the flag, so only their removal leaves it alone.
                if (bar != null && !"passive_nudge".equals(messageType)) {
                    UIManager.getInstance().setActive("IN_LINE", false);
                }
            }
        }, -1);
    }
}
