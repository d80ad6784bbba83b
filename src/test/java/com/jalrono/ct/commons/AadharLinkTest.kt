/*
 * Robolectric tests of IrctcAadharLinkActivity as the feature from CtCommonsInitializer starts it.
 * startScreen uses a bare FragmentActivity host to get an intent, from createIntent or from launch
 * with a deep link flag, and builds the screen from it. The tests call the screen's page callbacks
 * directly as the page would: getUserData, onAadhaarLinkRequested, onAadhaarLinkFailed,
 * onBackCallback and bottomsheetVisibleCallback. They then check the WebView's loaded URL, the
 * texts of bottom sheets found by tag, or the result code and extras. In deep link mode the screen
 * shows sheets and can restart itself, while the other two modes hand their outcome back as a
 * result.
 */
package com.jalrono.ct.commons

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.bradevik.lite.AppTestBase
import com.bradevik.lite.helpers.Settings
import com.bradevik.lite.trainsdk.CtCommonsInitializer
import com.jalrono.ct.commons.feature.aadharlink.internal.ui.IrctcAadharLinkActivity
import com.jalrono.ct.commons.feature.aadharlink.internal.ui.IrctcAadharLinkingBottomsheet
import com.jalrono.ct.commons.internal.ui.widgets.GenericErrorBottomsheet
import com.jalrono.lib.utils.NetworkUtils
import com.jalrono.sdk.trains.ui.api.features.common.model.AadharLinkingFlowResultFromHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class AadharLinkTest : AppTestBase() {

    /** Starts the screen the way the feature does and returns it, built from the intent it sent. */
    private fun startScreen(fromDeepLink: Boolean? = null): IrctcAadharLinkActivity {
        // The host is only used to create or launch the intent.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val feature = CtCommonsInitializer.getAadharLinkFeature(host)
        // A null flag means createIntent, the intent used for the trains SDK. True or false goes
        // through launch, and the started intent is taken from the host.
        val intent: Intent = if (fromDeepLink == null) {
            feature.createIntent(host)
        } else {
            feature.launch(host, fromDeepLink)
            shadowOf(host).nextStartedActivity
        }
        // The intent must target the linking screen before the screen is built from it.
        assertEquals(IrctcAadharLinkActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(IrctcAadharLinkActivity::class.java, intent).setup().get()
    }

    /**
     * Idles the main looper so a sheet just shown is attached. It then collects, depth first, the
     * text of every visible TextView with non-empty text in the sheet's view tree. A tag with no
     * fragment fails on the cast.
     */
    private fun sheetTexts(activity: FragmentActivity, tag: String): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (view is TextView && view.visibility == View.VISIBLE && view.text.isNotEmpty()) texts += view.text.toString()
            if (view is android.view.ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(sheet.requireView())
        return texts
    }

    @Test
    fun deepLinkScreenOpensTheIrctcPageFillsTheUserIdAndShowsTheRequestPlaced() {
        val app = RuntimeEnvironment.getApplication()
        // Stores the user id that the fill script later receives.
        Settings.setIrctcUserId(app, "ravi_k")
        val activity = startScreen(fromDeepLink = true)
        assertEquals("Link Aadhaar", activity.supportActionBar!!.title)
        val webView = activity.findViewById<WebView>(com.jalrono.ct.commons.R.id.webView)
        // The page URL is the NetworkUtils base URL plus /nget/train-search. The test fetches that
        // page to check it carries the event hook and the IRCTC_ID placeholder.
        assertEquals(NetworkUtils.getBaseUrl() + "/nget/train-search", shadowOf(webView).lastLoadedUrl)
        val page = java.net.URL(shadowOf(webView).lastLoadedUrl).readText()
        assertTrue(page, page.contains("jalronoEvents") && page.contains("IRCTC_ID"))

        // The page asks for the user's data with its fill-in script.
        activity.getUserData("javascript:fill('IRCTC_ID','IRCTC_PASSWORD')")
        // After the looper runs, the script is loaded with IRCTC_ID replaced by ravi_k and the
        // password placeholder left empty.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("javascript:fill('ravi_k','')", shadowOf(webView).lastLoadedUrl)

        // The page reports the link requested for another id: it is kept, and the success sheet shows.
        activity.onAadhaarLinkRequested("ravi_k2")
        // The id the page reports replaces the stored one: ravi_k becomes ravi_k2.
        assertEquals("ravi_k2", Settings.getIrctcUserId(app))
        val texts = sheetTexts(activity, IrctcAadharLinkingBottomsheet.CLASS_NAME)
        assertTrue(texts.toString(), texts.containsAll(listOf("Aadhaar link request placed", "OK")))

        // OK leads to the notice sheet with its "Go to home" action, and the screen closes.
        val sheet = activity.supportFragmentManager.findFragmentByTag(IrctcAadharLinkingBottomsheet.CLASS_NAME) as DialogFragment
        // notifyMeOrGotIt acts as OK here. Clicking it brings the notice sheet and finishes the
        // screen.
        sheet.requireView().findViewById<View>(com.jalrono.ct.commons.R.id.notifyMeOrGotIt).performClick()
        val notice = sheetTexts(activity, GenericErrorBottomsheet.CANONICAL_NAME)
        assertTrue(notice.toString(), notice.containsAll(listOf("We will notify you when your IRCTC ID is linked with Aadhaar.", "Go to home")))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun deepLinkFailureShowsTheServerMessageAndRetryStartsAgain() {
        val activity = startScreen(fromDeepLink = true)
        // In deep link mode, a failure with code 1 shows its message in the sheet as given, with a
        // Retry action.
        activity.onAadhaarLinkFailed(1, "Aadhaar number does not match the IRCTC profile")
        val texts = sheetTexts(activity, IrctcAadharLinkingBottomsheet.CLASS_NAME)
        assertTrue(texts.toString(), texts.containsAll(listOf("Aadhaar linking failed", "Aadhaar number does not match the IRCTC profile", "Retry")))
        val sheet = activity.supportFragmentManager.findFragmentByTag(IrctcAadharLinkingBottomsheet.CLASS_NAME) as DialogFragment
        sheet.requireView().findViewById<View>(com.jalrono.ct.commons.R.id.retry).performClick()
        // Retry starts a new linking screen and finishes this one.
        assertEquals(IrctcAadharLinkActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun resultModeSendsTheFailureBackWithItsMessage() {
        // Launching with false puts the screen in result mode. A failure finishes with result code
        // 2003 and the message under RESULT_KEY_EXTRA_MESSAGE.
        val activity = startScreen(fromDeepLink = false)
        activity.onAadhaarLinkFailed(1, "IRCTC is down")
        assertEquals(2003, shadowOf(activity).resultCode)
        assertEquals("IRCTC is down", shadowOf(activity).resultIntent.getStringExtra("RESULT_KEY_EXTRA_MESSAGE"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun sdkIntentReportsTheRequestedLinkToTheTrainsSdk() {
        val activity = startScreen()
        activity.onAadhaarLinkRequested("ravi_k")
        // Idles the main looper so anything the callback posted runs before the result is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // getParcelableExtra without a class argument is deprecated, hence the suppression.
        @Suppress("DEPRECATION")
        val result = shadowOf(activity).resultIntent.getParcelableExtra<AadharLinkingFlowResultFromHost>("AADHAR_RESULT_FROM_HOST")!!
        assertEquals(AadharLinkingFlowResultFromHost.AadharLinkingResultType.LINKING_SUCCESSFUL_REQUESTED, result.resultType)
    }

    @Test
    fun backAfterThePageClosedItsSheetGoesBackInThePage() {
        val activity = startScreen(fromDeepLink = true)
        val webView = activity.findViewById<WebView>(com.jalrono.ct.commons.R.id.webView)
        // canGoBack is forced true so that a back press can go back in the WebView history.
        shadowOf(webView).setCanGoBack(true)
        // The page registers a back script and reports its sheet as visible. The first back press
        // then loads that script instead of leaving, and the second goes back once in the WebView.
        activity.onBackCallback("javascript:closeSheet()")
        activity.bottomsheetVisibleCallback()
        activity.onBackPressed()
        assertEquals("javascript:closeSheet()", shadowOf(webView).lastLoadedUrl)
        activity.onBackPressed()
        assertEquals(1, shadowOf(webView).goBackInvocations)
    }
}
