/*
 * Holds one item row tied to a message through messageId, which ItemDao stores in the NOT NULL
 * MESSAGE_ID column and uses to collect a message's items. The id stays null until the database
 * assigns it on insert, when ItemDao writes the new row id back.
 */
package com.dalrinex.models;

import java.io.Serializable;

/**
 * An ordered item of a message (table ITEM).
 */
public class Item implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private String quantity;
    /**
     * Matches Message.messageId; ItemDao binds it without a null check, so it must be set before
     * the item is stored.
     */
    private String messageId;

    public Item() {
    }

    public Item(Long id, String name, String quantity, String messageId) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.messageId = messageId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

}
