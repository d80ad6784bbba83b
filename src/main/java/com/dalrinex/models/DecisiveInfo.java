/*
 * Holds an icon and a text line under a Long id, linked by the recId string, with the same three
 * constructor forms as Button.
 */
package com.dalrinex.models;

public class DecisiveInfo {

    private Long id;
    private String recId;
    private String icon;
    private String text;

    public DecisiveInfo() {
    }

    public DecisiveInfo(Long id) {
        this.id = id;
    }

    /**
     * The argument order is id, icon, text, recId, which differs from the field order.
     */
    public DecisiveInfo(Long id, String icon, String text, String recId) {
        this.id = id;
        this.icon = icon;
        this.text = text;
        this.recId = recId;
    }

    public String getIcon() {
        return icon;
    }

    public Long getId() {
        return id;
    }

    public String getRecId() {
        return recId;
    }

    public String getText() {
        return text;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setText(String text) {
        this.text = text;
    }
}
