/*
 * Runs as a JobService that only logs its callbacks. onStartJob returns true, which tells the
 * system the job is still running, and nothing here calls jobFinished, so the job stays active
 * until the system stops it. onStopJob returns false, asking the system not to reschedule. When
 * started directly as a service, onStartCommand returns START_STICKY.
 */
package com.tortemex.news2.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

import unnamed.AppLogger;

/**
 * JobService exists only from API 21, and this annotation marks the class as meant for that level.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class KeepAliveJobService extends JobService {
    public static final String TAG = KeepAliveJobService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.verbose(TAG, "onStartCommand");
        return Service.START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        AppLogger.verbose(TAG, "onStartJob");
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        AppLogger.verbose(TAG, "onStopJob");
        return false;
    }
}
