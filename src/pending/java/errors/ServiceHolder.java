/*
 * Wraps one BoundedCounter in a final field set at construction.
 */
package errors;

import telemetry.BoundedCounter;

public final class ServiceHolder {

    public final BoundedCounter service;

    public ServiceHolder(BoundedCounter service) {
        this.service = service;
    }
}
