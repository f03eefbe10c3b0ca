package notification

import model.Notification

/**
 * Process a Notification, passing 0 as the default second argument
 */
suspend fun NotificationHandler.processNotification(notification: Notification) =
    processNotification(notification, 0)
