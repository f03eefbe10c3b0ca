/*
 * Records a double with an AttributeSet. NoopMeter implements this by discarding both.
 */
package app.telemetry;

import attributes.AttributeSet;

public interface DoubleRecorder {
  void recordDouble(double value, AttributeSet attributes);
}
