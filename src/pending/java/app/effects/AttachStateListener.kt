/*
 * Reacts to a view being attached to a window in one of two ways, chosen by the constructor, which
 * sets kind, host and target together. The fragment form pushes its tracker toward the expected
 * state each time the view is attached. The activity form removes itself on the first attach and
 * registers the window token with the sidecar. Detach events are ignored in both forms.
 */
package app.effects

import android.app.Activity
import android.os.IBinder
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import sidecar.SidecarAdapter

import java.lang.ref.WeakReference

/**
 * kind 0: 뷰가 부착되면 프래그먼트 상태를 갱신하고 효과 컨트롤러를 완료시킨다.
 * kind 1: 뷰가 부착되면 액티비티의 윈도우 토큰을 사이드카에 등록한다.
 */
class AttachStateListener : View.OnAttachStateChangeListener {

    val kind: Int

    val host: Any?

    val target: Any?

    constructor(
        inflaterHook: InflaterHook,
        stateTracker: FragmentStateTracker
    ) : super() {
        kind = 0
        host = inflaterHook
        target = stateTracker
    }

    private fun ignoreView(view: View) {
    }

    override fun onViewAttachedToWindow(view: View) {
        when (kind) {
            0 -> {
                val stateTracker = target as FragmentStateTracker
                val fragment = stateTracker.fragment
                // The fragment's state is advanced before effects are force-completed on its root
                // view's parent container.
                stateTracker.moveToExpectedState()

                EffectsController.forContainer(
                    fragment.rootView.parent as ViewGroup?,
                    (host as InflaterHook).manager
                ).forceCompleteAll()

                return
            }

            else -> {
                val sidecar: SidecarAdapter = target as SidecarAdapter

                // The listener removes itself first, so registration is attempted at most once,
                // even when no token is found.
                view.removeOnAttachStateChangeListener(this)

                // If the activity has been collected, or it has no window, attributes or token,
                // nothing is registered.
                val activity = (host as WeakReference<*>).get() as Activity?
                var token: IBinder? = null

                if (activity != null) {
                    val window: Window? = activity.window

                    if (window != null) {
                        val attributes: WindowManager.LayoutParams? = window.attributes

                        if (attributes != null) {
                            token = attributes.token
                        }
                    }
                }

                if (activity != null && token != null) {
                    sidecar.register(
                        token,
                        activity
                    )
                }

                return
            }
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        when (kind) {
            0 -> {}

            else -> {}
        }
    }

    constructor(
        sidecarCompat: SidecarAdapter,
        activity: Activity
    ) : super() {
        kind = 1
        target = sidecarCompat
        // The weak reference keeps this listener from holding the activity alive while the view
        // waits to be attached.
        host = WeakReference(activity)
    }
}
