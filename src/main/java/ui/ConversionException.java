/*
 * Wraps any throwable as its cause so it can be thrown as an UnsupportedBranchException.
 */
package ui;

import app.effects.UnsupportedBranchException;

/** An exception wrapping its cause. */
public final class ConversionException extends UnsupportedBranchException {
  /**
   * @param cause The underlying cause.
   */
  public ConversionException(Throwable cause) {
    super(cause);
  }
}
