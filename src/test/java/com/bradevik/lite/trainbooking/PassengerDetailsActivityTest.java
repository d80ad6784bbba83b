package com.bradevik.lite.trainbooking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bradevik.lite.R;
import com.bradevik.lite.trainbooking.model.TrainPassengerDetail;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PassengerDetailsActivityTest extends TrainPaymentTestSupport {

    @Test
    public void proceedStartsTheSummaryWithThePreBookingBundle() throws Exception {
        Intent next = summaryIntent();
        assertEquals(TrainTicketSummaryActivity.class.getName(), next.getComponent().getClassName());
        Bundle bundle = next.getBundleExtra("Bundle");
        JSONObject preBooking = new JSONObject(bundle.getString("JSONResponse"));
        // 3A fare 1210 + IRCTC 35.40 + convenience 11.80 for one passenger
        assertEquals(1257.2, preBooking.getDouble("totalCollectibleAmount"), 0.001);
        assertTrue(bundle.getString("bookingUrl").contains("prebookingid=" + preBooking.getString("clientTransactionId")));
        assertEquals("9876543210", bundle.getString("Phone"));
        TrainPassengerDetail passenger = (TrainPassengerDetail) bundle.getParcelableArrayList("passengerList").get(0);
        assertEquals("Ravi Kumar", passenger.name);
        assertEquals("12951", bundle.getString("trainNo"));
    }

    @Test
    public void missingPassengerFieldsStopTheStep() {
        PassengerDetailsActivity step = Robolectric.buildActivity(PassengerDetailsActivity.class, passengerStepIntent()).setup().get();
        type(step, R.id.etPassengerName, "Ravi Kumar");
        step.findViewById(R.id.btnProceedToPayment).performClick();
        TextView error = step.findViewById(R.id.tvPassengerError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(step.getString(R.string.fill_passenger_details), error.getText().toString());
        assertNull(Shadows.shadowOf(step).getNextStartedActivity());
    }
}
