/*
 * Answers a no-value channel call through the stored reply. The error path ignores results and
 * sends the list that HealthConnectIntegration.wrapError builds from the throwable.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

/** Callback wrapper to reply with a void. */
public final class VoidResultCallback2 implements HealthConnectIntegration.Result<Void> {
  public final BasicMessageChannel.Reply<Object> reply;
  public final ArrayList<Object> results;

  public VoidResultCallback2(ArrayList<Object> results, BasicMessageChannel.Reply<Object> reply) {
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
    // Null fills slot 0 because success carries no value; an empty results list therefore replies
    // as the one-element list containing null.
    results.add(0, null);
    reply.reply(results);
  }
}
