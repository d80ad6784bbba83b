package com.ixtelin.androidsdk.core.models;

import android.content.ContentValues;

/**
 * A row a plugin stores in one of the databases registered with the SDK.
 */
public interface IDataStorable {
    String getTableName();

    ContentValues toContentValues();
}
