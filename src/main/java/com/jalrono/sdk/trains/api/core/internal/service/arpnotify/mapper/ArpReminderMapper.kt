/*
 * Converts the network reply for an ARP reminder into the public result, so callers outside the
 * internal package never see the serialized response type.
 */
package com.jalrono.sdk.trains.api.core.internal.service.arpnotify.mapper

import com.jalrono.sdk.trains.api.core.api.service.arpnotify.model.ArpReminderResult
import com.jalrono.sdk.trains.api.core.internal.service.arpnotify.model.ArpReminderResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

internal class ArpReminderMapper :
    Mapper<ArpReminderResponse, ArpReminderResult> {
    override fun mapTo(dataModel: ArpReminderResponse): ArpReminderResult {
        // Both fields are copied straight across.
        return ArpReminderResult(
            message = dataModel.message,
            alreadySet = dataModel.alreadySet,
        )
    }
}
