/*
 * Holds one static logger, created once at class initialization and keyed to LoggerHolder.
 */
package errors;

import logging.AppLogger;
import logging.AppLoggers;

public abstract class LoggerHolder {
    public static final AppLogger logger = AppLoggers.forClass(LoggerHolder.class);
}
