// Stand-in for WorkManager's androidx.work.ListenableWorker (not served here): only the members
// that the app's workers call.
package androidx.work;

import android.app.NotificationManager;
import android.content.Context;

public abstract class ListenableWorker {
    private final Context appContext;
    private final WorkerParameters workerParams;

    public ListenableWorker(Context appContext, WorkerParameters workerParams) {
        this.appContext = appContext;
        this.workerParams = workerParams;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public final Data getInputData() {
        return workerParams.getInputData();
    }

    /** Posts the notification under its id, as the foreground service would show it. */
    public final void setForegroundAsync(ForegroundInfo foregroundInfo) {
        // Here the notification is posted at once and nothing is returned, whereas WorkManager's
        // setForegroundAsync returns a ListenableFuture and runs the work as a foreground service.
        appContext.getSystemService(NotificationManager.class)
                .notify(foregroundInfo.getNotificationId(), foregroundInfo.getNotification());
    }

    /** The outcome of a run; only success is made here. */
    public static final class Result {
        private final Data outputData;

        private Result(Data outputData) {
            this.outputData = outputData;
        }

        public static Result success(Data outputData) {
            return new Result(outputData);
        }

        public Data getOutputData() {
            return outputData;
        }
    }
}
