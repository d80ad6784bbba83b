/*
 * Marker annotation kept in compiled classes but invisible to runtime reflection.
 */
package com.jalrono.sdk.trains.ui

@Retention(AnnotationRetention.BINARY)
annotation class NoCoverageGenerated
