/*
 * Serializable holder for a favourite value tied to a recommendation by recId; id stays null until
 * FavouriteDao inserts it and copies the new row id in.
 */
package com.dalrinex.models;

import java.io.Serializable;

/**
 * A favourite of a recommendation (table FAVOURITE).
 */
public class Favourite implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String value;
    private String recId;

    public Favourite() {
    }

    /**
     * The argument order id, value, recId matches what FavouriteDao.readEntity passes.
     */
    public Favourite(Long id, String value, String recId) {
        this.id = id;
        this.value = value;
        this.recId = recId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

}
