/*
 * Receives callbacks when a subscription is added, removed or changed. Each callback passes the
 * Subscription involved, and only the change callback also carries a SubscriptionChange describing
 * the new state.
 */
package app.subscriptions;

import changes.SubscriptionChange;
import model.Subscription;

public interface SubscriptionListener {

    /**
     * Called when a subscription is added
     *
     * @param subscription reference to newly added subscription
     */
    void onSubscriptionAdded(Subscription subscription);

    /**
     * Called when a subscription is removed
     *
     * @param subscription reference to removed subscription
     */
    void onSubscriptionRemoved(Subscription subscription);

    /**
     * Called when a subscription is changed
     *
     * @param subscription reference to the changed subscription
     */
    void onSubscriptionChanged(Subscription subscription, SubscriptionChange state);
}
