/*
 * Lists the roles a station can have in a schedule, including the combined source-boarding and
 * destination-deboarding cases.
 */
package com.jalrono.sdk.trains.ui.internal.features.schedule.presentation.state

enum class StationType {
    TRAIN_SOURCE,
    BOARDING,
    TRAIN_SOURCE_BOARDING,
    STOPPING,
    DE_BOARDING,
    TRAIN_DEST_DE_BOARDING,
    TRAIN_DEST
}
