/*
 * Stand-in for the AWS SDK for Android's com.amazonaws.regions.RegionUtils. Endpoints come from a
 * setting that points them at this machine: the system property "aws.<service>.endpoint" or else
 * the environment variable AWS_<SERVICE>_ENDPOINT, holding a URL such as
 * http://192.0.2.2:8080/ (for Firehose: aws.firehose.endpoint / AWS_FIREHOSE_ENDPOINT).
 */
package com.amazonaws.regions;

import java.util.Locale;

public final class RegionUtils {
    private RegionUtils() {
    }

    public static Region getRegion(String regionName) {
        return new Region(regionName);
    }

    /** The endpoint URL the setting gives for [serviceName], or null when none is set. */
    public static String endpointUrl(String serviceName) {
        String url = System.getProperty("aws." + serviceName + ".endpoint");
        if (url == null || url.isEmpty()) {
            url = System.getenv("AWS_" + serviceName.toUpperCase(Locale.ROOT) + "_ENDPOINT");
        }
        return url == null || url.isEmpty() ? null : url;
    }
}
