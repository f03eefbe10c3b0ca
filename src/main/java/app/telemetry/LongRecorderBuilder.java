/*
 * Single call taking a long and an Attributes. NoopLongRecorder ignores both.
 */
package app.telemetry;

import io.opentelemetry.api.common.Attributes;

public interface LongRecorderBuilder {
  void recordLongValue(long value, Attributes attributes);
}
