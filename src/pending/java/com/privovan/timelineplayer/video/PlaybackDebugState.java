/*
 * Immutable snapshot of playback, network and cache figures for a debug overlay, with the display
 * text precomputed. The constructor stores fourteen values and renders them once into a fixed list
 * of thirteen labelled lines. copy builds a new snapshot from an old one, taking each field either
 * from the old snapshot or from a new argument according to a bit mask; DebugStateUpdater
 * refreshes part of the state this way. Equality, hashing and toString cover the fourteen stored
 * values but not the derived lines.
 */
package com.privovan.timelineplayer.video;

import Ja.q_2;

import com.google.android.gms.internal.measurement.H2_2;

/**
 * Represents the state of the debug overlay displayed during playback.
 *
 * @param systemTx The system TX.
 * @param systemRx The system RX.
 * @param systemBandwidth The system bandwidth.
 * @param streamingRx The streaming RX.
 * @param streamingBandwidth The streaming bandwidth.
 * @param currentCacheSize The cache size.
 * @param currentMaxCacheSize The max cache size.
 * @param cachedDuringSession The amount of data cached during the current session.
 * @param cacheEvicted The amount of data evicted in the cache since the session start.
 * @param playbackPosition The playback position.
 * @param bufferedPosition The buffered position.
 * @param videoFramesDropped The number of video frames dropped.
 * @param videoSize The video size.
 * @param videoSource The video source.
 */
public final class PlaybackDebugState {
   /**
    * Companion supplies formatSize and formatSpeed, which are used while building lines.
    */
   public static final PlaybackDebugState$Companion Companion = new PlaybackDebugState$Companion(null);
   /**
    * The nine values from systemTx to cacheEvicted arrive ready-made from the caller;
    * DebugStateUpdater captures them when it is created.
    */
   public final long systemTx;
   public final long systemRx;
   public final long systemBandwidth;
   public final long streamingRx;
   public final long streamingBandwidth;
   public final long currentCacheSize;
   public final long currentMaxCacheSize;
   public final long cachedDuringSession;
   public final long cacheEvicted;
   /**
    * These two come from the player; lines[3] shows the gap between bufferedPosition and
    * playbackPosition.
    */
   public final long playbackPosition;
   public final long bufferedPosition;
   public final long videoFramesDropped;
   /**
    * videoSize and videoSource must be non-null, because String.concat throws NullPointerException
    * on a null argument.
    */
   public final String videoSize;
   public final String videoSource;
   /**
    * Derived once in the constructor and never updated, so a changed figure needs a new instance,
    * usually made through copy; DebugStateEmitter sends exactly this list.
    */
   public final java.util.List lines;

   public PlaybackDebugState(long systemTx, long systemRx, long systemBandwidth, long streamingRx, long streamingBandwidth, long currentCacheSize, long currentMaxCacheSize, long cachedDuringSession, long cacheEvicted, long playbackPosition, long bufferedPosition, long videoFramesDropped, String videoSize, String videoSource) {
      this.systemTx = systemTx;
      this.systemRx = systemRx;
      this.systemBandwidth = systemBandwidth;
      this.streamingRx = streamingRx;
      this.streamingBandwidth = streamingBandwidth;
      this.currentCacheSize = currentCacheSize;
      this.currentMaxCacheSize = currentMaxCacheSize;
      this.cachedDuringSession = cachedDuringSession;
      this.cacheEvicted = cacheEvicted;
      this.playbackPosition = playbackPosition;
      this.bufferedPosition = bufferedPosition;
      this.videoFramesDropped = videoFramesDropped;
      this.videoSize = videoSize;
      this.videoSource = videoSource;
      // Thirteen entries in fixed order: source, size, frames dropped, buffered amount, then the
      // nine traffic and cache figures, and the event channel receives them in this order.
      String[] lines = new String[13];
      lines[0] = "Video source: ".concat(videoSource);
      lines[1] = "Video size: ".concat(videoSize);
      lines[2] = H2_2.j("Frames dropped: ", videoFramesDropped);
      java.lang.StringBuilder sb = new java.lang.StringBuilder();
      sb.append("Buffered: ");
      // The buffered amount is bufferedPosition minus playbackPosition, labelled with ms; for
      // example, 12000 and 9500 give 2500. The result is negative whenever the buffered value is
      // below the playback value.
      lines[3] = Eb.b_2.p(sb, bufferedPosition - playbackPosition, "ms");
      // Byte counts go through formatSize, while the two bandwidth figures go through formatSpeed.
      lines[4] = "System TX: " + Companion.formatSize(systemTx);
      lines[5] = "System RX: " + Companion.formatSize(systemRx);
      lines[6] = "System bandwidth: " + Companion.formatSpeed(systemBandwidth);
      lines[7] = "Streaming RX: " + Companion.formatSize(streamingRx);
      lines[8] = "Streaming bandwidth: " + Companion.formatSpeed(streamingBandwidth);
      lines[9] = "Cache size: " + Companion.formatSize(currentCacheSize);
      lines[10] = "Cache max size: " + Companion.formatSize(currentMaxCacheSize);
      lines[11] = "Cached during the session: " + Companion.formatSize(cachedDuringSession);
      lines[12] = "Evicted during the session: " + Companion.formatSize(cacheEvicted);
      this.lines = (java.util.List) q_2.X(lines);
   }

   /**
    * Returns a copy of the given state; for each bit set in the mask the matching field of the given state is kept.
    */
   public static PlaybackDebugState copy(PlaybackDebugState state, long systemTx, long systemRx, long systemBandwidth, long streamingRx, long streamingBandwidth, long currentCacheSize, long currentMaxCacheSize, long cachedDuringSession, long cacheEvicted, long playbackPosition, long bufferedPosition, long videoFramesDropped, String videoSize, String videoSource, int mask) {
      // Bit n of mask, counting from bit 0 = 1, stands for the nth parameter in declaration order:
      // 1 systemTx, 2 systemRx, up to 4096 videoSize and 8192 videoSource. A set bit keeps state's
      // value and ignores the argument, and mask 0 takes every argument. For example, 14336 = 2048
      // + 4096 + 8192 keeps videoFramesDropped, videoSize and videoSource from state.
      long systemTx2 = (mask & 1) != 0 ? state.systemTx : systemTx;
      long systemRx2 = (mask & 2) != 0 ? state.systemRx : systemRx;
      long systemBandwidth2 = (mask & 4) != 0 ? state.systemBandwidth : systemBandwidth;
      long streamingRx2 = (mask & 8) != 0 ? state.streamingRx : streamingRx;
      long streamingBandwidth2 = (mask & 16) != 0 ? state.streamingBandwidth : streamingBandwidth;
      long currentCacheSize2 = (mask & 32) != 0 ? state.currentCacheSize : currentCacheSize;
      long currentMaxCacheSize2 = (mask & 64) != 0 ? state.currentMaxCacheSize : currentMaxCacheSize;
      long cachedDuringSession2 = (mask & 128) != 0 ? state.cachedDuringSession : cachedDuringSession;
      long cacheEvicted2 = (mask & 256) != 0 ? state.cacheEvicted : cacheEvicted;
      long playbackPosition2 = (mask & 512) != 0 ? state.playbackPosition : playbackPosition;
      long bufferedPosition2 = (mask & 1024) != 0 ? state.bufferedPosition : bufferedPosition;
      long videoFramesDropped2 = (mask & 2048) != 0 ? state.videoFramesDropped : videoFramesDropped;
      String videoSize2 = (mask & 4096) != 0 ? state.videoSize : videoSize;
      String videoSource2 = (mask & 8192) != 0 ? state.videoSource : videoSource;
      // The result goes through the constructor, so lines are recomputed from the merged values
      // and the two strings must still be non-null.
      return new PlaybackDebugState(systemTx2, systemRx2, systemBandwidth2, streamingRx2, streamingBandwidth2, currentCacheSize2, currentMaxCacheSize2, cachedDuringSession2, cacheEvicted2, playbackPosition2, bufferedPosition2, videoFramesDropped2, videoSize2, videoSource2);
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof PlaybackDebugState)) return false;
      PlaybackDebugState that = (PlaybackDebugState) other;
      // Every stored field takes part, while lines is skipped; because lines is derived from those
      // fields, it agrees whenever they do.
      if (this.systemTx != that.systemTx) return false;
      if (this.systemRx != that.systemRx) return false;
      if (this.systemBandwidth != that.systemBandwidth) return false;
      if (this.streamingRx != that.streamingRx) return false;
      if (this.streamingBandwidth != that.streamingBandwidth) return false;
      if (this.currentCacheSize != that.currentCacheSize) return false;
      if (this.currentMaxCacheSize != that.currentMaxCacheSize) return false;
      if (this.cachedDuringSession != that.cachedDuringSession) return false;
      if (this.cacheEvicted != that.cacheEvicted) return false;
      if (this.playbackPosition != that.playbackPosition) return false;
      if (this.bufferedPosition != that.bufferedPosition) return false;
      if (this.videoFramesDropped != that.videoFramesDropped) return false;
      if (!Ya.i_2.a(this.videoSize, that.videoSize)) return false;
      if (!Ya.i_2.a(this.videoSource, that.videoSource)) return false;
      return true;
   }

   @Override
   public int hashCode() {
      // A 31-multiplier chain over the same fourteen fields that equals compares, in the same
      // order, which keeps hashCode consistent with equals.
      int result = Long.hashCode(this.systemTx);
      result = 31 * result + Long.hashCode(this.systemRx);
      result = 31 * result + Long.hashCode(this.systemBandwidth);
      result = 31 * result + Long.hashCode(this.streamingRx);
      result = 31 * result + Long.hashCode(this.streamingBandwidth);
      result = 31 * result + Long.hashCode(this.currentCacheSize);
      result = 31 * result + Long.hashCode(this.currentMaxCacheSize);
      result = 31 * result + Long.hashCode(this.cachedDuringSession);
      result = 31 * result + Long.hashCode(this.cacheEvicted);
      result = 31 * result + Long.hashCode(this.playbackPosition);
      result = 31 * result + Long.hashCode(this.bufferedPosition);
      result = 31 * result + Long.hashCode(this.videoFramesDropped);
      // Neither string is guarded here, so a null videoSize or videoSource throws
      // NullPointerException.
      result = 31 * result + this.videoSize.hashCode();
      result = 31 * result + this.videoSource.hashCode();
      return result;
   }

   @Override
   public String toString() {
      // Lists the fourteen stored values in declaration order and leaves lines out.
      return "PlaybackDebugState(systemTx=" + this.systemTx + ", systemRx=" + this.systemRx + ", systemBandwidth=" + this.systemBandwidth + ", streamingRx=" + this.streamingRx + ", streamingBandwidth=" + this.streamingBandwidth + ", currentCacheSize=" + this.currentCacheSize + ", currentMaxCacheSize=" + this.currentMaxCacheSize + ", cachedDuringSession=" + this.cachedDuringSession + ", cacheEvicted=" + this.cacheEvicted + ", playbackPosition=" + this.playbackPosition + ", bufferedPosition=" + this.bufferedPosition + ", videoFramesDropped=" + this.videoFramesDropped + ", videoSize=" + this.videoSize + ", videoSource=" + this.videoSource + ")";
   }
}
