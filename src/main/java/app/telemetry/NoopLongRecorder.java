/*
 * Implements LongRecorderBuilder by dropping the value and attributes passed to recordLongValue.
 */
package app.telemetry;

import io.opentelemetry.api.common.Attributes;

public final class NoopLongRecorder implements LongRecorderBuilder {
  @Override
  public void recordLongValue(long value, Attributes attributes) { }
}
