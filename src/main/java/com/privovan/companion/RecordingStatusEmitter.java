/*
 * Flow collector that sends each VideoRecordingStatus to a Flutter event sink as its name string,
 * so the receiving side gets plain text rather than an object.
 */
package com.privovan.companion;

import com.privovan.camera.VideoRecordingStatus;

import io.flutter.plugin.common.EventChannel;

public final class RecordingStatusEmitter implements kotlinx.coroutines.flow.FlowCollector {
    public final EventChannel.EventSink $sink;

    public RecordingStatusEmitter(EventChannel.EventSink eventSink) {
        this.$sink = eventSink;
    }

    @Override
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        this.$sink.success(((VideoRecordingStatus) obj).getName());
        return kotlin.Unit.INSTANCE;
    }
}
