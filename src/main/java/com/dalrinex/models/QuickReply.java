/*
 * Serializable holder for one quick reply made of three strings, action, meta and value; its
 * methods only read or replace them, and nothing validates or interprets them.
 */
package com.dalrinex.models;

import java.io.Serializable;

public class QuickReply implements Serializable {

    private String action;
    private String meta;
    private String value;


    public String getAction() {
        return action;
    }

    public String getMeta() {
        return meta;
    }

    public String getValue() {
        return value;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
