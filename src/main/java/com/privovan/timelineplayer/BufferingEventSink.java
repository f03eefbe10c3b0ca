/*
 * Event sink that forwards success, error and end-of-stream calls to a delegate when one is set,
 * and otherwise records them in a list, wrapping errors as ErrorEvent and end of stream as
 * EndOfStreamMarker. Nothing is recorded once end of stream has been seen.
 */
package com.privovan.timelineplayer;

/**
 * An event sink that allows buffering events until a delegate sink is set.
 */
public final class BufferingEventSink implements io.flutter.plugin.common.EventChannel.EventSink {

   public final java.util.ArrayList events = new java.util.ArrayList();
   public io.flutter.plugin.common.EventChannel.EventSink delegate;
   public boolean closed;

   /**
    * Appends an event to the buffer.
    *
    * The event is only appended if the delegate isn't set and this sink isn't closed.
    *
    * @param event The event to append.
    */
   public void bufferEvent(Object event) {
      // Forwarding and buffering are exclusive: with a delegate set, the caller has already
      // forwarded the event, so it is not also stored.
      if (this.delegate != null) return;
      if (this.closed) return;
      this.events.add(event);
      return;
   }

   @Override
   public void success(Object event) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(event, "event");
      if (this.delegate != null) {
         this.delegate.success(event);
      }
      bufferEvent(event);
   }

   @Override
   public void error(String code, String message, Object details) {
      if (this.delegate != null) {
         this.delegate.error(code, message, details);
      }
      bufferEvent(new ErrorEvent(code, message, details));
   }

   @Override
   public void endOfStream() {
      if (this.delegate != null) {
         this.delegate.endOfStream();
      }
      // The marker is buffered before closed is set, so it is the last entry the list ever
      // receives.
      bufferEvent(EndOfStreamMarker.INSTANCE);
      this.closed = true;
   }
}
