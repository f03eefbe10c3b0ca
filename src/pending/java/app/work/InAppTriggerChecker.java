/*
 * Wraps a Database for reading a Long by key and for writing a ValueEntry. Each operation is built
 * as an object and handed to the same helper call, with the two boolean flags set the opposite way
 * round.
 */
package app.work;

import storage.Database;

public final class InAppTriggerChecker {
	public final Database _descriptionCache;
	public final EventKey adapter;

	public InAppTriggerChecker(Database database) {
		this._descriptionCache = database;
		adapter = new EventKey(1);
	}

	/* Read-only query, run outside a transaction. */
	public final Long getLongValue(String key) {
		com.onesignal.inAppMessages.internal.triggers.impl.a_2 query = new com.onesignal.inAppMessages.internal.triggers.impl.a_2(key, 7);
		// The cast assumes the helper returns the query's result as a Long or null; any other type
		// fails with ClassCastException.
		return (Long) com.squareup.wire.r_2.o(_descriptionCache, true, false, query);
	}

	/* Write, run inside a transaction. */
	public final void insertValue(ValueEntry entry) {
		com.onesignal.core.internal.backend.impl.a_2 write = new com.onesignal.core.internal.backend.impl.a_2(this, entry, 18);
		com.squareup.wire.r_2.o(_descriptionCache, false, true, write);
	}
}
