/*
 * Immutable value holding an error's code, message and details, so that BufferingEventSink can
 * store an error call as one buffered event. Equality and hashing cover all three fields, any of
 * which may be null.
 */
package com.privovan.timelineplayer;

/**
 * A class to cache an error event.
 *
 * @param code The error code.
 * @param message The error message.
 * @param details The error details.
 */
public final class ErrorEvent {

   public final String code;
   public final String message;
   public final Object details;

   public ErrorEvent(String code, String message, Object details) {
      this.code = code;
      this.message = message;
      this.details = details;
   }

   @Override
   public boolean equals(Object other) {
      // Identity short-circuits; otherwise code, message and details must all match, checked in
      // that order.
      if (this == other) return true;
      if (!(other instanceof ErrorEvent)) return false;
      ErrorEvent that = (ErrorEvent) other;
      if (!Ya.i_2.a(code, that.code)) return false;
      if (!Ya.i_2.a(message, that.message)) return false;
      if (!Ya.i_2.a(details, that.details)) return false;
      return true;
   }

   @Override
   public int hashCode() {
      // Null fields contribute 0, so an event with all three fields null hashes to 0.
      int result = code == null ? 0 : code.hashCode();
      result = 31 * result + (message == null ? 0 : message.hashCode());
      result = 31 * result + (details == null ? 0 : details.hashCode());
      return result;
   }

   @Override
   public String toString() {
      return "ErrorEvent(code=" + code + ", message=" + message + ", details=" + details + ")";
   }
}
