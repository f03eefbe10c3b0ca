/*
 * Stand-in for the AWS SDK for Android's com.amazonaws.AmazonClientException: the unchecked
 * exception the Firehose recorder stand-in throws when a record cannot be stored or a batch cannot
 * be delivered.
 */
package com.amazonaws;

public class AmazonClientException extends RuntimeException {
    public AmazonClientException(String message) {
        super(message);
    }

    public AmazonClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
