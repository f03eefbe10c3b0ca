/*
 * Builds the peer-to-peer server's "/pose-detection/pose" message from one Pose inside a
 * coroutine. create copies the session and pose into a fresh instance and keeps the scope, and
 * invoke runs that copy at once. The result is always wrapped in Ia.j_2. It holds either the
 * message or the value kotlin.ResultKt.createFailure makes from a caught throwable, so an encoding failure reaches the
 * caller as a value and is not thrown.
 */
package com.privovan.camera;

import com.privovan.companion.p2pserver.P2PServerProtocolMessage;
import com.privovan.posedetection.Pose;

import kotlin.jvm.functions.Function2;

public final class PoseServerMessageCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final WorkoutSetSession session;
    public final Pose pose;

    public PoseServerMessageCoroutine(WorkoutSetSession workoutSetSession, Pose pose, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.session = workoutSetSession;
        this.pose = pose;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation completion) {
        PoseServerMessageCoroutine poseServerMessageCoroutine = new PoseServerMessageCoroutine(this.session, this.pose, completion);
        poseServerMessageCoroutine.scope = scope;
        return poseServerMessageCoroutine;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PoseServerMessageCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object message;
        kotlin.ResultKt.throwOnFailure(result);
        WorkoutSetSession workoutSetSession = this.session;
        Pose currentPose = this.pose;
        try {
            // When the session's encoding is Proto, the payload is the proto encoding. Otherwise
            // it is the pose's JSON text as bytes in the oc.a_2.a charset, and the chosen
            // encoding's raw name goes into the "encoding" header.
            byte[] encode = workoutSetSession.poseEstimationEncoding == P2PServerProtocolMessage.Encoding.Proto ? PoseProtoMessageMappingKt.toPoseProtoMessage(currentPose).encode() : workoutSetSession.poseJsonAdapter.toJson(currentPose).getBytes(oc.a_2.a);
            message = new P2PServerProtocolMessage("/pose-detection/pose", Ja.B_2.J(new Ia.h_2("encoding", workoutSetSession.poseEstimationEncoding.getRaw())), encode, false, 8, null);
        } catch (Throwable th) {
            message = kotlin.ResultKt.createFailure(th);
        }
        return new Ia.j_2(message);
    }
}
