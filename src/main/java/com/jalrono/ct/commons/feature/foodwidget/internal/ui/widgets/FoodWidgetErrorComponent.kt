/*
 * The food widget's card when the eligibility check failed: the fallback image and a word that
 * food options could not be loaded.
 */
package com.jalrono.ct.commons.feature.foodwidget.internal.ui.widgets

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.jalrono.ct.commons.R

internal object FoodWidgetErrorComponent {
    @Composable
    fun Show(activity: FragmentActivity, source: String?) {
        Card(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
            Column(modifier = Modifier.padding(12.dp)) {
                fallbackImageCardContent()
                Text(text = stringResource(R.string.nts_food_widget_error), modifier = Modifier.padding(top = 8.dp))
            }
        }
    }
}
