/*
 * Stand-in for the AWS SDK for Android's com.amazonaws.ClientConfiguration (not served by Maven
 * Central here): holds the socket and connection timeouts, in milliseconds, that the Firehose
 * recorder stand-in uses for its uploads.
 */
package com.amazonaws;

public class ClientConfiguration {
    private int socketTimeout = 15000;
    private int connectionTimeout = 15000;

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }
}
