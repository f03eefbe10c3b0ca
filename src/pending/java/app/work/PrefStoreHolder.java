/*
 * Holds a Database together with an EventKey built from 4; neither field changes after
 * construction.
 */
package app.work;

import storage.Database;

public final class PrefStoreHolder {
	public final Database _arena;
	public final EventKey adapter;

	public PrefStoreHolder(Database database) {
		this._arena = database;
		adapter = new EventKey(4);
	}
}
