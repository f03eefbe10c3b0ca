/*
 * Callbacks for changes to the current and secondary Timing, either possibly null.
 */
package e.n.c.c.player

import com.privovan.trainer.lib.timelinemodel.data.models.Timing

interface TimingListener {
    fun onCurrentTimingChanged(timing: Timing?)
    fun onSecondaryTimingChanged(timing: Timing?)
}
