/*
 * Debug fields live in an insertion-ordered map keyed by property name. Reading a field that was
 * never set throws.
 */
package com.privovan.timelineplayer.video

import java.util.LinkedHashMap

class PlaybackDebugState2 {
    val values: MutableMap<String, Any?> = LinkedHashMap()

    var state: String? by values
    var playbackType: String? by values
    var durationUs: Long? by values
    var width: Int? by values
    var height: Int? by values
}
