/*
 * A queued operation that runs the manager's executeOps with its stored index and a fixed 1,
 * unless the check below skips it.
 */
package app.effects;

import java.util.ArrayList;

public final class PopOperation implements PendingOperation {
    public final int index;
    public final FragmentManager manager;

    public PopOperation(FragmentManager manager, int index) {
        this.manager = manager;
        this.index = index;
    }

    @Override // app.effects.PendingOperation
    public final boolean performPending(ArrayList<BackStackRecord> records, ArrayList<Boolean> flags) {
        FragmentManager manager = this.manager;
        Fragment fragment = manager.primaryNavigationFragment;
        int index = this.index;
        // A negative index, with a primary navigation fragment whose parent manager has saved its
        // state, returns false without running anything; a non-negative index always reaches
        // executeOps.
        if (fragment != null && index < 0 && fragment.getParentFragmentManager().isStateSaved()) {
            return false;
        }
        return manager.executeOps(records, flags, index, 1);
    }
}
