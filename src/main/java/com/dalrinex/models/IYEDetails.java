package com.dalrinex.models;

import java.util.List;

/**
 * What the Improve Your Experience screen shows besides its rows: the profile score, the saved
 * addresses (when the merchant has them enabled) and the reminders.
 */
public class IYEDetails {
    private int score;
    private boolean addressEnabled;
    private List<Address> addressList;
    private List<Reminder> reminders;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isAddressEnabled() {
        return addressEnabled;
    }

    public void setAddressEnabled(boolean addressEnabled) {
        this.addressEnabled = addressEnabled;
    }

    public List<Address> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<Address> addressList) {
        this.addressList = addressList;
    }

    public List<Reminder> getReminders() {
        return reminders;
    }

    public void setReminders(List<Reminder> reminders) {
        this.reminders = reminders;
    }
}
