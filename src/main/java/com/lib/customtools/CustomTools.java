/*
 * Two static queries against Android system services, one for whether the default network is
 * connected and one for the installed version code, each falling back to a plain value and logging
 * through Logger instead of throwing.
 */
package com.lib.customtools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lib.logger.Logger;

public class CustomTools {
    private static final String Tag = "CustomTools";

    /**
     * True when the active network is connected. appName only labels the log line.
     */
    public static boolean haveNetworkConnection(Context context, String appName) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and that counts as
        // not connected rather than raising a NullPointerException.
        boolean connected = activeNetwork != null && activeNetwork.isConnected();
        Logger.d(Tag, appName + ": network connected = " + connected, false);
        return connected;
    }

    /**
     * The installed package's version code, or 0 when it can't be read.
     */
    public static int get_version_code(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(Tag, "", e, false);
        }
        // 0 is the fallback value, and Android requires real version codes to be positive, so it
        // sits below any code a server can report.
        return 0;
    }
}
