/*
 * Names the five database lifecycle callback points and caches them once as a Kotlin EnumEntries
 * list.
 */
package database;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DatabaseCallbackType {
	ON_CONFIGURE,
	ON_CREATE,
	ON_UPGRADE,
	ON_DOWNGRADE,
	ON_OPEN;

	private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

	public static EnumEntries getEntries() {
		return ENTRIES;
	}
}
