/*
 * A queued operation that creates a fresh back-stack record, publishes it as the manager's pending
 * back stack and marks every fragment named by its operations as deferred. It then executes
 * pending ops with index -1 and a 0 argument, and returns that result. Afterwards, when the
 * manager has added fragments and records exist, it gathers the fragments affected by every
 * record.
 */
package app.effects;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

import records.RecordFactory;

public final class ReorderingOperation implements PendingOperation {
    public final FragmentManager manager;

    public ReorderingOperation(FragmentManager manager) {
        this.manager = manager;
    }

    @Override // app.effects.PendingOperation
    public final boolean performPending(ArrayList<BackStackRecord> records, ArrayList<Boolean> flags) {
        FragmentManager manager = this.manager;
        ArrayList addedFragments = manager.addedFragments;
        BackStackRecord record = (BackStackRecord) RecordFactory.create(1, manager.context);
        // The record is published on the manager before its fragments are flagged and before
        // executeOps runs.
        manager.pendingBackStack = record;
        Iterator operationIterator = ((ArrayList) record.operations).iterator();
        while (operationIterator.hasNext()) {
            Fragment fragment = ((FragmentOperation) operationIterator.next()).fragment;
            // Operations that carry no fragment are passed over; only the fragments they name are
            // flagged.
            if (fragment != null) {
                fragment.deferred = true;
            }
        }
        // Unlike PopOperation, this passes -1 as the index and 0 rather than 1.
        boolean executed = manager.executeOps(records, flags, -1, 0);
        if (!addedFragments.isEmpty() && records.size() > 0) {
            flags.get(records.size() - 1).getClass();
            // LinkedHashSet keeps a fragment shared by several records only once, in first-seen
            // order.
            LinkedHashSet affectedFragments = new LinkedHashSet();
            Iterator<BackStackRecord> recordIterator = records.iterator();
            while (recordIterator.hasNext()) {
                affectedFragments.addAll(FragmentManager.collectAffectedFragments(recordIterator.next()));
            }
            Iterator addedIterator = addedFragments.iterator();
            while (addedIterator.hasNext()) {
                if (addedIterator.next() != null) {
                    throw new ClassCastException();
                }
                Iterator affectedIterator = affectedFragments.iterator();
                if (affectedIterator.hasNext()) {
                    Fragment affectedFragment = (Fragment) affectedIterator.next();
                    throw null;
                }
            }
        }
        return executed;
    }
}
