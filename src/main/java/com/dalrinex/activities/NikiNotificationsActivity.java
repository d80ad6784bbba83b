/*
 * Lists stored notifications and routes a tapped one to the right screen. onCreate loads them from
 * NotificationRepository into NotificationsAdapter and shows either the list with its clear
 * controls or the empty label. A tap on a "referral" or "iye" action opens the chat or the
 * improve-your-experience screen and keeps this screen; any other notification opens the chat,
 * first storing its domain and session id in AppConfig when a session id is present, and then
 * finishes. Both clear controls empty the repository and the adapter together.
 */
package com.dalrinex.activities;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalrinex.R;
import com.dalrinex.adapters.NotificationsAdapter;
import com.dalrinex.models.Notification;
import com.dalrinex.models.NotificationRepository;
import com.dalrinex.utils.AppConfig;
import com.dalrinex.widgets.NikiCustomTextView;

import java.util.List;

/**
 * <h1>Notifications Activity.</h1>
 * <p>This activity launches to show the notifications if any available.
 * </p>
 */
public class NikiNotificationsActivity extends NikiBaseActivity implements View.OnClickListener {
    private NikiCustomTextView titleView;
    private ListView notificationsList;
    private NotificationsAdapter notificationsAdapter;
    /**
     * Holds the clear icon and label; shown only while notifications exist.
     */
    private LinearLayout clearNotificationsLayout;
    private ImageView clearNotificationIcon;
    private NikiCustomTextView clearNotificationLabel;
    /**
     * Shown when the loaded list is null or empty, or after clearing.
     */
    private NikiCustomTextView noNotificationsLabel;

    /**
     * Setup the toolbar with all attributes like logo, title, title color, background color.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);
        titleView = findViewById(R.id.niki_title);
        titleView.setText("Notifications");
        // The logo appears only when a logo resource is set (non-zero) and its configured gravity
        // is not CENTER.
        if (AppConfig.getInstance(this).getInt("niki-logo-gravity") != Gravity.CENTER
                && AppConfig.getInstance(this).getInt("niki-logo-resource") != 0) {
            ImageView logo = findViewById(R.id.niki_logo);
            logo.setImageResource(AppConfig.getInstance(this).getInt("niki-logo-resource"));
            logo.setVisibility(View.VISIBLE);
        }
        if (AppConfig.getInstance(this).getInt("niki-title-color") != 0) {
            titleView.setTextColor(AppConfig.getInstance(this).getInt("niki-title-color"));
        }
        // A configured back icon of 0 falls back to ic_niki_back; tapping it simply finishes.
        toolbar.setNavigationIcon((AppConfig.getInstance(this).getInt("niki-back-icon") != 0)
                ? AppConfig.getInstance(this).getInt("niki-back-icon")
                : R.drawable.ic_niki_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Initiate the views included in niki_activity_notifications.xml
     * set respective values for each view in the layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.niki_activity_notifications);
        setupToolbar();
        clearNotificationsLayout = findViewById(R.id.clearNotificatuonsLayout);
        clearNotificationLabel = findViewById(R.id.clearNotificationTxt);
        clearNotificationIcon = findViewById(R.id.clearNotificationImg);
        notificationsList = findViewById(R.id.notificationsListView);
        clearNotificationLabel.setOnClickListener(this);
        clearNotificationIcon.setOnClickListener(this);
        notificationsAdapter = new NotificationsAdapter(this);
        notificationsList.setAdapter(notificationsAdapter);
        noNotificationsLabel = findViewById(R.id.noNotificationsLabel);
        List<Notification> notifications = NotificationRepository.getAllNotifications(this);

        // A null result is treated like an empty list: the empty label shows and the clear
        // controls are hidden.
        if (notifications != null && notifications.size() > 0) {
            notificationsAdapter.setNotifications(notifications);
            clearNotificationsLayout.setVisibility(View.VISIBLE);
        } else {
            noNotificationsLabel.setVisibility(View.VISIBLE);
            clearNotificationsLayout.setVisibility(View.GONE);
        }

        notificationsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {

                    // A null notification for this position does nothing; any exception while
                    // routing is caught and printed.
                    Notification notification = notificationsAdapter.getNotification(position);
                    Intent intent = null;
                    if (notification != null) {

                        // Actions match case-insensitively, and a null action goes to the
                        // session-based branch.
                        if (notification.getAction() != null && notification.getAction().equalsIgnoreCase("referral")) {
                            intent = new Intent(NikiNotificationsActivity.this, NikiChatBaseActivity.class);
                            intent.setAction(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);

                            intent.putExtra("notification", notification.getMessage());
                            // SINGLE_TOP with REORDER_TO_FRONT brings an existing chat instance
                            // forward instead of stacking a new one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                        } else if (notification.getAction() != null && notification.getAction().equalsIgnoreCase("iye")) {
                            intent = new Intent(NikiNotificationsActivity.this, ImproveYourExperienceActivity.class);
                            intent.setAction(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);

                            intent.putExtra("notification", notification.getMessage());
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                        } else {
                            if (notification.getSessionId() != null) {


                                // The domain is stored only when present, so an earlier
                                // "niki-sdk-current-domain" value is kept otherwise; the session
                                // id is always written before the chat opens.
                                if (notification.getDomain() != null) {
                                    AppConfig.getInstance(NikiNotificationsActivity.this)
                                            .putString("niki-sdk-current-domain", notification.getDomain());
                                }
                                AppConfig.getInstance(NikiNotificationsActivity.this)
                                        .putString("session_id", notification.getSessionId());

                                intent = new Intent(NikiNotificationsActivity.this, NikiChatBaseActivity.class);
                                intent.setAction(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);

                                intent.putExtra("notification", notification.getMessage());
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(intent);
                            } else {
                                // Without a session id the chat opens with no notification message
                                // extra.
                                intent = new Intent(NikiNotificationsActivity.this, NikiChatBaseActivity.class);
                                intent.setAction(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(intent);
                            }

                            // Only this fallback branch finishes the list; the referral and iye
                            // branches leave it on the back stack.
                            finish();
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Call when user click on clear notification button,
     * empty all notifications and clear notification local database table.
     *
     * @param v the clicked view.
     */
    @Override
    public void onClick(View v) {
        // The icon and the label do the same work in a different order: the repository is emptied,
        // the adapter cleared, the empty label shown and the clear controls hidden.
        if (v.getId() == R.id.clearNotificationImg) {
            NotificationRepository.deleteAllNotification(NikiNotificationsActivity.this);
            noNotificationsLabel.setVisibility(View.VISIBLE);
            clearNotificationsLayout.setVisibility(View.GONE);
            notificationsAdapter.clearNotifications();

        } else if (v.getId() == R.id.clearNotificationTxt) {
            notificationsAdapter.clearNotifications();
            NotificationRepository.deleteAllNotification(NikiNotificationsActivity.this);

            noNotificationsLabel.setVisibility(View.VISIBLE);
            clearNotificationsLayout.setVisibility(View.GONE);
        }
    }
}
