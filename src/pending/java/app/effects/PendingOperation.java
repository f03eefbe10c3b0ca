/*
 * A queued step run against back-stack record and flag lists, returning a boolean.
 */
package app.effects;

import java.util.ArrayList;

public interface PendingOperation {
    boolean performPending(ArrayList<BackStackRecord> records, ArrayList<Boolean> flags);
}
