/*
 * Maps an ignored Void input to a view-model store: the host state's holder when the fragment has
 * a host, otherwise the fragment's own holder.
 */
package app.effects;

import function.Mapper;
import ui.HostedFragment;

public final class ViewModelOwnerLookup implements Mapper {
    public final HostedFragment owner;

    public ViewModelOwnerLookup(HostedFragment owner) {
        this.owner = owner;
    }

    @Override // function.Mapper
    public Object apply(Object input) {
        Void ignored = (Void) input;
        // owner must be a Fragment, or this cast throws ClassCastException.
        Fragment fragment = (Fragment) this.owner;
        FragmentHostState fragmentHostState = fragment.host;
        return fragmentHostState != null ? fragmentHostState.viewModelHolder.viewModelStore : fragment.getViewModelHolder().viewModelStore;
    }
}
