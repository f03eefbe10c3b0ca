/*
 * Immutable value holding one nullable Boolean. Its equality, hashing and text depend on that
 * field alone.
 */
package unnamed;

import time.Durations;
import collections.SetBuilder;

public final class IsEnabledMessage {
    public final Boolean enabled;

    public IsEnabledMessage(Boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean equals(Object other) {
        // The instanceof test runs first, so a null or foreign argument returns false before the
        // cast below can fail.
        if (!(other instanceof IsEnabledMessage)) {
            return false;
        } else if (this == other) {
            return true;
        } else {
            // Both sides pass through SetBuilder.wrap before Durations.areEqual compares them, and
            // hashCode wraps the same way so the two methods stay in step.
            return Durations.areEqual(SetBuilder.wrap(this.enabled), SetBuilder.wrap(((IsEnabledMessage)other).enabled));
        }
    }

    public final int hashCode() {
        return SetBuilder.wrap(this.enabled).hashCode();
    }

    public final String toString() {
        return "IsEnabledMessage(enabled=" + this.enabled + ")";
    }
}
