/*
 * Holds one promo-code response as a Serializable bean: applied and available code lists, merchant
 * and display strings, a server message, a success flag and an isExpended flag. Every method only
 * reads or replaces a field, and nothing links the two lists or the two flags. Serializing an
 * instance also writes both lists, so it succeeds only when their AvailablePromoCode elements are
 * serializable.
 */
package com.dalrinex.models;

import java.io.Serializable;
import java.util.List;

public class PromoCode implements Serializable {
    private String applicableFor;
    /**
     * These two lists are package-private, so other classes in com.dalrinex.models can replace them
     * without going through the setters. Both use AvailablePromoCode as the element type.
     */
    List<AvailablePromoCode> appliedPromoCode;
    List<AvailablePromoCode> availablePromoCode;
    private String domain;
    private String logo;
    private String merchant;
    private String serverMessage;
    private String subdomain;
    /**
     * isSuccess and isExpended both start false, isExpended by its explicit initializer and
     * isSuccess by the Java default; their setters drop the is prefix.
     */
    private boolean isSuccess;

    private boolean isExpended=false;

    public String getApplicableFor() {
        return applicableFor;
    }

    public List<AvailablePromoCode> getAppliedPromoCode() {
        return appliedPromoCode;
    }

    public List<AvailablePromoCode> getAvailablePromoCode() {
        return availablePromoCode;
    }

    public String getDomain() {
        return domain;
    }

    public String getLogo() {
        return logo;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getServerMessage() {
        return serverMessage;
    }

    public String getSubdomain() {
        return subdomain;
    }

    public boolean isExpended() {
        return isExpended;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setApplicableFor(String applicableFor) {
        this.applicableFor = applicableFor;
    }

    /**
     * Stores the given list reference without copying, as setAvailablePromoCode does.
     */
    public void setAppliedPromoCode(List<AvailablePromoCode> appliedPromoCode) {
        this.appliedPromoCode = appliedPromoCode;
    }

    public void setAvailablePromoCode(List<AvailablePromoCode> availablePromoCode) {
        this.availablePromoCode = availablePromoCode;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * Changing this flag leaves isSuccess and the code lists untouched.
     */
    public void setExpended(boolean expended) {
        isExpended = expended;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setServerMessage(String serverMessage) {
        this.serverMessage = serverMessage;
    }

    public void setSubdomain(String subdomain) {
        this.subdomain = subdomain;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
