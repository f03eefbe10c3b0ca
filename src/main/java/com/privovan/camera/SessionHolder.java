/*
 * Declares one accessor, getSession, which returns an EncoderConfig.
 */
package com.privovan.camera;

public interface SessionHolder
{
    EncoderConfig getSession();
}
