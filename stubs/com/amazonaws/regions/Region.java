/*
 * Stand-in for the AWS SDK for Android's com.amazonaws.regions.Region: gives the host of a
 * service's endpoint. The Firehose endpoint is this machine's, named by the setting that
 * RegionUtils reads.
 */
package com.amazonaws.regions;

import java.net.URI;

public class Region {
    private final String name;

    Region(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The host of the endpoint URL the setting gives for [serviceName]; "localhost" while the
     * setting is absent, so nothing leaves this machine.
     */
    public String getServiceEndpoint(String serviceName) {
        String url = RegionUtils.endpointUrl(serviceName);
        if (url == null) {
            return "localhost";
        }
        return URI.create(url).getHost();
    }
}
