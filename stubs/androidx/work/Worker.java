// Stand-in for androidx.work.Worker (WorkManager): a worker whose doWork runs synchronously on a
// background thread.
package androidx.work;

import android.content.Context;

import java.util.concurrent.CompletableFuture;

public abstract class Worker extends ListenableWorker {

    public Worker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public abstract Result doWork();

    @Override
    public final CompletableFuture<Result> startWork() {
        return CompletableFuture.supplyAsync(this::doWork);
    }
}
