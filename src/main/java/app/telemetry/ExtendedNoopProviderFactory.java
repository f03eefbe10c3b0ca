/*
 * Hands out a shared NoopMeter as the provider builder for any provider name.
 */
package app.telemetry;

import io.opentelemetry.api.internal.IncubatingUtil;

public final class ExtendedNoopProviderFactory implements MeterProviderFactory {
  /**
   * INSTANCE is whatever IncubatingApiLoader.loadIfAvailable returns for a fresh instance and the
   * incubator provider class name, cast to MeterProviderFactory.
   */
  public static final MeterProviderFactory INSTANCE =
    (MeterProviderFactory) IncubatingUtil.incubatingApiIfAvailable(new ExtendedNoopProviderFactory(),
      "io.opentelemetry.api.incubator.metrics.ExtendedDefaultMeterProvider");

  public static final NoopMeter meter = new NoopMeter();

  @Override
  public MeterProviderBuilder meterProviderFor(String providerName) {
    return meter;
  }
}
