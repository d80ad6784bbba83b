/*
 * Maps Favourite objects to FAVOURITE rows and back for greenDAO, with a generated integer key and
 * a required REC_ID that ties each favourite to a recommendation. bindValues fills statements,
 * readEntity and readKey rebuild entities from a cursor, and updateKeyAfterInsert writes the new
 * row id into the entity. _queryRecommendation_FavouriteList returns every favourite for one
 * REC_ID. Property ordinals, createTable columns, bind positions (one higher) and cursor offsets
 * all use the order id, value, recId.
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
 * greenDAO mapping of Favourite to table FAVOURITE.
 */
public class FavouriteDao extends AbstractDao<Favourite, Long> {

    public static final String TABLENAME = "FAVOURITE";

    /**
     * Properties of entity Favourite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
        public final static Property RecId = new Property(2, String.class, "recId", false, "REC_ID");
    }

    /**
     * Created under the DAO's lock on the first relationship lookup and kept for the DAO's
     * lifetime.
     */
    private Query<Favourite> recommendation_FavouriteListQuery;

    public FavouriteDao(DaoConfig config) {
        super(config);
    }

    public FavouriteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FAVOURITE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VALUE\" TEXT ," + // 1: value
                "\"REC_ID\" TEXT NOT NULL );"); // 2: recId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVOURITE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Favourite entity) {
        // Clearing drops the bindings left from the previous entity; a null id or value is then
        // left unbound and written as NULL.
        stmt.clearBindings();


        Long id = entity.getId();
        if (id != null) {
            // Left unbound when null, so SQLite assigns the next AUTOINCREMENT row id.
            stmt.bindLong(1, id);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
        stmt.bindString(3, entity.getRecId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Favourite entity) {
        stmt.clearBindings();


        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
        // Bound unchecked to suit the NOT NULL REC_ID column; Android's bindString throws on a
        // null recId.
        stmt.bindString(3, entity.getRecId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts every column index, so the key is the first column of this entity's block
        // in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Favourite readEntity(Cursor cursor, int offset) {
        Favourite entity = new Favourite( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // value
            cursor.getString(offset + 2) // recId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Favourite entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRecId(cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Favourite entity, long rowId) {
        // _id is the row id, so, for example, row id 12 from the insert becomes the entity's id
        // 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Favourite entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Favourite entity) {
        // Unlike getKey, this throws on a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "favouriteList" to-many relationship of Recommendation. */
    public List<Favourite> _queryRecommendation_FavouriteList(String recId) {
        synchronized (this) {
            if (recommendation_FavouriteListQuery == null) {
                QueryBuilder<Favourite> queryBuilder = queryBuilder();
                // The null value only creates parameter 0, which is set per call on a per-thread
                // copy from forCurrentThread. For recId "r1" the call returns all rows with REC_ID
                // "r1", or an empty list.
                queryBuilder.where(Properties.RecId.eq(null));
                recommendation_FavouriteListQuery = queryBuilder.build();
            }
        }
        Query<Favourite> query = recommendation_FavouriteListQuery.forCurrentThread();
        query.setParameter(0, recId);
        return query.list();
    }

}
