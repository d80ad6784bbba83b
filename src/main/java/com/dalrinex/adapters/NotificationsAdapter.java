/*
 * Lists notifications with title, message and a relative arrival time. A title shows in bold
 * unless its read flag is explicitly true. setNotifications and clearNotifications replace or
 * empty the list and redraw it. Item ids use the server id when there is one.
 */
package com.dalrinex.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalrinex.R;
import com.dalrinex.models.Notification;
import com.dalrinex.widgets.NikiCustomTextView;

import java.util.ArrayList;
import java.util.List;

/** Rows of the notification centre: title, text and when it arrived; unread ones in bold. */
public class NotificationsAdapter extends BaseAdapter {
    private final Context context;
    private final List<Notification> notifications = new ArrayList<>();

    public NotificationsAdapter(Context context) {
        this.context = context;
    }

    public void setNotifications(List<Notification> list) {
        notifications.clear();
        notifications.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions give null instead of throwing.
     */
    public Notification getNotification(int position) {
        return position >= 0 && position < notifications.size() ? notifications.get(position) : null;
    }

    public void clearNotifications() {
        notifications.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Server id when present, else the position: id null at position 3 gives 3.
        Long id = notifications.get(position).getId();
        return id == null ? position : id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.niki_notification_item, parent, false);
        Notification notification = notifications.get(position);
        NikiCustomTextView title = view.findViewById(R.id.notificationTitle);
        NikiCustomTextView message = view.findViewById(R.id.notificationMessage);
        NikiCustomTextView time = view.findViewById(R.id.notificationTime);
        title.setText(notification.getTitle());
        message.setText(notification.getMessage());
        // A null read flag counts as unread, so only an explicit true shows normal weight.
        boolean unread = notification.getIsRead() == null || !notification.getIsRead();
        title.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
        Long when = notification.getNotificationTime();
        // Relative to now, such as "5 minutes ago"; no time gives empty text, so a recycled row
        // loses its old time.
        time.setText(when == null ? "" : DateUtils.getRelativeTimeSpanString(when));
        return view;
    }
}
