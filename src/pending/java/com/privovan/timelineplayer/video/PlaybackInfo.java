/*
 * Holds playback properties in an insertion-ordered map keyed by property name; only the state
 * entry has a setter here.
 */
package com.privovan.timelineplayer.video;

import Ya.v_2;

import fb.u_2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Represents the information of the current playback state.
 */
public final class PlaybackInfo {
   public final Map values = new LinkedHashMap<>();

   public final void setState(String value) {
      // The key comes from properties[0], the "state" entry, so reordering the array would change
      // which key setState writes.
      values.put(properties[0].getName(), value);
   }

   public static final u_2[] properties = {
         v_2.a.d(new Ya.l_2("state", "getState()Ljava/lang/String;", PlaybackInfo.class)),
         v_2.a.d(new Ya.l_2("playbackType", "getPlaybackType()Ljava/lang/String;", PlaybackInfo.class)),
         v_2.a.d(new Ya.l_2("durationUs", "getDurationUs()Ljava/lang/Long;", PlaybackInfo.class)),
         v_2.a.d(new Ya.l_2("width", "getWidth()Ljava/lang/Integer;", PlaybackInfo.class)),
         v_2.a.d(new Ya.l_2("height", "getHeight()Ljava/lang/Integer;", PlaybackInfo.class))
   };
}
