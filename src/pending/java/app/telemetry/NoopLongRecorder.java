/*
 * Implements LongRecorderBuilder by dropping the value and attributes passed to recordLongValue.
 */
package app.telemetry;

import attributes.AttributeSet;

public final class NoopLongRecorder implements LongRecorderBuilder {
  @Override
  public void recordLongValue(long value, AttributeSet attributes) { }
}
