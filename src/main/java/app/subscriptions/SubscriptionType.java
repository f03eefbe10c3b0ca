/*
 * Lists the three subscription channels and keeps a cached entries list built once from values().
 */
package app.subscriptions;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum SubscriptionType {
    EMAIL,
    SMS,
    PUSH;

    /**
     * Built once at class load, so getEntries returns the same list on every call instead of a
     * fresh array.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
