/*
 * The host app's identity as the SDK features send it (the "ixiSrc" of the web flows).
 */
package com.jalrono.ct.commons

data class Configuration(val clientId: String)
