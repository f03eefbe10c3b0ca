/*
 * Ignores every instrument or provider name and returns the same shared no-op object for each kind
 * of request. All fields are created once at class load, so repeated lookups with any name,
 * including null, return identical objects. The NoopMeter handed out as a histogram builder is its
 * own instance, separate from other NoopMeter fields.
 */
package app.telemetry;

public final class NoopRegistry implements MeterRegistry {
  public static final NoopRegistry INSTANCE = new NoopRegistry();

  public static final NoopCounterBuilder counterBuilder = new NoopCounterBuilder();
  public static final NoopMeter meter = new NoopMeter();
  public static final NoopInstrumentBuilder instrumentBuilder = new NoopInstrumentBuilder();
  public static final NoopMeterProvider meterProvider = new NoopMeterProvider();

  @Override
  public HistogramBuilder histogramBuilder(String instrumentName) {
    return meter;
  }

  @Override
  public CounterBuilder counterBuilderFor(String instrumentName) {
    return counterBuilder;
  }

  @Override
  public MeterProviderSource providerFor(String providerName) {
    return meterProvider;
  }

  @Override
  public InstrumentBuilder instrumentFor(String instrumentName) {
    return instrumentBuilder;
  }
}
