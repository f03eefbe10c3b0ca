/*
 * Lists the three subscription channels and keeps a cached entries list built once from values().
 */
package app.subscriptions;

import enumutil.EntriesFactory;
import enums.EnumEntryList;

public enum SubscriptionType {
    EMAIL,
    SMS,
    PUSH;

    /**
     * Built once at class load, so getEntries returns the same list on every call instead of a
     * fresh array.
     */
    private static final EnumEntryList entries = EntriesFactory.fromValues(values());

    public static EnumEntryList getEntries() {
        return entries;
    }
}
