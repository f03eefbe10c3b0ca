/*
 * Finishes a void channel call with one reply. An error is formatted by
 * HealthConnectIntegration.wrapError, and success sends results.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

/** Void callback; replies with null on success. */
public final class VoidResultCallback5 implements HealthConnectIntegration.Result<Void> {
  public final BasicMessageChannel.Reply<Object> reply;
  public final ArrayList<Object> results;

  public VoidResultCallback5(ArrayList<Object> results, BasicMessageChannel.Reply<Object> reply) {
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
    // With no value to report, null occupies index 0, so an empty results list produces the
    // one-element list holding null.
    results.add(0, null);
    reply.reply(results);
  }
}
