/*
 * Lists reminders with title, scheduled time and repeat frequency. In normal mode each row has an
 * on/off switch that reports flips to a toggle listener. In selection mode a check box shows each
 * reminder's selected flag instead. toggleSelection flips a reminder's selected flag, and leaving
 * selection mode clears all of them. cancelToggle redraws so the switches match the reminders
 * again.
 */
package com.dalrinex.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.dalrinex.R;
import com.dalrinex.models.Reminder;
import com.dalrinex.widgets.NikiCustomTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reminder rows: title, when and how often, and an on/off switch. In selection mode each row has
 * a check box instead of the switch.
 */
public class ReminderAdapter extends BaseAdapter {

    /**
     * Called when a switch is flipped; the screen decides and may call cancelToggle to undo the
     * switch.
     */
    public interface ToggleListener {
        void onToggleRequested(Reminder reminder, boolean isEnabled);
    }

    private final Context context;
    private final List<Reminder> reminders = new ArrayList<>();
    /**
     * When true, rows show a check box bound to each reminder's selected flag instead of the
     * switch.
     */
    private boolean selectionMode;
    private ToggleListener toggleListener;

    public ReminderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null gives an empty list.
     */
    public void setReminders(List<Reminder> list) {
        reminders.clear();
        if (list != null) {
            reminders.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Leaving selection mode clears every reminder's selected flag, so the next selection starts
     * empty.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        if (!selectionMode) {
            for (Reminder reminder : reminders) {
                reminder.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Flips the selected flag at that position and redraws so the check box follows.
     */
    public void toggleSelection(int position) {
        Reminder reminder = reminders.get(position);
        reminder.setSelected(!reminder.isSelected());
        notifyDataSetChanged();
    }

    public Reminder getReminder(int position) {
        return reminders.get(position);
    }

    public void setToggleListener(ToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    /** Puts the switches back to the reminders' states after a refused toggle. */
    public void cancelToggle() {
        // Redrawing is enough because getView sets each switch from isActive with its listener
        // detached.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return reminders.size();
    }

    @Override
    public Object getItem(int position) {
        return reminders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.niki_reminder_item, parent, false);
        final Reminder reminder = reminders.get(position);
        ((NikiCustomTextView) view.findViewById(R.id.reminderItemTitle)).setText(reminder.getTitle());
        // Schedule time 0 or less gives no date; a repeat frequency is appended in brackets, so no
        // date with "Daily" gives " (Daily)" with a leading space.
        String when = reminder.getScheduleTime() > 0
                ? DateFormat.format("dd MMM yyyy, hh:mm a", reminder.getScheduleTime()).toString() : "";
        if (reminder.getRepeatFrequency() != null) {
            when = when + " (" + reminder.getRepeatFrequency() + ")";
        }
        ((NikiCustomTextView) view.findViewById(R.id.reminderItemTime)).setText(when);
        CheckBox check = view.findViewById(R.id.reminderItemCheck);
        SwitchCompat toggle = view.findViewById(R.id.reminderItemSwitch);
        check.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        check.setChecked(reminder.isSelected());
        toggle.setVisibility(selectionMode ? View.GONE : View.VISIBLE);
        // Detached first so setting the switch from the model doesn't report a toggle.
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(reminder.isActive());
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (toggleListener != null) {
                    toggleListener.onToggleRequested(reminder, reminder.isActive());
                }
            }
        });
        return view;
    }
}
