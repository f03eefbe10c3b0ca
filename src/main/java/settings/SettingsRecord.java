/*
 * Mutable holder pairing a name with an untyped map of properties.
 */
package settings;

import java.util.HashMap;

public final class SettingsRecord {
    public String name;
    public HashMap properties;
}
