/*
 * Declares one Preferences DataStore, stored in a file named hotelFunnelMeta, as a private
 * extension on Context.
 */
package com.jalrono.sdk.storage

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

private val Context.hotelFunnelMetaDataStore: DataStore<Preferences> by preferencesDataStore(name = "hotelFunnelMeta")
