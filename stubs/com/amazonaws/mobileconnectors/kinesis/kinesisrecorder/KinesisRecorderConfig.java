/*
 * Stand-in for the AWS SDK for Android's KinesisRecorderConfig: the client configuration and the
 * most bytes the recorder may keep on disk.
 */
package com.amazonaws.mobileconnectors.kinesis.kinesisrecorder;

import com.amazonaws.ClientConfiguration;

public class KinesisRecorderConfig {
    private final ClientConfiguration clientConfiguration;
    private long maxStorageSize = 5L * 1024 * 1024;

    public KinesisRecorderConfig(ClientConfiguration clientConfiguration) {
        this.clientConfiguration = clientConfiguration;
    }

    public KinesisRecorderConfig withMaxStorageSize(long maxStorageSize) {
        this.maxStorageSize = maxStorageSize;
        return this;
    }

    public long getMaxStorageSize() {
        return maxStorageSize;
    }

    public ClientConfiguration getClientConfiguration() {
        return clientConfiguration;
    }
}
