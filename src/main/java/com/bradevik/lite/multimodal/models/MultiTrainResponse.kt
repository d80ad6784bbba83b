package com.bradevik.lite.multimodal.models

import androidx.annotation.Keep
import com.google.gson.JsonObject

/**
 * The server's train + train answer as the app receives it: the mode and the connections
 * ("indirect": first train mode1, second train mode2, the change between them hop). The
 * connections stay as the server sent them; MultiTrainResponseMapper reads them into the SDK's
 * listing result.
 */
@Keep
data class MultiTrainResponse(
    val mode: String?,
    val indirect: List<JsonObject>?
)
