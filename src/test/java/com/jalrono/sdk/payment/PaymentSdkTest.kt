/*
 * Drives PaymentSDK.startPayment on a bare FragmentActivity and follows the
 * PaymentGatewayWebViewFragment it adds under FRAGMENT_TAG. The tests check the gateway URL it
 * loads, its loading and failed states, and the one result handed to the callback. That result
 * comes when the page calls back, when loading fails, or when the user goes back. Sign-in is the
 * authKey pref, which signIn sets and the @After removes. The last tests build TurboService over
 * PaymentGatewayMetaDataProvider and wait for its session result.
 */
package com.jalrono.sdk.payment

import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bradevik.lite.AppTestBase
import com.bradevik.lite.app.ApiUrls
import com.bradevik.lite.app.AppController
import com.jalrono.sdk.JalronoSDK
import com.jalrono.sdk.R
import com.jalrono.sdk.payment.razorpay.TurboService
import com.jalrono.sdk.payment.razorpay.TurboSession
import com.jalrono.sdk.ui.Failed
import com.jalrono.sdk.ui.Loading
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.net.URLEncoder

/** The SDK's payment: the gateway web view PaymentSDK opens, the stand-in gateway's answer, and the gateway metadata. */
class PaymentSdkTest : AppTestBase() {

    private val app get() = AppController.getInstance()

    private fun signIn() {
        // Only the presence of a token matters here; withoutASignedInUserNoGatewayOpens covers the
        // case with none.
        app.prefs.edit().putString("authKey", "user-token-7").commit()
    }

    @After
    fun signOut() {
        app.prefs.edit().remove("authKey").commit()
    }

    /**
     * A minimal main-frame GET for the given URL, used to call the web view client's callbacks by
     * hand.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * Groups what a test needs after startPayment: the activity for back presses, the fragment for
     * its web view, and the results the callback received.
     */
    private class Started(val activity: FragmentActivity, val fragment: PaymentGatewayWebViewFragment, val results: MutableList<Any?>)

    private fun startPayment(transactionId: String): Started {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val results = mutableListOf<Any?>()
        /**
         * Each result is appended, so tests can use single() to check that exactly one arrived.
         */
        val started = PaymentSDK.getInstance().startPayment(activity, PaymentInput("TRAIN", mapOf("transactionId" to transactionId))) {
            results.add(it)
        }
        /**
         * startPayment must report true. Idling runs the fragment transaction so that
         * findFragmentByTag finds the fragment, and the cast fails the test if another type was
         * added.
         */
        assertTrue(started)
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag(PaymentSDK.FRAGMENT_TAG) as PaymentGatewayWebViewFragment
        return Started(activity, fragment, results)
    }

    private fun processPaymentEventSent(transactionId: String): Boolean {
        // Reads the EVENT logs for this client. It looks for a process_payment event whose txnId
        // property matches; optString keeps records without txnId from throwing.
        val url = ApiUrls.BASE_URL + "/logs/ui?logType=EVENT&clientId=" + URLEncoder.encode(app.packageName, "UTF-8")
        val records = JSONObject(URL(url).readText()).getJSONArray("records")
        return (0 until records.length()).map { records.getJSONObject(it).getJSONObject("value") }.any {
            it.getString("eventName") == "process_payment" && it.getJSONObject("properties").optString("txnId") == transactionId
        }
    }

    @Test
    fun aPaymentCancelledAtTheGatewayAnswersCancelled() {
        signIn()
        val (activity, fragment, results) = startPayment("T100").let { Triple(it.activity, it.fragment, it.results) }
        val webView = fragment.webView
        val gatewayUrl = shadowOf(webView).lastLoadedUrl
        // The loaded URL must start with the gateway path, carrying productType and transactionId
        // from the PaymentInput.
        assertTrue(gatewayUrl, gatewayUrl.startsWith(ApiUrls.BASE_URL + "/payments/v4/gateway?productType=TRAIN&transactionId=T100"))
        assertEquals(Loading(), fragment.loadableView.status)
        assertEquals("Loading the payment page…", fragment.loadableView.loadingView.findViewById<TextView>(R.id.loading_text).text.toString())
        // While the page is open, currentTransaction holds the product and the id as a pair; it is
        // cleared once a result is delivered.
        assertEquals("TRAIN" to "T100", PaymentSDK.getInstance().currentTransaction)

        // The stand-in gateway's page sends the browser back to the callback URL, cancelled.
        val page = URL(gatewayUrl).readText()
        // Pulls the href of the element with id result out of the page's HTML; find()!! fails the
        // test if the page lacks it.
        val back = Regex("id=\"result\" href=\"([^\"]+)\"").find(page)!!.groupValues[1]
        assertTrue(back, back.startsWith(ApiUrls.BASE_URL + "/payments/v4/callback?transactionId=T100&status=cancelled"))
        // Returning true means the client takes over this URL instead of the web view loading it.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request(back)))
        shadowOf(Looper.getMainLooper()).idle()

        // status=cancelled in the callback URL becomes ProcessPaymentCanceled with the same id and
        // the product in paymentData. The fragment must also be removed and the transaction
        // cleared.
        val result = results.single() as ProcessPaymentCanceled
        assertEquals("T100", result.transactionId)
        assertEquals("TRAIN", result.paymentData!!.product)
        assertNull(activity.supportFragmentManager.findFragmentByTag(PaymentSDK.FRAGMENT_TAG))
        assertNull(PaymentSDK.getInstance().currentTransaction)
        // The analytics event reaches the server later, so the test waits for it rather than
        // asserting once.
        waitFor { processPaymentEventSent("T100") }
    }

    @Test
    fun goingBackFromTheGatewayPageAnswersCancelled() {
        signIn()
        val started = startPayment("T200")
        // Back while the page is still loading must answer cancelled with the transaction's id.
        started.activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("T200", (started.results.single() as ProcessPaymentCanceled).transactionId)
    }

    @Test
    fun aGatewayPageThatFailsToLoadShowsTheErrorAndBackAnswersAProcessingError() {
        signIn()
        val started = startPayment("T300")
        val webView = started.fragment.webView
        val gatewayUrl = shadowOf(webView).lastLoadedUrl
        // Reports a host lookup failure for the gateway URL itself. The description is appended to
        // the failure message, and no result is sent yet.
        shadowOf(webView).webViewClient.onReceivedError(webView, request(gatewayUrl), object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription(): CharSequence = "net::ERR_NAME_NOT_RESOLVED"
        })
        assertEquals(Failed("Failed to load payment gateway page: net::ERR_NAME_NOT_RESOLVED"), started.fragment.loadableView.status)
        assertTrue(started.results.isEmpty())

        // Back after the failure answers ProcessPaymentProcessingError, whose nextUrl is the
        // gateway URL that failed.
        started.activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(gatewayUrl, (started.results.single() as ProcessPaymentProcessingError).nextUrl)
    }

    @Test
    fun withoutASignedInUserNoGatewayOpens() {
        // With no authKey, startPayment must return false, call back with
        // ProcessPaymentNotLoginError and add no fragment.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var result: Any? = null
        val started = PaymentSDK.getInstance().startPayment(activity, PaymentInput("TRAIN", mapOf("transactionId" to "T400"))) {
            result = it
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(started)
        assertTrue(result is ProcessPaymentNotLoginError)
        assertNull(activity.supportFragmentManager.findFragmentByTag(PaymentSDK.FRAGMENT_TAG))
    }

    @Test
    fun aGatewayHtmlPageLoadsAgainstTheBaseUrlItWasGiven() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The third argument must become the web view's base URL, against which relative paths
        // such as the form's "pay" resolve.
        val fragment = PaymentGatewayHtmlWebViewFragment.newInstance(
            "<form action=\"pay\"></form>", ApiUrls.BASE_URL + "/payments/v4/callback", ApiUrls.BASE_URL + "/payments/v4/"
        )
        // commitNow runs the transaction synchronously, so the fragment's web view exists before
        // the check.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertEquals(ApiUrls.BASE_URL + "/payments/v4/", shadowOf(fragment.webView).lastLoadDataWithBaseURL.baseUrl)
    }

    /**
     * Builds TurboService over gateway metadata that is read with the SDK's own auth provider. It
     * waits until createSession has called back and returns that Result unchanged.
     */
    private fun turboSession(productType: String): Result<TurboSession> {
        val sdk = JalronoSDK.getInstance()
        var result: Result<TurboSession>? = null
        TurboService(PaymentGatewayMetaDataProvider(sdk, ssoAuthProvider = sdk.authProvider)).createSession(productType) {
            result = it
        }
        waitFor { result != null }
        return result!!
    }

    @Test
    fun theUpiTurboSessionComesFromTheGatewayMetadata() {
        signIn()
        val session = turboSession("TRAIN").getOrThrow()
        // Passing the token as the message shows it on failure; for TRAIN it must start with
        // rzp_turbo_train_.
        assertTrue(session.token, session.token.startsWith("rzp_turbo_train_"))
    }

    @Test
    fun aProductWithoutTheTurboGatewayGivesNoSession() {
        signIn()
        // Neither ABUS nor HOTEL gets a session, so both results must be failures.
        assertTrue(turboSession("ABUS").isFailure)
        assertTrue(turboSession("HOTEL").isFailure)
    }

    @Test
    fun withoutASignedInUserTheTurboSessionFailsInsteadOfWaiting() {
        // Without authKey the callback must still arrive, carrying a failure; otherwise the wait
        // in turboSession would never see a result.
        assertTrue(turboSession("TRAIN").isFailure)
    }
}
