/*
 * Lays out a horizontally snapping strip of hotel cards that stays in step with a map-driven
 * selection. The selected inventory's position in the list drives a programmatic scroll. When a
 * user scroll settles, findIndex reports the first fully visible card back through
 * onInventorySelected. The parent presumably feeds that choice back as selectedInventory, closing
 * the loop. Each card shows an image with an optional sale chip, then name, ratings, one amenity
 * and either a price or sold-out text. A tap sends the item together with the camera target and
 * zoom to redirectToHotel.
 */
package com.jalrono.sdk.hotels.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.Text as Material3Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp

import com.google.maps.android.compose.CameraPositionState
import com.jalrono.design.sdk.components.chips.Chip
import com.jalrono.design.sdk.components.chips.ChipStyle
import com.jalrono.design.sdk.components.common.ChipType
import com.jalrono.design.sdk.components.common.ChipVariant
import com.jalrono.design.sdk.style.theme.DLSTheme
import com.jalrono.hotels.sdk.domain.Inventory
import com.jalrono.hotels.sdk.ui.core.RemoteImage
import com.jalrono.hotels.sdk.ui.core.cards.templates.common.VerticalRatingWidget
import com.jalrono.sdk.hotels.ui.core.resources.Res
import com.jalrono.sdk.hotels.ui.core.resources.hotel_placeholder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.withContext

@Composable
fun HotelInventoryCards(
    redirectToHotel: (InventoryAndMapCoordinates) -> Unit,
    cameraPositionState: CameraPositionState,
    selectedInventory: Inventory,
    inventoryInfoList: List<Inventory>,
    onInventorySelected: (Inventory) -> Unit,
    modifier: Modifier = Modifier,
    onWishlistClicked: (Inventory) -> Unit,
) {
    // One remembered list state is shared by the scroll effect, the settle listener in findIndex
    // and the snap fling behaviour, so all three see the same scroll position.
    val state = rememberLazyListState()

    // indexOf compares with equals and returns -1 when the selected inventory is not in the list.
    // The value is recomputed only when the selection or the list changes.
    val currentHotelCardLocationIdx = remember(selectedInventory, inventoryInfoList) {
        inventoryInfoList.indexOf(selectedInventory)
    }

    /*side padding that keeps a card centred on screen*/
    val screenWidth = LocalConfiguration.current.screenWidthDp
    // The card width must stay equal to the 330dp width fixed inside InventoryCard, or the
    // centring padding below will be off.
    val itemWidth = 330.dp
    // Example: on a 390dp-wide screen, (390 - 330) / 2 gives 30dp on each side, so the first and
    // last cards can also sit centred.
    val actualItemWidth = ((screenWidth.dp - itemWidth) / 2).coerceAtLeast(0.dp)

    // These are read during composition, so the click handlers capture the camera position from
    // the latest recomposition.
    val lat = cameraPositionState.position.target.latitude
    val lng = cameraPositionState.position.target.longitude
    val zoomLevel = cameraPositionState.position.zoom

    // Keyed on the index, so it scrolls only when the selection moves to a different position, not
    // on every recomposition.
    LaunchedEffect(currentHotelCardLocationIdx) {
        // The bounds check skips the -1 that indexOf gives for a selection missing from the list.
        if (currentHotelCardLocationIdx < inventoryInfoList.size && currentHotelCardLocationIdx >= 0) {
            state.animateScrollToItem(currentHotelCardLocationIdx)
        }
    }

    val currentOnInventorySelected = rememberUpdatedState(onInventorySelected)

    // The collector restarts when the list changes and otherwise keeps running
    // while the composable is on screen.
    LaunchedEffect(state, inventoryInfoList) {
        findIndex(
            state = state,
            inventoryInfoList = inventoryInfoList,
            onInventorySelected = { currentOnInventorySelected.value(it) }
        )
    }

    // Snap flinging settles scrolls on item boundaries, which lets findIndex usually find a card
    // lying wholly inside the viewport.
    LazyRow(
        modifier = modifier,
        state = state,
        contentPadding = PaddingValues(start = actualItemWidth, end = actualItemWidth),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        flingBehavior = rememberSnapFlingBehavior(lazyListState = state),
    ) {
        // Keys by inventory id so each card keeps its identity and scroll position when the list
        // is reordered or refreshed.
        items(
            items = inventoryInfoList,
            key = { it.id }
        ) { item ->
            InventoryCard(
                item = item,
                modifier = Modifier
                    .width(itemWidth)
                    .height(121.dp)
                    .clickable {
                        // The zoom level is truncated by toInt, so a camera at zoom 14.7 is
                        // reported as 14.
                        redirectToHotel(
                            InventoryAndMapCoordinates(
                                item,
                                MapCoordinate(
                                    lat,
                                    lng,
                                    zoomLevel.toInt()
                                )
                            )
                        )
                    },
                onWishlistClicked = onWishlistClicked
            )
        }
    }
}

/**
 * Draws one rounded card with the image on the left, a 10dp gap, and the details column on the
 * right, inside an inner 330dp row padded by 10dp.
 */
@Composable
fun InventoryCard(
    item: Inventory,
    modifier: Modifier,
    onWishlistClicked: (Inventory) -> Unit
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(20.dp),
    ) {
        Row(
            modifier = Modifier
                .defaultMinSize(minHeight = 121.dp)
                .width(330.dp)
                .padding(10.dp)
        ) {

            /*Inventory Image*/
            InventoryImage(item)

            Spacer(modifier = Modifier.width(10.dp))

            /*Inventory Details*/
            InventoryDetails(item, onWishlistClicked)
        }
    }
}

/**
 * Stacks the name, rating row, first amenity and price row vertically inside a fixed 217dp by
 * 101dp box.
 */
@Composable
private fun InventoryDetails(
    item: Inventory,
    onWishlistClicked: (Inventory) -> Unit
) {
    /*Contains name, rating, rating details,
    * amenities and price
    * */
    Column(
        modifier = Modifier
            .width(217.dp)
            .height(101.dp)
    ) {
        Row(
            modifier = Modifier.defaultMinSize(220.dp, 24.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier.defaultMinSize(119.dp, 24.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                /*name*/
                Text(
                    text = item.name.take(13) + if (item.name.length > 13) ".." else "",
                    color = DLSTheme.colors.color10,
                    style = DLSTheme.typography.label1.bold(),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )

                Spacer(modifier = Modifier.width(5.dp))

                /*rating*/
                item.tripAdvisorRating?.let {
                    // When there is no TripAdvisor rating, a 36dp by 12dp empty box holds the
                    // space so the name row keeps its width.
                    VerticalRatingWidget(
                        rating = it,
                        reviewColor = DLSTheme.colors.grey50
                    )
                } ?: Box(modifier = Modifier.height(12.dp).width(36.dp))
            }

            /*wishlist heart*/
            val isWishlisted = item.wishlistStatus?.isWishlisted == true
            Icon(
                imageVector = if (isWishlisted) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                contentDescription = if (isWishlisted) "Remove from wishlist" else "Add to wishlist",
                tint = DLSTheme.colors.accent,
                modifier = Modifier
                    .size(20.dp)
                    .clickable { onWishlistClicked(item) }
            )
        }

        Spacer(modifier = Modifier.height(5.dp))

        Row(
            modifier = Modifier.defaultMinSize(132.dp, 20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            /*rating badge, " New " when the hotel is unrated*/
            item.rating?.let {
                // The badge appears only when a rating is present. The spacer after it is also
                // inside the let, so no gap is left when the rating is null.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .defaultMinSize(30.dp, 20.dp)
                        .background(DLSTheme.colors.background8, RoundedCornerShape(5.dp))
                ) {
                    // A rating of exactly "0.0" is shown as " New "; any other string is shown as
                    // given.
                    Text(
                        text = if (item.rating != "0.0") item.rating ?: "" else " New ",
                        color = DLSTheme.colors.color1,
                        style = DLSTheme.typography.paragraph4.bold(),
                        textAlign = TextAlign.Center
                    )
                }
                Spacer(modifier = Modifier.width(5.dp))
            }

            item.propertyName?.let {
                // The property name and the rating count below both go blank when the rating is
                // "0.0", leaving only the " New " badge.
                Material3Text(
                    text = if (item.rating != "0.0") item.propertyName ?: "" else "",
                    color = DLSTheme.colors.color10,
                    style = DLSTheme.typography.paragraph2.bold()
                )
            }

            /*ratings count*/
            item.ratingCount?.let {
                // Example: a ratingCount of 120 renders as " • 120 Ratings".
                Text(
                    text = if (item.rating != "0.0") " • ${item.ratingCount} Ratings" else "",
                    color = DLSTheme.colors.grey40,
                    style = DLSTheme.typography.paragraph2.regular()
                )
            }
        }

        /*amenities*/
        if (item.amenities != null) {
            // Only the first amenity is shown. When it is absent, neither the text nor its top
            // spacer is added.
            val amenities = item.amenities?.firstOrNull()
            amenities?.let {
                Spacer(modifier = Modifier.height(5.dp))
                Text(
                    text = amenities,
                    modifier = Modifier.defaultMinSize(minHeight = 17.dp),
                    color = DLSTheme.colors.accent,
                    style = DLSTheme.typography.paragraph4.regular()
                )
            }
        }

        Spacer(modifier = Modifier.height(5.dp))

        /*price or sold-out text*/
        Row(
            modifier = Modifier.defaultMinSize(minHeight = 22.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A present money object selects the price layout. Example: a dispUtmPriceInt of 12500
            // formats as "₹12,500", with grouping separators taken from the default locale.
            if (item.money != null) {
                /*Price with nights*/
                Text(
                    text = "₹${String.format("%,d", item.money?.dispUtmPriceInt)}",
                    color = DLSTheme.colors.color10,
                    style = DLSTheme.typography.label1.bold()
                )
                Text(
                    text = "per night per room",
                    color = DLSTheme.colors.grey40,
                    style = DLSTheme.typography.paragraph2.regular()
                )
            } else {
                /*Which are sold out*/
                Text(
                    text = "Sold Out for",
                    color = DLSTheme.colors.grey55,
                    style = DLSTheme.typography.paragraph2.regular()
                )
            }
        }
    }
}

/**
 * Draws a 80dp by 100dp rounded image area with an optional sale chip overlaid near its top-left
 * corner.
 */
@Composable
private fun InventoryImage(item: Inventory) {
    Box(
        modifier = Modifier
            .height(100.dp)
            .width(80.dp)
            .clip(RoundedCornerShape(10.dp))
    ) {
        // Passes the first image URL, or null when the image list is absent or empty, together
        // with the placeholder resource.
        RemoteImage(
            item.images?.getOrNull(0)?.url,
            "Hotel card",
            Res.drawable.hotel_placeholder,
            Modifier.fillMaxSize()
        )

        // The chip is added only when saleableMoneyBd is non-null. It is offset 5dp right and 4dp
        // down so it sits inside the clipped image.
        item.money?.saleableMoneyBd?.let {
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .defaultMinSize(52.dp, 20.dp)
                    .offset(5.dp, 4.dp)
            ) {
                Chip(
                    item.money?.saleableMoneyBd.toString(),
                    ChipStyle.Default,
                    type = ChipType.Success,
                    variant = ChipVariant.Subtle
                )
            }
        }
    }
}

/**
 * Suspends for as long as the calling effect lives, reporting a selection each time scrolling
 * comes to rest.
 */
suspend fun findIndex(
    state: LazyListState,
    inventoryInfoList: List<Inventory>,
    onInventorySelected: (Inventory) -> Unit
) {
    // snapshotFlow emits whenever isScrollInProgress changes, and the filter keeps only the
    // transitions to false. Each completed scroll, including the animated one started above, is
    // handled once.
    snapshotFlow { state.isScrollInProgress }
        .filter { isScrollInProgress -> !isScrollInProgress }
        .collect {
            // Layout info is read after the scroll stops, so the offsets reflect the settled
            // position.
            val layout = state.layoutInfo
            val visibleItems = layout.visibleItemsInfo

            /*first card lying entirely inside the viewport*/
            val fullyVisibleIndex = withContext(Dispatchers.Default) {
                // A card qualifies only if both its start and end lie within the viewport.
                // Example: with a 390dp viewport and 330dp cards, a card starting at 30 and ending
                // at 360 passes.
                visibleItems.firstOrNull { item ->
                    item.offset >= layout.viewportStartOffset &&
                            item.offset + item.size <= layout.viewportEndOffset
                }?.index
            }
            // The item index maps straight to the list position because the row holds only these
            // items. If no card is fully visible, it falls back to the first inventory.
            inventoryInfoList.getOrNull(fullyVisibleIndex ?: 0)?.let(onInventorySelected)
        }
}
