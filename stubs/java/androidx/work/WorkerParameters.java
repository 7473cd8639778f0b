// Stand-in for WorkManager's androidx.work.WorkerParameters (not served here): only the input
// data that a worker reads.
package androidx.work;

public final class WorkerParameters {
    private final Data inputData;

    public WorkerParameters(Data inputData) {
        this.inputData = inputData;
    }

    public Data getInputData() {
        return inputData;
    }
}
