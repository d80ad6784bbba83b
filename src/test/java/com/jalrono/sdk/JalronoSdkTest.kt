/*
 * Checks the SDK graph the app builds at start and what its loggers and analytics send. Each test
 * calls into JalronoSDK or lokiLogger(), then reads back the records that the server at
 * ApiUrls.BASE_URL keeps under /logs/ui for the app's package name as client id. Remote config
 * defaults decide which log types go out, so enableLokiLogging allows ERROR only. The @After
 * restores the XML defaults and removes the authKey pref that authProvider reads its token from.
 */
package com.jalrono.sdk

import com.bradevik.lite.AppTestBase
import com.bradevik.lite.R
import com.bradevik.lite.app.ApiUrls
import com.bradevik.lite.app.AppController
import com.bradevik.lite.app.AppRemoteConfig
import com.jalrono.sdk.core.analytics.EventContent
import com.jalrono.sdk.core.di.JalronoKoin
import com.jalrono.sdk.di.httpClient
import com.jalrono.sdk.di.lokiLogger
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.dsl.module
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** The super SDK as the app starts it (AppController -> JalronoSdkInitializer): its graph, logs and events. */
class JalronoSdkTest : AppTestBase() {

    private val app get() = AppController.getInstance()

    /** The log records the replacement server keeps for the app's client id. */
    private fun records(logType: String? = null): JSONArray {
        // logType is added to the query only when given; with null, records of every type for this
        // client come back.
        val query = "clientId=" + URLEncoder.encode(app.packageName, "UTF-8") +
            (logType?.let { "&logType=$it" } ?: "")
        val connection = URL(ApiUrls.BASE_URL + "/logs/ui?" + query).openConnection() as HttpURLConnection
        // The whole body is parsed as UTF-8 JSON and its records array is returned; use closes the
        // stream even if parsing throws.
        return connection.inputStream.use { JSONObject(it.readBytes().toString(Charsets.UTF_8)).getJSONArray("records") }
    }

    private fun recordWith(message: String): JSONObject? {
        val all = records()
        // The same message can be logged in several tests, so the last match in the array is
        // taken. Records whose value has no message never match a non-empty message.
        return (0 until all.length()).map { all.getJSONObject(it) }
            .lastOrNull { it.getJSONObject("value").optString("message") == message }
    }

    private fun enableLokiLogging() {
        // The JSON turns logging on and allows only ERROR logs. Being set as defaults, it takes
        // effect once the returned Task completes, which is why waitFor holds on isComplete.
        val set = AppRemoteConfig.getInstance().getRemoteConfig()
            .setDefaultsAsync(mapOf("lokiLogging" to "{\"enabled\":true,\"config\":{\"allowedLogTypes\":[\"ERROR\"]}}"))
        waitFor { set.isComplete }
    }

    @After
    fun resetConfig() {
        // Restores the defaults from the app's XML so the next test does not inherit the
        // ERROR-only setting.
        val reset = AppRemoteConfig.getInstance().getRemoteConfig().setDefaultsAsync(R.xml.remote_config_defaults)
        waitFor { reset.isComplete }
        // commit() writes synchronously, so the sign-out is in place before the next test starts.
        app.prefs.edit().remove("authKey").commit()
    }

    @Test
    fun theSdkStartsWithTheAppAndALokiLogReachesTheServer() {
        val sdk = JalronoSDK.getInstance()
        assertEquals(ApiUrls.BASE_URL, sdk.config.apiBaseUrl)
        assertEquals(app.packageName, sdk.appInfo.clientId)
        assertNotNull(httpClient())
        enableLokiLogging()

        lokiLogger().logError("payment page failed", mapOf("screen" to "payment"))

        // The record arrives through the server, so the test waits for it and only then reads it
        // again with !!.
        waitFor { recordWith("payment page failed") != null }
        val record = recordWith("payment page failed")!!
        val value = record.getJSONObject("value")
        assertEquals("ERROR", value.getString("logType"))
        assertEquals("payment", value.getString("screen"))
        // The session id travels inside the log's value, while the client and device ids are
        // checked on the record's header fields. signedIn is false because no authKey is stored in
        // this test.
        assertEquals(sdk.appInfo.sessionID, value.getString("sessionId"))
        assertEquals(app.packageName, record.getString("clientIdHeader"))
        assertEquals(sdk.appInfo.deviceId, record.getString("deviceIdHeader"))
        assertFalse(record.getBoolean("signedIn"))
    }

    @Test
    fun logsOfATypeTheConfigDoesNotAllowAreNotSent() {
        // Sent before logging is switched on, so it must never show up on the server.
        lokiLogger().logError("sent while logging is off")
        enableLokiLogging()
        lokiLogger().logDebug("debug is not allowed")
        lokiLogger().logError("error is allowed")

        // The allowed error, sent last, is awaited first; only then is the absence of the two
        // earlier logs checked.
        waitFor { recordWith("error is allowed") != null }
        assertEquals(null, recordWith("sent while logging is off"))
        assertEquals(null, recordWith("debug is not allowed"))
    }

    @Test
    fun removingModulesBeforeKoinHasStartedLoadsNothing() {
        // Reaches the private static koinApplication field by reflection; the null receiver reads
        // and writes it as a static field.
        val field = JalronoKoin::class.java.getDeclaredField("koinApplication").apply { isAccessible = true }
        val started = field.get(null)
        // Nulling the field makes Koin look not started; removeModules must then leave
        // isInitialized false rather than start it.
        field.set(null, null)
        try {
            JalronoKoin.removeModules(listOf(module { single { "to be removed" } }))
            assertFalse(JalronoKoin.isInitialized)
        } finally {
            // Putting the started application back keeps the SDK graph usable for later tests,
            // even when the assert fails.
            field.set(null, started)
        }
    }

    @Test
    fun aSignedInUsersEventReachesTheLoggingApiWithTheirToken() {
        // Storing authKey signs the user in; authProvider must hand back exactly that token before
        // the event is logged.
        app.prefs.edit().putString("authKey", "user-token-1").commit()
        assertEquals("user-token-1", JalronoSDK.getInstance().authProvider.authData!!.token)

        // The server record must then show signedIn true, and also the parent name and url
        // property passed here, with environment "prod".
        JalronoSDK.getInstance().commonLoggingApiAnalyticsProvider.logEvent(
            EventContent("web_page_start", "PaymentSDK", app.packageName, 1L, mapOf("url" to "https://pay.example/1"))
        )

        waitFor { recordWith("web_page_start") != null }
        val record = recordWith("web_page_start")!!
        val value = record.getJSONObject("value")
        assertTrue(record.getBoolean("signedIn"))
        assertEquals("PaymentSDK", value.getString("parentName"))
        assertEquals("https://pay.example/1", value.getJSONObject("properties").getString("url"))
        assertEquals("prod", value.getString("environment"))
    }
}
