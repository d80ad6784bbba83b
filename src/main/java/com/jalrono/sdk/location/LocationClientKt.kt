/*
 * Declares an empty class with no members or behaviour.
 */
package com.jalrono.sdk.location

class LocationClientKt
