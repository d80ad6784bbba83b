/*
 * Drives a hotel map screen: it loads hotel inventory for the visible map area, tracks which hotel
 * is selected, and toggles wishlist status. getMapViewInventory cancels any earlier load and
 * builds a request from the search params plus the viewport. It then publishes Loading, followed
 * by Success or Error, through inventoryUIState. A wishlist click flips the flag in the shown
 * state at once and then calls the repository. On failure the flag is flipped back and
 * wishListFailed is raised, while a 401 starts a login that, if it succeeds, reloads the last
 * viewport kept in _currentMapViewport.
 */
package com.jalrono.sdk.hotels.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalrono.hotels.sdk.domain.Inventory
import com.jalrono.hotels.sdk.domain.MapViewBounds
import com.jalrono.hotels.sdk.domain.MapViewRequest
import com.jalrono.hotels.sdk.domain.WishlistRequest
import com.jalrono.hotels.sdk.domain.WishlistStatus
import com.jalrono.sdk.hotels.api.repository.HotelInventoryException
import com.jalrono.sdk.hotels.api.repository.HotelInventoryRepository
import com.jalrono.sdk.hotels.api.repository.HotelWishlistException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class HotelMapViewModel(
    private val metaData: InventorySource,
    private val searchParams: Params,
    private val hotelInventoryRepository: HotelInventoryRepository,
    private val loginHelper: LoginHelper,
    private val wishlistId: Long?,
    private val activeHotelId: Long?,
) : ViewModel() {

    /**
     * Stays Initialized until the first getMapViewInventory call.
     */
    private val _hotelMapViewState =
        MutableStateFlow<HotelMapViewState>(HotelMapViewState.Initialized)
    /**
     * Holds the in-flight load so a newer load or a map move can cancel it, which keeps a stale
     * response from overwriting a newer one.
     */
    private var currentJob: Job? = null
    /**
     * Last requested viewport, used by reloadHotelInventory and the post-login retry; while it is
     * null both of those do nothing.
     */
    internal var _currentMapViewport: MapViewBounds? = null
    /**
     * Set by selectInventory and after each successful load, and replaced when its wishlist flag
     * flips.
     */
    val selectedInventory: MutableStateFlow<Inventory?> = MutableStateFlow(null)

    /**
     * This class only ever sets it to true, after a failed wishlist call or a failed login.
     */
    var wishListFailed = MutableStateFlow(false)

    val inventoryUIState: StateFlow<HotelMapViewState> get() = _hotelMapViewState

    private fun createMapRequest(
        viewport: MapViewBounds,
        searchParams: Params,
    ): MapViewRequest {
        _currentMapViewport = viewport.copy()

        // Arguments are positional, so their order must match MapViewRequest's constructor.
        return MapViewRequest(
            searchParams.searchQuery.roomCount,
            searchParams.searchQuery.locationId,
            searchParams.searchQuery.countryId,
            searchParams.searchQuery.masterLocationId,
            searchParams.searchQuery.locationName,
            searchParams.searchQuery.adultCount,
            searchParams.searchQuery.childAges,
            searchParams.searchQuery.childCount,
            searchParams.searchQuery.locationType,
            searchParams.searchQuery.checkinDate,
            searchParams.searchQuery.checkoutDate,
            searchParams.searchQuery.checkinTime,
            searchParams.filterCriteria,
            searchParams.sortCriteria,
            searchParams.pageNumber,
            searchParams.pageSize,
            searchParams.isNearByHotelsEnabled,
            searchParams.paginationUsed,
            searchParams.receivedResults,
            searchParams.cohort,
            searchParams.lastViewedHotelIDs,
            viewport
        )
    }

    private fun handleUnauthorizedError(inventoryInfo: Inventory) {
        // The callback runs when login finishes, with success or failure.
        loginHelper.login { isSuccessful ->
            if (isSuccessful) {
                viewModelScope.launch {
                    // After login, the whole viewport is reloaded instead of retrying the wishlist
                    // call, so the fresh response supplies the real wishlist flags.
                    _currentMapViewport?.let { getMapViewInventory(it) }
                }
            } else {
                // A failed login reverts the optimistic flip.
                handleWishlistFailure(inventoryInfo)
            }
        }
    }

    private fun handleWishlistError(exception: Throwable?, inventoryInfo: Inventory) {
        if (exception is HotelWishlistException.ApiError) {
            // Only a 401 API error leads to a login attempt.
            if (exception.status == 401) {
                handleUnauthorizedError(inventoryInfo)
            } else {
                handleWishlistFailure(inventoryInfo)
            }
        } else {
            handleWishlistFailure(inventoryInfo)
        }
    }

    /**
     * updateInventoryWishlistStatus toggles, so calling it a second time undoes the flip made in
     * onWishlistClicked.
     */
    private fun handleWishlistFailure(inventoryInfo: Inventory) {
        wishListFailed.value = true
        updateInventoryWishlistStatus(inventoryInfo)
    }

    /**
     * isWishlisted is the status before the click: true removes the hotel, false adds it.
     */
    private suspend fun performWishlistOperation(
        inventoryInfo: Inventory,
        isWishlisted: Boolean,
    ): Result<Any> {
        return try {
            val wishlistRequest = WishlistRequest(
                hotelId = inventoryInfo.hotelId,
                adult = metaData.params.searchQuery.adultCount,
                checkin = metaData.params.searchQuery.checkinDate,
                checkout = metaData.params.searchQuery.checkoutDate,
                childAges = metaData.params.searchQuery.childAges,
                childCount = metaData.params.searchQuery.childCount,
                hotelInfoToken = inventoryInfo.hotelInfoToken,
                rooms = metaData.params.searchQuery.roomCount,
                thumbnailUrl = inventoryInfo.images?.firstOrNull()?.url ?: "",
                wishlistId = wishlistId
            )

            if (isWishlisted) {
                hotelInventoryRepository.removeFromWishlist(wishlistRequest.hotelId)
            } else {
                hotelInventoryRepository.addToWishlist(wishlistRequest)
            }
        } catch (e: Exception) {
            // Any exception, whether from building the request or from the repository, comes back
            // as a failed Result so the caller handles both the same way.
            Result.failure(e)
        }
    }

    private fun toErrorMessage(error: HotelInventoryException) =
        when (error) {
            HotelInventoryException.NoInventoryFoundException -> "No Inventory Returned"
            HotelInventoryException.UnexpectedRemoteResponse -> "Inventory response parsing failed"
            is HotelInventoryException.UnknownError -> error.exception?.message ?: "Unknown Error"
            is HotelInventoryException.InventoryRemoteException -> "Inventory response failed with code ${error.code} and message ${error.errorMessage}"
            is HotelInventoryException.HotelInventoryApiError -> "Api Error ${error.status}"
            HotelInventoryException.HotelInventoryNoInternet -> "No Internet"
        }

    // Flips the wishlist flag of the matching inventory in the shown state and the selection.
    private fun updateInventoryWishlistStatus(inventoryInfo: Inventory) {
        val currentState = inventoryUIState.value
        // Outside Success the toggle does nothing, so neither the flip nor its revert changes
        // anything.
        if (currentState !is HotelMapViewState.Success) return

        val inventories = currentState.hotelMapViewData.inventories.toMutableList()
        // Matches by inventory id, not hotelId.
        val index = inventories.indexOfFirst { it.id == inventoryInfo.id }

        if (index == -1) return

        val updated = inventories[index].copy(
            wishlistStatus = if (inventories[index].wishlistStatus?.isWishlisted == true) {
                WishlistStatus(isWishlisted = false)
            } else {
                WishlistStatus(isWishlisted = true)
            }
        )
        inventories[index] = updated

        val updatedData = currentState.hotelMapViewData.copy(inventories = inventories)
        // Publishes a new Success built from copied data, so the state changes only through the
        // flow.
        _hotelMapViewState.value = HotelMapViewState.Success(updatedData)
        // The selection is replaced only when it is the same inventory, so a selected card shows
        // the new flag.
        if (selectedInventory.value?.id == inventoryInfo.id) {
            selectedInventory.value = updated
        }
    }

    fun getMapViewInventory(viewport: MapViewBounds) {
        // Drops any earlier request before starting this one.
        currentJob?.cancel()
        _currentMapViewport = viewport
        currentJob = viewModelScope.launch {
            _hotelMapViewState.value = HotelMapViewState.Loading
            val mapViewRequest = createMapRequest(
                viewport = viewport,
                searchParams = searchParams,
            )
            val result = hotelInventoryRepository.getHotelInventory(
                request = mapViewRequest
            )
            val newState = if (result.isSuccess) {
                val hotelMapViewData = result.getOrNull()
                    ?: throw HotelInventoryException.NoInventoryFoundException

                val inventories = hotelMapViewData.inventories
                if (inventories.isEmpty()) {
                    HotelMapViewState.Error(HotelInventoryException.NoInventoryFoundException)
                } else {
                    // On the first load, activeHotelId picks the initial selection; it yields null
                    // if that hotel is missing from the results.
                    if (selectedInventory.value == null && activeHotelId != null) {
                        selectedInventory.value = inventories.firstOrNull { it.hotelId == activeHotelId }
                    }
                    // Compares whole objects, so a selection that differs from every returned
                    // inventory, or is null, falls back to the first one. For example,
                    // activeHotelId 42 with no match gives null, and the first inventory is then
                    // selected.
                    if (inventories.none { it == selectedInventory.value }) {
                        selectedInventory.value = inventories.firstOrNull()
                    }
                    HotelMapViewState.Success(hotelMapViewData)
                }
            } else {
                // The cast requires repository failures to be HotelInventoryException.
                HotelMapViewState.Error(result.exceptionOrNull() as HotelInventoryException)
            }
            _hotelMapViewState.value = newState
        }
    }

    fun onMapMoved() {
        // If this cancels a load that has already set Loading, the state stays Loading until the
        // next getMapViewInventory.
        currentJob?.cancel()
    }

    fun onWishlistClicked(inventoryInfo: Inventory) {
        // Read before the flip, since the flip copies the stored inventory and leaves
        // inventoryInfo unchanged.
        val isWishlisted = inventoryInfo.wishlistStatus?.isWishlisted == true

        // Optimistic update: the UI shows the new flag before the server answers.
        updateInventoryWishlistStatus(inventoryInfo)

        viewModelScope.launch {
            try {
                val result = performWishlistOperation(inventoryInfo, isWishlisted)
                if (result.isFailure) {
                    handleWishlistError(result.exceptionOrNull(), inventoryInfo)
                }
            } catch (e: Exception) {
                handleWishlistError(e, inventoryInfo)
            }
        }
    }

    fun reloadHotelInventory() {
        // Does nothing before the first viewport has been requested.
        _currentMapViewport?.let { getMapViewInventory(it) }
    }

    fun selectInventory(inventoryInfo: Inventory) {
        // The selection is not checked against the current inventory list here; the next load
        // resets it if it is absent.
        selectedInventory.value = inventoryInfo
    }
}
