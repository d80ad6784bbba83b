/*
 * Keeps the SDK's SQLite store and the registry of plugin databases, keyed by table name. Events
 * are saved as JSON rows under the current session id set by initialize, so initialize must run
 * before any save or read. sendSession reads a session's oldest rows into an EventChunk and passes
 * it to SDKController.sendChunk. onChunkDone later deletes those rows if the server took them. The
 * chunkInFlight flag links these two calls so that only one chunk is out at a time. Attributes are
 * upserted per key, and device info is upserted per session.
 */
package com.ixtelin.androidsdk.core.datahandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.ixtelin.androidsdk.core.Attributes;
import com.ixtelin.androidsdk.core.Constants;
import com.ixtelin.androidsdk.core.SDKController;
import com.ixtelin.androidsdk.core.datahandler.databases.IxtelinBaseSQLiteWrapper;
import com.ixtelin.androidsdk.core.models.BaseIxtelinEvent;
import com.ixtelin.androidsdk.core.models.DeviceInfo;
import com.ixtelin.androidsdk.core.models.EventChunk;
import com.ixtelin.androidsdk.core.models.IDataStorable;
import com.ixtelin.androidsdk.core.pluginmanager.PluginLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's store (session.db): events by session until sent, user and session attributes, the
 * device info of each session; and the registry of the other SDK databases by table name.
 */
public class DataManager {

    private static final String USER_ATTR_TABLE = Constants.USER_ATTRIBUTES_TABLE;
    private static final String SESSION_ATTR_TABLE = Constants.SESSION_ATTRIBUTES_TABLE;

    /**
     * Created lazily in initialize; every other method dereferences it, so only sendSession
     * tolerates a call before initialize.
     */
    private SessionDatabase database;
    private Context context;
    /**
     * The session that saveEvent and the session-attribute methods write under, replaced on each
     * initialize.
     */
    private String sessionId = Constants.NO_SESSION_ID;
    /**
     * Upper bound on rows per chunk, overwritten from config in initialize; sendSession caps any
     * caller's maxEvents to it.
     */
    private int maxChunkEvents = 50;
    /** One chunk at a time is on its way, so no row is sent twice. */
    private boolean chunkInFlight;
    private final HashMap<String, IxtelinBaseSQLiteWrapper> databases = new HashMap<>();

    /**
     * The helper is rebuilt only when there is none yet or the application context changed, so
     * repeated calls reuse one open database. A real session id is recorded as pending in
     * preferences, so its unsent rows can be found and sent later even after a restart.
     * sendSession removes it once it has no rows left.
     */
    public synchronized void initialize(Context context, JSONObject config, String sessionId) {
        Context appContext = context.getApplicationContext();
        if (database == null || this.context != appContext) {
            this.context = appContext;
            database = new SessionDatabase(appContext);
        }
        this.sessionId = sessionId;
        maxChunkEvents = config.optInt(Constants.MAX_CHUNK_EVENT_COUNT, 50);
        if (!Constants.NO_SESSION_ID.equals(sessionId)) {
            SDKController.getInstance().getSharedPreferencesWrapper().addPendingSessionId(sessionId);
        }
    }

    /**
     * Collects every (table name, database) pair the loaded plugins report and registers each one,
     * so saveData can route rows to it. Call it after the plugin loader has initialized, or the
     * list is empty.
     */
    public void attachPluginLoader(Context context, PluginLoader pluginLoader) {
        for (Pair<String, ? extends IxtelinBaseSQLiteWrapper> pair
                : pluginLoader.getPluginDatabases(context, SDKController.getInstance().getApplicationID())) {
            registerDatabase(SDKController.getInstance().getApplicationID(), pair.first, pair.second);
        }
    }

    public synchronized void registerDatabase(String dbName, String tableName, IxtelinBaseSQLiteWrapper instance) {
        // Keyed by table name only, so a second registration for the same table replaces the
        // first.
        databases.put(tableName, instance);
    }

    public synchronized IxtelinBaseSQLiteWrapper getDatabase(String tableName) {
        return databases.get(tableName);
    }

    /**
     * The row's data column holds the full toJson form (type, tick, data), which sendSession later
     * parses back into the chunk unchanged.
     */
    public void saveEvent(BaseIxtelinEvent event) {
        ContentValues values = new ContentValues();
        values.put(Constants.SESSION_ID, sessionId);
        values.put(Constants.INCIDENT_TYPE, event.getEventType());
        values.put(Constants.TICK, event.getTick());
        values.put("data", event.toJson().toString());
        database.getWritableDatabase().insert(Constants.APP_EVENTS_TABLE, null, values);
    }

    public void saveData(String appId, IDataStorable data) {
        // A row whose table has no registered database is silently not stored.
        IxtelinBaseSQLiteWrapper wrapper = getDatabase(data.getTableName());
        if (wrapper != null) {
            wrapper.getWritableDatabase().insert(data.getTableName(), null, data.toContentValues());
        }
    }

    /**
     * Returns one field of an event's own data: the stored column holds {type, tick, data}, so the
     * value is read from the nested "data" object. A missing row, unparsable JSON or a missing
     * nested object all yield null, because the broad catch swallows the failure.
     */
    public Object getEventData(String eventId, String key) {
        Cursor cursor = database.getReadableDatabase().rawQuery(
                "SELECT data FROM " + Constants.APP_EVENTS_TABLE + " WHERE _id = ?", new String[]{eventId});
        try {
            if (cursor.moveToFirst()) {
                return new JSONObject(cursor.getString(0)).optJSONObject("data").opt(key);
            }
        } catch (Exception ignore) {
        } finally {
            cursor.close();
        }
        return null;
    }

    public void saveUserAttributes(HashMap<String, String> attributes) {
        saveAttributes(USER_ATTR_TABLE, null, attributes);
    }

    public void saveUserAttributes(Attributes attributes) {
        saveAttributes(USER_ATTR_TABLE, null, attributes.getMap());
    }

    public void saveSessionAttributes(HashMap<String, String> attributes) {
        saveAttributes(SESSION_ATTR_TABLE, sessionId, attributes);
    }

    public void saveSessionAttributes(Attributes attributes) {
        saveAttributes(SESSION_ATTR_TABLE, sessionId, attributes.getMap());
    }

    /**
     * Writes one row per entry with CONFLICT_REPLACE against the (session_id, attr_key) primary
     * key, so saving a key again overwrites its value. For example, saving {plan: "free"} and then
     * {plan: "pro"} leaves only "pro". Entries with a null key or value are skipped. A null map
     * does nothing.
     */
    private void saveAttributes(String table, String session, HashMap<String, String> attributes) {
        if (attributes == null) {
            return;
        }
        SQLiteDatabase db = database.getWritableDatabase();
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            ContentValues values = new ContentValues();
            // User attributes pass a null session, stored as "", which is the value
            // getUserAttributes queries with.
            values.put(Constants.SESSION_ID, session == null ? "" : session);
            values.put("attr_key", entry.getKey());
            values.put("attr_value", entry.getValue());
            db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public JSONObject getUserAttributes() {
        return readAttributes(USER_ATTR_TABLE, "");
    }

    public JSONObject getSessionAttributes() {
        return readAttributes(SESSION_ATTR_TABLE, sessionId);
    }

    /**
     * Builds a flat JSON object of key to value for the table rows of one session id. An empty
     * table gives {}.
     */
    private JSONObject readAttributes(String table, String session) {
        JSONObject json = new JSONObject();
        Cursor cursor = database.getReadableDatabase().rawQuery(
                "SELECT attr_key, attr_value FROM " + table + " WHERE session_id = ?", new String[]{session});
        try {
            while (cursor.moveToNext()) {
                json.put(cursor.getString(0), cursor.getString(1));
            }
        } catch (JSONException ignore) {
        } finally {
            cursor.close();
        }
        return json;
    }

    public void saveDeviceInfo(String sessionId, DeviceInfo deviceInfo) {
        ContentValues values = new ContentValues();
        values.put(Constants.SESSION_ID, sessionId);
        values.put("data", deviceInfo.toJson().toString());
        // One row per session: saving again for the same session replaces its device info.
        database.getWritableDatabase().insertWithOnConflict(Constants.DEVICE_INFO_TABLE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Sends up to maxEvents (at most max_chunk_event_count) unsent events of the session as one chunk. */
    public synchronized void sendSession(String sessionId, int maxEvents) {
        // Returns without doing anything while a previous chunk awaits onChunkDone, which keeps
        // its rows from being read and sent a second time.
        if (database == null || chunkInFlight) {
            return;
        }
        SDKController controller = SDKController.getInstance();
        // Example: closeSession passes Integer.MAX_VALUE, so with the default config the limit is
        // 50 rows.
        int limit = Math.min(maxEvents, maxChunkEvents);
        // Only the live session gets its SessionInfo attached; an older pending session is sent
        // with an empty session object.
        JSONObject session = sessionId.equals(controller.getSessionId())
                ? controller.getSessionInfo().toJson() : new JSONObject();
        EventChunk chunk = new EventChunk(sessionId, controller.getIncrementalNumberFor(sessionId), session,
                controller.getDeviceInfoJson());
        // ORDER BY the autoincrement _id sends rows oldest first, so successive chunks drain a
        // session in insertion order.
        Cursor cursor = database.getReadableDatabase().rawQuery(
                "SELECT _id, data FROM " + Constants.APP_EVENTS_TABLE + " WHERE session_id = ? ORDER BY _id LIMIT ?",
                new String[]{sessionId, String.valueOf(limit)});
        try {
            while (cursor.moveToNext()) {
                try {
                    // A row whose data does not parse is left out of the chunk, and its id is not
                    // added to the chunk's row ids.
                    chunk.addEvent(cursor.getLong(0), new JSONObject(cursor.getString(1)));
                } catch (JSONException ignore) {
                }
            }
        } finally {
            cursor.close();
        }
        // Nothing left for this session: a past session is dropped from the pending list. The
        // current one stays listed because it may still log events.
        if (chunk.size() == 0) {
            if (!sessionId.equals(controller.getSessionId())) {
                controller.getSharedPreferencesWrapper().removePendingSessionId(sessionId);
            }
            return;
        }
        // Set before handing the chunk off; only onChunkDone clears it.
        chunkInFlight = true;
        controller.sendChunk(sessionId, chunk, true);
    }

    /** The answer to a chunk came: its rows are dropped when the server took them (sent). */
    public void onChunkDone(EventChunk chunk, boolean sent) {
        // A chunk without stored row ids returns here, before the in-flight flag is touched.
        if (chunk.getRowIds().isEmpty()) {
            return;
        }
        chunkInFlight = false;
        if (sent) {
            SQLiteDatabase db = database.getWritableDatabase();
            for (Long rowId : chunk.getRowIds()) {
                // Rows are deleted one by one by the ids the chunk collected, so events inserted
                // after the chunk was read stay for the next chunk.
                db.delete(Constants.APP_EVENTS_TABLE, "_id = ?", new String[]{String.valueOf(rowId)});
            }
        }
    }

    public void closeSession(String sessionId) {
        // Sends one chunk of up to maxChunkEvents rows, not necessarily the whole session.
        sendSession(sessionId, Integer.MAX_VALUE);
    }

    /**
     * Schema of the session database. The events table uses an autoincrement _id as the row id
     * that chunks carry. Both attribute tables key on (session_id, attr_key), which the upserts
     * rely on. The device-info table keys on session_id.
     */
    private static class SessionDatabase extends IxtelinBaseSQLiteWrapper {

        SessionDatabase(Context context) {
            super(context, Constants.SESSION_DATABASE, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + Constants.APP_EVENTS_TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "session_id TEXT, incident_type TEXT, tick INTEGER, data TEXT)");
            db.execSQL("CREATE TABLE " + USER_ATTR_TABLE + " (session_id TEXT, attr_key TEXT, attr_value TEXT, "
                    + "PRIMARY KEY (session_id, attr_key))");
            db.execSQL("CREATE TABLE " + SESSION_ATTR_TABLE + " (session_id TEXT, attr_key TEXT, attr_value TEXT, "
                    + "PRIMARY KEY (session_id, attr_key))");
            db.execSQL("CREATE TABLE " + Constants.DEVICE_INFO_TABLE + " (session_id TEXT PRIMARY KEY, data TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
