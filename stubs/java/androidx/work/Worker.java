// Stand-in for WorkManager's androidx.work.Worker (not served here): a worker whose doWork runs
// synchronously on the caller's thread.
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {

    public Worker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public abstract Result doWork();

    public ForegroundInfo getForegroundInfo() {
        throw new IllegalStateException(getClass().getName() + " gives no ForegroundInfo");
    }
}
