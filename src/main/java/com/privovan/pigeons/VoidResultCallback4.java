/*
 * Reports the outcome of a void channel call. HealthConnectIntegration.wrapError formats failures,
 * while success sends the caller's results list.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

public final class VoidResultCallback4 implements HealthConnectIntegration.Result<Void> {
  public final BasicMessageChannel.Reply<Object> reply;
  public final ArrayList<Object> results;

  public VoidResultCallback4(ArrayList<Object> results, BasicMessageChannel.Reply<Object> reply) {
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
    // Nothing is returned, so null goes in first; an empty results list replies as a list holding
    // that single null.
    results.add(0, null);
    reply.reply(results);
  }
}
