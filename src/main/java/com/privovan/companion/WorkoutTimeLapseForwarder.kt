/*
 * Suspends, passing each time-lapse save request from the plugin's flow to the sink, until
 * collection ends.
 */
package com.privovan.companion

import io.flutter.plugin.common.EventChannel

suspend fun forwardWorkoutTimeLapses(plugin: FormCameraPlugin, sink: EventChannel.EventSink) {
    plugin.saveWorkoutTimeLapseRequest.collect(TimeLapseRequestEmitter(sink, plugin))
}
