/*
 * Runs as foreground work that asks a server for the latest app version and reports whether a
 * newer build exists. The constructor reads the app name and notification channel id from the
 * input data. doWork first requests foreground status, using the notification built by
 * getForegroundInfo. It then fetches a pipe-separated version record and compares its version code
 * with the installed one. A newer record is saved raw in the default shared preferences, and the
 * parsed fields are returned as output data.
 */
package com.lorvito.updater;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.ForegroundInfo;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.lib.customtools.CustomTools;
import com.lib.customtools.HttpTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

public class CheckUpdatesWorker extends Worker {

    private static final String Tag = "CheckVersionWorker";
    String CHANNEL_ID;

    private Context context;

    String app_name = "";

    public CheckUpdatesWorker(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);
        this.context = context;
        // The enqueuing code must supply the "app_name" and "channel_id" keys; a missing key
        // leaves the field null.
        app_name = getInputData().getString("app_name");
        CHANNEL_ID = getInputData().getString("channel_id");
    }

    @Override
    public Result doWork() {

        Logger.d(Tag, "Check App update work starts.", true);

        setForegroundAsync(getForegroundInfo());

        boolean isUpdateAvailable = false;
        String res = "";
        String newVersionNumber = "";
        String newVersionAPK = "";
        String newVersionAPKSize = "";
        SharedPreferences sp;
        SharedPreferences.Editor spEditor;
        String[] resArr;
        int newVersionCode = 0;
        int currentVersionCode = 0;
        // With no connection, res stays empty, so parsing is skipped and no update is reported.
        if (CustomTools.haveNetworkConnection(context, app_name)) {
            res = HttpTools.HttpsGetRequest(WebApi.getVersionAppPhpPath(context.getApplicationContext(), app_name), WebApi.getUserAgent(context));
        }
        // Expected response: versionNumber|apk|apkSize|versionCode
        if ((res != null) && (!res.equals(""))) {
            resArr = res.split("\\|");
            // Only a record with exactly four fields is parsed, e.g. "3.4.0|app.apk|12MB|73".
            // Because split drops trailing empty strings, "a|b|c|" yields three fields and fails
            // this test.
            if ((resArr != null) && (resArr.length == 4)) {
                try {
                    try {
                        // A non-numeric code is logged and leaves newVersionCode at 0.
                        newVersionCode = Integer.valueOf(resArr[3]);
                    } catch (NumberFormatException ex) {
                        Logger.e(Tag, "", ex, true);
                    }
                    currentVersionCode = CustomTools.get_version_code(context);
                    Logger.i(Tag, "Current version code = " + currentVersionCode + ". New version code = " + newVersionCode, true);

                    // A zero on either side skips the comparison. For example, installed 72 and
                    // server 73 gives 73 > 72, so an update is available; a server code of 72 logs
                    // "No update".
                    if ((currentVersionCode != 0) && (newVersionCode != 0)) {
                        if (newVersionCode > currentVersionCode) {
                            Logger.i(Tag, "Update available", true);
                            isUpdateAvailable = true;
                            newVersionNumber = resArr[0];
                            newVersionAPK = resArr[1];
                            newVersionAPKSize = resArr[2];

                            // Persists the flag and the whole unparsed response. commit writes
                            // synchronously, so the values are saved before the worker finishes.
                            sp = PreferenceManager.getDefaultSharedPreferences(context);
                            spEditor = sp.edit();
                            spEditor.putBoolean("update_available", true);
                            spEditor.putString("update_params", res);
                            spEditor.commit();
                        } else {
                            Logger.i(Tag, "No update. Last version of app", true);
                        }
                    }
                } catch (ArrayIndexOutOfBoundsException ex) {
                    Logger.e(Tag, "", ex, true);
                }
            }
        }

        // When no update is found, the flag is false and all three strings are empty.
        Data outputData = new Data.Builder()
                .putBoolean("isUpdateAvailable", isUpdateAvailable)
                .putString("newVersionNumber", newVersionNumber)
                .putString("newVersionAPK", newVersionAPK)
                .putString("newVersionAPKSize", newVersionAPKSize)
                .build();

        // Success is returned even after network or parse failures, so only the isUpdateAvailable
        // flag carries the outcome.
        return Result.success(outputData);
    }


    @NonNull
    @Override
    public ForegroundInfo getForegroundInfo() {
        Context context = getApplicationContext();

        createNotificationChannel(context);

        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(context.getString(R.string.check_update_title))
                .setContentText(context.getString(R.string.check_update))
                .setSmallIcon(R.drawable.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();

        return new ForegroundInfo(100006, notification);
    }

    private void createNotificationChannel(Context context) {
        // Notification channels exist only on API 26 and later; on older versions
        // NotificationCompat ignores the channel id passed to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Update Check",
                    NotificationManager.IMPORTANCE_LOW);

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }
}
