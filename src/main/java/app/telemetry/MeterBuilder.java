/*
 * Chains argument-free setters, and createCloseable turns a provider supplier into a Closeable2.
 */
package app.telemetry;

public interface MeterBuilder {
  MeterBuilder setSchemaUrl();
  MeterBuilder setInstrumentationVersion();
  Closeable2 createCloseable(java.util.function.Consumer providerSupplier);
}
