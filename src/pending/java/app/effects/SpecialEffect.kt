/*
 * Base for an effect that is driven through start, commit, cancel and end on a container, with
 * public started and cancelled flags.
 */
package app.effects

import android.view.ViewGroup
import control.Controller

abstract class SpecialEffect {

    var started: Boolean = false
    var cancelled: Boolean = false
    open fun onStart(container: ViewGroup) {}

    abstract fun onCancel(container: ViewGroup)

    open fun onCommit(controller: Controller?, container: ViewGroup) {}

    abstract fun onEnd(container: ViewGroup)

}
