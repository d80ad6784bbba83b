/*
 * Hosts a remote web page in a WebView for linking Aadhaar to an IRCTC account and passes the
 * page's outcome back to the caller or shows it in a bottom sheet. setupWebView loads the page URL
 * from remote config and registers the activity as the "jalronoEvents" JavaScript bridge. On every
 * progress update the chrome client injects a jalronoData object and a loader for a remote script.
 * The page then calls the @JavascriptInterface methods: getUserData hands over a template script,
 * which is filled with the cached ID and an optional SMS-derived password, and the success or
 * failure callbacks act according to the launch Mode. Back presses go to WebView history, to a
 * page-supplied close script or to a confirm dialog.
 */
package com.jalrono.ct.commons.feature.aadharlink.internal.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.jalrono.ct.commons.Configuration
import com.jalrono.ct.commons.JalronoCtCommons
import com.jalrono.ct.commons.R
import com.jalrono.ct.commons.databinding.ActivityAadharLinkBinding
import com.jalrono.ct.commons.feature.aadharlink.internal.model.AadharRepositoryProvider
import com.jalrono.ct.commons.feature.aadharlink.internal.model.IrctcPasswordSmsLoader
import com.jalrono.ct.commons.feature.aadharlink.internal.model.IrctcPasswordSmsParser.PasswordSms
import com.jalrono.ct.commons.feature.aadharlink.internal.model.SmsConfig
import com.jalrono.ct.commons.feature.runningstatus.trainstatus.analyticstracker.AnalyticsTracker
import com.jalrono.ct.commons.model.AadharRepository
import com.jalrono.ct.commons.model.RemoteConfig
import com.jalrono.ct.commons.model.UserDetailManager
import com.jalrono.ct.commons.model.UserDetailManagerProvider
import com.jalrono.ct.commons.remoteconfig.RemoteConfigProvider2
import com.jalrono.lib.components.activity.BaseActivity
import com.jalrono.lib.components.helper.ProgressDialogHelper
import com.jalrono.lib.utils.NetworkUtils
import com.jalrono.lib.utils.PackageUtils
import com.jalrono.lib.utils.StringUtils
import com.jalrono.lib.utils.UuidGenerator
import com.jalrono.lib.utils.Utils
import com.jalrono.sdk.trains.ui.api.features.common.model.AadharLinkingFlowResultFromHost
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

internal class IrctcAadharLinkActivity : BaseActivity() {

    private lateinit var binding: ActivityAadharLinkBinding
    private lateinit var webView: WebView
    /**
     * errorCode, tripId and loginId are only read back in onChangeIdClicked, where they are
     * returned to the caller.
     */
    private var errorCode: String? = null
    private var tripId: String? = null
    private var loginId: String? = null
    private var isSdk = false
    /**
     * Set in onCreate before anything reads it; it decides whether outcomes finish the activity
     * with a result or show a bottom sheet.
     */
    private lateinit var mode: Mode

    /**
     * Template script from the page; while it is null, injectUserCredentials does nothing.
     */
    private var userScript: String? = null
    /**
     * Raised only by the page through bottomsheetVisibleCallback and cleared in onBackPressed
     * after the page's back script runs.
     */
    private var bottomsheetVisible: Boolean = false
    private var backCallbackJs: String? = null

    private var userSession: UserDetailManager = UserDetailManagerProvider.get()
    private var aadharRepository: AadharRepository = AadharRepositoryProvider.get()
    private val remoteConfig: RemoteConfig = RemoteConfigProvider2.get()
    /**
     * Computed once on first use and then reused as the IRCTC ID that is filled into the page
     * script.
     */
    private val lazyCacheKey: String by lazy { aadharRepository.cacheKey() }
    private val configuration: Configuration = JalronoCtCommons.getInstance().getDependencies().getConfiguration()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAadharLinkBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The safe cast gives null for a missing or non-Mode extra, so the activity falls back to
        // SEND_RESULT_BACK.
        mode = (intent.getSerializableExtra("KEY_MODE") as? Mode) ?: Mode.SEND_RESULT_BACK
        errorCode = intent.getStringExtra("KEY_ERROR_CODE")
        tripId = intent.getStringExtra("TRIP_ID")
        loginId = intent.getStringExtra("ERROR_CODE")
        isSdk = intent.getBooleanExtra("IS_SDK", false)
        setupWebView()
        setSupportActionBar(binding.toolbar as Toolbar)
        supportActionBar!!.title = getString(R.string.nts_link_aadhar)
        (binding.toolbar as Toolbar).setNavigationOnClickListener { onBackPressed() }

        // The loader stays up until the page calls the hideLoader bridge method.
        showLoader()
        AnalyticsTracker.instance().track("Aadhaar Link Initiated", emptyMap())
    }

    /**
     * A JSONException is caught inside apply, so the caller still gets the object with whatever
     * keys were put before the failure.
     */
    private fun buildJalronoDataJson(context: Context) = JSONObject().apply {
        try {
            put("flowType", "trainAadhaarLink")
            put("uuid", UuidGenerator(context).generate())
            put("deviceTime", Date().time)
            put("providerId", "IRCTC")
            put("os", "android")
            // Reads isAadhaarNativeFlow from the remote "irctcLinkAadharConfig" object and sends
            // false when the object or key is absent.
            put("isAadhaarNativeFlow", remoteConfig.getJSONObject("irctcLinkAadharConfig", JSONObject()).optBoolean("isAadhaarNativeFlow", false))
            put("versionName", PackageUtils.getVersionName(context))
            put("versionCode", PackageUtils.getVersionCode(context).toInt())
            put("packageName", context.packageName)
            put("languageCode", "en")
            put("ixiSrc", configuration.clientId)
            // ixiUid and encodedDeviceId are added only when non-empty, so the page sees no key
            // rather than a blank value.
            if (StringUtils.isNotEmpty(userSession.user.userId)) {
                put("ixiUid", userSession.user.userId)
            }
            if (StringUtils.isNotEmpty(Utils.getEncodedDeviceId(context))) {
                put("encodedDeviceId", Utils.getEncodedDeviceId(context))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun requestUserData() {
        // With SMS reading enabled, the password arrives asynchronously through handlePasswordSms;
        // otherwise the script is filled at once with no password.
        if (SmsConfig.isEnabled()) {
            IrctcPasswordSmsLoader.load(this, lazyCacheKey) { sms -> this.handlePasswordSms(sms) }
        } else {
            this.injectUserCredentials(lazyCacheKey, null)
        }
    }

    /**
     * Every path ends in exactly one injectUserCredentials call. The SMS password is used only
     * when the activity is not finishing and the parsed password is non-empty; in every other case
     * an empty password is filled in.
     */
    private fun handlePasswordSms(passwordSms: PasswordSms?) {
        if (isFinishing) {
            injectUserCredentials(lazyCacheKey, null)
            return
        }
        if (passwordSms != null) {
            val password = passwordSms.irctcPasswordFromSmsBody
            if (password.isNotEmpty()) {
                injectUserCredentials(lazyCacheKey, password)
                return
            }
        }
        injectUserCredentials(lazyCacheKey, null)
    }

    private fun injectJalronoScripts(webView: WebView) {
        // jalronoData is assigned only if the window has none yet, so repeated calls on one page
        // keep the first value; the JSONObject's string form is embedded as an object literal.
        webView.loadUrl("javascript:(function() {if (!window.jalronoData) {window.jalronoData=" + buildJalronoDataJson(this) + "}})();")
        // The jalronoLoaderAdded flag makes sure the DOMContentLoaded listener is registered once
        // per page; the listener adds an async script from the base URL ahead of the page's first
        // script element.
        webView.loadUrl(
            "javascript:(function() { if (window.jalronoLoaderAdded) return; window.jalronoLoaderAdded = true; \n " +
                "document.addEventListener(\"DOMContentLoaded\", function(event) { \n " +
                "var s = document.createElement('script');\n " +
                " s.async = 1;\n " +
                " s.src = '" + NetworkUtils.getBaseUrl() + "/ixi-api/scriptLoadTrains.js';\n " +
                " var e = document.getElementsByTagName('script')[0];\n " +
                " (e.parentNode || document.body).insertBefore(s, e);\n" +
                "});})();\n"
        )
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun setupWebView() {
        webView = binding.webView
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.javaScriptEnabled = true
        webView.settings.saveFormData = false
        webView.settings.setSupportZoom(true)
        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = false
        webView.settings.domStorageEnabled = true
        // Exposes this activity's @JavascriptInterface methods to page script as
        // window.jalronoEvents.
        webView.addJavascriptInterface(this, "jalronoEvents")
        // Remote inspection of the page is enabled only for debuggable builds.
        WebView.setWebContentsDebuggingEnabled(PackageUtils.isDebuggable(this))
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptThirdPartyCookies(webView, true)
        webView.settings.domStorageEnabled = true
        webView.settings.loadWithOverviewMode = true
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        webView.isFocusable = true
        webView.webChromeClient = ProgressWebChromeClient()
        // Uses the "url" from remote config and falls back to base URL + "/nget/train-search".
        webView.loadUrl(
            remoteConfig.getJSONObject("irctcLinkAadharConfig", JSONObject())
                .optString("url", NetworkUtils.getBaseUrl() + "/nget/train-search")
        )
    }

    /**
     * In POST_BOOK mode the sheet always gets the fixed "Booking limit reached pop up" label and
     * the POST_BOOK source page, and the source argument is ignored; otherwise a null source
     * becomes an empty string.
     */
    private fun showBottomsheet(mode: IrctcAadharLinkingBottomsheet.Mode, message: String? = null, source: String? = "") {
        val bottomsheet =
            if (this.mode == Mode.POST_BOOK) {
                IrctcAadharLinkingBottomsheet.createInstance(mode, "Booking limit reached pop up", message, IrctcAadharLinkingBottomsheet.SourcePage.POST_BOOK)
            } else {
                IrctcAadharLinkingBottomsheet.createInstance(mode, source.orEmpty(), message)
            }
        bottomsheet.listener = BottomsheetActionListener(bottomsheet, this)
        bottomsheet.show(supportFragmentManager, IrctcAadharLinkingBottomsheet.CLASS_NAME)
    }

    /**
     * Keeps references to both the sheet and the activity so each button can dismiss the sheet and
     * then set a result, restart or finish.
     */
    class BottomsheetActionListener(private val fragment: Fragment, private val activity: IrctcAadharLinkActivity) : IrctcAadharLinkingBottomsheet.Listener {

        override fun onLinkNowClicked() {
            (fragment as IrctcAadharLinkingBottomsheet).dismissAllowingStateLoss()
            // Starting the activity's own intent and then finishing restarts the flow with
            // identical extras, so the mode, trip and flags carry over.
            activity.startActivity(activity.intent)
            activity.finish()
        }

        override fun onLaterClicked() {
            (fragment as IrctcAadharLinkingBottomsheet).dismissAllowingStateLoss()
            activity.finish()
        }

        override fun onNotifyMeClicked() {
            (fragment as IrctcAadharLinkingBottomsheet).dismissAllowingStateLoss()
        }

        override fun onGoHomeClicked() {
            LOG_TAG
            val data = Intent()
            // Result code 2005 goes back with an empty intent.
            activity.setResult(2005, data)
            activity.finish()
        }

        override fun onRetryClicked() {
            (fragment as IrctcAadharLinkingBottomsheet).dismissAllowingStateLoss()
            activity.startActivity(activity.intent)
            activity.finish()
        }

        /**
         * Returns the launch errorCode, tripId and loginId with code 2004, so the caller gets back
         * the values it supplied.
         */
        override fun onChangeIdClicked() {
            (fragment as IrctcAadharLinkingBottomsheet).dismissAllowingStateLoss()
            val data = Intent()
            data.putExtra("errorCode", activity.errorCode)
            data.putExtra("tripId", activity.tripId)
            data.putExtra("loginId", activity.loginId)
            activity.setResult(2004, data)
            activity.finish()
        }
    }

    /**
     * JSONObject.quote escapes quotes, backslashes and control characters and wraps the value in
     * double quotes; dropping both ends and escaping single quotes leaves text that fits in a
     * quoted JS literal. Example: a"b'c becomes a\"b\'c.
     */
    private fun escapeForJs(value: String): String =
        JSONObject.quote(value).drop(1).dropLast(1).replace("'", "\\'")

    fun injectUserCredentials(userId: String, userPassword: String?) {
        // Every IRCTC_ID is replaced, but only the first IRCTC_PASSWORD (false means
        // case-sensitive matching); a null password becomes an empty string before escaping.
        var script = userScript?.replace("IRCTC_ID", escapeForJs(userId))
        script = script?.replaceFirst("IRCTC_PASSWORD", escapeForJs(userPassword.orEmpty()), false)
        script = script?.replace("USER_FULL_NAME", "USER_NAME")
        "executing user data script $script"
        script?.let {
            // The WebView is driven on the UI thread, and this method can be reached from the SMS
            // loader callback.
            runOnUiThread { webView.loadUrl(it) }
        }
    }

    private inner class ProgressWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, progress: Int) {
            // This runs on every progress tick, so the injections repeat many times per load and
            // rely on the window guards in injectJalronoScripts.
            injectJalronoScripts(view)
        }
    }

    @JavascriptInterface
    fun hideLoader() {
        ProgressDialogHelper.hideProgressDialog(this)
    }

    @JavascriptInterface
    fun showLoader() {
        ProgressDialogHelper.showProgressDialog(this)
    }

    /**
     * Bridge methods run off the main thread, so the template is stored here and requestUserData
     * is posted to the UI thread.
     */
    @JavascriptInterface
    fun getUserData(script: String) {
        userScript = script
        runOnUiThread { requestUserData() }
    }

    @JavascriptInterface
    fun onAadhaarLinkRequested(userId: String) {
        // Success is tracked and a non-empty user ID is saved before the UI reacts.
        AnalyticsTracker.instance().track("Aadhaar Link Success", emptyMap())
        if (!TextUtils.isEmpty(userId)) {
            aadharRepository.saveUserId(userId)
        }
        runOnUiThread { handleAadhaarSuccess(userId) }
    }

    /**
     * In SEND_RESULT_BACK mode, SDK callers get RESULT_OK with a LINKING_SUCCESSFUL_REQUESTED
     * result and other callers get code 2002, and the activity finishes; other modes show the
     * success sheet and stay open.
     */
    fun handleAadhaarSuccess(userId: String) {
        if (mode == Mode.SEND_RESULT_BACK) {
            if (isSdk) {
                val data = Intent()
                data.putExtra(
                    "AADHAR_RESULT_FROM_HOST",
                    AadharLinkingFlowResultFromHost(AadharLinkingFlowResultFromHost.AadharLinkingResultType.LINKING_SUCCESSFUL_REQUESTED)
                )
                setResult(RESULT_OK, data)
            } else {
                setResult(2002)
            }
            finish()
        } else {
            showBottomsheet(IrctcAadharLinkingBottomsheet.Mode.LINK_REQUESTED_SUCCESSFULLY, "", source = "Aadhaar Success pop up")
        }
    }

    @JavascriptInterface
    fun onAadhaarLinkFailed(status: Int, message: String) {
        AnalyticsTracker.instance().track("Aadhaar Link Failure", emptyMap())
        runOnUiThread {
        if (mode == Mode.SEND_RESULT_BACK) {
            // Status 1 is the only case where a non-SDK caller gets the message, as
            // RESULT_KEY_EXTRA_MESSAGE under code 2003; other statuses return 2003 with no extras.
            // SDK callers get the same LINKING_FAILED result for any status.
            if (status == 1) {
                if (isSdk) {
                    val data = Intent()
                    data.putExtra(
                        "AADHAR_RESULT_FROM_HOST",
                        AadharLinkingFlowResultFromHost(AadharLinkingFlowResultFromHost.AadharLinkingResultType.LINKING_FAILED)
                    )
                    setResult(RESULT_OK, data)
                } else {
                    val data = Intent()
                    data.putExtra("RESULT_KEY_EXTRA_MESSAGE", message)
                    setResult(2003, data)
                }
            } else {
                if (isSdk) {
                    val data = Intent()
                    data.putExtra(
                        "AADHAR_RESULT_FROM_HOST",
                        AadharLinkingFlowResultFromHost(AadharLinkingFlowResultFromHost.AadharLinkingResultType.LINKING_FAILED)
                    )
                    setResult(RESULT_OK, data)
                } else {
                    setResult(2003)
                }
            }
            finish()
        } else if (mode == Mode.DEEPLINK || mode == Mode.POST_BOOK) {
            if (!isSdk) {
                if (status == 1) {
                    showBottomsheet(IrctcAadharLinkingBottomsheet.Mode.LINKING_FAILED, message, source = "Aadhaar Failed Pop Up")
                } else {
                    showBottomsheet(IrctcAadharLinkingBottomsheet.Mode.LINKING_FAILED)
                }
            }
        }
        }
    }

    @JavascriptInterface
    fun onBackCallback(jsString: String) {
        // Script the page wants run on back while its own sheet is open; it is kept until the page
        // replaces it.
        backCallbackJs = jsString
    }

    @JavascriptInterface
    fun bottomsheetVisibleCallback() {
        bottomsheetVisible = true
    }

    /**
     * Order matters: WebView history is used only while no page sheet is open; an open sheet with
     * a stored script gets that script; anything else, such as an open sheet with no script, shows
     * the confirm dialog.
     */
    override fun onBackPressed() {
        if (webView.canGoBack() && !bottomsheetVisible) {
            webView.goBack()
        } else if (backCallbackJs != null && bottomsheetVisible) {
            webView.loadUrl(backCallbackJs!!)
            // The page's back callback closes its sheet; the page reports the next one it shows.
            bottomsheetVisible = false
        } else {
            showBackConfirmDialog()
        }
    }

    private fun showBackConfirmDialog() {
        val builder = AlertDialog.Builder(this).apply {
            setTitle(getString(R.string.nts_aadhar_are_you_sure_title))
            setMessage(getString(R.string.nts_aadhar_back_warning_message))
            // Confirming abandons the flow with RESULT_CANCELED. In POST_BOOK mode it calls
            // onAadhaarLinkFailed(1, ""), which for non-SDK launches shows the failed sheet
            // instead of finishing at once.
            setPositiveButton(R.string.nts_ok_take_me_back) { dialog, _ ->
                AnalyticsTracker.instance().track("Aadhar Link Abandon", emptyMap())
                setResult(RESULT_CANCELED)
                dialog.dismiss()
                if (mode == Mode.POST_BOOK) {
                    onAadhaarLinkFailed(1, "")
                } else {
                    finish()
                }
            }
            // The negative button only closes the dialog and leaves the page as it was.
            setNegativeButton(R.string.nts_train_irctc_aadhar_error_positive_action) { dialog, _ ->
                dialog.dismiss()
            }
        }
        val alertDialog: AlertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * SEND_RESULT_BACK finishes with a result on success or failure; DEEPLINK and POST_BOOK show
     * sheets, and POST_BOOK also changes the sheet label and the abandon path.
     */
    enum class Mode {
        SEND_RESULT_BACK,
        DEEPLINK,
        POST_BOOK
    }

    companion object {
        val LOG_TAG: String = IrctcAadharLinkActivity::class.java.simpleName
    }
}
