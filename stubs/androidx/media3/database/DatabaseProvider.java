/*
 * Stand-in for Media3's androidx.media3.database.DatabaseProvider (Media3 is not served on Maven
 * Central): where a cache would keep its index. The SimpleCache stand-in keeps it in memory.
 */
package androidx.media3.database;

public interface DatabaseProvider {
}
