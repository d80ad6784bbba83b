/*
 * Converts Message objects to and from rows of the MESSAGE table for greenDAO, keyed by the text
 * messageId rather than an SQLite row id. bindValues writes the thirteen scalar fields into an
 * insert or update statement and readEntity rebuilds them from a cursor; a message's button,
 * recommendation and item lists are neither written nor read here. Properties, createTable, the
 * bind indexes and the cursor offsets share one column order, so any change must be made in all of
 * them.
 */
package com.dalrinex.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of Message (one chat message) to table MESSAGE, keyed by the message id.
 */
public class MessageDao extends AbstractDao<Message, String> {

    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is the n-th column of createTable, bound at index n+1 and read at offset+n;
         * e.g. TimeStamp has ordinal 4, bind index 5 and cursor position offset+4.
         */
        public final static Property MessageId = new Property(0, String.class, "messageId", true, "MESSAGE_ID");
        public final static Property Message = new Property(1, String.class, "message", false, "MESSAGE");
        public final static Property SessionId = new Property(2, String.class, "sessionId", false, "SESSION_ID");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property TimeStamp = new Property(4, long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property Latitude = new Property(5, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(6, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Listicle = new Property(7, String.class, "listicle", false, "LISTICLE");
        public final static Property MessageType = new Property(8, Integer.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property TipText = new Property(9, String.class, "tipText", false, "TIP_TEXT");
        public final static Property ListicleCount = new Property(10, Integer.class, "listicleCount", false, "LISTICLE_COUNT");
        public final static Property Category = new Property(11, String.class, "category", false, "CATEGORY");
        /**
         * Kept as INTEGER 1 or 0, since SQLite has no boolean type.
         */
        public final static Property IsRecommendation = new Property(12, boolean.class, "isRecommendation", false, "IS_RECOMMENDATION");
    }

    public MessageDao(DaoConfig config) {
        super(config);
    }

    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table is a no-op rather than an
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TYPE, TIME_STAMP and IS_RECOMMENDATION are NOT NULL because their fields are Java
        // primitives; every other non-key column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE\" (" + //
                "\"MESSAGE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: messageId
                "\"MESSAGE\" TEXT ," + // 1: message
                "\"SESSION_ID\" TEXT ," + // 2: sessionId
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"TIME_STAMP\" INTEGER NOT NULL ," + // 4: timeStamp
                "\"LATITUDE\" REAL ," + // 5: latitude
                "\"LONGITUDE\" REAL ," + // 6: longitude
                "\"LISTICLE\" TEXT ," + // 7: listicle
                "\"MESSAGE_TYPE\" INTEGER ," + // 8: messageType
                "\"TIP_TEXT\" TEXT ," + // 9: tipText
                "\"LISTICLE_COUNT\" INTEGER ," + // 10: listicleCount
                "\"CATEGORY\" TEXT ," + // 11: category
                "\"IS_RECOMMENDATION\" INTEGER NOT NULL );"); // 12: isRecommendation
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Message entity) {
        // Clearing first leaves each skipped nullable field bound as NULL instead of a value from
        // the entity this reused statement last held.
        stmt.clearBindings();

        // Always bound, as the text primary key; a message without an id cannot be stored.
        stmt.bindString(1, entity.getMessageId());

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(2, message);
        }

        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(3, sessionId);
        }
        // Primitives are bound unconditionally, so an unset type or timeStamp is written as 0.
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getTimeStamp());

        // Each nullable field is bound only when non-null; e.g. a message with no location leaves
        // LATITUDE and LONGITUDE NULL, and readEntity turns them back into null.
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(6, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(7, longitude);
        }

        String listicle = entity.getListicle();
        if (listicle != null) {
            stmt.bindString(8, listicle);
        }

        Integer messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindLong(9, messageType);
        }

        String tipText = entity.getTipText();
        if (tipText != null) {
            stmt.bindString(10, tipText);
        }

        Integer listicleCount = entity.getListicleCount();
        if (listicleCount != null) {
            stmt.bindLong(11, listicleCount);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(12, category);
        }
        // true becomes 1 and false becomes 0.
        stmt.bindLong(13, entity.getIsRecommendation() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Message entity) {
        // Matches the DatabaseStatement overload above for Android's SQLiteStatement; the two must
        // stay identical, index for index.
        stmt.clearBindings();

        // Android's SQLiteStatement.bindString throws IllegalArgumentException for a null value,
        // so a message with a null id fails here.
        stmt.bindString(1, entity.getMessageId());

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(2, message);
        }

        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(3, sessionId);
        }
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getTimeStamp());

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(6, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(7, longitude);
        }

        String listicle = entity.getListicle();
        if (listicle != null) {
            stmt.bindString(8, listicle);
        }

        Integer messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindLong(9, messageType);
        }

        String tipText = entity.getTipText();
        if (tipText != null) {
            stmt.bindString(10, tipText);
        }

        Integer listicleCount = entity.getListicleCount();
        if (listicleCount != null) {
            stmt.bindLong(11, listicleCount);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(12, category);
        }
        stmt.bindLong(13, entity.getIsRecommendation() ? 1L : 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // No null check, since MESSAGE_ID is declared NOT NULL.
        return cursor.getString(offset + 0);
    }

    @Override
    public Message readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order; nullable columns are tested with isNull first
        // so a NULL gives null rather than a number, and the flag is true for any nonzero value,
        // e.g. 1 gives true and 0 gives false.
        Message entity = new Message( //
            cursor.getString(offset + 0), // messageId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // message
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sessionId
            cursor.getInt(offset + 3), // type
            cursor.getLong(offset + 4), // timeStamp
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // latitude
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // longitude
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // listicle
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // messageType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // tipText
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // listicleCount
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // category
            cursor.getShort(offset + 12) != 0 // isRecommendation
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // Refills an existing instance with the same offsets as the constructor form above.
        entity.setMessageId(cursor.getString(offset + 0));
        entity.setMessage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSessionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setTimeStamp(cursor.getLong(offset + 4));
        entity.setLatitude(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setLongitude(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setListicle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMessageType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setTipText(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setListicleCount(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setCategory(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsRecommendation(cursor.getShort(offset + 12) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(Message entity, long rowId) {
        // The key is the message's own id, so the SQLite rowId from the insert is ignored and the
        // entity is left unchanged.
        return entity.getMessageId();
    }

    @Override
    public String getKey(Message entity) {
        if (entity != null) {
            return entity.getMessageId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Message entity) {
        // Expects a non-null entity, unlike getKey; a message counts as keyed as soon as its id is
        // set, even before it is stored.
        return entity.getMessageId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
