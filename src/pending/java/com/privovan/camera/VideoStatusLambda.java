package com.privovan.camera;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Two-argument suspend lambda that forwards a VideoRecordingStatus to callback. create stores the
 * incoming value in a new instance's status field, so each call runs on its own copy.
 * invokeSuspend then casts the value and passes it to the callback, returning ct.p_2.a.
 */
public final class VideoStatusLambda extends kt.i implements Function2 {
    public Object status;
    public final Function1 callback;

    public VideoStatusLambda(Function1 callback, ht.e_2 completion) {
        super(2, completion);
        this.callback = callback;
    }

    @Override
    public final ht.e_2 create(Object value, ht.e_2 completion) {
        VideoStatusLambda createVideoStatusLambda = new VideoStatusLambda(this.callback, completion);
        createVideoStatusLambda.status = value;
        return createVideoStatusLambda;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // A first argument that is not a VideoRecordingStatus fails this cast with a
        // ClassCastException before the callback is reached.
        return ((VideoStatusLambda) create((VideoRecordingStatus) value, (ht.e_2) completion)).invokeSuspend(ct.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        jt.a_2 suspendedMarker = jt.a_2.COROUTINE_SUSPENDED;
        jx.g_2.N(result);
        VideoRecordingStatus status = (VideoRecordingStatus) this.status;
        this.callback.invoke(status);
        return ct.p_2.a;
    }
}
