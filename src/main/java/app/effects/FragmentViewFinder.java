/*
 * Looks up child views inside a fragment's current root view; onHasView lets callers check first,
 * because onFindViewById throws IllegalStateException instead of returning null when the fragment
 * has no view.
 */
package app.effects;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainer;

public final class FragmentViewFinder extends FragmentContainer {
    public final Fragment fragment;

    public FragmentViewFinder(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override // androidx.fragment.app.FragmentContainer
    public final View onFindViewById(int id) {
        Fragment fragment = this.fragment;
        View view = fragment.getView();
        if (view != null) {
            return view.findViewById(id);
        }
        throw new IllegalStateException("Fragment " + fragment + " does not have a view");
    }

    @Override // androidx.fragment.app.FragmentContainer
    public final boolean onHasView() {
        return this.fragment.getView() != null;
    }
}
