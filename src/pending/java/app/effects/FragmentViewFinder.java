/*
 * Looks up child views inside a fragment's current root view; hasView lets callers check first,
 * because findViewById throws IllegalStateException instead of returning null when the fragment
 * has no view.
 */
package app.effects;

import android.view.View;

import app.tasks2.ContactMapper;

public final class FragmentViewFinder extends ContactMapper {
    public final Fragment fragment;

    public FragmentViewFinder(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override // app.tasks2.ContactMapper
    public final View findViewById(int id) {
        Fragment fragment = this.fragment;
        View view = fragment.view;
        if (view != null) {
            return view.findViewById(id);
        }
        throw new IllegalStateException("Fragment " + fragment + " does not have a view");
    }

    @Override // app.tasks2.ContactMapper
    public final boolean hasView() {
        return this.fragment.view != null;
    }
}
