/*
 * A Serializable bean whose thirteen scalar fields map to MessageDao's columns in the order of the
 * full constructor. buttonList, recommendationList and itemList are not mapped by MessageDao, so
 * they live only on the object; ITEM rows point back to a message through their MESSAGE_ID.
 */
package com.dalrinex.models;

import java.io.Serializable;
import java.util.List;

/**
 * One chat message (table MESSAGE). It travels to MessageDbService as a Serializable extra, with its buttons, recommendations and items.
 */
public class Message implements Serializable {

    /**
     * Changing this value makes instances serialized with the old one fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key of the MESSAGE table; it must be non-null before the message is stored.
     */
    private String messageId;
    private String message;
    private String sessionId;
    /**
     * Primitive, so an unset type is 0 and it goes into a NOT NULL column; timeStamp and
     * isRecommendation work the same way.
     */
    private int type;
    private long timeStamp;
    /**
     * Wrapper types here and below may be null, and MessageDao then leaves their column NULL.
     */
    private Double latitude;
    private Double longitude;
    private String listicle;
    private Integer messageType;
    private String tipText;
    private Integer listicleCount;
    private String category;
    private boolean isRecommendation;
    /**
     * Serializing a message with a non-null list needs every element to be Serializable as well,
     * otherwise writeObject throws NotSerializableException; Item is Serializable.
     */
    private List<Button> buttonList;
    private List<Recommendation> recommendationList;
    private List<Item> itemList;

    public Message() {
    }

    /**
     * Arguments follow the column order, which MessageDao.readEntity relies on when it builds a
     * message from a cursor.
     */
    public Message(String messageId, String message, String sessionId, int type, long timeStamp, Double latitude, Double longitude, String listicle, Integer messageType, String tipText, Integer listicleCount, String category, boolean isRecommendation) {
        this.messageId = messageId;
        this.message = message;
        this.sessionId = sessionId;
        this.type = type;
        this.timeStamp = timeStamp;
        this.latitude = latitude;
        this.longitude = longitude;
        this.listicle = listicle;
        this.messageType = messageType;
        this.tipText = tipText;
        this.listicleCount = listicleCount;
        this.category = category;
        this.isRecommendation = isRecommendation;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getListicle() {
        return listicle;
    }

    public void setListicle(String listicle) {
        this.listicle = listicle;
    }

    public Integer getMessageType() {
        return messageType;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public Integer getListicleCount() {
        return listicleCount;
    }

    public void setListicleCount(Integer listicleCount) {
        this.listicleCount = listicleCount;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean getIsRecommendation() {
        return isRecommendation;
    }

    public void setIsRecommendation(boolean isRecommendation) {
        this.isRecommendation = isRecommendation;
    }

    /**
     * Returns the stored list itself, so changes made through it show on this message.
     */
    public List<Button> getButtonList() {
        return buttonList;
    }

    public void setButtonList(List<Button> buttonList) {
        this.buttonList = buttonList;
    }

    public List<Recommendation> getRecommendationList() {
        return recommendationList;
    }

    public void setRecommendationList(List<Recommendation> recommendationList) {
        this.recommendationList = recommendationList;
    }

    public List<Item> getItemList() {
        return itemList;
    }

    public void setItemList(List<Item> itemList) {
        this.itemList = itemList;
    }

}
