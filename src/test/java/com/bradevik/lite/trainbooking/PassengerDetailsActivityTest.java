/*
 * Robolectric tests of the passenger-details step of train booking; each drives the screen, then
 * reads the Intent it starts to check what reaches the ticket summary. The inherited helpers
 * summaryIntent, filledPassengerStep and proceed supply a step with one typed-in passenger (the
 * assertions show Ravi Kumar on train 12951) and press through to the summary. One test also goes
 * round trip through the saved-passengers picker, handing its result back to the step, and one
 * checks that an incomplete row blocks the step.
 */
package com.bradevik.lite.trainbooking;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.lite.ManagePassengersActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.trainbooking.model.TrainPassengerDetail;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PassengerDetailsActivityTest extends TrainPaymentTestSupport {

    @Test
    public void proceedStartsTheSummaryWithThePreBookingBundle() throws Exception {
        Intent next = summaryIntent();
        assertEquals(TrainTicketSummaryActivity.class.getName(), next.getComponent().getClassName());
        Bundle bundle = next.getBundleExtra("Bundle");
        // JSONResponse holds the pre-booking answer as a JSON string, not as nested extras, so it
        // is parsed here before any field is read.
        JSONObject preBooking = new JSONObject(bundle.getString("JSONResponse"));
        // 3A fare 1210 + IRCTC 35.40 + convenience 11.80 for one passenger
        assertEquals(1257.2, preBooking.getDouble("totalCollectibleAmount"), 0.001);
        // The booking URL must name this very pre-booking, so its prebookingid has to equal the
        // clientTransactionId inside JSONResponse.
        assertTrue(bundle.getString("bookingUrl").contains("prebookingid=" + preBooking.getString("clientTransactionId")));
        assertEquals("9876543210", bundle.getString("Phone"));
        TrainPassengerDetail passenger = (TrainPassengerDetail) bundle.getParcelableArrayList("passengerList").get(0);
        assertEquals("Ravi Kumar", passenger.name);
        assertEquals("12951", bundle.getString("trainNo"));
    }

    @Test
    public void twoPassengersOnePickedFromTheSavedOnesReachTheSummary() throws Exception {
        // Saved passengers are kept in default preferences under PassengerDetails as
        // name-age-gender entries, each ended by a comma; this single entry gives the picker
        // exactly one row to check.
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
                .putString("PassengerDetails", "Asha Rao-31-Female,").commit();
        PassengerDetailsActivity step = filledPassengerStep();
        // the one row is typed in, so the pick is for a second row
        step.findViewById(R.id.btnSavedPassengers).performClick();
        Intent pick = Shadows.shadowOf(step).getNextStartedActivity();
        assertEquals(1, pick.getIntExtra("noOfPassenger", 0));
        ManagePassengersActivity saved = Robolectric.buildActivity(ManagePassengersActivity.class, pick).setup().get();
        ((CheckBox) saved.findViewById(R.id.checkBox)).setChecked(true);
        saved.findViewById(R.id.bookBtn).performClick();
        // Robolectric does not route the picker's result back by itself, so its result code and
        // Intent are handed to the step here as onActivityResult would get them.
        Shadows.shadowOf(step).receiveResult(pick, Shadows.shadowOf(saved).getResultCode(), Shadows.shadowOf(saved).getResultIntent());

        Intent next = proceed(step);
        Bundle bundle = next.getBundleExtra("Bundle");
        ArrayList<TrainPassengerDetail> passengers = bundle.getParcelableArrayList("passengerList");
        assertEquals(2, passengers.size());
        assertEquals("Ravi Kumar", passengers.get(0).name);
        // The saved gender Female arrives on the passenger as F.
        assertEquals("Asha Rao 31 F", passengers.get(1).name + " " + passengers.get(1).age + " " + passengers.get(1).gender);
        // 3A fare 1210 x 2 + IRCTC 35.40 + convenience 11.80 x 2
        assertEquals(2479.0, new JSONObject(bundle.getString("JSONResponse")).getDouble("totalCollectibleAmount"), 0.001);
        // Building the summary from the same Intent checks that it reads the bundle and shows the
        // passenger count.
        TrainTicketSummaryActivity summary = Robolectric.buildActivity(TrainTicketSummaryActivity.class, next).setup().get();
        assertEquals("2", ((TextView) summary.findViewById(R.id.passengers)).getText().toString());
    }

    @Test
    public void missingPassengerFieldsStopTheStep() {
        PassengerDetailsActivity step = filledPassengerStep();
        step.findViewById(R.id.btnAddPassenger).performClick();
        // a second passenger without a name
        View second = ((LinearLayout) step.findViewById(R.id.passengerRows)).getChildAt(1);
        ((EditText) second.findViewById(R.id.etPassengerAge)).setText("30");
        ((EditText) second.findViewById(R.id.etPassengerGender)).setText("F");
        // The second row has an age and gender but an empty name.
        step.findViewById(R.id.btnProceedToPayment).performClick();
        TextView error = step.findViewById(R.id.tvPassengerError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(step.getString(R.string.fill_passenger_details), error.getText().toString());
        // A null next Intent means proceeding started nothing, so the step stayed open.
        assertNull(Shadows.shadowOf(step).getNextStartedActivity());
    }
}
