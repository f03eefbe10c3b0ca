/*
 * Completes a channel call that has no return value, replying once through the stored channel
 * reply with either the wrapped error or the results list.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

public final class VoidResultCallback3 implements HealthConnectIntegration.Result<Void> {
  public final BasicMessageChannel.Reply<Object> reply;
  public final ArrayList<Object> results;

  public VoidResultCallback3(ArrayList<Object> results, BasicMessageChannel.Reply<Object> reply) {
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
    // null at index 0 stands in for the absent result; any entries already in results follow it in
    // the reply.
    results.add(0, null);
    reply.reply(results);
  }
}
