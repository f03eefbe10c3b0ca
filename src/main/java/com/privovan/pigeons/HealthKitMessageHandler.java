/*
 * Routes an incoming Flutter channel message to one of the FlutterToNativeHealthKit static
 * helpers, chosen by the index fixed at construction. Each helper receives the shared api object,
 * the raw message and the reply, so it can run the call and answer the channel. Several instances
 * can share one api and differ only in their index, one instance per channel.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

public final class HealthKitMessageHandler implements BasicMessageChannel.MessageHandler {
    // Selects which API method this handler forwards messages to.
    public final int methodIndex;
    /**
     * Handed unchanged to every helper; the handler itself only stores it and never calls it
     * directly.
     */
    public final HealthConnectIntegration.FlutterToNativeHealthKit api;

    /**
     * Nothing is checked here: an index outside 0 to 21 is not rejected and simply falls to the
     * default branch when a message arrives.
     */
    public HealthKitMessageHandler(HealthConnectIntegration.FlutterToNativeHealthKit flutterToNativeHealthKit, int i) {
        this.methodIndex = i;
        this.api = flutterToNativeHealthKit;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // The indexes are those that FlutterToNativeHealthKit.setup gives each channel, e.g. 0 goes
        // to handleRequestAuthorization. Renumbering a case redirects every channel built with
        // that index.
        switch (this.methodIndex) {
            // Every case ends with break; dropping one would also run the next case's helper for
            // the same message and reply.
            case 0:
                HealthConnectIntegration.FlutterToNativeHealthKit.handleRequestAuthorization(this.api, message, reply);
                break;
            case 1:
                HealthConnectIntegration.FlutterToNativeHealthKit.handleRevokePermissions(this.api, message, reply);
                break;
            case 2:
                HealthConnectIntegration.FlutterToNativeHealthKit.handleFetchWeight(this.api, message, reply);
                break;
            case 3:
                HealthConnectIntegration.FlutterToNativeHealthKit.handleFetchGrantedPermissions(this.api, message, reply);
                break;
            case 4:
                HealthConnectIntegration.FlutterToNativeHealthKit.handleSetReady(this.api, message, reply);
                break;
            case 5:
                HealthConnectIntegration.FlutterToNativeHealthKit.handleProcessPendingExternalActivities(this.api, message, reply);
                break;
            case 6:
                HealthConnectIntegration.FlutterToNativeHealthKit.handleFetchHeight(this.api, message, reply);
                break;
            case 7:
                HealthConnectIntegration.FlutterToNativeHealthKit.handleSaveWeight(this.api, message, reply);
                break;
            case 8:
                HealthConnectIntegration.FlutterToNativeHealthKit.handleSaveHeight(this.api, message, reply);
                break;
            case 9:
                HealthConnectIntegration.FlutterToNativeHealthKit.handleGetRequestStatusForAuthorization(this.api, message, reply);
                break;
            case 10:
                HealthConnectIntegration.FlutterToNativeHealthKit.handleCheckAuthorizationStatus(this.api, message, reply);
                break;
            case 11:
                HealthConnectIntegration.FlutterToNativeHealthKit.handleRequestExternalWorkouts(this.api, message, reply);
                break;
            case 12:
                HealthConnectIntegration.FlutterToNativeHealthKit.handleFetchMostRecentWorkoutId(this.api, message, reply);
                break;
            case 13:
                HealthConnectIntegration.FlutterToNativeHealthKit.handleSaveWorkout(this.api, message, reply);
                break;
            case 14:
                HealthConnectIntegration.FlutterToNativeHealthKit.handleDeleteWorkout(this.api, message, reply);
                break;
            case 15:
                HealthConnectIntegration.FlutterToNativeHealthKit.handleStartObservingWorkoutDataChanges(this.api, message, reply);
                break;
            case 16:
                HealthConnectIntegration.FlutterToNativeHealthKit.handleIsConnected(this.api, message, reply);
                break;
            case 17:
                HealthConnectIntegration.FlutterToNativeHealthKit.handleIsSupported(this.api, message, reply);
                break;
            case 18:
                HealthConnectIntegration.FlutterToNativeHealthKit.handleIsAvailable(this.api, message, reply);
                break;
            case 19:
                HealthConnectIntegration.FlutterToNativeHealthKit.handleRequestInstall(this.api, message, reply);
                break;
            case 20:
                HealthConnectIntegration.FlutterToNativeHealthKit.handleOpenHealthConnect(this.api, message, reply);
                break;
            case 21:
                HealthConnectIntegration.FlutterToNativeHealthKit.handleOpenHealthConnectManageData(this.api, message, reply);
                break;
            // Any index not listed, such as 22 or -1, reaches s, so s is both a regular target and
            // the catch-all for unexpected indices.
            default:
                HealthConnectIntegration.FlutterToNativeHealthKit.handleRequestPermissions(this.api, message, reply);
                break;
        }
    }
}
