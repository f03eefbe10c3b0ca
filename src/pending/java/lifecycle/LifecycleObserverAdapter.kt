/*
 * Adapts different observer shapes to LifecycleEventObserver so a lifecycle can deliver every
 * event through onStateChanged. One adapter dispatches to handler methods looked up per observer
 * class in a shared cache. Another runs a start task on the first ON_START and then unregisters
 * itself. The third forwards each event to the matching DefaultLifecycleObserver callback, then to
 * an optional second observer.
 */
package lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import startup.StartTask

class LifecycleObserverAdapter(private val observer: LifecycleObserver)
    : LifecycleEventObserver {

    private val callbackInfo: CallbackInfo

    init {
        // The lookup is keyed by class, so observers of the same class reuse one cached
        // CallbackInfo. On a miss, createInfo builds it.
        val cache = ClassesInfoCache.sInstance
        val klass = observer.javaClass
        val cached = cache.callbackMap[klass] as CallbackInfo?
        callbackInfo = cached ?: cache.createInfo(klass, null)
    }

    override fun onStateChanged(source: LifecycleOwner, event: LifecycleEvent) {
        // Handlers for the specific event run first, then the ON_ANY handlers, and both receive
        // the real event. An event with no handlers passes a null list.
        val handlers = callbackInfo.eventToHandlers
        val list = handlers[event] as List<*>?
        CallbackInfo.invokeMethodsForEvent(list, source, event, observer)
        CallbackInfo.invokeMethodsForEvent(handlers[LifecycleEvent.ON_ANY] as List<*>?, source, event, observer)
    }
}

class OnStartObserver(private val lifecycle: Lifecycle, private val task: StartTask)
    : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: LifecycleEvent) {
        when (event) {
            LifecycleEvent.ON_START -> {
                // Removing itself before starting the task keeps the task from running again if
                // ON_START is delivered later.
                lifecycle.removeObserver(this)
                task.start()
            }

            else -> {}
        }

    }
}

class DefaultLifecycleObserverAdapter(
    private val defaultLifecycleObserver: DefaultLifecycleObserver,
    private val lifecycleEventObserver: LifecycleEventObserver?,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: LifecycleEvent) {
        when (event) {
            LifecycleEvent.ON_CREATE -> defaultLifecycleObserver.onCreate(source)
            LifecycleEvent.ON_START -> defaultLifecycleObserver.onStart(source)
            LifecycleEvent.ON_RESUME -> defaultLifecycleObserver.onResume(source)
            LifecycleEvent.ON_PAUSE -> defaultLifecycleObserver.onPause(source)
            LifecycleEvent.ON_STOP -> defaultLifecycleObserver.onStop(source)
            LifecycleEvent.ON_DESTROY -> defaultLifecycleObserver.onDestroy(source)
            // ON_ANY only groups handlers and is never a real event, so receiving it throws, and
            // the second observer is not called.
            LifecycleEvent.ON_ANY -> {
                throw IllegalArgumentException("ON_ANY must not been send by anybody")
            }
        }
        if (lifecycleEventObserver != null) {
            lifecycleEventObserver.onStateChanged(source, event)
        }
    }
}
