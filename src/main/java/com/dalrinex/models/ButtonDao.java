/*
 * Maps Button objects to the BUTTON SQLite table through greenDAO. Properties fixes each field's
 * column index and name, createTable and dropTable manage the schema, the bindValues pair writes
 * an entity's fields into a prepared statement, and the readEntity pair rebuilds a Button from a
 * cursor row. All of these share the column order 0 to 7, so adding or moving a column means
 * changing every one in step. Two cached queries load buttons by message id or by recommendation
 * id.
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
import org.greenrobot.greendao.query.WhereCondition;

public class ButtonDao extends AbstractDao<Button, Long> {

    /**
     * Table name known to the library; createTable and dropTable spell it out again in their own
     * quoted SQL.
     */
    public static final String TABLENAME = "BUTTON";

    /**
     * Ordinal is the zero-based column position used for readEntity offsets, and the last argument
     * is the SQL column name; Id is the primary key and maps to "_id".
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Value = new Property(1, String.class, "value", false, "VALUE");
        public static final Property Action = new Property(2, String.class, "action", false, "ACTION");
        public static final Property Meta = new Property(3, String.class, "meta", false, "META");
        public static final Property IsExpirable = new Property(4, Boolean.class, "isExpirable", false, "IS_EXPIRABLE");
        public static final Property IsExpired = new Property(5, Boolean.class, "isExpired", false, "IS_EXPIRED");
        public static final Property MessageId = new Property(6, String.class, "messageId", false, "MESSAGE_ID");
        public static final Property RecId = new Property(7, String.class, "recId", false, "REC_ID");
    }

    /**
     * Each is built lazily on first use and then reused, guarded by the synchronized blocks below.
     */
    private Query<Button> message_ButtonListQuery;
    private Query<Button> recommendation_ButtonListQuery;

    public ButtonDao(DaoConfig config) {
        super(config);
    }

    public ButtonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Passing ifNotExists=true adds IF NOT EXISTS, so the call does nothing when the table already
     * exists. MESSAGE_ID and REC_ID are NOT NULL, so inserting a button without both fails;
     * booleans are stored as INTEGER.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"BUTTON\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"VALUE\" TEXT," +
                "\"ACTION\" TEXT," +
                "\"META\" TEXT," +
                "\"IS_EXPIRABLE\" INTEGER," +
                "\"IS_EXPIRED\" INTEGER," +
                "\"MESSAGE_ID\" TEXT NOT NULL ," +
                "\"REC_ID\" TEXT NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUTTON\"");
    }

    /**
     * Returns all buttons whose MESSAGE_ID equals messageId. The query is built once with a
     * placeholder, and forCurrentThread gives this thread its own copy, so setting parameter 0
     * here cannot disturb a caller on another thread.
     */
    public List<Button> _queryMessage_ButtonList(String messageId) {
        synchronized (this) {
            if (message_ButtonListQuery == null) {
                QueryBuilder<Button> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real value is set on each call.
                queryBuilder.where(Properties.MessageId.eq(null), new WhereCondition[0]);
                message_ButtonListQuery = queryBuilder.build();
            }
        }
        Query<Button> query = message_ButtonListQuery.forCurrentThread();
        query.setParameter(0, messageId);
        return query.list();
    }

    /**
     * Same pattern as the message query, matching REC_ID against recId instead.
     */
    public List<Button> _queryRecommendation_ButtonList(String recId) {
        synchronized (this) {
            if (recommendation_ButtonListQuery == null) {
                QueryBuilder<Button> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RecId.eq(null), new WhereCondition[0]);
                recommendation_ButtonListQuery = queryBuilder.build();
            }
        }
        Query<Button> query = recommendation_ButtonListQuery.forCurrentThread();
        query.setParameter(0, recId);
        return query.list();
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Button entity) {
        // Clearing first leaves any column whose field is null unbound, which SQLite stores as
        // NULL; a null id therefore lets AUTOINCREMENT assign the key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }

        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(3, action);
        }

        String meta = entity.getMeta();
        if (meta != null) {
            stmt.bindString(4, meta);
        }

        Boolean isExpirable = entity.getIsExpirable();
        if (isExpirable != null) {
            // true is stored as 1 and false as 0; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(5, isExpirable ? 1L : 0L);
        }

        Boolean isExpired = entity.getIsExpired();
        if (isExpired != null) {
            stmt.bindLong(6, isExpired ? 1L : 0L);
        }
        // Statement index is column position plus one, so index 7 is MESSAGE_ID (Properties
        // ordinal 6).
        stmt.bindString(7, entity.getMessageId());
        stmt.bindString(8, entity.getRecId());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Button entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }

        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(3, action);
        }

        String meta = entity.getMeta();
        if (meta != null) {
            stmt.bindString(4, meta);
        }

        Boolean isExpirable = entity.getIsExpirable();
        if (isExpirable != null) {
            stmt.bindLong(5, isExpirable ? 1L : 0L);
        }

        Boolean isExpired = entity.getIsExpired();
        if (isExpired != null) {
            stmt.bindLong(6, isExpired ? 1L : 0L);
        }
        stmt.bindString(7, entity.getMessageId());
        stmt.bindString(8, entity.getRecId());
    }

    @Override
    public Long getKey(Button entity) {
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    @Override
    public boolean hasKey(Button entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the library run updates and refreshes on Button rows.
        return true;
    }

    @Override
    public Button readEntity(Cursor cursor, int offset) {
        String readAction;

        String value;
        String action;
        String meta;
        Boolean isExpired = null;
        Long id = cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
        String readValue = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        if (cursor.isNull(offset + 2)) {
            readAction = null;
        } else {
            readAction = cursor.getString(offset + 2);
        }
        String readMeta = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        Boolean isExpirable = cursor.isNull(offset + 4) ? null : Boolean.valueOf(cursor.getShort(offset + 4) != 0);
        // Both branches keep value, action and meta as they were read; only a non-null IS_EXPIRED
        // changes isExpired from null. For example, a stored 0 gives false and a NULL leaves it
        // null.
        if (cursor.isNull(offset + 5)) {
            value = readValue;
            action = readAction;
            meta = readMeta;
        } else {
            meta = readMeta;
            action = readAction;
            value = readValue;
            isExpired = Boolean.valueOf(cursor.getShort(offset + 5) != 0);
        }
        // MESSAGE_ID and REC_ID are read without null checks because the schema declares them NOT
        // NULL.
        return new Button(id, value, action, meta, isExpirable, isExpired, cursor.getString(offset + 6), cursor.getString(offset + 7));
    }

    @Override
    public void readEntity(Cursor cursor, Button entity, int offset) {
        Boolean isExpired = null;
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAction(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMeta(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsExpirable(cursor.isNull(offset + 4) ? null : Boolean.valueOf(cursor.getShort(offset + 4) != 0));
        if (!cursor.isNull(offset + 5)) {
            isExpired = Boolean.valueOf(cursor.getShort(offset + 5) != 0);
        }
        entity.setIsExpired(isExpired);
        entity.setMessageId(cursor.getString(offset + 6));
        entity.setRecId(cursor.getString(offset + 7));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset, without building the entity.
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(Button entity, long rowId) {
        // Writes the new row id back into the entity, so a later insertOrReplace or update on the
        // same object targets that row instead of adding another.
        entity.setId(rowId);
        return rowId;
    }
}
