/*
 * Distinguishes the staging and production Firebase environments.
 */
package com.jalrono.sdk.core

internal enum class FirebaseEnvironment {
    STAGING, PROD
}
