/*
 * Sets up the SQLite schema for the chat data. The constructor registers ten DAO classes so that
 * their configs fill daoConfigMap, createAllTables and dropAllTables run each DAO's schema call,
 * and the open helpers decide what happens when the database file is created or its version
 * changes. newDevSession chains these steps: it opens a writable database, wraps it, and returns a
 * DaoSession built from the shared config map.
 */
package com.dalrinex.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper as the database version; changing it makes an existing database go
     * through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 4;

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, DaoMaster.SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory) {
            super(context, name, cursorFactory, DaoMaster.SCHEMA_VERSION);
        }

        /**
         * Runs once for a new database file, so the tables are created without IF NOT EXISTS.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 4");
            DaoMaster.createAllTables(db, false);
            // Adds a trigger that, after each Message insert, finds the 101st newest TIME_STAMP
            // (LIMIT 100,1 skips 100 rows and takes one) and deletes rows linked to messages
            // strictly older than it. With 150 distinct timestamps the 49 oldest go and 101
            // remain; with 100 or fewer, the subquery is NULL and nothing is deleted. Child tables
            // are cleared before Message because their subqueries read Message. If the trigger
            // cannot be created, the error is only printed.
            try {
                db.execSQL("CREATE TRIGGER IF NOT EXISTS delete_trigger AFTER INSERT ON Message " +
                        "BEGIN DELETE FROM Button where MESSAGE_ID in (SELECT MESSAGE_ID FROM Message WHERE TIME_STAMP <(SELECT TIME_STAMP FROM Message ORDER BY TIME_STAMP DESC LIMIT 100,1));" +
                        "DELETE FROM REC_DETAIL where REC_ID in (SELECT MESSAGE_ID FROM Message WHERE TIME_STAMP <(SELECT TIME_STAMP FROM Message ORDER BY TIME_STAMP DESC LIMIT 100,1));" +
                        "DELETE FROM Recommendation where MESSAGE_ID in (SELECT MESSAGE_ID FROM Message WHERE TIME_STAMP <(SELECT TIME_STAMP FROM Message ORDER BY TIME_STAMP DESC LIMIT 100,1));" +
                        "DELETE FROM Item where MESSAGE_ID in (SELECT MESSAGE_ID FROM Message WHERE TIME_STAMP <(SELECT TIME_STAMP FROM Message ORDER BY TIME_STAMP DESC LIMIT 100,1));" +
                        "DELETE FROM Message where MESSAGE_ID in (SELECT MESSAGE_ID FROM Message WHERE TIME_STAMP <(SELECT TIME_STAMP FROM Message ORDER BY TIME_STAMP DESC LIMIT 100,1)); END;");
            }
            catch (Exception ex) { ex.printStackTrace(); }
        }
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory) {
            super(context, name, cursorFactory);
        }

        @Override
        public void onUpgrade(Database database, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            DaoMaster.dropAllTables(database, true);
            onCreate(database);
        }
    }

    public DaoMaster(SQLiteDatabase sQLiteDatabase) {
        this(new StandardDatabase(sQLiteDatabase));
    }

    /**
     * Registration order matches createAllTables; each registered class gets a DaoConfig in
     * daoConfigMap, which DaoSession later looks up.
     */
    public DaoMaster(Database database) {
        super(database, SCHEMA_VERSION);
        registerDaoClass(MessageDao.class);
        registerDaoClass(ItemDao.class);
        registerDaoClass(ButtonDao.class);
        registerDaoClass(DecisiveInfoDao.class);
        registerDaoClass(FavouriteDao.class);
        registerDaoClass(RecommendationDao.class);
        registerDaoClass(RecDetailDao.class);
        registerDaoClass(NotificationDao.class);
        registerDaoClass(DomainDao.class);
        registerDaoClass(SuggestionDao.class);
    }

    public static void createAllTables(Database database, boolean ifNotExists) {
        MessageDao.createTable(database, ifNotExists);
        ItemDao.createTable(database, ifNotExists);
        ButtonDao.createTable(database, ifNotExists);
        DecisiveInfoDao.createTable(database, ifNotExists);
        FavouriteDao.createTable(database, ifNotExists);
        RecommendationDao.createTable(database, ifNotExists);
        RecDetailDao.createTable(database, ifNotExists);
        NotificationDao.createTable(database, ifNotExists);
        DomainDao.createTable(database, ifNotExists);
        SuggestionDao.createTable(database, ifNotExists);
    }

    public static void dropAllTables(Database database, boolean ifExists) {
        MessageDao.dropTable(database, ifExists);
        ItemDao.dropTable(database, ifExists);
        ButtonDao.dropTable(database, ifExists);
        DecisiveInfoDao.dropTable(database, ifExists);
        FavouriteDao.dropTable(database, ifExists);
        RecommendationDao.dropTable(database, ifExists);
        RecDetailDao.dropTable(database, ifExists);
        NotificationDao.dropTable(database, ifExists);
        DomainDao.dropTable(database, ifExists);
        SuggestionDao.dropTable(database, ifExists);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb runs onCreate or onUpgrade first when the file is new or its version
        // differs.
        Database writableDb = new DevOpenHelper(context, name).getWritableDb();
        return new DaoMaster(writableDb).newSession();
    }

    @Override
    public DaoSession newSession() {
        // The default session caches entities by key for the whole session
        // (IdentityScopeType.Session).
        return new DaoSession(this.db, IdentityScopeType.Session, this.daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType identityScopeType) {
        return new DaoSession(this.db, identityScopeType, this.daoConfigMap);
    }
}
