/*
 * Marker annotation for classes that is stored in class files but not visible to runtime
 * reflection.
 */
package com.jalrono.sdk.trains.api

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class CommonParcelize
