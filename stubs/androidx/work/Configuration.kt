// Stand-in for androidx.work.Configuration (WorkManager): the worker factory and the executor that
// WorkManager.initialize is given.
package androidx.work

import java.util.concurrent.Executor
import java.util.concurrent.Executors

class Configuration private constructor(builder: Builder) {
    val workerFactory: WorkerFactory = builder.workerFactory ?: WorkerFactory.getDefaultWorkerFactory()
    val executor: Executor = builder.executor ?: Executors.newCachedThreadPool()

    class Builder {
        internal var workerFactory: WorkerFactory? = null
        internal var executor: Executor? = null

        fun setWorkerFactory(workerFactory: WorkerFactory): Builder = apply { this.workerFactory = workerFactory }

        fun setExecutor(executor: Executor): Builder = apply { this.executor = executor }

        fun build(): Configuration = Configuration(this)
    }

    /** An Application that gives WorkManager its configuration on first use. */
    interface Provider {
        val workManagerConfiguration: Configuration
    }
}
