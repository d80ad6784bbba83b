/*
 * Persists Suggestion entities through greenDAO in a SUGGESTION table with two TEXT columns: the
 * suggestion text and an ID that is not unique. The entity has no primary key (its key type is
 * Void), so the key methods return null or false and rows cannot be found or updated by key.
 * bindValues writes an entity into a statement and readEntity rebuilds one from a cursor, both in
 * column order 0 = suggestion, 1 = id. _queryDomain_SuggestionList lists every row whose ID equals
 * a given value, reusing one query built on first use.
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
 * DAO for table "SUGGESTION".
 */
public class SuggestionDao extends AbstractDao<Suggestion, Void> {

    public static final String TABLENAME = "SUGGESTION";

    /**
     * Properties of entity Suggestion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 and 1 must match the column order in createTable and the cursor offsets
         * in readEntity.
         */
        public final static Property Suggestion = new Property(0, String.class, "suggestion", false, "SUGGESTION");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
    }

    private Query<Suggestion> domain_SuggestionListQuery;

    public SuggestionDao(DaoConfig config) {
        super(config);
    }
    
    public SuggestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "SUGGESTION" ...,
        // so running it on an existing table is not an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SUGGESTION\" (" +
                "\"SUGGESTION\" TEXT," + // 0: suggestion
                "\"ID\" TEXT NOT NULL );"); // 1: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUGGESTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Suggestion entity) {
        // Statements are reused, so earlier values are cleared first. A null suggestion then
        // leaves parameter 1 unbound, and SQLite stores NULL.
        stmt.clearBindings();
 
        String suggestion = entity.getSuggestion();
        if (suggestion != null) {
            stmt.bindString(1, suggestion);
        }
        // getId() is bound with no null check, and the ID column is declared NOT NULL.
        stmt.bindString(2, entity.getId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Suggestion entity) {
        stmt.clearBindings();
 
        String suggestion = entity.getSuggestion();
        if (suggestion != null) {
            stmt.bindString(1, suggestion);
        }
        stmt.bindString(2, entity.getId());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public Suggestion readEntity(Cursor cursor, int offset) {
        Suggestion entity = new Suggestion(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // suggestion
            cursor.getString(offset + 1) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Suggestion entity, int offset) {
        entity.setSuggestion(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.getString(offset + 1));
     }
    
    @Override
    public Void getKey(Suggestion entity) {
        return null;
    }

    @Override
    public boolean hasKey(Suggestion entity) {
        return false;
    }

    @Override
    protected final Void updateKeyAfterInsert(Suggestion entity, long rowId) {
        return null;
    }
    
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "suggestionList" to-many relationship of Domain. */
    public List<Suggestion> _queryDomain_SuggestionList(String id) {
        // The lock only makes sure the shared query is built once. ID = ? is built with a null
        // parameter, which each call fills in.
        synchronized (this) {
            if (domain_SuggestionListQuery == null) {
                QueryBuilder<Suggestion> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Id.eq(null));
                domain_SuggestionListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setParameter does not race with
        // callers on other threads. For id "d1" it lists rows WHERE ID = 'd1'.
        Query<Suggestion> query = domain_SuggestionListQuery.forCurrentThread();
        query.setParameter(0, id);
        return query.list();
    }

}
