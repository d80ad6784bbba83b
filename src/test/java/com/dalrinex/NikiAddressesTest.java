/*
 * Walks the address screens through Robolectric. The first test loads NikiAddressActivity, selects
 * the saved Home row and reads back the JSON string returned as the result. It then fills the form
 * with a hand-typed "Others" tag, checks that a missing tag name is refused, and reopens the
 * screen to find the new address as the third row. The second test follows the Office tap on
 * ImproveYourExperienceActivity into NikiAddNewAddressActivity. It checks the blank house-number
 * error and feeds the returned Address back, so the Office label changes colour. The @Before
 * values in AppConfig are the shared defaults, and a test may overwrite them before it builds its
 * first activity.
 */
package com.dalrinex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradevik.lite.AppTestBase;
import com.dalrinex.activities.ImproveYourExperienceActivity;
import com.dalrinex.activities.NikiAddNewAddressActivity;
import com.dalrinex.activities.NikiAddressActivity;
import com.dalrinex.models.Address;
import com.dalrinex.utils.AppConfig;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NikiAddressesTest extends AppTestBase {
    /**
     * The application context, so every AppConfig write here goes to the same store that the
     * activities read when they are created.
     */
    private Context context;

    @Before
    public void user() {
        context = RuntimeEnvironment.getApplication();
        // Written before any activity is built, because the screens read the user id when they
        // start.
        AppConfig.getInstance(context).putString("niki-sdk-user-id", "u-ravi");
        AppConfig.getInstance(context).putInt("tooltip_iye", 5);
    }

    @Test
    public void savedAddressIsChosenAndANewOneIsSavedOnTheServer() throws Exception {
        // Overrides the @Before user id; it is written before the first buildActivity, so all
        // three activities in this test see this user.
        AppConfig.getInstance(context).putString("niki-sdk-user-id", "u-asha");
        NikiAddressActivity activity = Robolectric.buildActivity(NikiAddressActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.addressList);
        // Above 1, not above 0, because position 1 is read next and must already exist.
        waitFor(() -> list.getAdapter().getCount() > 1);
        // A null convertView makes the adapter inflate and bind a fresh row, so the clicks below
        // reach that row's own listeners.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Home", ((TextView) row.findViewById(R.id.addressItemTag)).getText().toString());
        row.findViewById(R.id.addressItemSelect).performClick();
        activity.findViewById(R.id.btnSaveAndContinue).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // This screen returns the address as a JSON string extra, parsed here with org.json;
        // NikiAddNewAddressActivity below returns a Serializable Address instead.
        assertEquals("12, Lake View", new JSONObject(shadow.getResultIntent().getStringExtra("address")).getString("addressLine1"));

        // a new address from the form, labelled by hand
        NikiAddressActivity form = Robolectric.buildActivity(NikiAddressActivity.class).setup().get();
        ListView formList = form.findViewById(R.id.addressList);
        // Typing waits until the list has loaded, so a late adapter refresh cannot land mid-form.
        waitFor(() -> formList.getAdapter().getCount() > 1);
        ((EditText) form.findViewById(R.id.location)).setText("Indiranagar, Bengaluru");
        ((EditText) form.findViewById(R.id.addressLine1)).setText("221B");
        ((EditText) form.findViewById(R.id.addressLine2)).setText("100 Feet Road");
        // With "Others" chosen and tagName still empty, the first save shows the toast and sets no
        // result; only the second click, after a tag is typed, returns RESULT_OK.
        form.findViewById(R.id.addressTagOthers).performClick();
        form.findViewById(R.id.btnSaveAndContinue).performClick();
        assertEquals("Please enter Tag", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.tagName)).setText("Gym");
        form.findViewById(R.id.btnSaveAndContinue).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        NikiAddressActivity reopened = Robolectric.buildActivity(NikiAddressActivity.class).setup().get();
        ListView again = reopened.findViewById(R.id.addressList);
        // Exactly 3: the two rows seen earlier plus the saved "Gym" entry at index 2. A fresh
        // activity shows it, so the save outlived the form instance.
        waitFor(() -> again.getAdapter().getCount() == 3);
        assertEquals("Gym", ((TextView) again.getAdapter().getView(2, null, again).findViewById(R.id.addressItemTag)).getText().toString());
    }

    @Test
    public void officeWithoutAddressOpensTheMapFormAndItsResultIsSaved() {
        ImproveYourExperienceActivity iye = Robolectric.buildActivity(ImproveYourExperienceActivity.class).setup().get();
        // Over 2 rows means the user's details have loaded before Office is tapped.
        waitFor(() -> ((ListView) iye.findViewById(R.id.improveYourExpListView)).getAdapter().getCount() > 2);
        iye.findViewById(R.id.layoutOffice).performClick();
        // The Office tap starts the form for a result and passes the tag as an extra.
        ShadowActivity.IntentForResult started = shadowOf(iye).getNextStartedActivityForResult();
        assertEquals(NikiAddNewAddressActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("Office", started.intent.getStringExtra("tag"));

        NikiAddNewAddressActivity form = Robolectric.buildActivity(NikiAddNewAddressActivity.class, started.intent).setup().get();
        // The tag came from the intent, so the tag field is not editable.
        assertTrue(!form.findViewById(R.id.tagName).isEnabled());
        form.findViewById(R.id.selectAddress).performClick();
        // A blank house number leaves an EditText error and no result; the second click, with both
        // lines filled, finishes with RESULT_OK.
        assertEquals("Enter house no.", ((EditText) form.findViewById(R.id.addressLine1)).getError().toString());
        ((EditText) form.findViewById(R.id.addressLine1)).setText("4th floor, Tower B");
        ((EditText) form.findViewById(R.id.addressLine2)).setText("Outer Ring Road");
        form.findViewById(R.id.selectAddress).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Intent data = shadowOf(form).getResultIntent();
        Address address = (Address) data.getSerializableExtra("address");
        assertEquals("Office", address.getTag());

        // the address is saved for the user (with the user id IYE's form filled in) and IYE reloads
        address.setUserId("u-ravi");
        // Reusing started.intent lets Robolectric match the request code, so the result reaches
        // this screen's onActivityResult.
        shadowOf(iye).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("address", address));
        // The Office label changing to colorButtonBackground is the visible proof that the save
        // and reload finished; it is polled because both steps are asynchronous.
        waitFor(() -> ((TextView) iye.findViewById(R.id.labelOffice)).getCurrentTextColor()
                == iye.getResources().getColor(R.color.colorButtonBackground));
    }
}
