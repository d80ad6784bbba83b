/*
 * Checks that an insured onward ticket saved in the SDK's pre-opt manager makes the reverse
 * route's insurance come back pre-opted, but only while the remote auto-opt config allows it. Each
 * test sets the config with setAutoOpt, saves a ticket with bookOnward, and then asks the
 * insurance service through optedForReturn, which blocks until the async callback has answered.
 * The pre-opt manager and the remote config outlive a single test, so clear wipes the saved
 * tickets and restores the default config after each one.
 */
package com.bradevik.lite.trainsdk

import com.bradevik.lite.AppTestBase
import com.bradevik.lite.R
import com.bradevik.lite.app.AppRemoteConfig
import com.jalrono.sdk.trains.ui.api.features.common.model.InsuranceDetails
import com.jalrono.sdk.trains.ui.api.features.common.model.OnwardTicketDetails
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The insurance of an onward ticket pre-opted on its return journey, as the home asks for it
 * through TrainSdkManager (getInsuranceService / getInsuranceHelper) from the SDK's pre-opt manager.
 */
class InsurancePreOptTest : AppTestBase() {

    private val manager get() = TrainSdkManager.getInstance()

    /**
     * A null argument restores the app's XML defaults, and any other value overrides only the
     * auto-opt key. Waiting on the task makes the new defaults apply before the next step reads
     * them.
     */
    private fun setAutoOpt(json: String?) {
        val config = AppRemoteConfig.getInstance().remoteConfig
        val task = if (json == null) config.setDefaultsAsync(R.xml.remote_config_defaults)
        else config.setDefaultsAsync(mapOf<String, Any>("trainSdkFcfAutoOptConfig" to json))
        waitFor { task.isComplete }
    }

    /**
     * Return-journey auto-select is on for both FCF and TG with a seven-day window, and
     * next-booking auto-select is off. So in these tests, only the reverse route of a saved ticket
     * can come back pre-opted.
     */
    private val autoOptOnReturn =
        "{\"enable\":true," +
            "\"fcfReturnJourneyConfig\":{\"enableAutoSelectForReturn\":true,\"returnJourneyMaxDays\":7,\"resetFlagAfterReturnBooking\":true}," +
            "\"fcfNextBookingConfig\":{\"enableAutoSelectForNext\":false,\"nextJourneyMaxDays\":2,\"resetFlagAfterNextBooking\":true}," +
            "\"tgReturnJourneyConfig\":{\"enableAutoSelectForReturn\":true,\"returnJourneyMaxDays\":7,\"resetFlagAfterReturnBooking\":true}," +
            "\"tgNextBookingConfig\":{\"enableAutoSelectForNext\":false,\"nextJourneyMaxDays\":2,\"resetFlagAfterNextBooking\":true}}"

    private fun bookOnward(from: String, to: String, type: String) {
        // The booking date is today, which puts the saved ticket inside the seven-day return
        // window; the journey date stays fixed.
        val today = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(Date())
        manager.trainsSdkComponent.insurancePreOptManager().saveOnwardTicket(
            OnwardTicketDetails(
                sourceName = from, destinationName = to, sourceStationCode = from, destinationStationCode = to,
                journeyDate = "20-12-2026", bookingDate = today,
                insuranceData = InsuranceDetails(opted = true, insuranceType = type, insurancePlanName = "${type}_PLAN_A"),
                considerForReturnTicket = true, considerForNextTicket = true,
            )
        )
    }

    /**
     * The answer may be null, so a separate answered flag marks that the callback ran; a null
     * check on action could not tell "no answer yet" from "nothing to pre-opt".
     */
    private fun optedForReturn(from: String, to: String): InsuranceUserAction? {
        var answered = false
        var action: InsuranceUserAction? = null
        manager.insuranceService.getInsuranceOptedForOnwardsJourneyAsync(from, to) {
            action = it
            answered = true
        }
        waitFor { answered }
        return action
    }

    @After
    fun clear() {
        // The saved tickets are dropped first, then the config goes back to the defaults, so the
        // next test starts with no ticket and auto-opt as the XML sets it.
        manager.trainsSdkComponent.insurancePreOptManager().clear()
        setAutoOpt(null)
    }

    @Test
    fun returnJourneyOfAnInsuredTicketComesPreOpted() {
        setAutoOpt(autoOptOnReturn)
        bookOnward("NDLS", "MMCT", "FCF")

        // The query uses the reversed pair, MMCT to NDLS, because the ticket was saved as NDLS to
        // MMCT.
        val action = optedForReturn("MMCT", "NDLS")!!
        assertTrue(action.isInsuranceOpted)
        assertEquals(SelectedInsuranceType.FCF, action.selectedInsuranceType)
        assertEquals(InsuranceSource.ReturnTrip, action.insuranceSource)
        // Another route has nothing to pre-opt.
        assertNull(optedForReturn("MMCT", "HWH"))
    }

    @Test
    fun clearingThePreOptedInsuranceStopsItForTheReturn() {
        setAutoOpt(autoOptOnReturn)
        bookOnward("NDLS", "MMCT", "TRAVEL_GUARANTEE")
        val preOpted = optedForReturn("MMCT", "NDLS")!!
        assertEquals(SelectedInsuranceType.TRAVEL_GUARANTEE, preOpted.selectedInsuranceType)

        // The copy is the new state handed to the helper: not opted, marked as overridden by the
        // user, with UNSELECTED as the last action. The test expects the helper to return it
        // unchanged and the pre-opt to be gone afterwards.
        val cleared = preOpted.copy(isInsuranceOpted = false, isUserOverridden = true, lastUserAction = LastUserActionOnInsurance.UNSELECTED)
        var kept: InsuranceUserAction? = null
        manager.insuranceHelper.getUpdatedInsuranceActionInstanceAsync(preOpted, cleared) { kept = it }
        waitFor { kept != null }
        assertEquals(cleared, kept)

        assertNull(optedForReturn("MMCT", "NDLS"))
    }

    @Test
    fun bookingTheReturnEndsThePreOptWithoutTheNextBookingReset() {
        // replace changes both next-booking reset flags, FCF and TG, to false, and the
        // return-booking resets stay true. So resetOnReturnBooking alone has to end the pre-opt
        // here.
        setAutoOpt(autoOptOnReturn.replace("\"resetFlagAfterNextBooking\":true", "\"resetFlagAfterNextBooking\":false"))
        bookOnward("NDLS", "MMCT", "FCF")

        // The route passed here is the onward route as it was saved, not the reversed return
        // route.
        assertTrue(manager.trainsSdkComponent.insurancePreOptManager()
            .resetOnReturnBooking("NDLS", "MMCT", true, true, SelectedInsuranceType.FCF))
        assertNull(optedForReturn("MMCT", "NDLS"))
    }

    @Test
    fun nothingIsPreOptedWhileAutoOptIsOff() {
        // No setAutoOpt call is made, so the defaults restored by clear stay in force and the
        // saved ticket must not pre-opt.
        bookOnward("NDLS", "MMCT", "FCF")
        assertNull(optedForReturn("MMCT", "NDLS"))
    }
}
