package com.dalrinex.models;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONArray;

/**
 * Entity mapped to table "RECOMMENDATION".
 */
public class Recommendation implements java.io.Serializable {

    private String recId;
    private String header;
    private String title;
    private String imageUrl;
    private Long startDate;
    private Long endDate;
    private String tariff;
    private String distance;
    private String timeSlots;
    private String offerSaving;
    private String video;
    private String poweredBy;
    private String messageId;
    /**
     * action is not a column in RecommendationDao, so it is not written to or read back from the
     * table.
     */
    private String action;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient RecommendationDao myDao;

    /**
     * These are cached relation lists. Null means not loaded yet, and the next getter call queries
     * them.
     */
    private List<Button> buttonList;
    private List<DecisiveInfo> decisiveInfoList;
    private List<Favourite> favouriteList;
    private List<RecDetail> recDetailList;

    // KEEP FIELDS - put your custom fields here
    private String meta;
    // KEEP FIELDS END

    public Recommendation() {
    }

    public Recommendation(String recId) {
        this.recId = recId;
    }

    /**
     * Parameters follow the column order that RecommendationDao.readEntity reads. action and meta
     * are not set here.
     */
    public Recommendation(String recId, String header, String title, String imageUrl, Long startDate, Long endDate, String tariff, String distance, String timeSlots, String offerSaving, String video, String poweredBy, String messageId) {
        this.recId = recId;
        this.header = header;
        this.title = title;
        this.imageUrl = imageUrl;
        this.startDate = startDate;
        this.endDate = endDate;
        this.tariff = tariff;
        this.distance = distance;
        this.timeSlots = timeSlots;
        this.offerSaving = offerSaving;
        this.video = video;
        this.poweredBy = poweredBy;
        this.messageId = messageId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh throw until the entity
        // is attached again.
        myDao = daoSession != null ? daoSession.getRecommendationDao() : null;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Long getStartDate() {
        return startDate;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public String getTariff() {
        return tariff;
    }

    public void setTariff(String tariff) {
        this.tariff = tariff;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTimeSlots() {
        return timeSlots;
    }

    public void setTimeSlots(String timeSlots) {
        this.timeSlots = timeSlots;
    }

    /**
     * Parses timeSlots as a JSON array and returns at most its first four entries (indexes 0 to
     * 3). Returns null if timeSlots is null, the array is empty, or parsing fails; a parse failure
     * is printed and not rethrown.
     */
    public List<String> getTimeSlotsLine1() {
        if (timeSlots != null) {
            try {
                List<String> times = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(timeSlots);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        times.add(jsonArray.getString(i));
                        if (i == 3) {
                            return times;
                        }
                    }
                    return times;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        return null;
    }

    /**
     * Returns the entries from index 4 on, the part that getTimeSlotsLine1 leaves out. Returns
     * null if there are four or fewer entries, timeSlots is null, or parsing fails.
     */
    public List<String> getTimeSlotsLine2() {
        if (timeSlots != null) {
            try {
                List<String> times = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(timeSlots);
                if (jsonArray.length() > 4) {
                    for (int i = 4; i < jsonArray.length(); i++) {
                        times.add(jsonArray.getString(i));
                        if (i == 6 && jsonArray.length() > 8)
                        {
                            times.add("& more");
                            return times;
                        }
                    }
                    return times;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        return null;
    }

    /**
     * poweredBy holds comma-separated parts. This returns the first part without trimming, or the
     * whole string if there is no comma.
     */
    public String getPoweredByMerchant()
    {
        if (poweredBy != null)
            return poweredBy.split(",")[0];
        return null;
    }

    /**
     * Returns the second part, trimmed. A non-null poweredBy without a second part makes this
     * return null.
     */
    public String getPoweredByColor()
    {
        if (poweredBy != null) {
            String[] parts = poweredBy.split(",");
            if (parts.length > 1)
                return parts[1].trim();
        }
        return null;
    }

    public String getOfferSaving() {
        return offerSaving;
    }

    public void setOfferSaving(String offerSaving) {
        this.offerSaving = offerSaving;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getPoweredBy() {
        return poweredBy;
    }

    public void setPoweredBy(String poweredBy) {
        this.poweredBy = poweredBy;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Button> getButtonList() {
        if (buttonList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                return null;
            }
            ButtonDao targetDao = daoSession.getButtonDao();
            // The query runs outside the lock. The synchronized check keeps any list that another
            // thread stored first, so every caller sees the same instance. Returns null while no
            // session is attached and nothing is cached.
            List<Button> buttonListNew = targetDao._queryRecommendation_ButtonList(recId);
            synchronized (this) {
                if (buttonList == null) {
                    buttonList = buttonListNew;
                }
            }
        }
        return buttonList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetButtonList() {
        buttonList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<DecisiveInfo> getDecisiveInfoList() {
        if (decisiveInfoList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                return null;
            }
            DecisiveInfoDao targetDao = daoSession.getDecisiveInfoDao();
            List<DecisiveInfo> decisiveInfoListNew = targetDao._queryRecommendation_DecisiveInfoList(recId);
            synchronized (this) {
                if (decisiveInfoList == null) {
                    decisiveInfoList = decisiveInfoListNew;
                }
            }
        }
        return decisiveInfoList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDecisiveInfoList() {
        decisiveInfoList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Favourite> getFavouriteList() {
        if (favouriteList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                return null;
            }
            FavouriteDao targetDao = daoSession.getFavouriteDao();
            List<Favourite> favouriteListNew = targetDao._queryRecommendation_FavouriteList(recId);
            synchronized (this) {
                if (favouriteList == null) {
                    favouriteList = favouriteListNew;
                }
            }
        }
        return favouriteList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetFavouriteList() {
        favouriteList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<RecDetail> getRecDetailList() {
        if (recDetailList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                return null;
            }
            RecDetailDao targetDao = daoSession.getRecDetailDao();
            List<RecDetail> recDetailListNew = targetDao._queryRecommendation_RecDetailList(recId);
            synchronized (this) {
                if (recDetailList == null) {
                    recDetailList = recDetailListNew;
                }
            }
        }
        return recDetailList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetRecDetailList() {
        recDetailList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    /**
     * Throws DaoException when the entity was never attached through a DAO or has been detached.
     */
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    // KEEP METHODS - put your custom methods here
    public String getMeta() {
        return meta;
    }

    /**
     * meta is not persisted by RecommendationDao.
     */
    public void setMeta(String meta) {
        this.meta = meta;
    }

    public void setButtonList(List<Button> buttonList) {
        this.buttonList = buttonList;
    }

    public void setRecDetailList(List<RecDetail> recDetailList) {
        this.recDetailList = recDetailList;
    }
    // KEEP METHODS END

}
