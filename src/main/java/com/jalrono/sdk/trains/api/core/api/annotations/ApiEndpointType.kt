/*
 * Tags a function with its ApiType, which stays readable at runtime through reflection.
 */
package com.jalrono.sdk.trains.api.core.api.annotations

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class ApiEndpointType(val value: ApiType)
