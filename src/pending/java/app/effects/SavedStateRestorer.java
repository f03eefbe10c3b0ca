/*
 * Restores a fragment's saved-state registry by attaching its attacher, enabling
 * saved-state-handle support for the fragment, then restoring from the "registryState" bundle of
 * its saved state.
 */
package app.effects;

import android.os.Bundle;

import lifecycle.SavedStateHandleSupport;
import savedstate.RegistryAttacher;

public final class SavedStateRestorer extends StateRestoreStep {
    public final Fragment fragment;

    public SavedStateRestorer(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override // app.effects.StateRestoreStep
    public final void restoreState() {
        Fragment fragment = this.fragment;
        ((RegistryAttacher) fragment.savedStateRegistryController.attacher).attach();
        SavedStateHandleSupport.enable(fragment);
        Bundle savedState = fragment.savedState;
        // Both a missing saved state and a missing "registryState" entry pass null to restore.
        Bundle registryState = savedState != null ? savedState.getBundle("registryState") : null;
        fragment.savedStateRegistryController.restore(registryState);
    }
}
