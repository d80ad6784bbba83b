/*
 * Opens HotelInventoryMapActivity with the intent the factory builds from a JSON trip query and
 * asks its view model for the hotels inside given map bounds. It checks both the view model's
 * state and the Compose semantics tree the screen renders. The tree is reached through the
 * activity's content view and flattened by all(), then searched for texts, content descriptions
 * and click actions. heart() picks a wishlist toggle by the texts of its nearest clickable
 * ancestor, the card. Wishlist changes are checked against the server at ApiUrls.BASE_URL with the
 * same bearer token that signIn stores as authKey. The @After removes that token.
 */
package com.jalrono.sdk.hotels

import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bradevik.lite.AppTestBase
import com.bradevik.lite.app.ApiUrls
import com.bradevik.lite.app.AppController
import com.jalrono.hotels.sdk.domain.Inventory
import com.jalrono.hotels.sdk.domain.LatLngPoint
import com.jalrono.hotels.sdk.domain.MapViewBounds
import com.jalrono.sdk.hotels.ui.HotelInventoryMapActivity
import com.jalrono.sdk.hotels.ui.HotelMapActivityIntentProviderFactory
import com.jalrono.sdk.hotels.ui.HotelMapViewState
import org.jetbrains.compose.resources.AndroidContextProvider
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The hotel map screen as the widget opens it: the hotels the server finds in the visible area, and the wishlist heart. */
@Config(qualifiers = "w411dp-h891dp")
class HotelInventoryMapTest : AppTestBase() {

    /**
     * Passed as the intent's payload. Its locationId NDLS is also the one onServerWishlist
     * searches with.
     */
    private val delhi = """{"params":{"searchQuery":{"roomCount":1,"locationId":"NDLS","countryId":"IN",
        "masterLocationId":"NDLS","locationName":"New Delhi","adultCount":2,"childAges":[],"childCount":0,
        "locationType":"STATION","checkinDate":"2026-12-20 00:00:00","checkoutDate":"2026-12-21 00:00:00"},
        "filterCriteria":[],"sortCriteria":"POPULARITY","pageNumber":0,"pageSize":20,"isNearByHotelsEnabled":false,
        "paginationUsed":false,"receivedResults":0,"cohort":"","lastViewedHotelIDs":[]},
        "geoLocation":{"lat":28.64,"lon":77.21,"zoomLevel":13},"wishlistId":null,"activeHotelId":null}"""

    /** The centre of New Delhi as the map shows it at zoom 13 (the airport hotel lies outside). */
    private val centralDelhi = MapViewBounds(LatLngPoint(28.70, 77.25), LatLngPoint(28.60, 77.15), 13)

    /**
     * The same prefs file that signIn and signOut edit. Each access fetches it anew through
     * AppController.
     */
    private val prefs get() = AppController.getInstance().getSharedPreferences(AppController.USER_PREFS, Context.MODE_PRIVATE)

    /** Android creates the manifest's providers at start; Robolectric leaves that to the test. */
    @Before
    fun createComposeResourcesProvider() {
        // Registers the provider under this authority before any activity is built, so the
        // screen's composition can use it.
        Robolectric.setupContentProvider(AndroidContextProvider::class.java, "com.bradevik.lite.resources.AndroidContextProvider")
    }

    @After
    fun signOut() {
        prefs.edit().remove("authKey").commit()
    }

    /**
     * Each wishlist test signs in with its own token, so wishlists kept on the server for one test
     * do not affect another.
     */
    private fun signIn(token: String) {
        prefs.edit().putString("authKey", token).commit()
    }

    /** Opens the map and loads the visible area, as the map's camera-idle listener does. */
    private fun openMap(bounds: MapViewBounds = centralDelhi): HotelInventoryMapActivity {
        // The intent comes from the same factory the app uses, carrying the delhi JSON.
        val intent = HotelMapActivityIntentProviderFactory.create()
            .createHotelInventoryMapIntent(RuntimeEnvironment.getApplication(), delhi)
        val activity = Robolectric.buildActivity(HotelInventoryMapActivity::class.java, intent).setup().get()
        // the screen's first composition sets the source that the view model is made with
        waitFor { nodes(activity).isNotEmpty() }
        // Requests the inventory for the given bounds directly, starting the load the waits below
        // depend on.
        activity.viewModel.getMapViewInventory(bounds)
        // Loading and Initialized are the states before an answer; the wait ends on any other
        // state, such as Success or Error.
        waitFor { activity.viewModel.inventoryUIState.value !is HotelMapViewState.Loading && activity.viewModel.inventoryUIState.value !is HotelMapViewState.Initialized }
        // Only Success has cards to wait for. waitAdvancing idles the main looper for 50 ms each
        // time the condition is false, so the cards' frames run until "per night per room"
        // appears.
        if (activity.viewModel.inventoryUIState.value is HotelMapViewState.Success) {
            waitAdvancing { "per night per room" in texts(nodes(activity)) }
        } else {
            // Other outcomes get a fixed 300 ms of frames, so any error UI is drawn before the
            // test reads the tree.
            idleFrames()
        }
        return activity
    }

    /**
     * Runs the main-looper tasks due within the next 300 ms of Robolectric's clock.
     */
    private fun idleFrames() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    /** Waits while moving the looper clock on, so frames and recompositions run. */
    private fun waitAdvancing(condition: () -> Boolean) =
        waitFor { condition() || shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)).let { false } }

    /**
     * Casts without a check: if the state is not Success, this throws and fails the test at that
     * point.
     */
    private fun hotels(activity: HotelInventoryMapActivity): List<Inventory> =
        (activity.viewModel.inventoryUIState.value as HotelMapViewState.Success).hotelMapViewData.inventories

    /**
     * Pre-order and depth-first, so a node comes before its descendants; heart() relies on this
     * order when it takes the first match.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun nodes(activity: HotelInventoryMapActivity): List<SemanticsNode> {
        // The content frame's first child is a ViewGroup whose first child, once composed, is the
        // Compose root. Before that it is null, and an empty list is returned.
        val content = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val root = content.getChildAt(0) as RootForTest? ?: return emptyList()
        // The unmerged tree keeps each text and description on its own node instead of folding
        // them into the parent.
        return all(root.semanticsOwner.unmergedRootSemanticsNode)
    }

    /**
     * A node can hold several Text entries; all are flattened to plain strings.
     */
    private fun texts(nodes: List<SemanticsNode>) =
        nodes.flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

    private fun descriptions(nodes: List<SemanticsNode>) =
        nodes.flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }

    /** The heart of the card that shows the hotel's (shortened) name. */
    private fun heart(activity: HotelInventoryMapActivity, cardName: String): SemanticsNode =
        nodes(activity).first { node ->
            node.config.contains(SemanticsActions.OnClick) && descriptions(listOf(node)).any { it.endsWith("wishlist") } &&
                generateSequence(node.parent) { it.parent }.first { it.config.contains(SemanticsActions.OnClick) }
                    .let { card -> cardName in texts(all(card)) }
        }

    private fun click(activity: HotelInventoryMapActivity, node: SemanticsNode) {
        // The OnClick semantics action is invoked on the UI thread, as a tap would; idleFrames
        // then lets the recomposition and any posted work run.
        activity.runOnUiThread { node.config[SemanticsActions.OnClick].action!!.invoke() }
        idleFrames()
    }

    /** Whether the server has the hotel on the wishlist of the user with this token. */
    private fun onServerWishlist(token: String, hotelId: Long): Boolean {
        // Searches the whole globe, from north-east 90,180 to south-west -90,-180 at zoom 1, as
        // the given user, so the hotel is listed wherever it lies. first throws if hotelId is not
        // in the answer.
        val connection = URL(ApiUrls.BASE_URL + "/accommodation-search/api/v1/accommodations/map-view").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Authorization", "Bearer $token")
        connection.outputStream.use {
            it.write("""{"locationId":"NDLS","isNearByHotelsEnabled":true,"mapViewLocationDetails":{
                "northEast":{"lat":90,"lon":180},"southWest":{"lat":-90,"lon":-180},"zoom":1}}""".toByteArray())
        }
        val list = connection.inputStream.use { JSONObject(it.readBytes().toString(Charsets.UTF_8)) }
            .getJSONObject("data").getJSONObject("result").getJSONArray("inventoryInfoList")
        return (0 until list.length()).map { list.getJSONObject(it) }
            .first { it.getLong("hotelId") == hotelId }.getJSONObject("wishlistInfo").getBoolean("isWishlisted")
    }

    /**
     * Puts the hotel on the user's wishlist directly on the server. Any status other than 200
     * fails the test before the map opens.
     */
    private fun addOnServer(token: String, hotelId: Long) {
        val connection = URL(ApiUrls.BASE_URL + "/accommodation-search/api/v1/accommodations/wishlist").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Authorization", "Bearer $token")
        connection.outputStream.use { it.write("""{"hotelId":$hotelId}""".toByteArray()) }
        assertEquals(200, connection.responseCode)
    }

    @Test
    fun mapShowsTheHotelsOfTheTripsCityInTheVisibleAreaWithTheirCards() {
        val activity = openMap()
        // best rated first; the airport hotel is outside the area and the Mumbai hotels are of another city
        assertEquals(listOf("Connaught Place Grand", "Paharganj Residency", "Karol Bagh Inn"), hotels(activity).map { it.name })
        // After loading, the first hotel in that order is also the selected one.
        assertEquals("Connaught Place Grand", activity.viewModel.selectedInventory.value!!.name)

        val shown = texts(nodes(activity))
        // Passing shown as the message prints every text on failure. Card names are cut to 13
        // characters plus "..": "Connaught Place Grand" becomes "Connaught Pla..".
        assertTrue(shown.toString(), shown.containsAll(listOf("Connaught Pla..", "₹8,900", "per night per room", "Excellent", " • 2310 Ratings", "Pool")))
        assertTrue(shown.toString(), "Paharganj Res.." in shown)
        assertTrue(descriptions(nodes(activity)).contains("Hotel card"))
    }

    @Test
    fun anEmptyAreaGivesNoCards() {
        // Bounds between 9 and 10 degrees north and east hold none of the hotels. The answer ends
        // as Error rather than as an empty Success, and no price label is drawn.
        val activity = openMap(MapViewBounds(LatLngPoint(10.0, 10.0), LatLngPoint(9.0, 9.0), 13))
        assertTrue(activity.viewModel.inventoryUIState.value is HotelMapViewState.Error)
        assertFalse(texts(nodes(activity)).contains("per night per room"))
    }

    @Test
    fun heartAddsTheHotelToTheSignedInUsersWishlist() {
        signIn("hotel-user-add")
        val activity = openMap()
        // Connaught Pla.. is hotelId 5102 in the checks below. The server, the view model's
        // inventory and the heart's description must all turn to wishlisted, while 5101 stays off.
        click(activity, heart(activity, "Connaught Pla.."))
        waitFor { onServerWishlist("hotel-user-add", 5102) }
        assertTrue(hotels(activity).first { it.hotelId == 5102L }.wishlistStatus!!.isWishlisted)
        waitAdvancing { descriptions(nodes(activity)).contains("Remove from wishlist") }
        assertFalse(onServerWishlist("hotel-user-add", 5101))
    }

    @Test
    fun heartOfAWishlistedHotelRemovesIt() {
        signIn("hotel-user-remove")
        // Added before the map opens, so the loaded inventory already marks 5101 as wishlisted.
        addOnServer("hotel-user-remove", 5101)
        val activity = openMap()
        assertTrue(hotels(activity).first { it.hotelId == 5101L }.wishlistStatus!!.isWishlisted)
        // Paharganj Res.. is hotelId 5101; one click must clear it both on the server and in the
        // view model.
        click(activity, heart(activity, "Paharganj Res.."))
        waitFor { !onServerWishlist("hotel-user-remove", 5101) }
        assertFalse(hotels(activity).first { it.hotelId == 5101L }.wishlistStatus!!.isWishlisted)
    }

    @Test
    fun signedOutHeartAsksForSignInAndUndoesTheHeartWhenThereIsNone() {
        val activity = openMap()
        // No authKey is stored in this test, so the heart is tapped without a signed-in user.
        click(activity, heart(activity, "Connaught Pla.."))
        // the server answers 401, the sign-in finds nobody: the heart goes back and the failure is flagged
        waitFor { !hotels(activity).first { it.hotelId == 5102L }.wishlistStatus!!.isWishlisted }
        waitAdvancing { descriptions(nodes(activity)).none { it == "Remove from wishlist" } }
        // the failure banner stays on screen, with its retry, after the next frames
        idleFrames()
        assertTrue(texts(nodes(activity)).toString(), "Unable to wishlist" in texts(nodes(activity)))
    }
}
