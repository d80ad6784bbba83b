package com.jalrono.sdk.trains.ui.internal.utils

/** Maps a data model to its UI model. */
interface Mapper<in I, out O> {
    fun mapTo(dataModel: I): O
}
