/*
 * Implements the four-argument suspend lambda that starts a WebRTC peer connection on the plugin.
 * c copies the boolean and double arguments into a new lambda and runs it at once. The body
 * replaces the plugin's peerConnectionScope with a new scope, starts a connection in it and stores
 * the result in plugin.peerConnection.
 */
package com.privovan.companion.p2pserver;

import com.privovan.companion.flutter.MethodCallScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

public final class StartPeerConnectionLambda extends SuspendLambda implements st.c_2 {
    public boolean flag;
    public double value;
    public final WebRtcClientPlugin plugin;

    public StartPeerConnectionLambda(WebRtcClientPlugin webRtcClientPlugin, Continuation continuation) {
        super(4, continuation);
        this.plugin = webRtcClientPlugin;
    }

    @Override
    public final Object c(Object obj, Object flagArg, Object valueArg, Object continuation) {
        MethodCallScope scope = (MethodCallScope) obj;
        // The unboxing cast throws if flagArg is null or not a Boolean. valueArg may be any
        // Number, for example Integer 30 becomes 30.0.
        boolean booleanValue = (Boolean) flagArg;
        double doubleValue = ((Number) valueArg).doubleValue();
        Continuation cont = (Continuation) continuation;
        // A new lambda carries the arguments, so this instance's flag and value fields stay
        // unchanged.
        StartPeerConnectionLambda lambda = new StartPeerConnectionLambda(this.plugin, cont);
        lambda.flag = booleanValue;
        lambda.value = doubleValue;
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        jx.g_2.N(obj);
        boolean z = this.flag;
        double d = this.value;
        WebRtcClientPlugin webRtcClientPlugin = this.plugin;
        CoroutineScope previousScope = webRtcClientPlugin.peerConnectionScope;
        WebRtcPeerConnection connection = null;
        // Cancel any scope left from an earlier connection before starting a new one
        if (previousScope != null) {
            lw.c0_2.h(previousScope, null);
        }
        // The new scope is stored before the connection starts, so startPeerConnection receives
        // the scope that now belongs to the plugin.
        webRtcClientPlugin.peerConnectionScope = lw.c0_2.b(lw.n0_2.a);
        CoroutineScope coroutineScope = webRtcClientPlugin.peerConnectionScope;
        // For example, with flag true and value 30.0 this calls startPeerConnection(scope, true,
        // 30.0). If the scope is null, peerConnection becomes null. The previous connection
        // reference is overwritten either way.
        webRtcClientPlugin.peerConnection = coroutineScope != null ? webRtcClientPlugin.startPeerConnection(coroutineScope, z, d) : connection;
        return Unit.INSTANCE;
    }
}
