/*
 * Finishes a channel call whose outcome is a Boolean. Success places the value in the caller's
 * results list, and failure replies with HealthConnectIntegration.wrapError's list instead.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

/** Callback wrapper to reply with a single boolean. */
public final class BooleanResultCallback implements HealthConnectIntegration.Result<Boolean> {
  public final BasicMessageChannel.Reply<Object> reply;
  public final ArrayList<Object> results;

  public BooleanResultCallback(ArrayList<Object> results, BasicMessageChannel.Reply<Object> reply) {
    this.results = results;
    this.reply = reply;
  }

  @Override
  public final void error(final Throwable error) {
    ArrayList<Object> errorList = HealthConnectIntegration.wrapError(error);
    reply.reply(errorList);
  }

  @Override
  public final void success(final Boolean value) {
    // The Boolean, which may be null, goes in at index 0, before any entries already in results,
    // and the whole list is sent.
    results.add(0, value);
    reply.reply(results);
  }
}
