package com.bradevik.lite.views;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.lite.R;

/**
 * The PayPal card-type overlay of the payment screens: PayPal takes VISA, MasterCard and AMEX
 * cards; the user picks one (onProceed with its type) or goes back to paying by debit card. It
 * shows as soon as it is made; the screens keep it to dismiss it.
 */
public class LoadingOverlayView extends Dialog {

    public interface OverlayCallback {
        void onDebitCardSelected();

        void onProceed(String selectedType);
    }

    public static final String[] CARD_TYPES = {"VISA", "MASTER", "AMEX"};

    public LoadingOverlayView(Context context, String cardType, OverlayCallback callback) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText(R.string.paypal_card_type_title);
        content.addView(title);
        for (String type : CARD_TYPES) {
            Button button = new Button(context);
            button.setText(type);
            button.setTag(type);
            button.setSelected(type.equalsIgnoreCase(cardType));
            button.setOnClickListener(v -> {
                dismiss();
                callback.onProceed(type);
            });
            content.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        Button debit = new Button(context);
        debit.setText(R.string.paypal_use_debit_card);
        debit.setTag("Debit Card");
        debit.setOnClickListener(v -> {
            dismiss();
            callback.onDebitCardSelected();
        });
        content.addView(debit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
        show();
    }
}
