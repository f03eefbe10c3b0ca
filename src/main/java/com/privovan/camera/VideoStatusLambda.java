package com.privovan.camera;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Two-argument suspend lambda that forwards a VideoRecordingStatus to callback. create stores the
 * incoming value in a new instance's status field, so each call runs on its own copy.
 * invokeSuspend then casts the value and passes it to the callback, returning kotlin.Unit.INSTANCE.
 */
public final class VideoStatusLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public Object status;
    public final Function1 callback;

    public VideoStatusLambda(Function1 callback, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.callback = callback;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        VideoStatusLambda createVideoStatusLambda = new VideoStatusLambda(this.callback, completion);
        createVideoStatusLambda.status = value;
        return createVideoStatusLambda;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // A first argument that is not a VideoRecordingStatus fails this cast with a
        // ClassCastException before the callback is reached.
        return ((VideoStatusLambda) create((VideoRecordingStatus) value, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspendedMarker = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        VideoRecordingStatus status = (VideoRecordingStatus) this.status;
        this.callback.invoke(status);
        return kotlin.Unit.INSTANCE;
    }
}
