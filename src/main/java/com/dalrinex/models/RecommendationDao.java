/*
 * Maps Recommendation objects to and from rows of the RECOMMENDATION table through greenDAO.
 * Properties fixes each field's column ordinal and name, and createTable lays the columns out in
 * that same order. bindValues writes each field at its ordinal plus one, and readEntity reads it
 * at the cursor offset plus the ordinal, so all four must change together. The text column REC_ID
 * is the primary key, so keys come straight from the entity rather than from SQLite row ids. A DAO
 * built with a DaoSession hands that session to each entity it attaches, which lets the entity
 * load its related lists and delete, update or refresh itself.
 */
package com.dalrinex.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "RECOMMENDATION".
 */
public class RecommendationDao extends AbstractDao<Recommendation, String> {

    public static final String TABLENAME = "RECOMMENDATION";

    /**
     * Properties of entity Recommendation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 12 must match the column order in createTable and the offsets in
         * readEntity. Only RecId is marked as the primary key.
         */
        public final static Property RecId = new Property(0, String.class, "recId", true, "REC_ID");
        public final static Property Header = new Property(1, String.class, "header", false, "HEADER");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property ImageUrl = new Property(3, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property StartDate = new Property(4, Long.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(5, Long.class, "endDate", false, "END_DATE");
        public final static Property Tariff = new Property(6, String.class, "tariff", false, "TARIFF");
        public final static Property Distance = new Property(7, String.class, "distance", false, "DISTANCE");
        public final static Property TimeSlots = new Property(8, String.class, "timeSlots", false, "TIME_SLOTS");
        public final static Property OfferSaving = new Property(9, String.class, "offerSaving", false, "OFFER_SAVING");
        public final static Property Video = new Property(10, String.class, "video", false, "VIDEO");
        public final static Property PoweredBy = new Property(11, String.class, "poweredBy", false, "POWERED_BY");
        public final static Property MessageId = new Property(12, String.class, "messageId", false, "MESSAGE_ID");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null on
     * to the entity.
     */
    private DaoSession daoSession;

    /**
     * Built on the first call to _queryMessage_RecommendationList and reused by every later call.
     */
    private Query<Recommendation> message_RecommendationListQuery;

    public RecommendationDao(DaoConfig config) {
        super(config);
    }

    public RecommendationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MESSAGE_ID is the only NOT NULL column besides the key.
        db.execSQL("CREATE TABLE " + constraint + "\"RECOMMENDATION\" (" +
                "\"REC_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: recId
                "\"HEADER\" TEXT," + // 1: header
                "\"TITLE\" TEXT," + // 2: title
                "\"IMAGE_URL\" TEXT," + // 3: imageUrl
                "\"START_DATE\" INTEGER," + // 4: startDate
                "\"END_DATE\" INTEGER," + // 5: endDate
                "\"TARIFF\" TEXT," + // 6: tariff
                "\"DISTANCE\" TEXT," + // 7: distance
                "\"TIME_SLOTS\" TEXT," + // 8: timeSlots
                "\"OFFER_SAVING\" TEXT," + // 9: offerSaving
                "\"VIDEO\" TEXT," + // 10: video
                "\"POWERED_BY\" TEXT," + // 11: poweredBy
                "\"MESSAGE_ID\" TEXT NOT NULL );"); // 12: messageId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECOMMENDATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Recommendation entity) {
        // The statement is reused across entities, so old bindings are cleared first. A null field
        // is then left unbound and stored as SQL NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();

        String recId = entity.getRecId();
        if (recId != null) {
            // Statement parameters are 1-based, so RecId, at ordinal 0, binds at index 1.
            stmt.bindString(1, recId);
        }

        String header = entity.getHeader();
        if (header != null) {
            stmt.bindString(2, header);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }

        Long startDate = entity.getStartDate();
        if (startDate != null) {
            // The Long is unboxed only after the null check.
            stmt.bindLong(5, startDate);
        }

        Long endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(6, endDate);
        }

        String tariff = entity.getTariff();
        if (tariff != null) {
            stmt.bindString(7, tariff);
        }

        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(8, distance);
        }

        String timeSlots = entity.getTimeSlots();
        if (timeSlots != null) {
            stmt.bindString(9, timeSlots);
        }

        String offerSaving = entity.getOfferSaving();
        if (offerSaving != null) {
            stmt.bindString(10, offerSaving);
        }

        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(11, video);
        }

        String poweredBy = entity.getPoweredBy();
        if (poweredBy != null) {
            stmt.bindString(12, poweredBy);
        }
        // messageId is bound with no null check, matching its NOT NULL column.
        stmt.bindString(13, entity.getMessageId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Recommendation entity) {
        // Same binding as the DatabaseStatement overload, for a raw Android statement. Any change
        // to one overload must be made in the other.
        stmt.clearBindings();

        String recId = entity.getRecId();
        if (recId != null) {
            stmt.bindString(1, recId);
        }

        String header = entity.getHeader();
        if (header != null) {
            stmt.bindString(2, header);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }

        Long startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindLong(5, startDate);
        }

        Long endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(6, endDate);
        }

        String tariff = entity.getTariff();
        if (tariff != null) {
            stmt.bindString(7, tariff);
        }

        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(8, distance);
        }

        String timeSlots = entity.getTimeSlots();
        if (timeSlots != null) {
            stmt.bindString(9, timeSlots);
        }

        String offerSaving = entity.getOfferSaving();
        if (offerSaving != null) {
            stmt.bindString(10, offerSaving);
        }

        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(11, video);
        }

        String poweredBy = entity.getPoweredBy();
        if (poweredBy != null) {
            stmt.bindString(12, poweredBy);
        }
        stmt.bindString(13, entity.getMessageId());
    }

    @Override
    protected final void attachEntity(Recommendation entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session, so its lazy relation getters and its delete, update
        // and refresh methods can reach the database.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text in the first column of the row, read relative to offset; a NULL
        // becomes a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Recommendation readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal. For example, with offset 0, START_DATE is read
        // from column 4 with getLong and becomes null if it is NULL.
        Recommendation entity = new Recommendation(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // recId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // header
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imageUrl
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // startDate
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // endDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tariff
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // distance
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // timeSlots
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // offerSaving
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // video
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // poweredBy
            cursor.getString(offset + 12) // messageId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Recommendation entity, int offset) {
        // Overwrites every field of an existing entity, in the same column order as the
        // constructor-based readEntity.
        entity.setRecId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHeader(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartDate(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setEndDate(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setTariff(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDistance(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTimeSlots(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOfferSaving(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVideo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPoweredBy(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMessageId(cursor.getString(offset + 12));
    }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Recommendation entity, long rowId) {
        // The key is the REC_ID text the entity already carries, so the SQLite rowId is not used.
        return entity.getRecId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Recommendation entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getRecId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Recommendation entity) {
        // Unlike getKey, this dereferences entity directly, so the entity must be non-null.
        return entity.getRecId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "recommendationList" to-many relationship of Message. */
    public List<Recommendation> _queryMessage_RecommendationList(String messageId) {
        // The lock ensures that only one thread builds the cached query.
        synchronized (this) {
            if (message_RecommendationListQuery == null) {
                QueryBuilder<Recommendation> queryBuilder = queryBuilder();
                // eq(null) only creates parameter slot 0; each call fills it with setParameter.
                queryBuilder.where(Properties.MessageId.eq(null));
                message_RecommendationListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting the parameter on one thread
        // does not change another thread's query.
        Query<Recommendation> query = message_RecommendationListQuery.forCurrentThread();
        query.setParameter(0, messageId);
        // Returns every row whose MESSAGE_ID equals messageId.
        return query.list();
    }

}
