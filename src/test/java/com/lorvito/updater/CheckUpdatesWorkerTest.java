/*
 * Robolectric tests of CheckUpdatesWorker against an HTTPS loopback server listening on the port
 * of the update_server resource. Each test serves one answer line of the form
 * "versionNumber|apk|size|versionCode", runs doWork on the test thread, and checks the output
 * data, the default shared preferences and the posted notification. The code in the fourth field
 * is compared with the installed app's: 73 counts as newer and 72 as the same. Malformed answers
 * and a missing network must both give no update.
 */
package com.lorvito.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.lib.customtools.LoopbackServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdatesWorkerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;

    /** Serves answer on the port of the update_server resource's URL. */
    private void serve(String answer) throws Exception {
        // Only the port is taken from update_server; the server always binds localhost, so the
        // resource has to point at localhost for the worker's request to arrive here.
        int port = Uri.parse(context.getString(R.string.update_server)).getPort();
        // Every request path is recorded, so tests can check which path the worker asked for and
        // how often.
        server = LoopbackServer.https(port, exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            LoopbackServer.reply(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
        });
    }

    private Data check() {
        // app_name "rtt_viewer" becomes the request path /rtt_viewer/version_app.php, as the first
        // test asserts.
        Data input = new Data.Builder().putString("app_name", "rtt_viewer").putString("channel_id", "updates").build();
        // doWork runs on this thread, so the request and all its side effects are finished when
        // check returns.
        return new CheckUpdatesWorker(context, new WorkerParameters(input)).doWork().getOutputData();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    @Test
    public void newerVersionCodeIsReportedStoredAndNotified() throws Exception {
        // Version code 73 in the fourth field is above the installed one, so an update is
        // reported.
        serve("3.4.0|rtt_viewer_3.4.0.apk|5242880|73");

        Data output = check();

        assertEquals(List.of("/rtt_viewer/version_app.php"), requests);
        assertTrue(output.getBoolean("isUpdateAvailable", false));
        assertEquals("3.4.0", output.getString("newVersionNumber"));
        assertEquals("rtt_viewer_3.4.0.apk", output.getString("newVersionAPK"));
        // The size is returned as the text "5242880", not converted to a number.
        assertEquals("5242880", output.getString("newVersionAPKSize"));
        assertTrue(prefs.getBoolean("update_available", false));
        // The whole raw answer line is stored, next to the update_available flag.
        assertEquals("3.4.0|rtt_viewer_3.4.0.apk|5242880|73", prefs.getString("update_params", null));
        // The notice is posted under id 100006, and its title and text come from string resources,
        // not from the answer.
        Notification notification = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(100006);
        assertEquals(context.getString(R.string.check_update_title), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(context.getString(R.string.check_update), notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void sameVersionCodeIsNoUpdateAndLeavesPrefsUntouched() throws Exception {
        serve("3.3.0|rtt_viewer_3.3.0.apk|5242880|72");

        // The default true means the key must be present and false, not merely absent.
        assertFalse(check().getBoolean("isUpdateAvailable", true));
        // With no update, the preference keys are never written, not even set to false.
        assertFalse(prefs.contains("update_available"));
        assertFalse(prefs.contains("update_params"));
    }

    @Test
    public void malformedAnswersAreNoUpdate() throws Exception {
        // One answer has three fields instead of four, and the other has a non-numeric version
        // code.
        for (String answer : new String[] {"3.4.0|rtt_viewer_3.4.0.apk|73", "3.4.0|rtt_viewer_3.4.0.apk|5242880|x"}) {
            // Each pass starts a fresh server on the same fixed port and stops it before the next,
            // since that port can't be bound twice.
            serve(answer);
            Data output = check();
            server.stop(0);

            assertFalse(answer, output.getBoolean("isUpdateAvailable", true));
            // newVersionNumber must be the empty string, not null, so the worker fills in its
            // output even for a rejected answer.
            assertEquals(answer, "", output.getString("newVersionNumber"));
        }
        // Two requests show that each bad answer was fetched and rejected after parsing, not
        // skipped.
        assertEquals(2, requests.size());
    }

    @Test
    public void withoutNetworkTheServerIsNotAsked() throws Exception {
        serve("3.4.0|rtt_viewer_3.4.0.apk|5242880|73");
        // With no active network the worker must give no update without contacting the server,
        // which the empty request list confirms.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        assertFalse(check().getBoolean("isUpdateAvailable", true));
        assertTrue(requests.isEmpty());
    }
}
