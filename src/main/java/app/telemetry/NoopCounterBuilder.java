/*
 * Counter builder that ignores unit and description and builds into one shared NoopMeter, whose
 * recordLong discards every value.
 */
package app.telemetry;

public final class NoopCounterBuilder implements CounterBuilder {
  public static final NoopMeter INSTANCE = new NoopMeter();

  @Override public CounterBuilder setUnit(String unit) {
    return this;
  }

  @Override public CounterBuilder setDescription(String description) {
    return this;
  }

  @Override
  public LongRecorder build() {
    return INSTANCE;
  }
}
