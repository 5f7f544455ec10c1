/*
 * Holds the display mode that the activities share. At app start, outside server mode, it runs
 * license activation in the background on the thread pool: a trial activation when no registration
 * key is saved, otherwise activation with the stored key.
 */
package com.dormevo.kds;

import android.os.AsyncTask;
import android.text.TextUtils;

import core.AppChecker;
import app.kds.PosMode;

import util.LicenseStore;

import runner.InitRunner;

import licensing.KeyActivationTask;
import licensing.TrialActivationTask;

import app.BaseApplication;

public class POSApp extends BaseApplication {
    /**
     * Static and process-wide, so the mode outlives activity restarts and returns to CURRENT only
     * when the process restarts.
     */
    public static PosMode displayMode = PosMode.CURRENT;

    @Override
    public void onCreate() {
        super.onCreate();

        AppChecker appChecker = new AppChecker(this);
        if(!appChecker.isServerMode()){
            LicenseStore store = new LicenseStore(this);
            if (TextUtils.isEmpty(store.getRegistrationKey())) {
                new InitRunner(new TrialActivationTask(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
            } else {
                KeyActivationTask task = new KeyActivationTask(this);
                new InitRunner(task).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
            }
        }
    }
}
