/*
 * Runs one update check end to end and prints the worker's output instead of asserting on it, so
 * the result depends on whatever the configured update server answers. With no -Dapp_name it
 * checks rtt_viewer.
 */
package com.lorvito.updater;

import android.content.Context;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: WorkManager isn't served here, so this does its part for one update check (input
 * data, the worker, doWork) and prints the worker's output data. It asks the update server named
 * by the update_server string; the README's start command runs stubs/UpdateServer.java for it.
 * Surefire runs it only when asked: -Dtest=UpdateCheckExample, with -Dapp_name=... to ask for
 * another app.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckExample {

    @Test
    public void checkForUpdate() {
        Context context = RuntimeEnvironment.getApplication();
        Data input = new Data.Builder()
                .putString("app_name", System.getProperty("app_name", "rtt_viewer"))
                .putString("channel_id", "updates")
                .build();

        // doWork runs on this thread, so the request has finished before anything is printed.
        Data output = new CheckUpdatesWorker(context, new WorkerParameters(input)).doWork().getOutputData();

        // getBoolean falls back to false and getString prints "null" for absent keys, so output
        // from a worker that set nothing still prints.
        System.out.println("isUpdateAvailable = " + output.getBoolean("isUpdateAvailable", false));
        for (String key : new String[] {"newVersionNumber", "newVersionAPK", "newVersionAPKSize"}) {
            System.out.println(key + " = " + output.getString(key));
        }
    }
}
