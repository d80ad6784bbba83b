/*
 * Holds one entry for an account screen as a mutable bean: a section title, an info string, an
 * integer type, and optional Merchant, Reminder and Wallet objects. Each is set and read through
 * plain accessors with no checks.
 */
package com.dalrinex.models;

public class AccountDetail {

    private String infoString;
    private Merchant merchants;
    private Reminder reminder;
    private String sectionTitle;
    /**
     * Starts at 0 when setType is never called; any other int is accepted as is.
     */
    private int type = 0;
    private Wallet wallet;

    public String getInfoString() {
        return this.infoString;
    }

    public Merchant getMerchants() {
        return this.merchants;
    }

    public Reminder getReminder() {
        return this.reminder;
    }

    public String getSectionTitle() {
        return this.sectionTitle;
    }

    public int getType() {
        return this.type;
    }

    public Wallet getWallet() {
        return this.wallet;
    }

    public void setInfoString(String infoString) {
        this.infoString = infoString;
    }

    /**
     * Takes a single Merchant even though the field and getter use a plural name.
     */
    public void setMerchants(Merchant merchant) {
        this.merchants = merchant;
    }

    public void setReminder(Reminder reminder) {
        this.reminder = reminder;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public void setType(int i) {
        this.type = i;
    }

    public void setWallet(Wallet wallet) {
        this.wallet = wallet;
    }
}
