/*
 * WorkManager worker whose doWork returns success at once without performing any task, so each run
 * is marked succeeded and never retried.
 */
package com.bradevik.lite.helpers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class UploadUserAnalyticsWorker extends Worker {
    public UploadUserAnalyticsWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        return ListenableWorker.Result.success();
    }
}
