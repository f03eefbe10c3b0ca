/*
 * Stand-in for the AWS SDK for Android's com.amazonaws.auth.AWSCredentialsProvider: the type the
 * Firehose recorder takes its credentials source as. The stand-in endpoint needs no signed
 * requests, so no member is called.
 */
package com.amazonaws.auth;

public interface AWSCredentialsProvider {
}
