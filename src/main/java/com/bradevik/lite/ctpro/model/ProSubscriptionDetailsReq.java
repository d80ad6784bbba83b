package com.bradevik.lite.ctpro.model;

/** The pro subscription request: who asks and for which plan. */
public class ProSubscriptionDetailsReq {
    public final String userId;
    public final String accessToken;
    public final String planType;
    public final String planSource;

    public ProSubscriptionDetailsReq(String userId, String accessToken, String planType, String planSource) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.planType = planType;
        this.planSource = planSource;
    }
}
