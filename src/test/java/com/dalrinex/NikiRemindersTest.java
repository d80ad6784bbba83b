/*
 * Robolectric tests of reminders and of the merchant sync that supplies their categories. The
 * static helpers are also used by NikiRegisterTest. sync runs the DomainUpdaterService a screen
 * started and waits for three stored domains. categories reads the editor's spinner.
 * saveReminderAfterSync skips push registration services, runs the sync and saves a one-off
 * reminder. The tests check the categories that a chat start or a stored-user registration yields
 * for two merchant keys. They also cover the list screen reached from
 * ImproveYourExperienceActivity: create, edit, delete by selection, and leaving with RESULT_OK.
 * Each test sets the AppConfig values it needs itself.
 */
package com.dalrinex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bradevik.lite.AppTestBase;
import com.dalrinex.activities.ImproveYourExperienceActivity;
import com.dalrinex.activities.NikiReminderActivity;
import com.dalrinex.activities.NikiReminderListActivity;
import com.dalrinex.models.Reminder;
import com.dalrinex.utils.AppConfig;
import com.dalrinex.webservices.IyeDetailsService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NikiRemindersTest extends AppTestBase {

    /**
     * Casts every adapter item to Reminder and collects the titles in list order, so the lists
     * compared in the tests are order sensitive.
     */
    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((Reminder) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    /** Runs the merchant sync the app started, with no domains of an earlier test's merchant kept. */
    static void sync(Intent intent) {
        // Fails at once if the intent is for any service other than DomainUpdaterService.
        assertEquals(com.dalrinex.webservices.DomainUpdaterService.class.getName(), intent.getComponent().getClassName());
        Context context = RuntimeEnvironment.getApplication();
        // With the table emptied first, only this sync's domains can make up the count checked
        // below.
        com.dalrinex.ChatManager.getInstance(context).getDaoSession().getDomainDao().deleteAll();
        // startCommand(0, 1) passes no flags and start id 1, as for a first start.
        Robolectric.buildService(com.dalrinex.webservices.DomainUpdaterService.class, intent).create().startCommand(0, 1);
        // Each check idles every looper Robolectric knows, so work posted off the main thread can
        // progress too. The wait ends only when exactly three domains are stored, the count both
        // merchant keys used here produce.
        waitFor(() -> {
            for (android.os.Looper looper : org.robolectric.shadows.ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
            return com.dalrinex.models.DomainsRepository.getAllDomains(context).size() == 3;
        });
    }

    /**
     * Reads the spinner items as plain strings in adapter order.
     */
    static List<String> categories(NikiReminderActivity editor) {
        android.widget.Spinner categories = editor.findViewById(R.id.reminderCategorySpinner);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < categories.getAdapter().getCount(); i++) {
            names.add((String) categories.getAdapter().getItem(i));
        }
        return names;
    }

    /** Runs the merchant sync the register screen started and saves a reminder; returns the categories it listed. */
    static List<String> saveReminderAfterSync(Activity registered, String title) {
        // getNextStartedService takes services from the queue in the order they were started. Each
        // call removes the one it returns.
        Intent started = shadowOf(registered).getNextStartedService();
        // the push plug-in registers when the app first comes to the foreground, so its service may come first
        while (started != null && started.getComponent().getClassName().endsWith("RegistrationIntentService")) {
            started = shadowOf(registered).getNextStartedService();
        }
        sync(started);
        // The editor is built only after the sync, so its category spinner reflects the synced
        // domains.
        NikiReminderActivity editor = Robolectric.buildActivity(NikiReminderActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.reminderTitle)).setText(title);
        // A frequency must be chosen. Without one, save shows a toast asking for days instead of
        // finishing.
        editor.findViewById(R.id.frequencyOnce).performClick();
        editor.findViewById(R.id.saveReminderButton).performClick();
        waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The categories are read from the finishing editor's spinner after the save.
        return categories(editor);
    }

    @Test
    public void reminderCategoriesComeFromTheMerchantsSyncedDomains() {
        Context context = RuntimeEnvironment.getApplication();
        // Clears any stored subdomain list so the categories checked below can only come from this
        // test's sync.
        AppConfig.getInstance(context).put("niki-sdk-reminder_subdomain_list", null);
        // the chat opening for a registered user syncs the merchant's settings and domains
        AppConfig.getInstance(context).putBoolean("is-niki-sdk-user-logged-in", true);
        AppConfig.getInstance(context).putString("niki-sdk-unique-key", "key-bradevik");
        // The chat screen is set up and destroyed at once. Only the sync service it started on the
        // application is used, taken from the queue on the next line.
        Robolectric.buildActivity(com.dalrinex.activities.NikiChatBaseActivity.class).setup().destroy();
        sync(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // The sync stores merchant settings as well as domains, here an idle time of 120000.
        assertEquals(120000L, AppConfig.getInstance(context).getLong("niki-sdk-userIdleTime"));
        // The Cab domain keeps its suggestions in the order they were synced.
        assertEquals(List.of("Book a cab", "Track my ride"), com.dalrinex.models.DomainsRepository.getAllDomains(context).stream()
                .filter(d -> d.getName().equals("Cab")).findFirst().get().getSuggestionList().stream()
                .map(com.dalrinex.models.Suggestion::getSuggestion).collect(java.util.stream.Collectors.toList()));

        NikiReminderActivity editor = Robolectric.buildActivity(NikiReminderActivity.class).setup().get();
        // Eight categories come out of three synced domains, with Cab first, so categories are not
        // one per domain.
        assertEquals(List.of("Cab", "Postpaid", "Electricity", "DTH", "Datacard", "Gas", "Water", "Laundry"), categories(editor));
    }

    @Test
    public void quickShopHostRegistersAndSavesAReminderInItsOwnCategories() {
        Context context = RuntimeEnvironment.getApplication();
        AppConfig.getInstance(context).put("niki-sdk-reminder_subdomain_list", null);
        AppConfig.getInstance(context).putBoolean("is-niki-sdk-user-logged-in", false);
        AppConfig.getInstance(context).putString("niki-sdk-unique-key", "key-quickshop");
        // With name, email and phone already stored, the register screen registers at once and
        // finishes without its pages.
        AppConfig.getInstance(context).putString("niki-sdk-user-data",
                "{\"name\":\"Asha\",\"email\":\"asha@mail.example\",\"phoneNumber\":\"9876500002\"}");
        com.dalrinex.activities.NikiRegisterActivity register = Robolectric.buildActivity(com.dalrinex.activities.NikiRegisterActivity.class).setup().get();
        waitFor(register::isFinishing);
        // Phone 9876500002 gives u-9876500002, the same pattern as in NikiRegisterTest.
        assertEquals("u-9876500002", AppConfig.getInstance(context).getString("niki-sdk-user-id"));
        // Groceries has no reminder category; Mobile Recharge and Burgers have one each
        assertEquals(List.of("Recharge", "Burger"), saveReminderAfterSync(register, "Recharge my prepaid"));
    }

    @Test
    public void remindersAreListedCreatedEditedAndDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        // A user id, a tooltip_iye value and a subdomain list are stored up front, so this test
        // needs neither registration nor a sync.
        AppConfig.getInstance(context).putString("niki-sdk-user-id", "u-ravi");
        AppConfig.getInstance(context).putInt("tooltip_iye", 5);
        AppConfig.getInstance(context).putString("niki-sdk-reminder_subdomain_list", "[\"Mobile\",\"Laundry\",\"Movies\"]");

        // IYE's "all reminders" row opens the list with the reminders it loaded
        ImproveYourExperienceActivity iye = Robolectric.buildActivity(ImproveYourExperienceActivity.class).setup().get();
        ListView iyeList = iye.findViewById(R.id.improveYourExpListView);
        // The rows load later, so the wait holds until rowOf finds the all reminders row at a
        // non-negative index.
        waitFor(() -> NikiImproveExperienceTest.rowOf(iyeList, IyeDetailsService.TYPE_ALL_REMINDERS, null) >= 0);
        // The row's view is built from the adapter and clicked. The list screen is started for a
        // result, so its intent comes from the for-result queue.
        iyeList.getAdapter().getView(NikiImproveExperienceTest.rowOf(iyeList, IyeDetailsService.TYPE_ALL_REMINDERS, null), null, iyeList).performClick();
        Intent toList = shadowOf(iye).getNextStartedActivityForResult().intent;
        NikiReminderListActivity listScreen = Robolectric.buildActivity(NikiReminderListActivity.class, toList).setup().get();
        ListView list = listScreen.findViewById(R.id.remindersList);
        assertEquals(List.of("Recharge mobile", "Laundry pickup", "Movie night"), titles(list));

        // create
        listScreen.findViewById(R.id.addnewReminder).performClick();
        // The add button starts the editor for a result. add.intent is kept so the result can be
        // handed back to the list screen with receiveResult.
        ShadowActivity.IntentForResult add = shadowOf(listScreen).getNextStartedActivityForResult();
        NikiReminderActivity editor = Robolectric.buildActivity(NikiReminderActivity.class, add.intent).setup().get();
        ((EditText) editor.findViewById(R.id.reminderTitle)).setText("Pay water bill");
        editor.findViewById(R.id.saveReminderButton).performClick();
        // A title alone is not enough to save.
        assertEquals("Please select reminder days", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.frequencyOnce).performClick();
        editor.findViewById(R.id.saveReminderButton).performClick();
        waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Robolectric does not pass the editor's result back by itself. receiveResult gives
        // RESULT_OK to the list screen, which then shows the new title.
        shadowOf(listScreen).receiveResult(add.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> titles(list).contains("Pay water bill"));

        // edit: the title is unlocked with the pencil, and weekly needs a day
        shadowOf(list).performItemClick(0);
        // Tapping row 0, Recharge mobile, starts the editor for that reminder for a result.
        ShadowActivity.IntentForResult edit = shadowOf(listScreen).getNextStartedActivityForResult();
        NikiReminderActivity edEditor = Robolectric.buildActivity(NikiReminderActivity.class, edit.intent).setup().get();
        edEditor.findViewById(R.id.editTitle).performClick();
        ((EditText) edEditor.findViewById(R.id.reminderTitle)).setText("Recharge mobile and DTH");
        // No frequency is chosen here, and the save still finishes the editor.
        edEditor.findViewById(R.id.saveReminderButton).performClick();
        waitFor(edEditor::isFinishing);
        shadowOf(listScreen).receiveResult(edit.intent, Activity.RESULT_OK, new Intent());
        // After the result, row 0 keeps its place with the new title.
        waitFor(() -> titles(list).get(0).equals("Recharge mobile and DTH"));

        // delete: long press starts selection, the bin deletes the selected ones
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        shadowOf(list).performItemClick(2);
        listScreen.findViewById(R.id.deleteReminderLayout).performClick();
        waitFor(() -> !titles(list).contains("Movie night"));
        assertEquals("1 reminder deleted", ShadowToast.getTextOfLatestToast());
        // Before deletion there were four rows, the three loaded plus Pay water bill, so deleting
        // one leaves three.
        assertEquals(3, list.getAdapter().getCount());

        // the toolbar's arrow leaves with RESULT_OK, so IYE reloads its reminders
        android.view.ViewGroup bar = listScreen.findViewById(R.id.appToolbar);
        // The arrow is reached as an ImageButton child of the toolbar, so every such child is
        // clicked.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertTrue(listScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(listScreen).getResultCode());
    }
}
