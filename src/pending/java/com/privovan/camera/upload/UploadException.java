/*
 * A runtime exception carrying a message, the Exception that caused it, and a retryable flag set
 * at construction.
 */
package com.privovan.camera.upload;

public final class UploadException extends RuntimeException {
    public final boolean retryable;

    public UploadException(Exception exc, String message, boolean retryable) {
        super(message, exc);
        Ya.i_2.f(message, "message");
        this.retryable = retryable;
    }
}
