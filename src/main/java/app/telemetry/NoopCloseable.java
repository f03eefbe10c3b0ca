/*
 * Implements Closeable2 with only its inherited empty close, so closing does nothing.
 */
package app.telemetry;

public final class NoopCloseable implements Closeable2 {}
