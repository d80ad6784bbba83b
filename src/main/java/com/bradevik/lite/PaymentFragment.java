/*
 * Shows a bus booking's summary from the fragment's arguments and, when the pay button is tapped,
 * starts the PayU base activity with that booking's payment details. The request is started from
 * the host activity, so the gateway's result goes to that activity and not to this fragment.
 */
package com.bradevik.lite;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradevik.lite.app.ApiUrls;
import com.payu.payuui.Activity.PayUBaseActivity;

/**
 * The payment page of a booking: what is booked and the amount, and the pay button that hands the
 * booking to the payment gateway. The gateway's answer comes back to the host activity
 * (request 100, "payu_response").
 */
public class PaymentFragment extends Fragment {
    /**
     * Code passed with the gateway intent, under which the host activity receives the payment
     * result.
     */
    public static final int PAYU_REQUEST_CODE = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_fragment, container, false);
        // Read once and captured by the pay listener, so the button sends the same values the
        // screen shows.
        final Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.paymentRoute)).setText(args.getString("Route"));
        ((TextView) view.findViewById(R.id.paymentDoj)).setText(args.getString("DOJ"));
        ((TextView) view.findViewById(R.id.paymentOperator)).setText(args.getString("BusOperator"));
        ((TextView) view.findViewById(R.id.paymentBoarding)).setText(
                args.getString("BoardingPoint", "") + " " + args.getString("BoardingTime", ""));
        ((TextView) view.findViewById(R.id.paymentSeats)).setText(args.getString("Seats"));
        ((TextView) view.findViewById(R.id.paymentPassenger)).setText(args.getString("PassengerName"));
        ((TextView) view.findViewById(R.id.paymentAmount)).setText("₹ " + args.getString("ToPayString"));
        // Builds the gateway intent: PreBookingID becomes the transaction id, the same ToPayString
        // shown in paymentAmount is the amount, and TicketType becomes the product info.
        view.findViewById(R.id.paymentPayButton).setOnClickListener(v -> {
            Intent pay = new Intent(getActivity(), PayUBaseActivity.class);
            pay.putExtra("txnid", args.getString("PreBookingID"));
            pay.putExtra("amount", args.getString("ToPayString"));
            pay.putExtra("email", args.getString("Email"));
            pay.putExtra("phone", args.getString("Phone"));
            pay.putExtra("firstname", args.getString("PassengerName"));
            pay.putExtra("productinfo", args.getString("TicketType"));
            // Success and failure both return to the bus book address, where the server takes the
            // posted payment answer.
            pay.putExtra("surl", ApiUrls.BUS_BOOK_URL);
            pay.putExtra("furl", ApiUrls.BUS_BOOK_URL);
            // Called on getActivity() rather than on the fragment, so onActivityResult runs in the
            // host activity.
            getActivity().startActivityForResult(pay, PAYU_REQUEST_CODE);
        });
        return view;
    }
}
