/*
 * Builds a two-argument suspending task that takes nine playback counters at construction. When it
 * runs, it reads the player's current play and buffered positions and merges all eleven values
 * into the collector's shared debug state. create binds the same counters to a new completion, and
 * invoke builds that copy and runs it at once. The write repeats until debugStateFlow accepts it,
 * and each try starts again from a freshly read state.
 */
package com.privovan.timelineplayer.video;

import ct.p_2;

import kotlin.jvm.functions.Function2;

import lw.z_2;

import flow.i1_2;
import flow.q0_2;

import x4.o_2;
import x4.y_2;

// Copies the captured counters and the player's positions into the collector's debug state.
public final class PlaybackStateUpdater extends kt.i implements Function2 {
    public final o_2 player;
    public final PlaybackDebugStateCollector collector;
    public final long eventLoadEvents;
    public final long dataLoadEvents;
    public final long videoDecodedFrames;
    public final long audioDecodedFrames;
    public final long videoRenderedFrames;
    public final long audioRenderedFrames;
    public final long playProgressMs;
    public final long seekProgressMs;
    public final long recentSeekProgressMs;

    public PlaybackStateUpdater(final o_2 player, final PlaybackDebugStateCollector collector, final long eventLoadEvents, final long dataLoadEvents, final long videoDecodedFrames, final long audioDecodedFrames, final long videoRenderedFrames, final long audioRenderedFrames, final long playProgressMs, final long seekProgressMs, final long recentSeekProgressMs, final ht.e_2 completion) {
        super(2, completion);
        this.player = player;
        this.collector = collector;
        this.eventLoadEvents = eventLoadEvents;
        this.dataLoadEvents = dataLoadEvents;
        this.videoDecodedFrames = videoDecodedFrames;
        this.audioDecodedFrames = audioDecodedFrames;
        this.videoRenderedFrames = videoRenderedFrames;
        this.audioRenderedFrames = audioRenderedFrames;
        this.playProgressMs = playProgressMs;
        this.seekProgressMs = seekProgressMs;
        this.recentSeekProgressMs = recentSeekProgressMs;
    }

    @Override
    public final ht.e_2 create(final Object value, final ht.e_2 completion) {
        return new PlaybackStateUpdater(this.player, this.collector, this.eventLoadEvents, this.dataLoadEvents, this.videoDecodedFrames, this.audioDecodedFrames, this.videoRenderedFrames, this.audioRenderedFrames, this.playProgressMs, this.seekProgressMs, this.recentSeekProgressMs, completion);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        // The first argument is only cast, and invokeSuspend's return value is ignored; invoke
        // always returns p_2.a once the state has been written.
        PlaybackStateUpdater updater = (PlaybackStateUpdater) this.create((z_2) p1, (ht.e_2) p2);
        updater.invokeSuspend(p_2.a);
        return p_2.a;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        jx.g_2.N(result);
        // The player must be a y_2, or this cast throws ClassCastException before any state
        // changes.
        final y_2 exoPlayer = (y_2) this.player;
        final long playPositionMs = exoPlayer.e1();
        final long bufferedPositionMs = exoPlayer.Z0();
        q0_2 stateFlow = this.collector.debugStateFlow;
        // The positions are read once above, so every retry publishes the same values; only
        // currentState is read again, and the loop ends only when h returns true for the value
        // read and its copy.
        while(true) {
            final i1_2 flowImpl = (i1_2) stateFlow;
            final Object current = flowImpl.i();
            PlaybackDebugState currentState = (PlaybackDebugState) current;
            // 14336 is 2^11 + 2^12 + 2^13, which marks the 12th to 14th values (0L, null, null),
            // so copy$default keeps those three fields from currentState while the other eleven
            // are replaced.
            final PlaybackDebugState newState = PlaybackDebugState.copy$default(currentState, this.eventLoadEvents, this.dataLoadEvents, this.videoDecodedFrames, this.audioDecodedFrames, this.videoRenderedFrames, this.audioRenderedFrames, this.playProgressMs, this.seekProgressMs, this.recentSeekProgressMs, playPositionMs, bufferedPositionMs, 0L, null, null, 14336);
            if (flowImpl.h(current, newState)) {
                return p_2.a;
            }
        }
    }
}
