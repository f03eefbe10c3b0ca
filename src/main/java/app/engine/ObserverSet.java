/*
 * Wraps one public HashSet of observers, which stays null until assigned.
 */
package app.engine;

import java.util.HashSet;

public final class ObserverSet {
    public HashSet observers;
}
