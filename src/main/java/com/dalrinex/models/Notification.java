/*
 * A Serializable bean for one stored notification, one field per NotificationDao column in the
 * order of the full constructor. Every field is a wrapper type, so any of them may be null and is
 * then stored as NULL; id is filled in by NotificationDao after the row is inserted.
 */
package com.dalrinex.models;

import java.io.Serializable;

/**
 * A received Niki push as listed in the notification centre (table NOTIFICATION).
 */
public class Notification implements Serializable {

    /**
     * Changing it makes previously serialized notifications fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until the row is inserted; NotificationDao then sets it to the new row id.
     */
    private Long id;
    private String title;
    private String message;
    private String action;
    private String image;
    private String url;
    private String sessionId;
    private String type;
    private String statusCode;
    private String domain;
    /**
     * Boolean rather than boolean, so null is a third state besides true and false, stored as NULL
     * beside 1 and 0; actionTaken works the same way.
     */
    private Boolean isRead;
    /**
     * A Long kept in an INTEGER column, where null stays NULL; offerValidity is kept the same way.
     */
    private Long notificationTime;
    private Boolean actionTaken;
    private Long offerValidity;
    private String ticketId;

    public Notification() {
    }

    /**
     * Argument order is the column order NotificationDao.readEntity uses to build a notification
     * from a cursor.
     */
    public Notification(Long id, String title, String message, String action, String image, String url, String sessionId, String type, String statusCode, String domain, Boolean isRead, Long notificationTime, Boolean actionTaken, Long offerValidity, String ticketId) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.action = action;
        this.image = image;
        this.url = url;
        this.sessionId = sessionId;
        this.type = type;
        this.statusCode = statusCode;
        this.domain = domain;
        this.isRead = isRead;
        this.notificationTime = notificationTime;
        this.actionTaken = actionTaken;
        this.offerValidity = offerValidity;
        this.ticketId = ticketId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * Returns the wrapper, so a caller that unboxes it into a boolean gets a NullPointerException
     * when it is null.
     */
    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public Long getNotificationTime() {
        return notificationTime;
    }

    public void setNotificationTime(Long notificationTime) {
        this.notificationTime = notificationTime;
    }

    public Boolean getActionTaken() {
        return actionTaken;
    }

    public void setActionTaken(Boolean actionTaken) {
        this.actionTaken = actionTaken;
    }

    public Long getOfferValidity() {
        return offerValidity;
    }

    public void setOfferValidity(Long offerValidity) {
        this.offerValidity = offerValidity;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

}
