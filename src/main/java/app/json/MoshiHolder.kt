/*
 * Holds one shared Moshi instance that has the timeline model adapter registered.
 */
package app.json

import com.squareup.moshi.Moshi
import com.privovan.trainer.lib.timelinemodel.data.models.TimelineModelsJsonAdapter

class MoshiHolder {
    companion object {
        val moshi = Moshi.Builder().add(TimelineModelsJsonAdapter).build()
    }
}
