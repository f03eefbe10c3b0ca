/*
 * Immutable value carrying one nullable Boolean enable flag. Equality, hashing and text are built
 * from that field only.
 */
package unnamed;

import time.Durations;
import collections.SetBuilder;

public final class ToggleMessage {
    public final Boolean enable;

    public ToggleMessage(Boolean enable) {
        this.enable = enable;
    }

    public final boolean equals(Object other) {
        // A null or other-typed argument fails instanceof and returns false, so the cast never
        // sees a wrong type.
        if (!(other instanceof ToggleMessage)) {
            return false;
        } else if (this == other) {
            return true;
        } else {
            // Comparison goes through SetBuilder.wrap and Durations.areEqual rather than
            // Boolean.equals, matching how hashCode derives its value.
            return Durations.areEqual(SetBuilder.wrap(this.enable), SetBuilder.wrap(((ToggleMessage)other).enable));
        }
    }

    public final int hashCode() {
        return SetBuilder.wrap(this.enable).hashCode();
    }

    public final String toString() {
        return "ToggleMessage(enable=" + this.enable + ")";
    }
}
