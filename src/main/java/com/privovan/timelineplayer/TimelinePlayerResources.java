/*
 * Uninstantiable holder class: the private constructor blocks every attempt at instance creation.
 */
package com.privovan.timelineplayer;

/** Resource holder for the timeline-player plugin. */
public final class TimelinePlayerResources {

    private TimelinePlayerResources() {
    }
}
