/*
 * Single call taking a long and an AttributeSet. NoopLongRecorder ignores both.
 */
package app.telemetry;

import attributes.AttributeSet;

public interface LongRecorderBuilder {
  void recordLongValue(long value, AttributeSet attributes);
}
