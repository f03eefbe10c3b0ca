/*
 * Supplies the shared NoopMeter, which ignores every setter and record call.
 */
package app.telemetry;

public final class NoopMeterProvider implements MeterProviderSource {
  public static final NoopMeter INSTANCE = new NoopMeter();

  @Override
  public MeterBuilder getMeterProvider() {
    return INSTANCE;
  }
}
