/*
 * Holds a Database together with an EventKey built from 6, both fixed at construction.
 */
package app.work;

import storage.Database;

public final class CacheStoreHolder {
	public final Database store;
	public final EventKey adapter;

	public CacheStoreHolder(Database database) {
		this.store = database;
		adapter = new EventKey(6);
	}
}
