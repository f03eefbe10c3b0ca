/*
 * Flow collector that forwards each SaveWorkoutTimeLapseRequest to a Flutter event sink as JSON
 * built by the plugin's saveTimeLapseRequestAdapter. It never suspends, and an item of any other
 * type fails the cast.
 */
package com.privovan.companion;

import io.flutter.plugin.common.EventChannel;

public final class TimeLapseRequestEmitter implements kotlinx.coroutines.flow.FlowCollector {
    public final FormCameraPlugin $plugin;
    public final EventChannel.EventSink $sink;

    public TimeLapseRequestEmitter(EventChannel.EventSink eventSink, FormCameraPlugin plugin) {
        this.$sink = eventSink;
        this.$plugin = plugin;
    }

    @Override
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        this.$sink.success(this.$plugin.getSaveTimeLapseRequestAdapter().toJson((SaveWorkoutTimeLapseRequest) obj));
        return kotlin.Unit.INSTANCE;
    }
}
