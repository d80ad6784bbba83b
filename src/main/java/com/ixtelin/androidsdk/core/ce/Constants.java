/*
 * String constants shared by the context-evaluation code: JSON keys for message configs, time
 * limits and attributes, comparison operator codes, database and table names, and a date pattern.
 * ContextEvaluator uses QE_CONFIG_DB to name and register its message database, and uses TYPE to
 * tag each fetched config with its action type.
 */
package com.ixtelin.androidsdk.core.ce;

public class Constants {

    public static final String DATE = "date";

    // Config keys
    public static final String TYPE = "type";
    public static final String AUDIENCE = "audience";
    public static final String AUDIENCE_TYPE = "audience_type";
    public static final String TRIGGER = "trigger";
    public static final String VALIDITY = "validity";
    public static final String EVENT_TYPE = "event_type";
    public static final String CONDITIONS = "conditions";
    public static final String MESSAGE_NAME = "message_name";
    /**
     * The JSON key is the full phrase, while the constant name is shortened.
     */
    public static final String IS_ONLY_ONE_MSG_PER_DAY = "is_only_one_message_per_day";
    /**
     * This key is "sequence", which is a separate key from SEQUENCE_ENABLED below.
     */
    public static final String SEQUENCE_NO = "sequence";

    // Time interval related keys
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String COUNT_CONFIG = "count_config";

    public static final String META = "meta";
    public static final String CONFIGS = "configs";
    public static final String ATTRIBUTES = "attributes";
    public static final String SESSION_ATTR = "session";
    public static final String USER_ATTR = "user";

    public static final String MODIFY = "modify";
    public static final String OPERATOR = "operator";
    public static final String ACTIVITY = "activity";
    public static final String LOWER_LIMIT = "lower";
    public static final String UPPER_LIMIT = "upper";
    public static final String PARAMETERS = "param";

    // Comparison operator string constants
    public static final String EQ = "EQ";
    public static final String GT = "GT";
    public static final String GTE = "GTE";
    public static final String LT = "LT";
    public static final String LTE = "LTE";

    public static final String UUID = "uuid";
    public static final String DETAILS = "details";

    /**
     * ContextEvaluator appends ".db" to this name for the database file and registers the database
     * under the bare name.
     */
    public static final String QE_CONFIG_DB = "helper_messages";
    public static final String FREQUENCY_TABLE = "messages_frequency";
    public static final String _ID = "_id";
    public static final String COUNT = "count";
    public static final String TIME_BOUNDS = "time_bounds";
    public static final String FREQUENCY = "frequency";
    public static final String TIME_LIMITS = "time_limits";
    public static final String TIME_INTERVAL = "time_interval";
    public static final String TIME_LIMITS_IN_DAY = "time_limits_in_day";

    /**
     * This differs from SESSION_ATTR only in case, so matching on it depends on case.
     */
    public static final String SESSION = "SESSION";

    public static final String SEQUENCE_ENABLED = "sequence_enabled";
    public static final String COMB_OPERATOR = "combine_operator";

    // Consts for date
    public static final String DATE_FORMAT = "yyyy-MM-dd";
}
