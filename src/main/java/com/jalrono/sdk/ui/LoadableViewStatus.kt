/*
 * What a LoadableViewContainer shows: the loader (Loading), its content (Loaded) or the error with
 * retry and back (Failed).
 */
package com.jalrono.sdk.ui

sealed class LoadableViewStatus

data class Loading(val message: String? = null) : LoadableViewStatus()

object Loaded : LoadableViewStatus()

data class Failed(val message: String) : LoadableViewStatus()
