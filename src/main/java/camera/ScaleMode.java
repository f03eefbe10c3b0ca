/*
 * Three scale modes, plus an entries list built once from values() and returned by getEntries.
 */
package camera;


import kotlin.enums.EnumEntries;

public enum ScaleMode {
    FIT_CENTER,
    FILL_CENTER,
    STRETCH;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
