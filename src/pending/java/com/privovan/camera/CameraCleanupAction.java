/*
 * Each instance holds one target and a kind from 0 to 5 that decides how the target is handled.
 * invoke checks the first argument's type and builds a copy through create; that argument itself
 * is dropped. It then runs invokeSuspend, which branches on kind. Kind 0 disposes a capturer, kind
 * 1 creates a session folder and kind 2 clears a plugin's connection state. Kind 3 closes a data
 * channel, kind 4 handles an exo_cache directory and kind 5 tears down a camera controller. Every
 * branch except kind 1 returns kotlin.Unit.INSTANCE.
 */
package com.privovan.camera;

import android.content.Context;
import android.util.Log;

import com.privovan.companion.flutter.MethodCallScope;
import com.privovan.companion.p2pserver.PeerDataChannel;
import com.privovan.companion.p2pserver.WebRtcClientPlugin;
import com.privovan.companion.p2pserver.WebRtcConnectionCancellationException;
import com.privovan.companion.p2pserver.WebRtcPeerConnection;

import camera.CameraControllerImpl;

import java.io.File;

import kotlin.jvm.functions.Function2;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.DataChannel;

import vision.PreviewMode;

// Suspend cleanup block; kind selects which target is released.
public final class CameraCleanupAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

    public final int kind;
    public final Object target;

    public CameraCleanupAction(Object target, kotlin.coroutines.Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // The copy keeps the same target and kind. Any kind outside 0 to 4, for example 7, is
        // rebuilt as kind 5.
        switch (this.kind) {
            case 0:
                return new CameraCleanupAction((CameraVideoCapturer) this.target, continuation, 0);
            case 1:
                return new CameraCleanupAction((WorkoutSetSession) this.target, continuation, 1);
            case 2:
                return new CameraCleanupAction((WebRtcClientPlugin) this.target, continuation, 2);
            case 3:
                return new CameraCleanupAction((PeerDataChannel) this.target, continuation, 3);
            case 4:
                return new CameraCleanupAction((Context) this.target, continuation, 4);
            default:
                return new CameraCleanupAction((CameraControllerImpl) this.target, continuation, 5);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The casts only check the first argument's type: Throwable for kinds 0 and 3,
        // MethodCallScope for 2, kotlinx.coroutines.CoroutineScope otherwise. A mismatch throws ClassCastException before any
        // cleanup runs.
        switch (this.kind) {
            case 0:
                return ((CameraCleanupAction) create((Throwable) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
            case 1:
                return ((CameraCleanupAction) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
            case 2:
                return ((CameraCleanupAction) create((MethodCallScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
            case 3:
                return ((CameraCleanupAction) create((Throwable) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
            case 4:
                return ((CameraCleanupAction) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
            default:
                return ((CameraCleanupAction) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            // Kind 0 calls dispose on the CameraVideoCapturer.
            case 0:
                kotlin.ResultKt.throwOnFailure(obj);
                ((CameraVideoCapturer) this.target).dispose();
                return kotlin.Unit.INSTANCE;
            case 1:
                kotlin.ResultKt.throwOnFailure(obj);
                // mkdirs returns false both when the folder already exists and when it cannot be
                // made, so the caller cannot tell these cases apart.
                return Boolean.valueOf(((WorkoutSetSession) this.target).workingFolder.mkdirs());
            case 2:
                kotlin.ResultKt.throwOnFailure(obj);
                WebRtcClientPlugin webRtcClientPlugin = (WebRtcClientPlugin) this.target;
                kotlinx.coroutines.CoroutineScope coroutineScope = webRtcClientPlugin.peerConnectionScope;
                // The scope is handed to lw.c0_2.h with a WebRtcConnectionCancellationException
                // only when it is set. Both fields are then cleared in every case, so a second run
                // finds null and only clears them again.
                if (coroutineScope != null) {
                    kotlinx.coroutines.CoroutineScopeKt.cancel(coroutineScope, new WebRtcConnectionCancellationException());
                }
                webRtcClientPlugin.peerConnectionScope = null;
                webRtcClientPlugin.peerConnection = null;
                return kotlin.Unit.INSTANCE;
            case 3:
                kotlin.ResultKt.throwOnFailure(obj);
                PeerDataChannel peerDataChannel = (PeerDataChannel) this.target;
                // bufferChannel.l(null) runs before the channel is closed.
                peerDataChannel.bufferChannel.l(null);
                DataChannel dataChannel = peerDataChannel.dataChannel;
                // A failure from close is caught and kept in obj instead of thrown. When ct.j_2.a
                // returns a non-null Throwable for obj, it is logged as a warning and the branch
                // still returns normally.
                try {
                    obj = kotlin.Unit.INSTANCE;
                    dataChannel.close();
                } catch (Throwable th) {
                    obj = jx.g_2.e(th);
                }
                WebRtcPeerConnection log = peerDataChannel.connection;
                Throwable failure = ct.j_2.a(obj);
                if (failure != null) {
                    log.getLog().w(failure, "Failed to close data channel");
                }
                return kotlin.Unit.INSTANCE;
            case 4:
                kotlin.ResultKt.throwOnFailure(obj);
                File file = new File(((Context) this.target).getExternalFilesDir(null), "exo_cache");
                // Only an existing directory named exo_cache is handed to pt.l_2.s; a plain file
                // with that name is left in place.
                if (file.isDirectory() && file.exists()) {
                    pt.l_2.s(file);
                }
                return kotlin.Unit.INSTANCE;
            default:
                kotlin.ResultKt.throwOnFailure(obj);
                CameraControllerImpl cameraControllerImpl = (CameraControllerImpl) this.target;
                // The renderer's a() is called only in PIPELINE_PREVIEW mode with a renderer set.
                // The inner null check reads the field again before calling a().
                if (cameraControllerImpl.externalTextureRenderer != null && cameraControllerImpl.pipelineMode == PreviewMode.PIPELINE_PREVIEW) {
                    Log.d("CameraControllerImpl", "Cleaning up MediaPipe resources before stopping camera");
                    h.f_2 poseTracker = cameraControllerImpl.externalTextureRenderer;
                    if (poseTracker != null) {
                        poseTracker.a();
                    }
                }
                // The provider step is skipped when cameraProvider is null. videoCapture is
                // cleared in every case, even when no provider exists.
                g1.h_2 cameraProvider = cameraControllerImpl.cameraProvider;
                if (cameraProvider != null) {
                    cameraProvider.a.e();
                }
                cameraControllerImpl.videoCapture = null;
                return kotlin.Unit.INSTANCE;
        }
    }
}
