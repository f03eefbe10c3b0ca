/*
 * Holds a single GzipDataLoggerFactory_Factory. It is created when this class is first loaded and
 * is shared by everyone who reads the field.
 */
package com.privovan.camera;

public abstract class GzipDataLoggerFactoryHolder {
    public static final GzipDataLoggerFactory_Factory factory = new GzipDataLoggerFactory_Factory();
}
