/*
 * Maps RecDetail objects to the REC_DETAIL table through greenDAO's AbstractDao. Properties
 * ordinals 0 to 2, bind indexes 1 to 3 and cursor offsets 0 to 2 all name _id, DETAIL and REC_ID
 * in that order, so changing a column means changing all three. After an insert the new row id is
 * written back into the entity, and the per-recId list query is built once and reused.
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

public class RecDetailDao extends AbstractDao<RecDetail, Long> {

    public static final String TABLENAME = "REC_DETAIL";

    /**
     * Properties of entity RecDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Detail = new Property(1, String.class, "detail", false, "DETAIL");
        public final static Property RecId = new Property(2, String.class, "recId", false, "REC_ID");
    }

    private Query<RecDetail> recommendation_RecDetailListQuery;

    public RecDetailDao(DaoConfig config) {
        super(config);
    }

    public RecDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"REC_DETAIL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DETAIL\" TEXT," + // 1: detail
                "\"REC_ID\" TEXT NOT NULL );"); // 2: recId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REC_DETAIL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecDetail entity) {
        // Clears earlier values so that a reused statement does not keep a previous entity's id or
        // detail when this entity leaves them null; an unbound slot is written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns a new key on insert; for example
        // RecDetail(null, "x", "r1") binds only slots 2 and 3.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(2, detail);
        }
        // recId is bound without a null check, matching the NOT NULL column, so callers must set
        // it before storing an entity.
        stmt.bindString(3, entity.getRecId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecDetail entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(2, detail);
        }
        stmt.bindString(3, entity.getRecId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the same reader
        // works when these columns do not start at 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RecDetail readEntity(Cursor cursor, int offset) {
        RecDetail entity = new RecDetail( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // detail
                cursor.getString(offset + 2) // recId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecDetail entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDetail(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRecId(cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(RecDetail entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity so that later updates and deletes
        // can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecDetail entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecDetail entity) {
        // Unlike getKey, this dereferences entity directly, so it must not be passed null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Internal query to resolve the "recDetailList" to-many relationship of Recommendation.
     */
    public List<RecDetail> _queryRecommendation_RecDetailList(String recId) {
        // Only the one-time build is synchronized; the eq(null) placeholder creates parameter 0,
        // which each call fills with recId.
        synchronized (this) {
            if (recommendation_RecDetailListQuery == null) {
                QueryBuilder<RecDetail> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RecId.eq(null));
                recommendation_RecDetailListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own copy of the cached query, so setting
        // parameter 0 here does not change the value another thread is using.
        Query<RecDetail> query = recommendation_RecDetailListQuery.forCurrentThread();
        query.setParameter(0, recId);
        return query.list();
    }

}
