// Stand-in for androidx.work.WorkerFactory (WorkManager): makes the worker for a request's worker
// class name. When createWorker gives null, the worker class's (Context, WorkerParameters)
// constructor is used, as WorkManager's default does.
package androidx.work;

import android.content.Context;
import android.util.Log;

public abstract class WorkerFactory {
    private static final String TAG = "WorkerFactory";

    public abstract ListenableWorker createWorker(
            Context appContext, String workerClassName, WorkerParameters workerParameters);

    public final ListenableWorker createWorkerWithDefaultFallback(
            Context appContext, String workerClassName, WorkerParameters workerParameters) {
        ListenableWorker worker = createWorker(appContext, workerClassName, workerParameters);
        if (worker != null) {
            return worker;
        }
        try {
            Class<? extends ListenableWorker> clazz =
                    Class.forName(workerClassName).asSubclass(ListenableWorker.class);
            return clazz.getDeclaredConstructor(Context.class, WorkerParameters.class)
                    .newInstance(appContext, workerParameters);
        } catch (Throwable e) {
            Log.e(TAG, "Could not instantiate " + workerClassName, e);
            return null;
        }
    }

    /** The factory of a Configuration built without one: always the fallback constructor. */
    static WorkerFactory getDefaultWorkerFactory() {
        return new WorkerFactory() {
            @Override
            public ListenableWorker createWorker(Context appContext, String workerClassName, WorkerParameters workerParameters) {
                return null;
            }
        };
    }
}
