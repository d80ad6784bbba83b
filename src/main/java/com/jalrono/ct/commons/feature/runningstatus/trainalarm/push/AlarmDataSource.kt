/*
 * Exposes the inherited fetchTrainStatus under the name fetchStatus and passes the train number,
 * start date and callback through unchanged.
 */
package com.jalrono.ct.commons.feature.runningstatus.trainalarm.push

import com.jalrono.ct.commons.feature.runningstatus.trainstatus.source.TrainStatusAsyncRemoteDataSource
import com.jalrono.lib.components.framework.ResultCallback
import java.util.Date

class AlarmDataSource : TrainStatusAsyncRemoteDataSource() {
    fun fetchStatus(
        trainNumber: String,
        startDate: Date,
        callback: ResultCallback,
    ) {
        fetchTrainStatus(trainNumber, startDate, callback)
    }
}
