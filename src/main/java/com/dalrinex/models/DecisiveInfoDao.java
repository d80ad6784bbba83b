/*
 * Maps DecisiveInfo objects to rows of DECISIVE_INFO and back for greenDAO. bindValues writes an
 * entity into a statement, readEntity and readKey rebuild it from a cursor, and
 * updateKeyAfterInsert copies the new row id into the entity. Each row belongs to a recommendation
 * through the required REC_ID text, and _queryRecommendation_DecisiveInfoList loads all rows for
 * one REC_ID. The Property ordinals, createTable's columns, the bind positions (one higher) and
 * the cursor offsets all follow the order id, icon, text, recId, so a new column must go in the
 * same place in each.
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
 * greenDAO mapping of DecisiveInfo to table DECISIVE_INFO.
 */
public class DecisiveInfoDao extends AbstractDao<DecisiveInfo, Long> {

    public static final String TABLENAME = "DECISIVE_INFO";

    /**
     * Properties of entity DecisiveInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the key flag make this the primary key, held in the _id column that SQLite
         * fills on insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Icon = new Property(1, String.class, "icon", false, "ICON");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property RecId = new Property(3, String.class, "recId", false, "REC_ID");
    }

    /**
     * Built on first use and reused for every later call, under the lock on this DAO.
     */
    private Query<DecisiveInfo> recommendation_DecisiveInfoListQuery;

    public DecisiveInfoDao(DaoConfig config) {
        super(config);
    }

    public DecisiveInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DECISIVE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ICON\" TEXT ," + // 1: icon
                "\"TEXT\" TEXT ," + // 2: text
                "\"REC_ID\" TEXT NOT NULL );"); // 3: recId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DECISIVE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DecisiveInfo entity) {
        // Statements are reused between entities, so old bindings must be cleared. A null field is
        // then left unbound and stored as NULL; for example, an entity with no icon inserts NULL
        // into ICON.
        stmt.clearBindings();


        // A null id leaves position 1 unbound, so AUTOINCREMENT picks the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(2, icon);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
        stmt.bindString(4, entity.getRecId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DecisiveInfo entity) {
        // Same bindings as above for a raw Android statement; the two overloads must stay in step.
        stmt.clearBindings();


        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(2, icon);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
        // No null check: recId fills the NOT NULL REC_ID column, and Android's bindString rejects
        // a null value with an exception.
        stmt.bindString(4, entity.getRecId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DecisiveInfo readEntity(Cursor cursor, int offset) {
        DecisiveInfo entity = new DecisiveInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // icon
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.getString(offset + 3) // recId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DecisiveInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIcon(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRecId(cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(DecisiveInfo entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the insert's row id is the key: an insert returning
        // row id 7 leaves the entity with id 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DecisiveInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DecisiveInfo entity) {
        // A null entity throws here, whereas getKey returns null for it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "decisiveInfoList" to-many relationship of Recommendation. */
    public List<DecisiveInfo> _queryRecommendation_DecisiveInfoList(String recId) {
        synchronized (this) {
            if (recommendation_DecisiveInfoListQuery == null) {
                QueryBuilder<DecisiveInfo> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0. Each call sets it to recId on a per-thread
                // copy from forCurrentThread, so threads do not overwrite each other's parameter.
                // For recId "r1" the list holds every row whose REC_ID is "r1", or is empty if
                // there are none.
                queryBuilder.where(Properties.RecId.eq(null));
                recommendation_DecisiveInfoListQuery = queryBuilder.build();
            }
        }
        Query<DecisiveInfo> query = recommendation_DecisiveInfoListQuery.forCurrentThread();
        query.setParameter(0, recId);
        return query.list();
    }

}
