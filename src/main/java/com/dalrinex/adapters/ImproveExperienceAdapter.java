/*
 * Draws the mixed rows of one screen from a list of AccountDetail entries, picking each row's
 * text, switch and click action by its kind constant. The row kinds are section titles, wallets,
 * reminders, an add row, a show-all row and linked merchants. Every action goes through one static
 * listener that the screen sets. Each getView first resets everything a recycled row may carry,
 * then sets up the row for its kind. Two kinds can also ask for a tooltip, but only when a stored
 * config value names their order, and only once per adapter.
 */
package com.dalrinex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.dalrinex.R;
import com.dalrinex.models.AccountDetail;
import com.dalrinex.models.Reminder;
import com.dalrinex.utils.AppConfig;
import com.dalrinex.webservices.IyeDetailsService;
import com.dalrinex.widgets.NikiCustomTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the Improve Your Experience screen (kinds in IyeDetailsService): section titles,
 * wallets (tap to change the linked phone number), reminders with an on/off switch, "add a
 * reminder", "all reminders" and linked accounts. The first wallet and the add row carry the
 * screen's first two tooltips.
 */
public class ImproveExperienceAdapter extends BaseAdapter {

    /**
     * Implemented by the screen; every row action and tooltip request goes through it.
     */
    public interface ReminderActionListener {
        void openAllReminders();

        void showTooltipDelayed(View anchorView, String msg);

        void editReminder(Reminder reminder);

        void toggleReminder(Reminder reminder, boolean enable);

        void showPaytmDialog(String contact, String walletType);

        void addReminder();
    }

    /**
     * Static, so one listener serves all instances and the last one set wins; click handlers call
     * it without a null check, so it must be set before rows are tapped.
     */
    private static ReminderActionListener reminderActionListener;

    private final Context context;
    private final List<AccountDetail> accountDetails = new ArrayList<>();
    /**
     * Once true, this adapter asks for no further tooltip.
     */
    private boolean tooltipRequested;

    public ImproveExperienceAdapter(Context context) {
        this.context = context;
    }

    public static void setReminderActionListener(ReminderActionListener listener) {
        reminderActionListener = listener;
    }

    public void setAccountDetails(List<AccountDetail> details) {
        accountDetails.clear();
        accountDetails.addAll(details);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return accountDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return accountDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.niki_iye_item, parent, false);
        final AccountDetail detail = accountDetails.get(position);
        NikiCustomTextView title = view.findViewById(R.id.iyeItemTitle);
        NikiCustomTextView subtitle = view.findViewById(R.id.iyeItemSubtitle);
        SwitchCompat toggle = view.findViewById(R.id.iyeItemSwitch);
        // Resets what a recycled row may carry from another kind: switch listener and visibility,
        // subtitle visibility and click handler.
        toggle.setOnCheckedChangeListener(null);
        toggle.setVisibility(View.GONE);
        subtitle.setVisibility(View.VISIBLE);
        view.setOnClickListener(null);
        // Unknown kinds fall to the default branch, which shows the info text alone.
        switch (detail.getType()) {
            case IyeDetailsService.TYPE_SECTION:
                title.setText(detail.getSectionTitle());
                subtitle.setVisibility(View.GONE);
                break;
            case IyeDetailsService.TYPE_WALLET:
                title.setText(detail.getWallet().getMerchant());
                // With no phone number the subtitle prompts the user to link one.
                subtitle.setText(detail.getWallet().getPhoneNumber() != null ? detail.getWallet().getPhoneNumber() : "Link your phone number");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reminderActionListener.showPaytmDialog(detail.getWallet().getPhoneNumber(), detail.getWallet().getMerchant());
                    }
                });
                // The wallet row is tooltip order 0.
                requestTooltip(view, 0, "Link your wallet for faster payments");
                break;
            case IyeDetailsService.TYPE_REMINDER:
                final Reminder reminder = detail.getReminder();
                title.setText(reminder.getTitle());
                subtitle.setText(reminder.getRepeatFrequency());
                toggle.setVisibility(View.VISIBLE);
                // Set before the listener is attached, so restoring the state does not report a
                // toggle.
                toggle.setChecked(reminder.isActive());
                toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        reminderActionListener.toggleReminder(reminder, reminder.isActive());
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reminderActionListener.editReminder(reminder);
                    }
                });
                break;
            case IyeDetailsService.TYPE_ADD_REMINDER:
                title.setText("Add a reminder");
                subtitle.setVisibility(View.GONE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reminderActionListener.addReminder();
                    }
                });
                // The add row is tooltip order 1.
                requestTooltip(view, 1, "Never miss a payment or a booking: set a reminder");
                break;
            case IyeDetailsService.TYPE_ALL_REMINDERS:
                title.setText("Show all reminders");
                subtitle.setVisibility(View.GONE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reminderActionListener.openAllReminders();
                    }
                });
                break;
            // Merchant rows only show their link state; the click handler cleared above stays
            // null.
            case IyeDetailsService.TYPE_MERCHANT:
                title.setText(detail.getMerchants().getName());
                subtitle.setText(detail.getMerchants().isLinked() ? "Linked" : "Not linked");
                break;
            default:
                title.setText(detail.getInfoString());
                subtitle.setVisibility(View.GONE);
                break;
        }
        return view;
    }

    /** Asks for the tooltip of this row once, when it is the next one the screen has to show. */
    private void requestTooltip(View anchor, int order, String message) {
        // Needs all three: no tooltip asked yet, a listener present, and the stored tooltip_iye
        // value equal to this row's order; with stored 1, the wallet row (0) is skipped and the
        // add row (1) asks once.
        if (!tooltipRequested && reminderActionListener != null
                && AppConfig.getInstance(context).getInt("tooltip_iye") == order) {
            tooltipRequested = true;
            reminderActionListener.showTooltipDelayed(anchor, message);
        }
    }
}
