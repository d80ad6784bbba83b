/*
 * Opens the home screen's rating bottom sheet from a real MainActivity and drives it through its
 * Compose semantics: star taps, chips, the comment field and Submit. The first test writes a
 * rateWidgetConfig override that supplies headers and chip titles. It checks that a low rating
 * swaps the high-rating chips for the low-rating ones, and that the submitted event is logged with
 * rating, issue, comment and screen. The second test uses the defaults and checks that a five-star
 * rating thanks the user and that Okay dismisses the sheet. The @After hook restores the XML
 * defaults.
 */
package com.jalrono.ct.commons

import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.DialogFragment
import com.bradevik.lite.AppTestBase
import com.bradevik.lite.MainActivity
import com.bradevik.lite.app.AppRemoteConfig
import com.jalrono.lib.common.ratingbottomsheet.ratingwidget.components.RatingWidgetBottomsheet
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class RatingSheetTest : AppTestBase() {

    @After
    fun resetConfig() {
        val reset = AppRemoteConfig.getInstance().remoteConfig.setDefaultsAsync(com.bradevik.lite.R.xml.remote_config_defaults)
        waitFor { reset.isComplete }
    }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun sheetNodes(sheet: DialogFragment): List<SemanticsNode> {
        // Waits until the ComposeView has a child, since the RootForTest cast below would fail
        // before composition attaches.
        waitFor { (sheet.requireView() as ViewGroup).childCount > 0 }
        val root = ((sheet.requireView() as ComposeView) as ViewGroup).getChildAt(0) as RootForTest
        return nodes(root.semanticsOwner.unmergedRootSemanticsNode)
    }

    private fun texts(nodes: List<SemanticsNode>) =
        nodes.flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

    private fun click(sheet: DialogFragment, match: (SemanticsNode) -> Boolean) {
        // first() over the pre-order list picks the outermost matching clickable node and fails
        // when none matches.
        val node = sheetNodes(sheet).first { match(it) && it.config.contains(SemanticsActions.OnClick) }
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun clickText(sheet: DialogFragment, text: String) =
        click(sheet) { node -> text in texts(nodes(node)) }

    @Test
    fun homeRatingSheetTakesALowRatingWithItsIssuesAndComment() {
        MainActivity.initRemoteConfig(RuntimeEnvironment.getApplication())
        // The texts in this entry are the ones the assertions below expect to see.
        val config = """{"configDetail":[{"1.0.TRAINS.LAUNCH.NATIVE":{"rateHeader":"How was booking your train?",
            "chipsTitles":["Easy booking"],"lowRatingChipTitles":["Slow app","Payment failed"],
            "feedbackHeader":"Tell us more","thankYouTitle":"Thanks, we are on it"}}]}"""
        val set = AppRemoteConfig.getInstance().remoteConfig.setDefaultsAsync(mapOf<String, Any>("rateWidgetConfig" to config))
        waitFor { set.isComplete }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Clearing the log first means the RateAppClicked event found below comes from this run.
        ShadowLog.clear()
        (main.homeFragment as com.bradevik.lite.views.HomeFragmentV3).showRatingSheet(false)
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = main.supportFragmentManager.findFragmentByTag(RatingWidgetBottomsheet.TAG) as DialogFragment

        val first = texts(sheetNodes(sheet))
        assertTrue(first.toString(), "How was booking your train?" in first)
        // The low-rating chips stay hidden until a star is picked.
        assertFalse(first.toString(), "Slow app" in first)

        // Stars are matched by content description; a 2 star rating brings up the low-rating chips
        // and the feedback header and removes Easy booking.
        click(sheet) { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("2 star") == true }
        val afterStars = texts(sheetNodes(sheet))
        assertTrue(afterStars.toString(), afterStars.containsAll(listOf("Slow app", "Payment failed", "Tell us more")))
        assertFalse(afterStars.toString(), "Easy booking" in afterStars)

        clickText(sheet, "Payment failed")
        val field = sheetNodes(sheet).first { it.config.contains(SemanticsActions.SetText) }
        // Text is entered through the SetText action of the first node that offers it.
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("UPI money was taken twice"))
        clickText(sheet, "Submit")

        val thanks = texts(sheetNodes(sheet))
        assertTrue(thanks.toString(), thanks.containsAll(listOf("Thanks, we are on it", "Your feedback helps us improve the experience for other passengers.")))
        // The event is read back from the Robolectric log, and its message is checked for
        // key=value pairs.
        val event = ShadowLog.getLogs().map { it.msg }.first { it.startsWith("event RateAppClicked") }
        assertTrue(event, event.contains("rating=2") && event.contains("issues=Payment failed") &&
            event.contains("comment=UPI money was taken twice") && event.contains("screen=HomeScreen"))
    }

    @Test
    fun aHighRatingThanksWithTheDefaultSheet() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (main.homeFragment as com.bradevik.lite.views.HomeFragmentV3).showRatingSheet(false)
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = main.supportFragmentManager.findFragmentByTag(RatingWidgetBottomsheet.TAG) as DialogFragment
        assertTrue("Rate Your Experience" in texts(sheetNodes(sheet)))
        click(sheet) { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("5 star") == true }
        clickText(sheet, "Submit")
        val thanks = texts(sheetNodes(sheet))
        assertTrue(thanks.toString(), thanks.containsAll(listOf("Thank you for the rating!", "Okay")))
        clickText(sheet, "Okay")
        shadowOf(Looper.getMainLooper()).idle()
        // After Okay and an idle, the dialog fragment is no longer added.
        assertFalse(sheet.isAdded)
    }
}
