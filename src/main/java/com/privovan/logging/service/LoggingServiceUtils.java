/*
 * Holds no state or methods, and the private constructor blocks any instances.
 */
package com.privovan.logging.service;

public final class LoggingServiceUtils {
    private LoggingServiceUtils() {
    }
}
