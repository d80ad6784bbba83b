/*
 * Holds one reminder's settings: id, title, reminder days, schedule time, repeat frequency, domain
 * and subdomain. It also keeps two flags, active and selected, and is Serializable.
 */
package com.dalrinex.models;

import java.io.Serializable;

public class Reminder implements Serializable
{
    private String reminderId;
    private String title;
    private String daysOfReminder;
    /**
     * A primitive long, so an unset time reads as 0, never as null.
     */
    private long scheduleTime;
    private String repeatFrequency;
    /**
     * New reminders start inactive until setActive(true) is called.
     */
    private boolean isActive = false;
    private String subdomain;
    private String domain;
    /**
     * Starts false and is changed only through setSelected, apart from serialization.
     */
    private boolean isSelected = false;

    public String getDaysOfReminder() {
        return daysOfReminder;
    }

    public String getDomain() {
        return domain;
    }

    public String getReminderId() {
        return reminderId;
    }

    public String getRepeatFrequency() {
        return repeatFrequency;
    }

    public long getScheduleTime() {
        return scheduleTime;
    }

    public String getSubdomain() {
        return subdomain;
    }

    public String getTitle() {
        return title;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The Java bean names are active and selected, while the fields keep their is-prefixed names.
     */
    public void setActive(boolean active) {
        isActive = active;
    }

    public void setDaysOfReminder(String daysOfReminder) {
        this.daysOfReminder = daysOfReminder;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setReminderId(String reminderId) {
        this.reminderId = reminderId;
    }

    public void setRepeatFrequency(String repeatFrequency) {
        this.repeatFrequency = repeatFrequency;
    }

    public void setScheduleTime(long scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSubdomain(String subdomain) {
        this.subdomain = subdomain;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
