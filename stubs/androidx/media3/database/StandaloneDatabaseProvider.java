/*
 * Stand-in for Media3's androidx.media3.database.StandaloneDatabaseProvider (Media3 is not served
 * on Maven Central).
 */
package androidx.media3.database;

import android.content.Context;

public final class StandaloneDatabaseProvider implements DatabaseProvider {
    public StandaloneDatabaseProvider(Context context) {
    }
}
