/*
 * Runs one of two two-argument actions picked by kind: kind 0 passes a bitmap and a number to a
 * VisionPipeline's scope, and any other kind submits a TaskRunnable built from an index and a
 * list.
 */
package app.image

import android.graphics.Bitmap
import com.privovan.logging.offline.DelayedErrorCoroutine
import executors.BackgroundExecutor
import kotlin.jvm.internal.Lambda
import lw.c0_2
import tasks.TaskRunnable

class BitmapTaskFunction(@JvmField val target: Any, @JvmField val kind: Int) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> {
                val bitmap = p1 as Bitmap
                // Any Number is accepted, so an Int argument is widened to Long.
                val longValue = (p2 as Number).toLong()
                val pipeline = target as VisionPipeline
                c0_2.x(pipeline.scope, null, null, DelayedErrorCoroutine(pipeline, bitmap, longValue, null), 3)
                Unit
            }
            else -> {
                val index = p2 as Int?
                val list = target as List<*>
                val task = TaskRunnable(index, list, 25)
                // An exception from submitting is swallowed, so the call still returns Unit.
                try {
                    BackgroundExecutor.get().execute(task)
                } catch (e: Exception) {
                    // Scheduling failures are ignored.
                }
                Unit
            }
        }
    }
}
