/*
 * Holds playback properties in an insertion-ordered map keyed by property name; each property
 * reads and writes its own entry.
 */
package com.privovan.timelineplayer.video;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KMutableProperty1;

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

   public final String getState() {
      return (String) values.get(properties[0].getName());
   }

   public final String getPlaybackType() {
      return (String) values.get(properties[1].getName());
   }

   public final void setPlaybackType(String value) {
      values.put(properties[1].getName(), value);
   }

   public final Long getDurationUs() {
      return (Long) values.get(properties[2].getName());
   }

   public final void setDurationUs(Long value) {
      values.put(properties[2].getName(), value);
   }

   public final Integer getWidth() {
      return (Integer) values.get(properties[3].getName());
   }

   public final void setWidth(Integer value) {
      values.put(properties[3].getName(), value);
   }

   public final Integer getHeight() {
      return (Integer) values.get(properties[4].getName());
   }

   public final void setHeight(Integer value) {
      values.put(properties[4].getName(), value);
   }

   public static final KMutableProperty1[] properties = {
         Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlaybackInfo.class, "state", "getState()Ljava/lang/String;", 0)),
         Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlaybackInfo.class, "playbackType", "getPlaybackType()Ljava/lang/String;", 0)),
         Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlaybackInfo.class, "durationUs", "getDurationUs()Ljava/lang/Long;", 0)),
         Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlaybackInfo.class, "width", "getWidth()Ljava/lang/Integer;", 0)),
         Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlaybackInfo.class, "height", "getHeight()Ljava/lang/Integer;", 0))
   };
}
