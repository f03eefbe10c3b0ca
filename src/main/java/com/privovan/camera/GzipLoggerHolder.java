/*
 * Holds one shared GzipDataLoggerFactory_Factory, created when the class loads.
 */
package com.privovan.camera;

public abstract class GzipLoggerHolder {
	public static final GzipDataLoggerFactory_Factory factory = new GzipDataLoggerFactory_Factory();
}
