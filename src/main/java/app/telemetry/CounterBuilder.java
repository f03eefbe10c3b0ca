/*
 * Sets unit and description fluently, then builds a LongRecorder for long values.
 */
package app.telemetry;

public interface CounterBuilder {
  CounterBuilder setUnit(String unit);
  CounterBuilder setDescription(String description);
  LongRecorder build();
}
