/*
 * Maps Domain objects to DOMAIN rows and back for greenDAO, keyed by the text id the domain
 * already carries rather than by a generated row id. Name and logo are optional. The suggestion
 * list is not a column, so a Domain loaded here has none until DomainsRepository adds it. Property
 * ordinals, createTable's columns, bind positions (one higher) and cursor offsets share the order
 * id, name, logo.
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
 * greenDAO mapping of Domain (a merchant service category) to table DOMAIN, keyed by the domain id.
 */
public class DomainDao extends AbstractDao<Domain, String> {

    public static final String TABLENAME = "DOMAIN";

    /**
     * Properties of entity Domain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is the text ID column, declared NOT NULL, so each domain needs an id before it
         * is stored.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Logo = new Property(2, String.class, "logo", false, "LOGO");
    }

    public DomainDao(DaoConfig config) {
        super(config);
    }

    public DomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // insertOrReplaceInTx in DomainsRepository relies on this primary key: a domain whose id
        // is already present replaces that row.
        db.execSQL("CREATE TABLE " + constraint + "\"DOMAIN\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"LOGO\" TEXT );"); // 2: logo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOMAIN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Domain entity) {
        // Cleared because the statement is reused; a null name or logo stays unbound and is stored
        // as NULL.
        stmt.clearBindings();

        stmt.bindString(1, entity.getId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(3, logo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Domain entity) {
        stmt.clearBindings();

        // Bound without a null check, and Android's bindString throws on null, so a Domain without
        // an id cannot be written.
        stmt.bindString(1, entity.getId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(3, logo);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // No null check, because the ID column can never be NULL.
        return cursor.getString(offset + 0);
    }

    @Override
    public Domain readEntity(Cursor cursor, int offset) {
        Domain entity = new Domain( //
            cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // logo
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Domain entity, int offset) {
        entity.setId(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLogo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(Domain entity, long rowId) {
        // The SQLite row id is ignored because the key is the text id, which the entity already
        // holds before the insert.
        return entity.getId();
    }

    @Override
    public String getKey(Domain entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Domain entity) {
        // Throws on a null entity, whereas getKey above returns null instead.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
