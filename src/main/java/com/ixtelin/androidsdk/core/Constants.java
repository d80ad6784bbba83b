/*
 * Collects the string keys, database file and table names, server paths, type labels and fixed
 * values that the SDK's classes share, as public static final fields. Callers read the fields
 * directly, and nothing here holds state or needs a call order. Each String or double field set
 * from a literal is a compile-time constant, so Java copies its value into every class that reads
 * it, and those classes must be rebuilt after a value here changes. Several fields hold the same
 * string, so they can be swapped for each other as keys but are edited apart.
 */
package com.ixtelin.androidsdk.core;

public class Constants {

    /**
     *   Constants used for data-store
     */
    public static final String APX_PREFS = "apx_prefs";
    public static final String CHUNK_META_TABLE = "chunk_meta_tbl";
    /**
     * Values ending in ".db" are database file names, while values ending in "_tbl", "_table" or a
     * bare word name tables; this class does not say which table belongs to which file.
     */
    public static final String SESSION_DATABASE = "session.db";
    public static final String META_EVENTS_DATABASE = "meta_events.db";
    public static final String CHUNK_DETAILS_DATABASE_NAME = "core_chunks.db";
    public static final String SESSION_INFO_TABLE = "session_info_tbl";
    public static final String META_EVENTS_TABLE = "meta_events_table";

    /**
     *   Constants used in shared preferences
     */
    public static final String DEFAULT_DATE = "1970-01-01T00:00:00.000Z";

    /**
     *   Constants for session data
     */
    public static final String _ID = "_id";
    /**
     * SESSION_DURATION holds the same "duration", so the two keys name one column or JSON field
     * wherever both are used on the same record.
     */
    public static final String DURATION = "duration";
    public static final String TIME_OF_OCCURRENCE =  "time_of_occurrence";
    public static final String INCIDENT_ID = "incident_id";
    public static final String INCIDENT_TYPE = "incident_type";
    public static final String MAX_CHUNK_EVENT_COUNT = "max_chunk_event_count";
    public static final String MAX_META_EVENT_COUNT = "max_meta_event_count";
    public static final String INCIDENT_SPECIFIC_DETAILS = "incident_specific_details";
    public static final String IS_FATAL = "is_fatal";
    public static final String SESSION_ID = "session_id";
    /**
     * The stored value is "number", not "chunk_number", so searching stored data or payloads must
     * use the value rather than the field name.
     */
    public static final String CHUNK_NUMBER = "number";

    /**
     *   Constants for Database
     */
    public static final String CHUNK_DETAILS_DATABASE = "chunk_details";
    /**
     * Equal to CHUNK_DETAILS_DATABASE ("chunk_details"), which is not a ".db" file name, unlike
     * CHUNK_DETAILS_DATABASE_NAME ("core_chunks.db").
     */
    public static final String CHUNK_DETAILS = "chunk_details";
    public static final String BASIC_INFO_DATABASE = "basic_info.db";
    public static final String USER_INFO_DATABASE = "user_info.db";
    public static final String APP_INFO_TABLE = "app_info_tbl";
    public static final String SDK_INFO = "sdk_info";
    public static final String SDK_VERSION = "sdk_version";
    public static final String SDK_START_TIME ="sdk_start_time" ;
    public static final String SDK_FIRST_RUN_TIME_WEB = "sdk_first_run_time_web";
    public static final String SDK_FIRST_RUN_TIME_DEVICE = "sdk_first_run_time_device";
    public static final String APP_INFO = "app_info";
    public static final String USER_INFO = "user_info";
    public static final String DEVICE_INFO_TABLE = "device_info_tbl";
    public static final String DEVICE_INFO = "device_info";
    public static final String APP_EVENTS_TABLE = "app_events";
    /**
     * APP_EVENTS and APP_EVENTS_TABLE share "app_events", while the navigation and system pairs
     * use a different table name and key ("nav_events" and "navigation_events").
     */
    public static final String APP_EVENTS = "app_events";
    public static final String NAVIGATION_EVENTS_TABLE = "nav_events";
    public static final String NAVIGATION_EVENTS = "navigation_events";
    public static final String ASSOCIATED_USER_EVENT = "associated_user_event";
    public static final String ASSOCIATED_NAVIGATION_EVENT = "associated_navigation_event";
    public static final String SYSTEM_EVENTS_TABLE = "sys_events";
    public static final String SYSTEM_EVENTS = "system_events";
    public static final String HEALTH_SNAPSHOT = "health_snapshot";
    public static final String OBSERVATION_TABLE = "observations";
    public static final String SESSION_INFO = "session_info";
    public static final String CHUNK_META = "chunk_meta";
    public static final String SENT_STATUS = "sent_status";
    public static final String COMPLETE_HISTORIC_DATA = "complete_h_data";
    public static final String HISTORIC_DATA = "h_data";
    /**
     * The literal "NA" marks the lack of a session id, so a real session id equal to "NA" could
     * not be told apart from it.
     */
    public static final String NO_SESSION_ID = "NA";

    /**
     *   Constants for SDK info
     */
    public static final String TICK_INTERVAL = "tick_interval";
    public static final String MAX_BG_CHUNK_SEND_TIME = "max_bg_chunk_send_time";
    public static final String MAX_FG_CHUNK_SEND_TIME = "max_fg_chunk_send_time";
    public static final String RETRY_WINDOW_TIME = "chunk_retry_window";
    public static final String MAX_INACTIVE_SESSION_TIME = "max_inactive_session_time";
    public static final String OBSERVATION = "observation";
    public static final String PLUGINS = "plugins";
    public static final String MONITORING = "Monitoring";
    public static final String ENABLE = "enable";
    public static final String OPERAND = "operand";
    public static final String COUNT = "count";
    public static final String NAME = "name";
    public static final String INCIDENTS = "incidents";
    public static final String ADDITIONAL_INFO = "additional_info";
    public static final String DETAILS = "details";
    public static final String CATEGORY = "category";
    public static final String SEND_SDK_LOGS = "send_sdk_logs";
    public static final String REPORTING_TIMES = "reporting_times";
    public static final String LAUNCH_TIME_WEB = "launch_time_web";
    public static final String HARDWARE_MODEL = "hardware_model";
    public static final String OS_VERSION = "os_version";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String DIMENSIONS = "dimensions";
    public static final String WIDTH_PX = "width_px";
    public static final String HEIGHT_PX = "height_px";
    public static final String DIMENSIONS_IN_PIXELS = "dimensions_in_pixels";
    public static final String DPI = "dpi";
    public static final String CHUNK_ATTRS = "chunk_attributes";
    public static final String PLATFORM = "platform";

    /**
     *   Constants for app meta info
     */
    public static final String APP_MODE = "app_mode";


    /**
     *   Server Leaf URL's
     */
    public static final String SYNC_URL = "/v1/sync/historic-data?appId=<app-id>&userId=<user-id>";

    /**
     *   Event Types
     */
    public static final String APP_EVENT = "AppEvent";
    /**
     * Unlike the other event type values, which are CamelCase words such as "AppEvent", this one
     * is lower snake case.
     */
    public static final String META_APP_EVENT = "meta_app_event";
    public static final String NAVIGATION_EVENT = "NavigationEvent";
    public static final String SYSTEM_EVENT = "SystemEvent";

    /**
     *   Session Types
     */
    public static final String BACKGROUND = "BACKGROUND";
    /**
     * Session type labels are upper case; an exact equals() check against "foreground" would fail.
     */
    public static final String FOREGROUND = "FOREGROUND";

    /**
     *   Additional Constants
     */
    public static final String ID = "id";
    public static final String DATE = "date";
    /**
     * Read from a base-URL field of another class, so this class needs that class to compile; the
     * path constants are appended to it.
     */
    public static final String SERVER_URL = com.bradevik.lite.app.ApiUrls.IXTELIN_BASE_URL;
    public static final String ASSOCIATED_EVENT = "associated_event";
    /**
     * HTTP method names in the upper-case form that request APIs expect.
     */
    public static final String POST = "POST";
    public static final String GET = "GET";
    public static final String TIME = "time";
    /**
     * Ends with "appId=", so the app id is concatenated right after it, e.g.
     * "/v2/api/config?appId=" + "abc" gives "/v2/api/config?appId=abc".
     */
    public static final String SERVER_GET_CONFIG = "/v2/api/config?appId=";
    public static final String APP_NAME = "app_name";
	/**
	 * The field is named VERSION, but its key is "app_version", which keeps it apart from
	 * SDK_VERSION ("sdk_version").
	 */
	public static final String VERSION = "app_version";
	public static final String STARTUP_TIME = "startup_time";
    public static final String BUNDLE_ID = "bundle_id";
    public static final String NAVIGATION_ID = "navigation_id";
    public static final String TOP_NAVIGATION_DETAILS = "top_navigation_details";
    public static final String TRANSITION_TIME = "transition_time";
    public static final String LAUNCH_TIME =  "launch_time";
    public static final String LAUNCH_TYPE = "launch_type";
    public static final String PROCESS_NAME = "process_name";
    public static final String IS_BACKGROUND = "is_background";
	public static final String USER_ATTRIBUTES_TABLE = "user_attr";
    public static final String USER_ATTRIBUTES = "user_attributes";
    public static final String SESSION_ATTRIBUTES = "session_attributes";
    public static final String SESSION_ATTRIBUTES_TABLE = "session_attributes_tbl";
    public static final String MODULES = "Modules";
    public static final String CLASS = "class";
    /**
     * A charset name for APIs that take one as a String, such as String.getBytes(String), which
     * declares the checked UnsupportedEncodingException.
     */
    public static final String UTF_8 = "UTF-8";
    public static final String SESSION_DURATION = "duration";

    public static final String CHUNKS_PATH = "chunks_path";
    public static final String GZIP_CHUNK_PATH = "gzip_chunk_path";

    /**
     * Same value as ID ("id"), so a device uuid and a plain id written to one record would
     * overwrite each other.
     */
    public static final String DEVICE_UUID = "id";
    public static final String SERVICE_PATHS = "service_paths";
    public static final String DEVICE_TOKEN = "device_registration_token";

    public static final String NORMAL = "normal";
    public static final String TICK = "tick";

    public static final String INSTALLATION_TIME = "installation_time";
    public static final String LAUNCH_START_TIME_STRING = "launch_time_string";

    public static final String SESSION_IDS = "session_ids";
    /**
     * IS_CHUNK_GZIP, GZIP_CHUNK_PATH and CHUNKS_PATH are separate keys, so whether a chunk is
     * gzipped and where it is stored are kept under different names.
     */
    public static final String IS_CHUNK_GZIP = "is_chunk_gzip";
    public static final String IS_FIRST_SESSION = "is_first_session";
    public static final String ANDROID = "android";

    /**
     * Held as a double, so 248.0 compares equal to the int 248 after widening, and any fractional
     * part would be kept.
     */
    public static final double SDK_VERSION_NUMBER = 248.0;

    /**
     * Mode names are mixed case and DEV_TEST_MODE contains a hyphen, so a match on them has to use
     * this exact spelling.
     */
    public static final String PRODUCTION_MODE = "Production";
    public static final String BETA_MODE = "Beta";
    public static final String EMULATOR_MODE = "Emulator";
    public static final String DEV_TEST_MODE = "Dev-test";

    public static final String INDICES_TABLE = "indices";
    /**
     * The only key here in camelCase ("lastIndex"); the other keys use lower snake case.
     */
    public static final String LAST_INDEX = "lastIndex";

    /**
     * Like CHUNKS_PATH, this is the name of a key under which a path is stored, not a file path
     * itself.
     */
    public static final String LOGS_PATH = "logs_path";

}
