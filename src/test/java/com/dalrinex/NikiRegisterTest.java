/*
 * Robolectric tests of the onboarding screen. Each test starts from a reset AppConfig (no stored
 * user, logged out, a merchant key and no reminder subdomain list) and drives NikiRegisterActivity
 * through its ViewPager pages by clicking its views. The first test walks the welcome, details,
 * OTP and summary pages. It then builds a second screen from the intent the first one started, to
 * check that stored details register at once, open the chat and let NikiRemindersTest save a
 * reminder. The second test sets a merchant key that is not recognised and checks that loading
 * stops with a toast.
 */
package com.dalrinex;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.bradevik.lite.AppTestBase;
import com.dalrinex.activities.NikiChatBaseActivity;
import com.dalrinex.activities.NikiRegisterActivity;
import com.dalrinex.utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NikiRegisterTest extends AppTestBase {
    private Context context;

    /**
     * Runs before each test so that a logged-in flag, saved user data or subdomain list left by an
     * earlier test in the same app cannot skip pages. The key set here is one the flow accepts,
     * and unknownMerchantKeyStopsOnboarding overrides it.
     */
    @Before
    public void freshDevice() {
        context = RuntimeEnvironment.getApplication();
        AppConfig.getInstance(context).put("niki-sdk-user-data", null);
        AppConfig.getInstance(context).putBoolean("is-niki-sdk-user-logged-in", false);
        AppConfig.getInstance(context).putString("niki-sdk-unique-key", "key-bradevik");
        AppConfig.getInstance(context).put("niki-sdk-reminder_subdomain_list", null);
    }

    /**
     * Blocks until the pager has an adapter and shows the given page. Each check advances the main
     * looper by 50 ms, so page changes posted with a delay get to run between checks.
     */
    private static void settle(NikiRegisterActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.viewPagerRegister);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return pager.getAdapter() != null && pager.getCurrentItem() == page;
        });
    }

    @Test
    public void newUserGoesThroughOtpAndIsRegistered() {
        NikiRegisterActivity activity = Robolectric.buildActivity(NikiRegisterActivity.class).setup().get();
        settle(activity, 0);
        // Four pages, matching the indexes settled on here: welcome 0, details 1, OTP 2 and
        // summary 3.
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.viewPagerRegister)).getAdapter().getCount());
        activity.findViewById(R.id.welcomeNext).performClick();
        settle(activity, 1);

        ((EditText) activity.findViewById(R.id.registerName)).setText("Meera");
        ((EditText) activity.findViewById(R.id.registerEmail)).setText("meera@mail.example");
        ((EditText) activity.findViewById(R.id.registerPhone)).setText("98765");
        // The 5 digit number 98765 is refused with an error set on the phone field. Only the 10
        // digit 9876500001 lets Continue reach the OTP page.
        activity.findViewById(R.id.registerContinue).performClick();
        assertEquals("Enter a 10 digit phone number", ((EditText) activity.findViewById(R.id.registerPhone)).getError().toString());
        ((EditText) activity.findViewById(R.id.registerPhone)).setText("9876500001");
        activity.findViewById(R.id.registerContinue).performClick();
        settle(activity, 2);

        ((EditText) activity.findViewById(R.id.otpInput)).setText("0000");
        activity.findViewById(R.id.otpVerify).performClick();
        // The code 0000 is rejected with a toast, so the summary is reached only after the second
        // try with 4321.
        waitFor(() -> "Wrong OTP".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.otpInput)).setText("4321");
        activity.findViewById(R.id.otpVerify).performClick();
        settle(activity, 3);

        activity.findViewById(R.id.summaryConfirm).performClick();
        // Confirming finishes this screen. The intent it started is kept and used to build the
        // second register screen.
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.isFinishing());

        // with complete user data the register screen registers straight away and opens the chat
        NikiRegisterActivity second = Robolectric.buildActivity(NikiRegisterActivity.class, again).setup().get();
        waitFor(second::isFinishing);
        assertEquals(NikiChatBaseActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppConfig.getInstance(context).getBoolean("is-niki-sdk-user-logged-in"));
        // The user id follows the phone number: 9876500001 gives u-9876500001.
        assertEquals("u-9876500001", AppConfig.getInstance(context).getString("niki-sdk-user-id"));

        // registering syncs the merchant's settings and categories, so a reminder can be saved
        assertEquals("Cab", NikiRemindersTest.saveReminderAfterSync(second, "Book cab home").get(0));
    }

    @Test
    public void unknownMerchantKeyStopsOnboarding() {
        AppConfig.getInstance(context).putString("niki-sdk-unique-key", "key-nobody");
        NikiRegisterActivity activity = Robolectric.buildActivity(NikiRegisterActivity.class).setup().get();
        waitFor(() -> "Merchant details could not be loaded".equals(ShadowToast.getTextOfLatestToast()));
        // When loading fails, the progress overlay ends hidden and is not left over the screen.
        assertEquals(View.GONE, activity.findViewById(R.id.niki_progress_layout_register).getVisibility());
    }
}
