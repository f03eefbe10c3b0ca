/*
 * Immutable value holding one nullable Boolean. Its equality, hashing and text depend on that
 * field alone.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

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
            // Both sides pass through CollectionsKt.listOf before Intrinsics.areEqual compares them, and
            // hashCode wraps the same way so the two methods stay in step.
            return Intrinsics.areEqual(CollectionsKt.listOf(this.enabled), CollectionsKt.listOf(((IsEnabledMessage)other).enabled));
        }
    }

    public final int hashCode() {
        return CollectionsKt.listOf(this.enabled).hashCode();
    }

    public final String toString() {
        return "IsEnabledMessage(enabled=" + this.enabled + ")";
    }
}
