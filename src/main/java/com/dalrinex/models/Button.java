/*
 * Models one action button tied to a message id and a recommendation id string; ButtonDao stores
 * it as a table row, and it is serializable so it can be passed between components.
 */
package com.dalrinex.models;

public class Button implements java.io.Serializable {

    private Long id;
    private String action;
    /**
     * These defaults apply only through the no-argument and id-only constructors, so a fresh
     * button is expirable and not yet expired.
     */
    private Boolean isExpirable = true, isExpired = false;
    private String messageId;
    private String meta;
    private String recId;
    private String value;

    public Button() {
    }

    public Button(Long id) {
        this.id = id;
    }

    /**
     * Used when a row is read back; it overwrites both flags with the given values, so either can
     * end up null. The argument order differs from the field order: value comes before action.
     */
    public Button(Long id, String value, String action, String meta, Boolean isExpirable, Boolean isExpired, String messageId, String recId) {
        this.id = id;
        this.value = value;
        this.action = action;
        this.meta = meta;
        this.isExpirable = isExpirable;
        this.isExpired = isExpired;
        this.messageId = messageId;
        this.recId = recId;
    }

    public String getAction() {
        return action;
    }

    public Long getId() {
        return id;
    }

    /**
     * Returns a boxed value that may be null, so callers that unbox it need a null check first.
     */
    public Boolean getIsExpirable() {
        return isExpirable;
    }

    public Boolean getIsExpired() {
        return isExpired;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMeta() {
        return meta;
    }

    public String getRecId() {
        return recId;
    }

    public String getValue() {
        return value;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsExpirable(Boolean isExpirable) {
        this.isExpirable = isExpirable;
    }

    public void setIsExpired(Boolean isExpired) {
        this.isExpired = isExpired;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
