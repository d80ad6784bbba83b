/*
 * Holds the data for a referral offer: a code, a message, an offer URL, a credit amount, display
 * texts, an eligibility value and leaderboard details.
 */
package com.dalrinex.models;

public class ReferralCredit {
    private String Code;
    private String Message;
    private String OfferUrl;
    /**
     * Defaults to 0, and no setter in this class changes it.
     */
    private int Credit;
    /**
     * Starts as false, and no setter in this class changes it.
     */
    private boolean IsLeaderBoard = false;
    private String HeaderText;
    private String SummaryText;
    private String ShareText;
    private String DetailText;
    /**
     * Kept as a String, not a boolean.
     */
    private String IsEligible;
    private String LeaderBoardUrl;

    public String getCode() {
        return Code;
    }

    public int getCredit() {
        return Credit;
    }

    public String getDetailText() {
        return DetailText;
    }

    public String getHeaderText() {
        return HeaderText;
    }

    public String getIsEligible() {
        return IsEligible;
    }

    public String getLeaderBoardUrl() {
        return LeaderBoardUrl;
    }

    public String getMessage() {
        return Message;
    }

    public String getOfferUrl() {
        return OfferUrl;
    }

    public String getShareText() {
        return ShareText;
    }

    public String getSummaryText() {
        return SummaryText;
    }

    public boolean isLeaderBoard() {
        return IsLeaderBoard;
    }

    /**
     * Code, Message and OfferUrl are the only fields with setters here. The other fields keep
     * their defaults unless set by other means.
     */
    public void setCode(String code) {
        Code = code;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setOfferUrl(String offerUrl) {
        OfferUrl = offerUrl;
    }
}
