/*
 * Converts Item objects to and from rows of the ITEM table for greenDAO. bindValues writes an
 * entity's fields into an insert or update statement, readEntity and readKey rebuild them from a
 * cursor, and updateKeyAfterInsert copies the new row id back into the entity. Properties,
 * createTable, the bind indexes and the cursor offsets share one column order, so a change must be
 * made in all four. _queryMessage_ItemList fetches one message's items by messageId with a query
 * built once and reused.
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
 * greenDAO mapping of Item (an ordered item of a message) to table ITEM.
 */
public class ItemDao extends AbstractDao<Item, Long> {

    public static final String TABLENAME = "ITEM";

    /**
     * Properties of entity Item.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in createTable; the bind index is ordinal plus one
         * and the cursor position is offset plus ordinal, e.g. Quantity is bound at 3 and read at
         * offset+2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Quantity = new Property(2, String.class, "quantity", false, "QUANTITY");
        public final static Property MessageId = new Property(3, String.class, "messageId", false, "MESSAGE_ID");
    }

    /**
     * Built on the first call to _queryMessage_ItemList and reused afterwards; guarded by this
     * DAO's monitor.
     */
    private Query<Item> message_ItemListQuery;

    public ItemDao(DaoConfig config) {
        super(config);
    }

    public ItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"QUANTITY\" TEXT ," + // 2: quantity
                "\"MESSAGE_ID\" TEXT NOT NULL );"); // 3: messageId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Item entity) {
        // Clearing first matters because greenDAO reuses statements: a null field is left unbound
        // and written as NULL, not the previous entity's value. A null id thus puts NULL into the
        // AUTOINCREMENT key and SQLite picks the id.
        stmt.clearBindings();


        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(3, quantity);
        }
        // Bound with no null check because the column is NOT NULL; every item must carry its
        // message's id.
        stmt.bindString(4, entity.getMessageId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Item entity) {
        stmt.clearBindings();


        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(3, quantity);
        }
        // Android's SQLiteStatement.bindString rejects a null value with an
        // IllegalArgumentException, so a null messageId fails at this call.
        stmt.bindString(4, entity.getMessageId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where ITEM's columns begin in the cursor; a NULL key is returned as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Item readEntity(Cursor cursor, int offset) {
        // NAME and QUANTITY may be NULL and are mapped to null explicitly; MESSAGE_ID is NOT NULL,
        // so it is read without a check.
        Item entity = new Item( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // quantity
            cursor.getString(offset + 3) // messageId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Item entity, int offset) {
        // Overwrites each field of an existing instance, using the same offsets as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuantity(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessageId(cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(Item entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY it is SQLite's rowid, so the rowId from the insert
        // is the new key; e.g. the first insert into a new table gives rowId 1 and sets id to 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Item entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Item entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "itemList" to-many relationship of Message. */
    public List<Item> _queryMessage_ItemList(String messageId) {
        // The lock makes concurrent first calls build only one query.
        // Properties.MessageId.eq(null) only reserves parameter 0, which setParameter fills on
        // each call.
        synchronized (this) {
            if (message_ItemListQuery == null) {
                QueryBuilder<Item> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.MessageId.eq(null));
                message_ItemListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the query, so setting the parameter
        // does not disturb other threads; e.g. messageId "m1" lists each ITEM row whose MESSAGE_ID
        // is "m1", or an empty list if there is none.
        Query<Item> query = message_ItemListQuery.forCurrentThread();
        query.setParameter(0, messageId);
        return query.list();
    }

}
