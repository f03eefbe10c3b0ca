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
        // The index-to-helper mapping does not follow the helper names, e.g. 0 goes to f, 3 to a
        // and 21 to c. Renumbering a case redirects every channel built with that index.
        switch (this.methodIndex) {
            // Every case ends with break; dropping one would also run the next case's helper for
            // the same message and reply.
            case 0:
                HealthConnectIntegration.FlutterToNativeHealthKit.f(this.api, message, reply);
                break;
            case 1:
                HealthConnectIntegration.FlutterToNativeHealthKit.v(this.api, message, reply);
                break;
            case 2:
                HealthConnectIntegration.FlutterToNativeHealthKit.u(this.api, message, reply);
                break;
            case 3:
                HealthConnectIntegration.FlutterToNativeHealthKit.a(this.api, message, reply);
                break;
            case 4:
                HealthConnectIntegration.FlutterToNativeHealthKit.q(this.api, message, reply);
                break;
            case 5:
                HealthConnectIntegration.FlutterToNativeHealthKit.e(this.api, message, reply);
                break;
            case 6:
                HealthConnectIntegration.FlutterToNativeHealthKit.n(this.api, message, reply);
                break;
            case 7:
                HealthConnectIntegration.FlutterToNativeHealthKit.p(this.api, message, reply);
                break;
            case 8:
                HealthConnectIntegration.FlutterToNativeHealthKit.g(this.api, message, reply);
                break;
            case 9:
                HealthConnectIntegration.FlutterToNativeHealthKit.d(this.api, message, reply);
                break;
            case 10:
                HealthConnectIntegration.FlutterToNativeHealthKit.h(this.api, message, reply);
                break;
            case 11:
                HealthConnectIntegration.FlutterToNativeHealthKit.t(this.api, message, reply);
                break;
            case 12:
                HealthConnectIntegration.FlutterToNativeHealthKit.k(this.api, message, reply);
                break;
            case 13:
                HealthConnectIntegration.FlutterToNativeHealthKit.b(this.api, message, reply);
                break;
            case 14:
                HealthConnectIntegration.FlutterToNativeHealthKit.i(this.api, message, reply);
                break;
            case 15:
                HealthConnectIntegration.FlutterToNativeHealthKit.r(this.api, message, reply);
                break;
            case 16:
                HealthConnectIntegration.FlutterToNativeHealthKit.l(this.api, message, reply);
                break;
            case 17:
                HealthConnectIntegration.FlutterToNativeHealthKit.w(this.api, message, reply);
                break;
            case 18:
                HealthConnectIntegration.FlutterToNativeHealthKit.m(this.api, message, reply);
                break;
            case 19:
                HealthConnectIntegration.FlutterToNativeHealthKit.o(this.api, message, reply);
                break;
            case 20:
                HealthConnectIntegration.FlutterToNativeHealthKit.j(this.api, message, reply);
                break;
            case 21:
                HealthConnectIntegration.FlutterToNativeHealthKit.c(this.api, message, reply);
                break;
            // Any index not listed, such as 22 or -1, reaches s, so s is both a regular target and
            // the catch-all for unexpected indices.
            default:
                HealthConnectIntegration.FlutterToNativeHealthKit.s(this.api, message, reply);
                break;
        }
    }
}
