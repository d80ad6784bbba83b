package com.bradevik.lite.utils

/**
 * A lazily made single instance built from one argument, for Kotlin companions
 * (`companion object : SingletonHolder<X, A>(::X)`): getInstance(arg) builds it on the first call.
 */
open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        instance?.let { return it }
        return synchronized(this) {
            instance ?: creator!!(arg).also {
                instance = it
                creator = null
            }
        }
    }
}
