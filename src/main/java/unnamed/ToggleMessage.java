/*
 * Immutable value carrying one nullable Boolean enable flag. Equality, hashing and text are built
 * from that field only.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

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
            // Comparison goes through CollectionsKt.listOf and Intrinsics.areEqual rather than
            // Boolean.equals, matching how hashCode derives its value.
            return Intrinsics.areEqual(CollectionsKt.listOf(this.enable), CollectionsKt.listOf(((ToggleMessage)other).enable));
        }
    }

    public final int hashCode() {
        return CollectionsKt.listOf(this.enable).hashCode();
    }

    public final String toString() {
        return "ToggleMessage(enable=" + this.enable + ")";
    }
}
