/*
 * The rating sheet: a header, five stars, the chips of issues for the chosen rating (chipsTitles
 * from highRatingValue up, lowRatingChipTitles below it), a comment box below highRatingValue and
 * the submit button. Submitting hands the rating to the listener and turns the sheet into its
 * thank-you card (RateWidgetDetail's thank-you texts, else the assets' thank-you sheet: DEFAULT for
 * a high rating, FEEDBACK for a low one); its button closes the sheet. The sheet can't be swiped
 * or tapped away when the uri data says disableDismiss.
 */
package com.jalrono.lib.common.ratingbottomsheet.ratingwidget.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.jalrono.lib.common.ratingbottomsheet.ratingwidget.model.CTRatingWidgetUriData
import com.jalrono.lib.common.ratingbottomsheet.ratingwidget.model.RateWidgetDetail
import com.jalrono.lib.common.ratingbottomsheet.ratingwidget.model.RatingThankYouSheetData
import com.jalrono.lib.common.ratingbottomsheet.ratingwidget.model.RatingWidgetAssetsData

/**
 * Holds no rating state itself. The arguments carry the uri data, plus the detail and assets as
 * JSON. onCreate reads the dismiss flag, onCreateView decodes the rest for RatingWidgetContent,
 * and its callbacks lead back here.
 */
class RatingWidgetBottomsheet : BottomSheetDialogFragment() {

    /**
     * Called once per submit with a rating above 0, since the button needs a chosen star. issues
     * lists the chosen chips in tap order, and comment may be empty.
     */
    interface Listener {
        fun onRatingSubmitted(rating: Int, issues: List<String>, comment: String)
    }

    /**
     * The host sets this after creating the sheet. It is not kept in the arguments, so a recreated
     * sheet drops submits until the host sets it again.
     */
    var listener: Listener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needs the arguments newInstance puts; a sheet made any other way throws here.
        val uriData = requireArguments().getSerializable(KEY_URI_DATA) as CTRatingWidgetUriData
        // Only disableDismiss == true blocks swipes and outside taps; false or null leaves the
        // sheet dismissable.
        isCancelable = uriData.disableDismiss != true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val gson = Gson()
        // Detail and assets are decoded again on each view creation. The Compose state starts
        // fresh with each new view, so a recreated view loses the chosen stars and the thank-you
        // card.
        val detail = gson.fromJson(requireArguments().getString(KEY_DETAIL), RateWidgetDetail::class.java)
        val assets = gson.fromJson(requireArguments().getString(KEY_ASSETS), RatingWidgetAssetsData::class.java)
        return ComposeView(requireContext()).apply {
            setContent {
                MaterialTheme {
                    // onClose uses dismissAllowingStateLoss, so the card's button can close the
                    // sheet even after the host's state is saved.
                    RatingWidgetContent(
                        detail = detail,
                        assets = assets,
                        onSubmit = { data -> listener?.onRatingSubmitted(data.rating, data.issues, data.comment) },
                        onClose = { dismissAllowingStateLoss() },
                    )
                }
            }
        }
    }

    companion object {
        const val TAG = "RatingWidgetBottomsheet"
        private const val KEY_URI_DATA = "KEY_URI_DATA"
        private const val KEY_DETAIL = "KEY_DETAIL"
        private const val KEY_ASSETS = "KEY_ASSETS"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            uriData: CTRatingWidgetUriData,
            detail: RateWidgetDetail,
            assets: RatingWidgetAssetsData = RatingWidgetAssetsData(),
        ): RatingWidgetBottomsheet = RatingWidgetBottomsheet().apply {
            arguments = Bundle().apply {
                putSerializable(KEY_URI_DATA, uriData)
                putString(KEY_DETAIL, Gson().toJson(detail))
                putString(KEY_ASSETS, Gson().toJson(assets))
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun RatingWidgetContent(
    detail: RateWidgetDetail,
    assets: RatingWidgetAssetsData,
    onSubmit: (RatingData) -> Unit,
    onClose: () -> Unit,
) {
    // Every change replaces data with a copy, so Compose sees a new value and redraws.
    var data by remember { mutableStateOf(RatingData()) }
    var submitted by remember { mutableStateOf(false) }
    // With highRatingValue 4, ratings 4 and 5 are high and use chipsTitles. Ratings 1 to 3 are
    // low: they use lowRatingChipTitles and show the comment box.
    val highRating = data.rating >= detail.highRatingValue

    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        if (submitted) {
            val sheet: RatingThankYouSheetData = if (highRating) assets.thankYouSheetData else assets.thankYouSheetNpsData
            // A non-null detail text wins, even an empty one; only null falls back to the assets'
            // sheet.
            Text(text = detail.thankYouTitle ?: sheet.header, fontSize = 18.sp)
            Text(text = detail.thankYouMessage ?: sheet.description, modifier = Modifier.padding(top = 8.dp))
            Button(onClick = onClose, modifier = Modifier.fillMaxWidth().padding(top = 16.dp)) {
                Text(text = sheet.buttonText)
            }
            // Stops here so the form below is not drawn under the card.
            return@Column
        }

        Text(text = detail.rateHeader.orEmpty(), fontSize = 18.sp)
        Row(modifier = Modifier.padding(vertical = 12.dp)) {
            (1..5).forEach { star ->
                Column(modifier = Modifier.padding(end = 8.dp)) {
                    // Rating 3 fills stars one to three. A tap sets the rating and clears issues,
                    // since the chip list may switch between high and low.
                    Text(
                        text = if (star <= data.rating) "★" else "☆",
                        fontSize = 32.sp,
                        color = Color(0xFFF9A825),
                        modifier = Modifier
                            .semantics { contentDescription = "$star star" }
                            .clickable { data = data.copy(rating = star, issues = emptyList()) },
                    )
                    if (detail.shouldShowStarLabel) {
                        // Star 1 reads index 0, so the five labels match stars 1 to 5.
                        Text(text = STAR_LABELS[star - 1], fontSize = 10.sp)
                    }
                }
            }
        }

        if (data.rating > 0) {
            val chips = if (highRating) detail.chipsTitles else detail.lowRatingChipTitles
            FlowRow {
                chips.forEach { chip ->
                    val selected = chip in data.issues
                    // A tap removes a selected chip from issues and otherwise appends it, so
                    // issues keep tap order.
                    FilterChip(
                        selected = selected,
                        onClick = { data = data.copy(issues = if (selected) data.issues - chip else data.issues + chip) },
                        label = { Text(text = chip) },
                        modifier = Modifier.padding(end = 8.dp),
                    )
                }
            }
            // The comment survives a rating change. Text typed at a low rating is still submitted
            // after switching to a high one, though the box is then hidden.
            if (!highRating) {
                detail.feedbackHeader?.let { Text(text = it, modifier = Modifier.padding(top = 8.dp)) }
                OutlinedTextField(
                    value = data.comment,
                    onValueChange = { data = data.copy(comment = it) },
                    placeholder = { Text(text = detail.feedbackPlaceholder.orEmpty()) },
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                )
            }
        }

        // The listener gets the data before the card replaces the form.
        Button(
            onClick = {
                onSubmit(data)
                submitted = true
            },
            enabled = data.rating > 0,
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
            content = ratingButtonLambda,
        )
    }
}

private val STAR_LABELS = listOf("Terrible", "Bad", "Okay", "Good", "Great")
