/*
 * Turns the reminder API response into the SDK result, passing its message and already-set flag
 * through unchanged.
 */
package com.jalrono.sdk.trains.api.core.internal.service.prebook.mapper

import com.jalrono.sdk.trains.api.core.api.service.prebook.models.SetArpReminderResult
import com.jalrono.sdk.trains.api.core.internal.service.prebook.model.SetArpReminderResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

class SetReminderApiMapper : Mapper<SetArpReminderResponse, SetArpReminderResult> {
    /**
     * The arguments are positional, so their order must match SetArpReminderResult's constructor:
     * message first, then the flag.
     */
    override fun mapTo(dataModel: SetArpReminderResponse): SetArpReminderResult =
        SetArpReminderResult(dataModel.message, dataModel.alreadySet)
}
