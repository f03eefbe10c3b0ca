/*
 * Completes a Flutter channel call that returns nothing. An error replies with
 * HealthConnectIntegration.wrapError's list, and success replies with the caller's results list.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

/** Callback for void methods. */
public final class VoidResultCallback implements HealthConnectIntegration.Result<Void> {
  public final BasicMessageChannel.Reply<Object> reply;
  public final ArrayList<Object> results;

  public VoidResultCallback(ArrayList<Object> results, BasicMessageChannel.Reply<Object> reply) {
    this.results = results;
    this.reply = reply;
  }

  @Override
  public final void error(final Throwable error) {
    ArrayList<Object> errorList = HealthConnectIntegration.wrapError(error);
    reply.reply(errorList);
  }

  @Override
  public final void success(final Void voidResult) {
    // There is no value to send, so null is placed at index 0, ahead of anything the caller
    // already added to results.
    results.add(0, null);
    reply.reply(results);
  }
}
