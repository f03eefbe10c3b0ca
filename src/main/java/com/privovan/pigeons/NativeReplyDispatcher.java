/*
 * Adapts a channel reply into a NativeToFlutterHealthkit.Reply by passing the raw reply message to
 * one of two static relay methods, chosen by a selector fixed at construction.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

/** Forwards a channel reply to the NativeToFlutterHealthkit handler selected by index. */
public final class NativeReplyDispatcher implements BasicMessageChannel.Reply<Object> {
  public final int selector;
  public final HealthConnectIntegration.NativeToFlutterHealthkit.Reply reply;

  public NativeReplyDispatcher(
      final HealthConnectIntegration.NativeToFlutterHealthkit.Reply reply, final int selector) {
    this.selector = selector;
    this.reply = reply;
  }

  @Override
  public final void reply(final Object message) {
    // Only selector 0 takes the primary relay; every other value, including negatives, takes the
    // secondary one.
    switch (selector) {
      case 0:
        HealthConnectIntegration.NativeToFlutterHealthkit.relayPrimaryReply(reply, message);
        return;
      default:
        HealthConnectIntegration.NativeToFlutterHealthkit.relaySecondaryReply(reply, message);
        return;
    }
  }
}
