/*
 * Pairs a Database with an EventKey built from 3, both fixed at construction.
 */
package app.work;

import storage.Database;

public final class ModelStoreHolder {
	public final Database database;
	public final EventKey adapter;

	public ModelStoreHolder(Database database) {
		this.database = database;
		adapter = new EventKey(3);
	}
}
