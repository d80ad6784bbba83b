/*
 * Entity read and written by RecDetailDao: a nullable Long id, a detail string, and the recId that
 * RecDetailDao filters on when listing the rows for one recId.
 */
package com.dalrinex.models;

public class RecDetail implements java.io.Serializable {
    private Long id;
    private String detail;
    private String recId;

    /**
     * Leaves id null, which RecDetailDao treats as having no key.
     */
    public RecDetail() {
    }

    public RecDetail(Long id) {
        this.id = id;
    }

    public RecDetail(Long id, String detail, String recId) {
        this.id = id;
        this.detail = detail;
        this.recId = recId;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }
}
