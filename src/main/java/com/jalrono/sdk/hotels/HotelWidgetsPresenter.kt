/*
 * Shows a hotel cross-sell widget in a host-supplied container for one destination code and one
 * trip date string. showWidget loads the hotel Koin modules, resolves the inventory repository
 * from the default Koin context and fetches in a coroutine. render then inflates the widget into
 * the container and wires its map button. The fetch and the map the button opens are both built
 * from one one-night search query and one set of params, so they use the same dates and criteria.
 */
package com.jalrono.sdk.hotels

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.jalrono.hotels.sdk.domain.HotelInventory
import com.jalrono.hotels.sdk.domain.LatLngPoint
import com.jalrono.hotels.sdk.domain.MapViewBounds
import com.jalrono.hotels.sdk.domain.MapViewRequest
import com.jalrono.sdk.hotels.api.models.WidgetSubTypeDTO
import com.jalrono.sdk.hotels.api.repository.HotelInventoryRepository
import com.jalrono.sdk.hotels.ui.GeoLocation
import com.jalrono.sdk.hotels.ui.HotelMapActivityIntentProviderFactory
import com.jalrono.sdk.hotels.ui.InventorySource
import com.jalrono.sdk.hotels.ui.Params
import com.jalrono.sdk.hotels.ui.SearchQuery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.koin.mp.KoinPlatformTools
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The hotels SDK's widget of stays near a trip's destination (the cross-sell upcoming-trip
 * widget): it searches the destination's hotels, shows how many there are and the lowest price a
 * night, and opens the hotel map for the trip's dates. The container is hidden when the search
 * fails or finds none.
 */
class HotelWidgetsPresenter(
    private val destinationCode: String,
    private val date: String
) {

    /**
     * position is stored only as the widget's tag. The container is untouched until the fetch
     * ends: a failed or empty result hides it, and a list replaces its content.
     */
    fun showWidget(activity: Activity, container: FrameLayout, position: Int) {
        // This must run before the lookup below, because the repository is resolved from modules
        // that loadHotelModules adds.
        loadHotelModules()
        val repository = KoinPlatformTools.defaultContext().get().get<HotelInventoryRepository>()
        val searchQuery = searchQuery()
        // A LifecycleOwner activity ties the fetch to its lifecycle; otherwise a new MainScope is
        // used. Both run on the main thread, so the views can be changed inside the launch.
        val scope: CoroutineScope = (activity as? LifecycleOwner)?.lifecycleScope ?: MainScope()
        scope.launch {
            // getOrNull turns a failed result into null, so a failure and an empty list both end
            // in a hidden container.
            val inventory = repository.getHotelInventory(widgetRequest(searchQuery)).getOrNull()
            if (inventory == null || inventory.inventories.isEmpty()) {
                container.visibility = View.GONE
                return@launch
            }
            render(activity, container, position, searchQuery, inventory)
        }
    }

    private fun render(
        activity: Activity,
        container: FrameLayout,
        position: Int,
        searchQuery: SearchQuery,
        inventory: HotelInventory
    ) {
        val widget = LayoutInflater.from(activity).inflate(R.layout.hotel_widget, container, false)
        widget.tag = position
        val hotels = inventory.inventories
        widget.findViewById<TextView>(R.id.hotelWidgetTitle).text =
            activity.getString(R.string.hotel_widget_title, destinationCode)
        // Hotels without a fare are skipped. For example, fares 2500, none and 1800 give 1800,
        // shown as "1,800" with English grouping. If no hotel has a fare, the sold-out text with
        // the hotel count is shown instead.
        val lowest = hotels.mapNotNull { it.money?.dispUtmPriceInt }.minOrNull()
        widget.findViewById<TextView>(R.id.hotelWidgetSubtitle).text = if (lowest != null) {
            activity.getString(R.string.hotel_widget_subtitle, hotels.size, String.format(Locale.ENGLISH, "%,d", lowest))
        } else {
            activity.getString(R.string.hotel_widget_sold_out, hotels.size)
        }
        widget.findViewById<View>(R.id.hotelWidgetViewMap).setOnClickListener {
            // The map centres on the plain mean of the hotels' coordinates, for example latitudes
            // 12.9 and 13.1 give 13.0. The list is non-empty here, so the mean is never NaN.
            val source = InventorySource(
                params = params(searchQuery),
                geoLocation = GeoLocation(
                    lat = hotels.map { it.location.latitude }.average(),
                    lon = hotels.map { it.location.longitude }.average(),
                    zoomLevel = MAP_ZOOM
                ),
                wishlistId = null,
                activeHotelId = null
            )
            activity.startActivity(
                HotelMapActivityIntentProviderFactory.create()
                    .createHotelInventoryMapIntent(activity, InventorySource.toJson(source))
            )
        }
        // Clearing earlier views first means that calling showWidget again on the same container
        // leaves a single widget.
        container.removeAllViews()
        container.addView(widget)
        container.visibility = View.VISIBLE
    }

    /** One night from the trip's date, one room for two adults, at the destination station. */
    private fun searchQuery(): SearchQuery {
        val checkin = Calendar.getInstance().apply { time = tripDate() }
        // Checkout is one day after check-in, and Calendar.add rolls the month and year over, so
        // the last day of a month gives the first of the next.
        val checkout = (checkin.clone() as Calendar).apply { add(Calendar.DATE, 1) }
        // Digits and colons are literal in this pattern, so both dates are written as midnight
        // whatever time tripDate parsed.
        val format = SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.ENGLISH)
        return SearchQuery(
            roomCount = 1,
            locationId = destinationCode,
            countryId = "IN",
            masterLocationId = destinationCode,
            locationName = destinationCode,
            adultCount = 2,
            childAges = emptyList(),
            childCount = 0,
            locationType = "STATION",
            checkinDate = format.format(checkin.time),
            checkoutDate = format.format(checkout.time),
            source = "TRAINS",
            subsource = WidgetSubTypeDTO.CROSS_SELL_UPCOMING_TRIP_V2.name
        )
    }

    private fun tripDate(): Date {
        // Patterns are tried in order with strict parsing, and the first one that parses wins.
        for (pattern in listOf("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd", "dd-MM-yyyy", "dd/MM/yyyy")) {
            try {
                return SimpleDateFormat(pattern, Locale.ENGLISH).apply { isLenient = false }.parse(date)!!
            } catch (e: Exception) {
                // next pattern
            }
        }
        // If no pattern parses, the current moment is used as check-in.
        return Date()
    }

    /**
     * These params are used by both the widget's request and the map's InventorySource, so both
     * ask for page 0 of PAGE_SIZE results sorted cheapest first.
     */
    private fun params(searchQuery: SearchQuery) = Params(
        searchQuery = searchQuery,
        filterCriteria = emptyList(),
        sortCriteria = "PRICE_LOW_TO_HIGH",
        pageNumber = 0,
        pageSize = PAGE_SIZE,
        isNearByHotelsEnabled = false,
        paginationUsed = false,
        receivedResults = 0,
        cohort = "",
        lastViewedHotelIDs = emptyList()
    )

    /** The destination's hotels anywhere on the map, cheapest first. */
    private fun widgetRequest(searchQuery: SearchQuery) = with(params(searchQuery)) {
        // The bounds run from the north-east corner of the globe to the south-west corner, so the
        // map area does not narrow the search.
        MapViewRequest(
            searchQuery.roomCount, searchQuery.locationId, searchQuery.countryId,
            searchQuery.masterLocationId, searchQuery.locationName, searchQuery.adultCount,
            searchQuery.childAges, searchQuery.childCount, searchQuery.locationType,
            searchQuery.checkinDate, searchQuery.checkoutDate, searchQuery.checkinTime,
            filterCriteria, sortCriteria, pageNumber, pageSize, isNearByHotelsEnabled,
            paginationUsed, receivedResults, cohort, lastViewedHotelIDs,
            MapViewBounds(LatLngPoint(90.0, 180.0), LatLngPoint(-90.0, -180.0), 1)
        )
    }

    private companion object {
        const val PAGE_SIZE = 20
        const val MAP_ZOOM = 13
    }
}
