/*
 * Logs selected Media3 player analytics events through Timber to help debug playback. An instance
 * is registered as an AnalyticsListener, and the player calls its overrides as codec, decoder,
 * format, frame and size events occur. Most callbacks are empty; only decoder lifecycle, codec
 * errors, input format changes, dropped frames, first-frame rendering and video size are written
 * out. The class holds no state beyond a constant tag, so each callback acts alone, and the only
 * order it depends on is that each Timber.tag call is followed straight away by its log call.
 */
package com.privovan.trainer

import timber.log.Timber

import java.io.IOException

import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.LoadEventInfo

import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.DeviceInfo
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.Format
import androidx.media3.common.util.UnstableApi

import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.DecoderReuseEvaluation

import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime

import androidx.media3.exoplayer.audio.AudioSink.AudioTrackConfig

import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup

/**
 * Opting into UnstableApi lets the class implement AnalyticsListener and use types such as
 * DecoderReuseEvaluation that Media3 marks unstable; removing it brings back the opt-in error or
 * warning.
 */
@kotlin.OptIn(UnstableApi::class)
class VideoDebug : AnalyticsListener {
    private companion object {
        /**
         * Every log line uses this one tag, so all output from this listener can be filtered
         * together.
         */
        const val TAG = "VideoDebug"
    }

    override fun onAudioAttributesChanged(eventTime: EventTime, audioAttributes: AudioAttributes) {

    }

    override fun onAudioCodecError(eventTime: EventTime, audioCodecError: Exception) {
        // Timber.tag sets a one-time tag that the next log call on the same thread consumes, so
        // the two calls must stay adjacent; another log call placed between them would take the
        // tag and leave this line with the default one.
        Timber.tag(TAG)
        // Passing the exception as the first argument makes Timber print its stack trace after the
        // message.
        Timber.e(audioCodecError, "onAudioCodecError")
    }

    override fun onAudioDecoderInitialized(
        eventTime: EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
        Timber.tag(TAG)
        // The track type prints as the numeric C constant, and the initTime value is the
        // initialization duration, not initializedTimestampMs, which goes unused.
        Timber.d("onDecoderInitialized track=%s decoder=%s initTime=%s", C.TRACK_TYPE_AUDIO, decoderName, initializationDurationMs)
    }

    /**
     * Only the four-argument overload writes a line; this three-argument one stays empty, so it
     * never adds a second entry for a decoder start.
     */
    override fun onAudioDecoderInitialized(
        eventTime: EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
    ) {
    }

    override fun onAudioDecoderReleased(eventTime: EventTime, decoderName: String) {

    }

    /**
     * The message says decoder rather than audio, so the numeric track type is what tells audio
     * lines from video ones; the decoder counters are not logged.
     */
    override fun onAudioDisabled(eventTime: EventTime, decoderCounters: DecoderCounters) {
        Timber.tag(TAG)
        Timber.d("onDecoderDisabled trackType=%s", C.TRACK_TYPE_AUDIO)
    }

    override fun onAudioEnabled(eventTime: EventTime, decoderCounters: DecoderCounters) {
        Timber.tag(TAG)
        Timber.d("onDecoderEnabled trackType=%s", C.TRACK_TYPE_AUDIO)
    }

    override fun onAudioInputFormatChanged(
        eventTime: EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?,
    ) {
        Timber.tag(TAG)
        Timber.d("onAudioInputFormatChanged: $format")

        // The evaluation is nullable, and the smart cast after this check is what lets the nested
        // lines read its fields.
        if (decoderReuseEvaluation != null) {
            // Only REUSE_RESULT_NO, where the existing decoder cannot take the new format, gets an
            // info line; reuse with or without flushing logs nothing beyond the format line above.
            if (decoderReuseEvaluation.result == DecoderReuseEvaluation.REUSE_RESULT_NO) {
                Timber.tag(TAG)
                // The A prefix separates this from the video variant that shares the tag;
                // discardReasons is an int of bit flags printed as a number, and oldFormat follows
                // on its own line after the newline.
                Timber.i("A DecoderReuseEvaluation: ${decoderReuseEvaluation.result} ${decoderReuseEvaluation.discardReasons} \n${decoderReuseEvaluation.oldFormat}")
            }
        }
    }

    override fun onAudioPositionAdvancing(eventTime: EventTime, playoutStartSystemTimeMs: Long) {
    }

    override fun onAudioSessionIdChanged(eventTime: EventTime, audioSessionId: Int) {

    }

    override fun onAudioSinkError(eventTime: EventTime, audioSinkError: Exception) {

    }

    override fun onAudioTrackInitialized(eventTime: EventTime, audioTrackConfig: AudioTrackConfig) {
    }

    override fun onAudioTrackReleased(eventTime: EventTime, audioTrackConfig: AudioTrackConfig) {
    }

    override fun onAudioUnderrun(
        eventTime: EventTime,
        bufferSize: Int,
        bufferSizeMs: Long,
        elapsedSinceLastFeedMs: Long,
    ) {
    }

    override fun onAvailableCommandsChanged(eventTime: EventTime, availableCommands: Player.Commands) {
    }

    override fun onBandwidthEstimate(
        eventTime: EventTime,
        totalLoadTimeMs: Int,
        totalBytesLoaded: Long,
        bitrateEstimate: Long,
    ) {
    }

    override fun onCues(eventTime: EventTime, cues: List<Cue>) {

    }

    override fun onCues(eventTime: EventTime, cueGroup: CueGroup) {

    }

    override fun onDeviceInfoChanged(eventTime: EventTime, deviceInfo: DeviceInfo) {

    }

    override fun onDeviceVolumeChanged(eventTime: EventTime, volume: Int, muted: Boolean) {

    }

    override fun onDownstreamFormatChanged(eventTime: EventTime, mediaLoadData: MediaLoadData) {

    }

    override fun onDrmKeysLoaded(eventTime: EventTime) {

    }

    override fun onDrmKeysRemoved(eventTime: EventTime) {

    }

    override fun onDrmKeysRestored(eventTime: EventTime) {

    }

    override fun onDrmSessionAcquired(eventTime: EventTime) {

    }

    override fun onDrmSessionAcquired(eventTime: EventTime, state: Int) {

    }

    override fun onDrmSessionManagerError(eventTime: EventTime, error: Exception) {

    }

    override fun onDrmSessionReleased(eventTime: EventTime) {

    }

    /**
     * Only the dropped count is logged; elapsedMs, the span over which those frames were counted,
     * is discarded, so a line reading 5 could mean five frames in a moment or over several
     * seconds.
     */
    override fun onDroppedVideoFrames(eventTime: EventTime, droppedFrames: Int, elapsedMs: Long) {
        Timber.tag(TAG)
        Timber.d("onDroppedVideoFrames droppedFrames=%s", droppedFrames)
    }

    /**
     * Left empty; events are handled through their individual callbacks rather than this batched
     * one.
     */
    override fun onEvents(player: Player, events: AnalyticsListener.Events) {

    }

    override fun onIsLoadingChanged(eventTime: EventTime, isLoading: Boolean) {

    }

    override fun onIsPlayingChanged(eventTime: EventTime, isPlaying: Boolean) {

    }

    override fun onLoadCanceled(
        eventTime: EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
    ) {

    }

    override fun onLoadCompleted(
        eventTime: EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
    ) {

    }

    override fun onLoadError(
        eventTime: EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean,
    ) {

    }

    override fun onLoadStarted(
        eventTime: EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
    ) {

    }

    /**
     * The suppression silences the warning for overriding a deprecated callback; the body stays
     * empty.
     */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun onLoadingChanged(eventTime: EventTime, isLoading: Boolean) {

    }

    override fun onMaxSeekToPreviousPositionChanged(
        eventTime: EventTime,
        maxSeekToPreviousPositionMs: Long,
    ) {

    }

    override fun onMediaItemTransition(
        eventTime: EventTime,
        mediaItem: MediaItem?,
        reason: Int
    ) {

    }

    override fun onMediaMetadataChanged(eventTime: EventTime, mediaMetadata: MediaMetadata) {

    }

    override fun onMetadata(eventTime: EventTime, metadata: Metadata) {

    }

    override fun onPlayWhenReadyChanged(eventTime: EventTime, playWhenReady: Boolean, reason: Int) {

    }

    override fun onPlaybackParametersChanged(
        eventTime: EventTime,
        playbackParameters: PlaybackParameters,
    ) {

    }

    override fun onPlaybackStateChanged(eventTime: EventTime, state: Int) {

    }

    override fun onPlaybackSuppressionReasonChanged(
        eventTime: EventTime,
        playbackSuppressionReason: Int,
    ) {

    }

    override fun onPlayerError(eventTime: EventTime, error: PlaybackException) {

    }

    override fun onPlayerErrorChanged(
        eventTime: EventTime,
        error: PlaybackException?,
    ) {
    }

    override fun onPlayerReleased(eventTime: EventTime) {

    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onPlayerStateChanged(eventTime: EventTime, playWhenReady: Boolean, playbackState: Int) {

    }

    override fun onPlaylistMetadataChanged(eventTime: EventTime, playlistMetadata: MediaMetadata) {

    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onPositionDiscontinuity(eventTime: EventTime, reason: Int) {

    }

    override fun onPositionDiscontinuity(
        eventTime: EventTime,
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
    }

    /**
     * The message text onRenderFirstFrame differs from the method name, so log searches must use
     * that string; output and renderTimeMs are not logged.
     */
    override fun onRenderedFirstFrame(eventTime: EventTime, output: Any, renderTimeMs: Long) {
        Timber.tag(TAG)
        Timber.d("onRenderFirstFrame")
    }

    override fun onRepeatModeChanged(eventTime: EventTime, repeatMode: Int) {

    }

    override fun onSeekBackIncrementChanged(eventTime: EventTime, seekBackIncrementMs: Long) {

    }

    override fun onSeekForwardIncrementChanged(
        eventTime: EventTime,
        seekForwardIncrementMs: Long,
    ) {

    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onSeekStarted(eventTime: EventTime) {

    }

    override fun onShuffleModeChanged(eventTime: EventTime, shuffleModeEnabled: Boolean) {

    }

    override fun onSkipSilenceEnabledChanged(eventTime: EventTime, skipSilenceEnabled: Boolean) {

    }

    override fun onSurfaceSizeChanged(eventTime: EventTime, width: Int, height: Int) {

    }

    override fun onTimelineChanged(eventTime: EventTime, reason: Int) {

    }

    override fun onTrackSelectionParametersChanged(
        eventTime: EventTime,
        trackSelectionParameters: TrackSelectionParameters,
    ) {

    }

    override fun onTracksChanged(eventTime: EventTime, tracks: Tracks) {

    }

    override fun onUpstreamDiscarded(eventTime: EventTime, mediaLoadData: MediaLoadData) {

    }

    override fun onVideoCodecError(eventTime: EventTime, videoCodecError: Exception) {
        Timber.tag(TAG)
        Timber.e(videoCodecError, "onVideoCodecError")
    }

    /**
     * Mirrors the audio version with the video track constant, logging initialization duration in
     * the initTime field.
     */
    override fun onVideoDecoderInitialized(
        eventTime: EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
        Timber.tag(TAG)
        Timber.d("onDecoderInitialized track=%s decoder=%s initTime=%s", C.TRACK_TYPE_VIDEO, decoderName, initializationDurationMs)
    }

    override fun onVideoDecoderInitialized(
        eventTime: EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
    ) {
    }

    /**
     * Unlike audio, a video decoder release is logged, with a decoder name that can be matched to
     * the earlier onDecoderInitialized line.
     */
    override fun onVideoDecoderReleased(eventTime: EventTime, decoderName: String) {
        Timber.tag(TAG)
        Timber.d("onVideoDecoderReleased decoder=%s", decoderName)
    }

    override fun onVideoDisabled(eventTime: EventTime, decoderCounters: DecoderCounters) {
        Timber.tag(TAG)
        Timber.d("onDecoderDisabled trackType=%s", C.TRACK_TYPE_VIDEO)
    }

    override fun onVideoEnabled(eventTime: EventTime, decoderCounters: DecoderCounters) {
        Timber.tag(TAG)
        Timber.d("onDecoderEnabled trackType=%s", C.TRACK_TYPE_VIDEO)
    }

    override fun onVideoFrameProcessingOffset(
        eventTime: EventTime,
        totalProcessingOffsetUs: Long,
        frameCount: Int,
    ) {
    }

    override fun onVideoInputFormatChanged(
        eventTime: EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?,
    ) {
        Timber.tag(TAG)
        Timber.d("onVideoInputFormatChanged: $format")

        if (decoderReuseEvaluation != null) {
            // Same rule as the audio path: only a result meaning the decoder must be replaced is
            // logged, here with a V prefix.
            if (decoderReuseEvaluation.result == DecoderReuseEvaluation.REUSE_RESULT_NO) {
                Timber.tag(TAG)
                Timber.i("V DecoderReuseEvaluation: ${decoderReuseEvaluation.result} ${decoderReuseEvaluation.discardReasons} \n${decoderReuseEvaluation.oldFormat}")
            }
        }
    }

    /**
     * The deprecated size callback stays empty, so each size change is logged only from the
     * VideoSize overload below.
     */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun onVideoSizeChanged(
        eventTime: EventTime,
        width: Int,
        height: Int,
        unappliedRotationDegrees: Int,
        pixelWidthHeightRatio: Float,
    ) {

    }

    /**
     * Only width and height are logged, so a line reading 1920x1080 says nothing about the pixel
     * aspect ratio carried in videoSize.
     */
    override fun onVideoSizeChanged(eventTime: EventTime, videoSize: VideoSize) {
        Timber.tag(TAG)
        Timber.d("onVideoSizeChanged WxH=%sx%s", videoSize.width, videoSize.height)
    }

    /**
     * Volume changes, like the other empty overrides, pass through with no output.
     */
    override fun onVolumeChanged(eventTime: EventTime, volume: Float) {

    }

}
