/*
 * Shared sentinel value that BufferingEventSink buffers to mark stream completion.
 */
package com.privovan.timelineplayer;

/**
 * A class to cache the end of stream.
 */
public final class EndOfStreamMarker {
    public static final EndOfStreamMarker INSTANCE = new EndOfStreamMarker();
}
