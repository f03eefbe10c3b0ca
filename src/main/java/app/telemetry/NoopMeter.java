/*
 * Implements five telemetry interfaces at once. Every setter returns this, every record call
 * discards its value and attributes, and creation calls return shared static no-op instances. It
 * holds no per-instance state, so any instance behaves identically in each role.
 */
package app.telemetry;

import io.opentelemetry.api.common.Attributes;

public final class NoopMeter implements
  MeterBuilder, HistogramBuilder, DoubleRecorder,
  LongRecorder, MeterProviderBuilder {

  /**
   * Shared by every NoopMeter. createCloseable ignores its providerSupplier and always returns
   * this one object.
   */
  public static final NoopCloseable closeable = new NoopCloseable();
  public static final NoopLongRecorder recorder = new NoopLongRecorder();

  @Override
  public MeterBuilder setSchemaUrl() {
    return this;
  }

  @Override
  public MeterBuilder setInstrumentationVersion() {
    return this;
  }

  @Override
  public Closeable2 createCloseable(java.util.function.Consumer providerSupplier) {
    return closeable;
  }

  /**
   * Returns the registry singleton, whose lookups also return no-op objects, so every chain of
   * calls stays inside no-op types.
   */
  @Override
  public MeterRegistry buildRegistry() {
    return NoopRegistry.INSTANCE;
  }

  @Override
  public HistogramBuilder setUnitHistogram(String unit) {
    return this;
  }

  @Override
  public void recordDouble(double value, Attributes attributes) { }

  @Override
  public void recordLong(long value, Attributes attributes) { }

  @Override
  public HistogramBuilder setDescription(String description) {
    return this;
  }

  @Override
  public LongRecorderBuilder build() {
    return recorder;
  }
}
