/*
 * Exercises the trains API the way the app reaches it. Each test gets a service from
 * TrainSdkManager's trainsSdkApi, runs the request through call and checks either the decoded data
 * or the error. Each service result carries a success flag: tests read asResult when it is true
 * and asError when it is false. Three tests do not go through the API: one checks the conversion
 * from ApiResponse to Result, one the AvailabilityCountValue serializer, and one the
 * RetryInterceptor against a local HTTP server.
 */
package com.bradevik.lite.trainsdk

import com.bradevik.lite.AppTestBase
import com.jalrono.sdk.trains.api.core.api.service.dynamicoffers.model.DynamicOfferRequest
import com.jalrono.sdk.trains.api.core.api.service.foodOrder.model.FoodOrderEligibilityRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceContentRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceContentRequestForCommonContent
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.MultiTrainRequest
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.SameTrainAlternateRequestBody
import com.jalrono.sdk.trains.api.core.api.service.schedule.models.ScheduleRequest
import com.jalrono.sdk.trains.api.core.api.service.srp.models.AvailabilityRequest
import com.jalrono.sdk.trains.api.core.api.service.srp.models.SrpListingRequest
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse
import com.jalrono.sdk.trains.api.network.api.models.asError
import com.jalrono.sdk.trains.api.network.api.models.asResult
import com.jalrono.sdk.trains.api.core.internal.service.srp.model.TrainListingResponse.TrainResponse.ClassFare.AvailabilityCountValue
import com.jalrono.sdk.trains.api.core.internal.service.srp.model.TrainListingResponse.TrainResponse.ClassFare.AvailabilityCountValueSerializer
import com.jalrono.sdk.trains.api.network.internal.interceptors.RetryInterceptor
import com.jalrono.sdk.trains.api.network.api.utils.asResult
import com.sun.net.httpserver.HttpServer
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.get
import java.net.InetSocketAddress
import kotlinx.serialization.json.Json
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The trains API as the app reaches it: AppController starts it, TrainSdkManager hands it out. */
class TrainSdkManagerTest : AppTestBase() {

    private val api get() = TrainSdkManager.getInstance().trainsSdkApi

    /** Runs a service call off the main thread, idling the main looper until its answer is in. */
    private fun <T> call(block: suspend () -> T): T {
        // null means the worker has not finished. The Result holds either the value or the
        // exception thrown, so getOrThrow rethrows a worker failure on the test thread instead of
        // losing it.
        var result: Result<T>? = null
        // runBlocking runs on a separate thread so that the test thread stays free to wait.
        Thread { result = runCatching { runBlocking { block() } } }.start()
        waitFor { result != null }
        return result!!.getOrThrow()
    }

    /**
     * Every search uses the same date and flags, so only the station pair decides between the case
     * with trains and the case without.
     */
    private fun search(from: String, to: String) = call {
        api.getSrpService().getTrainList(
            SrpListingRequest(
                sourceStationCode = from, destinationStationCode = to, dateOfJourney = "20-12-2026",
                sortBy = "departure", showPredictionGlobal = false, showRegretAsDisabled = false, swapAlternate = false,
            )
        )
    }

    @Test
    fun insuranceContentForTheHome() {
        // The !! asserts that the builder returns a request for this list of two plans.
        val request = InsuranceContentRequestForCommonContent.getInsuranceContentRequestForCommonContent(
            listOf(InsuranceContentRequest("v1", "TG_PLAN_A", "TRAVEL_GUARANTEE"), InsuranceContentRequest("v2", "FCF_PLAN_A", "FCF"))
        )!!
        val result = call { api.getInsuranceService().getInsuranceContentForAll(request) }
        assertTrue(result.success)
        val content = result.asResult().data
        assertEquals("TG_PLAN_A", content.tg!!.single().insurancePlanName)
        assertEquals("FCF_PLAN_A", content.fcf!!.single().insurancePlanName)
        // Only TG and FCF were requested, so flex must come back null.
        assertEquals(null, content.flex)
    }

    @Test
    fun cancellationPopUpOfATicketBookedWithAVoucherKeepsItsOwnButtons() {
        val request = InsuranceContentRequestForCommonContent.getInsuranceContentRequestForCommonContent(
            listOf(InsuranceContentRequest("v1", "TG_PLAN_A", "TRAVEL_GUARANTEE"))
        )!!
        val tg = call { api.getInsuranceService().getInsuranceContentForAll(request) }.asResult().data.tg!!.single()
        val popUp = tg.content.tgCancellationPopupBookedWithCoupon!!
        // Both button texts are compared in one assertion, in positive-then-negative order.
        assertEquals(listOf("Keep ticket", "Cancel ticket"), listOf(popUp.positiveButtonText, popUp.negativeButtonText))
    }

    @Test
    fun trainSearchListsTheTrainsOfTheRoute() {
        val result = search("NDLS", "MMCT")
        assertTrue(result.success)
        val trains = result.asResult().data.trainsList
        assertEquals(listOf("12952", "12904"), trains.map { it.trainNumber })
        // getValue throws if the first train has no 3A entry, so a missing class fails the test
        // instead of comparing a null fare.
        assertEquals("1257.20", trains[0].availabilityCache.getValue("3A").fare)
    }

    @Test
    fun searchWithoutTrainsGivesTheServerErrorAsErrorResult() {
        val result = search("NDLS", "XYZ")
        assertFalse(result.success)
        // The cause of the error result is the server's ApiResponse.Error, which carries the
        // response's code and message.
        val error = result.asError().cause as ApiResponse.Error
        assertEquals(3, error.code)
        assertEquals("No trains found between NDLS and XYZ", error.errorMessage)
    }

    @Test
    fun responseWithOnlyAnErrorFailsWithThatError() {
        // A response with only an error converts to a failed Result whose exception is that Error.
        // The safe cast turns any other exception into a null comparison instead of a
        // ClassCastException.
        val failure = ApiResponse<String>(error = ApiResponse.Error(3, "No trains found")).asResult().exceptionOrNull()
        assertEquals("No trains found", (failure as? ApiResponse.Error)?.errorMessage)
    }

    @Test
    fun fareAvailabilityGivenAsANumberIsItsCount() {
        // A bare number decodes to the available case with that count, for example "42" gives 42.
        // An object with a status decodes to NotAvailable.
        assertEquals(AvailabilityCountValue.AvailbilityCountAvailable(42), Json.decodeFromString(AvailabilityCountValueSerializer(), "42"))
        assertEquals(AvailabilityCountValue.NotAvailable, Json.decodeFromString(AvailabilityCountValueSerializer(), """{"status":"WAITLIST"}"""))
    }

    @Test
    fun serverErrorIsSentAgainByTheRetryPlugin() {
        var hits = 0
        // Port 0 lets the system pick a free port, which is read back from server.address.port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The handler answers 500 on the first hit and 200 after that, with no body (length -1).
        // So exactly one retry is enough to succeed.
        server.createContext("/") { it.sendResponseHeaders(if (++hits == 1) 500 else 200, -1); it.close() }
        server.start()
        // The short retry delay keeps the wait between the two requests small.
        val client = HttpClient(OkHttp) { install(RetryInterceptor) { defaultDelayMillis = 10 } }
        val status = call { client.get("http://127.0.0.1:${server.address.port}/").status.value }
        server.stop(0)
        // A 200 status with two hits shows the plugin made one retry after the 500, and no more.
        assertEquals(listOf(200, 2), listOf(status, hits))
    }

    @Test
    fun availabilityOfAClassForThreeDays() {
        val result = call {
            api.getSrpService().getAvailability(AvailabilityRequest("12952", "2A", "GN", "NDLS", "MMCT", "20-12-2026"))
        }
        assertTrue(result.success)
        val days = result.asResult().data.avlDayList!!
        // The three days follow on from the requested journey date, in order.
        assertEquals(listOf("20-12-2026", "21-12-2026", "22-12-2026"), days.map { it.availablityDate })
        assertEquals("GNWL9/WL9", days[0].availablityStatus)
    }

    @Test
    fun multiTrainAlternatesOfARoute() {
        val result = call {
            api.getAlternateTrainService().getMultiTrainList(MultiTrainRequest("NDLS", "HWH", "3A", "21-12-2026"))
        }
        assertTrue(result.success)
        // indirect holds the connecting options. Each one is checked by the name of its first
        // train and the city of its changeover.
        val legs = result.asResult().data!!.indirect
        assertEquals(listOf("New Delhi Rajdhani", "Golden Temple Mail"), legs.map { it.mode1.trainName })
        assertEquals(listOf("MMCT", "MMCT"), legs.map { it.hop.cityName })
    }

    @Test
    fun sameTrainAlternates() {
        val result = call {
            api.getAlternateTrainService().getSameTrainAlternate(
                SameTrainAlternateRequestBody(
                    trainNo = "12951", sourceStnCode = "MMCT", destinationStnCode = "NDLS", doj = "20-12-2026",
                    travelClass = "3A", getBoostAlternate = false, percentagePrediction = "40",
                    showPredictionGlobal = false, quota = "GN",
                )
            )
        }
        assertTrue(result.success)
        val data = result.asResult().data!!
        assertEquals("2A", data.bestAlternate!!.alternates!!.travelClass)
        assertEquals("1787.20", data.bestAlternate!!.fare)
        // Only the best alternate is filled in for this request, so cheapestAlternate must be
        // null.
        assertEquals(null, data.cheapestAlternate)
    }

    @Test
    fun scheduleOfATrain() {
        val result = call { api.getScheduleService().fetchTrainSchedule(ScheduleRequest("12952")) }
        assertTrue(result.success)
        val schedule = result.asResult().data
        assertEquals("New Delhi Rajdhani", schedule.trainName)
        assertEquals("MMCT", schedule.destinationCode)
    }

    @Test
    fun bannerContent() {
        val result = call { api.getBannerService().getBannerContent("srp", "v1") }
        assertTrue(result.success)
        // bannerUrl is read from the content's JSON object as a primitive string; the !! fails if
        // the key is missing.
        assertEquals("https://img.example/srp-banner.png", result.asResult().data.content["bannerUrl"]!!.jsonPrimitive.content)
        // A variant the server has no content for leaves no banner: an error result.
        assertFalse(call { api.getBannerService().getBannerContent("srp", "v9") }.success)
    }

    @Test
    fun dynamicOffersOfTheHomePage() {
        val result = call { api.dynamicOffersService.fetchOffers(DynamicOfferRequest("HOME", listOf("CASHBACK"))) }
        assertTrue(result.success)
        // Only the titles are compared, in the order the service returned them.
        assertEquals(listOf("Rs 50 cashback on first train booking"), result.asResult().data.offers.map { it.title })
    }

    @Test
    fun prebookFoodStationsOfATrain() {
        val result = call {
            api.getPrebookFoodOrderService().checkFoodOrderEligibility(
                FoodOrderEligibilityRequest("2345678901", "12951", "20-12-2026", "MMCT", "NDLS", "ZOOP", "bradevik")
            )
        }
        assertTrue(result.success)
        val stations = result.asResult().data.foodEligibilityCard!!.availableStations
        // The stations are compared in order, so an extra, missing or reordered station fails the
        // test.
        assertEquals(listOf("BRC", "KOTA"), stations.map { it.stationCode })
    }
}
