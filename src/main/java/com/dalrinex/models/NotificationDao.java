/*
 * Converts Notification objects to and from rows of the NOTIFICATION table for greenDAO, keyed by
 * the autoincrement _id column. bindValues writes the fifteen fields into an insert or update
 * statement, skipping each null one, readEntity and readKey rebuild them from a cursor, and
 * updateKeyAfterInsert copies the new row id into the entity. Every column accepts NULL, and the
 * two Boolean fields are kept as INTEGER 1 or 0. Properties, createTable, the bind indexes and
 * cursor offsets share one column order and must be changed together.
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
 * greenDAO mapping of Notification (a received push) to table NOTIFICATION, keyed by its arrival time.
 */
public class NotificationDao extends AbstractDao<Notification, Long> {

    public static final String TABLENAME = "NOTIFICATION";

    /**
     * Properties of entity Notification.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is column n of createTable, bind index n+1 and cursor position offset+n; e.g.
         * IsRead has ordinal 10, bind index 11 and is read at offset+10.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Message = new Property(2, String.class, "message", false, "MESSAGE");
        public final static Property Action = new Property(3, String.class, "action", false, "ACTION");
        public final static Property Image = new Property(4, String.class, "image", false, "IMAGE");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        public final static Property SessionId = new Property(6, String.class, "sessionId", false, "SESSION_ID");
        public final static Property Type = new Property(7, String.class, "type", false, "TYPE");
        public final static Property StatusCode = new Property(8, String.class, "statusCode", false, "STATUS_CODE");
        public final static Property Domain = new Property(9, String.class, "domain", false, "DOMAIN");
        /**
         * Declared Boolean but held as INTEGER, since SQLite has no boolean type; ActionTaken is
         * kept the same way.
         */
        public final static Property IsRead = new Property(10, Boolean.class, "isRead", false, "IS_READ");
        public final static Property NotificationTime = new Property(11, Long.class, "notificationTime", false, "NOTIFICATION_TIME");
        public final static Property ActionTaken = new Property(12, Boolean.class, "actionTaken", false, "ACTION_TAKEN");
        public final static Property OfferValidity = new Property(13, Long.class, "offerValidity", false, "OFFER_VALIDITY");
        public final static Property TicketId = new Property(14, String.class, "ticketId", false, "TICKET_ID");
    }

    public NotificationDao(DaoConfig config) {
        super(config);
    }

    public NotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement is a no-op on an existing table instead of an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id carries a constraint; as an INTEGER PRIMARY KEY it is the rowid, and
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT ," + // 1: title
                "\"MESSAGE\" TEXT ," + // 2: message
                "\"ACTION\" TEXT ," + // 3: action
                "\"IMAGE\" TEXT ," + // 4: image
                "\"URL\" TEXT ," + // 5: url
                "\"SESSION_ID\" TEXT ," + // 6: sessionId
                "\"TYPE\" TEXT ," + // 7: type
                "\"STATUS_CODE\" TEXT ," + // 8: statusCode
                "\"DOMAIN\" TEXT ," + // 9: domain
                "\"IS_READ\" INTEGER ," + // 10: isRead
                "\"NOTIFICATION_TIME\" INTEGER ," + // 11: notificationTime
                "\"ACTION_TAKEN\" INTEGER ," + // 12: actionTaken
                "\"OFFER_VALIDITY\" INTEGER ," + // 13: offerValidity
                "\"TICKET_ID\" TEXT );"); // 14: ticketId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Notification entity) {
        // Clearing first matters because greenDAO reuses statements: a null field is left unbound
        // and written as NULL instead of the value of the entity bound before.
        stmt.clearBindings();


        // A null id leaves _id NULL, so SQLite assigns the next id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }

        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(4, action);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }

        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(7, sessionId);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }

        String statusCode = entity.getStatusCode();
        if (statusCode != null) {
            stmt.bindString(9, statusCode);
        }

        String domain = entity.getDomain();
        if (domain != null) {
            stmt.bindString(10, domain);
        }

        // Stored as 1 for true and 0 for false; a null stays NULL, so the three states remain
        // distinct.
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(11, isRead ? 1L : 0L);
        }

        // Bound as a 64-bit integer, so the whole Long range is kept.
        Long notificationTime = entity.getNotificationTime();
        if (notificationTime != null) {
            stmt.bindLong(12, notificationTime);
        }

        Boolean actionTaken = entity.getActionTaken();
        if (actionTaken != null) {
            stmt.bindLong(13, actionTaken ? 1L : 0L);
        }

        Long offerValidity = entity.getOfferValidity();
        if (offerValidity != null) {
            stmt.bindLong(14, offerValidity);
        }

        String ticketId = entity.getTicketId();
        if (ticketId != null) {
            stmt.bindString(15, ticketId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Notification entity) {
        // Same binding as the DatabaseStatement overload above, for Android's SQLiteStatement; the
        // two must stay in step, index for index.
        stmt.clearBindings();


        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }

        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(4, action);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }

        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(7, sessionId);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }

        String statusCode = entity.getStatusCode();
        if (statusCode != null) {
            stmt.bindString(9, statusCode);
        }

        String domain = entity.getDomain();
        if (domain != null) {
            stmt.bindString(10, domain);
        }

        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(11, isRead ? 1L : 0L);
        }

        Long notificationTime = entity.getNotificationTime();
        if (notificationTime != null) {
            stmt.bindLong(12, notificationTime);
        }

        // Same 1/0 mapping as isRead; e.g. actionTaken false binds 0 and is read back as false.
        Boolean actionTaken = entity.getActionTaken();
        if (actionTaken != null) {
            stmt.bindLong(13, actionTaken ? 1L : 0L);
        }

        Long offerValidity = entity.getOfferValidity();
        if (offerValidity != null) {
            stmt.bindLong(14, offerValidity);
        }

        String ticketId = entity.getTicketId();
        if (ticketId != null) {
            stmt.bindString(15, ticketId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where NOTIFICATION's columns start in the cursor; a NULL key comes back as
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Notification readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first so a NULL gives null rather than a number or
        // string; a stored flag is true for any nonzero value, e.g. 1 gives true and 0 gives
        // false.
        Notification entity = new Notification( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // message
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // action
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // image
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sessionId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // statusCode
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // domain
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isRead
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // notificationTime
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // actionTaken
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // offerValidity
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // ticketId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Notification entity, int offset) {
        // Refills an existing instance in place with the same offsets and null handling as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMessage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAction(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSessionId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatusCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDomain(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsRead(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setNotificationTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setActionTaken(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setOfferValidity(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setTicketId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(Notification entity, long rowId) {
        // _id is the rowid, so the rowId from the insert is the new key; e.g. after ids 1 to 5
        // with 5 deleted, the next insert gets 6 because AUTOINCREMENT never reuses an id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Notification entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Notification entity) {
        // Expects a non-null entity; true once id is set, whether or not that row still exists.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
