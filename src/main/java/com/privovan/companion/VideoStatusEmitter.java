/*
 * Pushes each VideoRecordingStatus collected from a flow to a Flutter event sink as its name
 * string.
 */
package com.privovan.companion;

import com.privovan.camera.VideoRecordingStatus;

import io.flutter.plugin.common.EventChannel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class VideoStatusEmitter implements FlowCollector {
    public final EventChannel.EventSink sink;

    public VideoStatusEmitter(EventChannel.EventSink eventSink) {
        this.sink = eventSink;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // Any collected value that is not a VideoRecordingStatus fails this cast with
        // ClassCastException.
        this.sink.success(((VideoRecordingStatus) obj).getName());
        return Unit.INSTANCE;
    }
}
