/*
 * Stand-in for the AWS SDK for Android's com.amazonaws.regions.Regions: the region the code names,
 * with its name.
 */
package com.amazonaws.regions;

public enum Regions {
    US_WEST_2("us-west-2");

    private final String name;

    Regions(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
