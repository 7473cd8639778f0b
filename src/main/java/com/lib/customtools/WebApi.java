/*
 * Builds the two strings the app uses to talk to its servers: a User-Agent made of package id,
 * version name and Android release, and the URL of the version script under the update_server
 * resource.
 */
package com.lib.customtools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lib.logger.Logger;

public class WebApi {
    private static final String Tag = "WebApi";

    /**
     * The app's id and version name with the Android release, e.g.
     * "com.app.rtt.viewer/3.3.0 (Android 15)".
     */
    public static String getUserAgent(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(Tag, "", e, false);
        }
        // If the package info can't be read, versionName stays empty and the agent is still sent,
        // e.g. "com.app.rtt.viewer/ (Android 15)".
        return context.getPackageName() + "/" + versionName + " (Android " + Build.VERSION.RELEASE + ")";
    }

    /**
     * The update server's version script for appName; the server's base URL is the string
     * resource update_server.
     */
    public static String getVersionAppPhpPath(Context context, String appName) {
        // update_server must end without a slash, or the path gets a double slash; appName
        // "rtt_viewer" gives "<update_server>/rtt_viewer/version_app.php", the path that
        // CheckUpdatesWorkerTest expects.
        return context.getString(R.string.update_server) + "/" + appName + "/version_app.php";
    }
}
