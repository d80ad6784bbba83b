/*
 * Checks the improve-your-experience screen for one user. It covers the greeting built from stored
 * user data, the highlighted Home label, linking a wallet through a dialog, turning off a reminder
 * after a confirmation, and loading the score image. The rows come from the server and are rebuilt
 * after each change. So the test never keeps a row index: rowOf looks a row up again by its
 * AccountDetail type and title, often inside a waitFor condition.
 */
package com.dalrinex;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.bradevik.lite.AppTestBase;
import com.dalrinex.activities.ImproveYourExperienceActivity;
import com.dalrinex.models.AccountDetail;
import com.dalrinex.utils.AppConfig;
import com.dalrinex.webservices.IyeDetailsService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class NikiImproveExperienceTest extends AppTestBase {
    private Context context;

    @Before
    public void user() {
        context = RuntimeEnvironment.getApplication();
        AppConfig.getInstance(context).putString("niki-sdk-user-id", "u-asha");
        // The name field of this JSON feeds the greeting asserted in the test.
        AppConfig.getInstance(context).putString("niki-sdk-user-data", "{\"name\":\"Asha\"}");
        AppConfig.getInstance(context).putInt("tooltip_iye", 5);
    }

    /**
     * Scans the adapter in order and skips items that are not AccountDetail. It inflates a row
     * only for matching types, to read the title. A null title matches the first row of that type,
     * and -1 means no match, so callers test for a result >= 0.
     */
    static int rowOf(ListView list, int type, String title) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof AccountDetail && ((AccountDetail) item).getType() == type) {
                View row = adapter.getView(i, null, list);
                if (title == null || title.equals(((TextView) row.findViewById(R.id.iyeItemTitle)).getText().toString())) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Test
    public void showsAddressesWalletsAndRemindersAndUpdatesWalletAndReminder() {
        ImproveYourExperienceActivity activity = Robolectric.buildActivity(ImproveYourExperienceActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.improveYourExpListView);
        // Waiting for the wallet row means the details request has answered; the header checks
        // below rely on that.
        waitFor(() -> rowOf(list, IyeDetailsService.TYPE_WALLET, "Paytm") >= 0);
        assertEquals("Hello Asha, help us make your experience better",
                ((TextView) activity.findViewById(R.id.iyeTitleTv)).getText().toString());
        // saved addresses: the home one is highlighted
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivAddNewAddress).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.colorButtonBackground),
                ((TextView) activity.findViewById(R.id.labelHome)).getCurrentTextColor());

        // wallet: a new phone number
        int wallet = rowOf(list, IyeDetailsService.TYPE_WALLET, "Paytm");
        // The click goes to the inflated row's own listener, not through the ListView item click,
        // and opens the wallet dialog.
        list.getAdapter().getView(wallet, null, list).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.paytmContactNumber)).setText("9123456780");
        ((Button) dialog.findViewById(R.id.btnConfirm)).performClick();
        // The success toast only comes after the server replies, so it is polled rather than
        // asserted at once.
        waitFor(() -> "Paytm wallet linked to 9123456780".equals(ShadowToast.getTextOfLatestToast()));

        // reminder: switching an active one off asks first, then the server's state shows
        int reminder = rowOf(list, IyeDetailsService.TYPE_REMINDER, "Pay electricity bill");
        SwitchCompat toggle = list.getAdapter().getView(reminder, null, list).findViewById(R.id.iyeItemSwitch);
        // The reminder starts active, which is why switching it off takes the confirmation path.
        assertTrue(toggle.isChecked());
        // Clicking the switch does not flip it straight away; it shows the yes/no dialog first.
        toggle.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to disable this Reminder?", ((TextView) confirm.findViewById(R.id.tvMessage)).getText().toString());
        confirm.findViewById(R.id.btnYes).performClick();
        // The row and its switch are fetched again on every poll, because the list is rebuilt from
        // the server's answer and an older row view would keep the old checked state.
        waitFor(() -> {
            int row = rowOf(list, IyeDetailsService.TYPE_REMINDER, "Pay electricity bill");
            return row >= 0 && !((SwitchCompat) list.getAdapter().getView(row, null, list).findViewById(R.id.iyeItemSwitch)).isChecked();
        });

        // the score image (a placeholder the server draws for Asha's 60) loads; Volley hands it over after 100 ms
        com.android.volley.toolbox.NetworkImageView score = activity.findViewById(R.id.iVPercentCompleted);
        waitFor(() -> {
            // Each poll advances the main looper by 100 ms, so the delayed image delivery can run
            // between checks.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            // The width of 64 ties the drawable to the image the server drew, not just to any
            // bitmap.
            return score.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                    && ((android.graphics.drawable.BitmapDrawable) score.getDrawable()).getBitmap().getWidth() == 64;
        });
    }
}
