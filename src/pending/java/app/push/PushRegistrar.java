/*
 * Declares one call that registers a PushHandler and returns an untyped result.
 */
package app.push;

import callbacks.PushHandler;

public interface PushRegistrar {
    Object registerForPush(PushHandler ctx);
}
