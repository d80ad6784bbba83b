/*
 * Immutable wrapper that nests SubscriptionDetails in a Data object, so readers go through
 * getData().getSubscriptionDetails(). Data's constructor is package-private, so callers outside
 * the package get one through the outer constructor.
 */
package com.bradevik.lite.ctpro.model;

/** The pro subscription reply: its data holds the subscription details. */
public class ProSubscriptionResponse {
    private final Data data;

    public ProSubscriptionResponse(SubscriptionDetails details) {
        this.data = new Data(details);
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private final SubscriptionDetails subscriptionDetails;

        Data(SubscriptionDetails subscriptionDetails) {
            this.subscriptionDetails = subscriptionDetails;
        }

        public SubscriptionDetails getSubscriptionDetails() {
            return subscriptionDetails;
        }
    }
}
