/*
 * Supplies WorkManager's list of schedulers as a six-argument function taking the context,
 * configuration, task executor, work database, constraint trackers and processor. It builds a
 * platform job scheduler backed by the work database and switches on the job service component
 * that scheduler relies on. It then pairs that scheduler with an in-process greedy scheduler.
 */
package app.scheduler

import android.content.Context
import androidx.work.Configuration
import androidx.work.Logger
import androidx.work.impl.Processor
import androidx.work.impl.Scheduler
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkLauncherImpl
import androidx.work.impl.background.greedy.GreedyScheduler
import androidx.work.impl.background.systemjob.SystemJobScheduler
import androidx.work.impl.background.systemjob.SystemJobService
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.utils.setComponentEnabled
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import kotlin.jvm.functions.Function6

/** Builds the schedulers: the system job scheduler and the greedy in-process scheduler. */
object CreateSchedulersFunction : Function6<Context, Configuration, TaskExecutor, WorkDatabase, Trackers, Processor, List<Scheduler>> {
  override fun invoke(p1: Context, p2: Configuration, p3: TaskExecutor, p4: WorkDatabase, p5: Trackers, p6: Processor): List<Scheduler> {
    val scheduler = SystemJobScheduler(p1, p4, p2)
    // Enables SystemJobService so that jobs which SystemJobScheduler hands to the platform can be
    // delivered to it.
    setComponentEnabled(p1, SystemJobService::class.java, true)
    Logger.get().debug(SchedulerTags.TAG, "Created SystemJobScheduler and enabled SystemJobService")
    // The system job scheduler comes first. The greedy scheduler gets a launcher built on the same
    // processor and task executor, so both paths start work through one processor.
    return listOf(scheduler, GreedyScheduler(p1, p2, p5, p6, WorkLauncherImpl(p6, p3), p3))
  }
}
