package com.ixtelin.androidsdk.core.datahandler.databases;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of every database the SDK and its plugins keep; registered with the DataManager under its
 * table name so other parts of the SDK can reach it.
 */
public abstract class IxtelinBaseSQLiteWrapper extends SQLiteOpenHelper {

    protected IxtelinBaseSQLiteWrapper(Context context, String name, int version) {
        super(context, name, null, version);
    }
}
