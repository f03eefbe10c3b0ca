/*
 * Manages email, SMS and push subscriptions and notifies handlers through the IEventNotifier
 * contract. Email and SMS entries are added or removed by their address string, while push is set
 * by token together with a SubscriptionStatus. The full list can be read or replaced.
 */
package app.subscriptions;

public interface SubscriptionManager extends com.onesignal.common.events.IEventNotifier {
    SubscriptionModel getPushSubscriptionModel();

    void addEmailSubscription(String email);

    void removeEmailSubscription(String email);

    void addSmsSubscription(String sms);

    void removeSmsSubscription(String sms);

    void addOrUpdatePushSubscriptionToken(String token, SubscriptionStatus status);

    SubscriptionList getSubscriptions();

    void setSubscriptions(SubscriptionList value);

    void subscribe(Object handler);

    void unsubscribe(Object handler);

    boolean getHasSubscribers();
}
