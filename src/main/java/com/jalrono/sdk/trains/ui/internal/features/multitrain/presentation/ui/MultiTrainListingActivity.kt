/*
 * The multi-train (train + train) listing: one card per connection of the listing the host hands
 * over in MultiTrainLaunchArguments, with both trains (number, name, stations and times), the
 * change between them and each train's availability in the searched class.
 */
package com.jalrono.sdk.trains.ui.internal.features.multitrain.presentation.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.MultiTrainListingResult
import com.jalrono.sdk.trains.ui.R

/**
 * All views are built once in onCreate from the intent's arguments, and no state is kept in
 * fields. A recreated activity therefore rebuilds the whole list from the extra.
 */
class MultiTrainListingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.multi_train_listing_activity)
        // If the arguments extra is absent, the activity finishes. The return then leaves
        // onCreate, so no text is bound and no cards are added.
        val arguments = IntentCompat.getParcelableExtra(intent, EXTRA_ARGUMENTS, MultiTrainLaunchArguments::class.java)
            ?: run {
                finish()
                return
            }
        findViewById<TextView>(R.id.tvMultiTrainRoute).text =
            getString(R.string.multi_train_route, arguments.source.name, arguments.destination.name)
        findViewById<TextView>(R.id.tvMultiTrainSearch).text =
            getString(R.string.multi_train_search, arguments.doj, arguments.travelClass, arguments.quota)
        // A null listing and a listing with no indirect connections both become an empty list. The
        // empty message then shows and no cards are added.
        val connections = arguments.multiTrainListingResult?.indirect.orEmpty()
        findViewById<TextView>(R.id.tvMultiTrainEmpty).visibility = if (connections.isEmpty()) View.VISIBLE else View.GONE
        val list = findViewById<LinearLayout>(R.id.multiTrainList)
        connections.forEach { list.addView(connectionView(list, it, arguments.travelClass)) }
    }

    private fun connectionView(parent: LinearLayout, connection: MultiTrainListingResult.IndirectTrain, travelClass: String): View {
        // Inflating against the list gives the card the list's layout params, and false leaves
        // attaching it to the addView call in onCreate.
        val view = LayoutInflater.from(this).inflate(R.layout.multi_train_listing_item, parent, false)
        view.findViewById<TextView>(R.id.tvFirstTrain).text = trainText(connection.mode1, travelClass)
        // The night-journey flag only chooses between the two strings. Both strings get the change
        // city, the time gap and the total duration, in that order.
        view.findViewById<TextView>(R.id.tvChange).text = getString(
            if (connection.hop.isNightJourney) R.string.multi_train_change_night else R.string.multi_train_change,
            connection.hop.cityName, connection.hop.timeGap, connection.hop.totalDuration,
        )
        view.findViewById<TextView>(R.id.tvSecondTrain).text = trainText(connection.mode2, travelClass)
        return view
    }

    /** "12904 Golden Temple Mail\nNDLS 07:20 → MMCT 05:10 · SL AVAILABLE-0090" */
    private fun trainText(train: MultiTrainListingResult.IndirectTrain.TrainDetails, travelClass: String): String {
        // The train's entry for the searched class is used if there is one, and
        // selectedAvailability otherwise. The leg therefore prints availability.travelClass, not
        // the searched class: a search in 3A on a train listing only SL shows the SL availability.
        val availability = train.availability[travelClass] ?: train.selectedAvailability
        return getString(
            R.string.multi_train_leg, train.trainNumber.toString(), train.trainName,
            train.sourceStationCode, train.departureTime, train.destinationStationCode, train.arrivalTime,
            availability.travelClass, availability.availabilityDisplayName,
        )
    }

    companion object {
        /**
         * This is the key under which start puts the arguments and under which onCreate reads them
         * back.
         */
        const val EXTRA_ARGUMENTS = "multiTrainLaunchArguments"

        @JvmStatic
        fun start(context: Context, arguments: MultiTrainLaunchArguments) {
            val intent = Intent(context, MultiTrainListingActivity::class.java).putExtra(EXTRA_ARGUMENTS, arguments)
            // A context that is not an Activity, such as the application context, has no task to
            // launch into. Android requires FLAG_ACTIVITY_NEW_TASK for such starts.
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
