package com.dalrinex.webservices;

import com.dalrinex.utils.RegistrationCallback;

/** Saves a reminder (mode 0: create or edit) or switches one off (mode 1). */
public class ReminderToggleTask extends ResultTask {
    public static final int MODE_SAVE = 0;
    public static final int MODE_TOGGLE = 1;

    public ReminderToggleTask(String json, RegistrationCallback callback, int mode) {
        super(mode == MODE_SAVE ? ApiEndpoints.SAVE_REMINDER : ApiEndpoints.TOGGLE_REMINDER, json, callback);
    }
}
