/*
 * Wraps any throwable as its cause so it can be thrown as a JsonParseException.
 */
package ui;

import com.google.gson.JsonParseException;

/** An exception wrapping its cause. */
public final class ConversionException extends JsonParseException {
  /**
   * @param cause The underlying cause.
   */
  public ConversionException(Throwable cause) {
    super(cause);
  }
}
