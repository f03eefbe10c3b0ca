/*
 * Sends a MostRecentWorkoutIdReply, or the failure that prevented it, back through the stored
 * Flutter channel reply, reusing the caller's results list on success.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

public final class MostRecentWorkoutIdResultCallback implements HealthConnectIntegration.Result<HealthConnectIntegration.MostRecentWorkoutIdReply> {
  public final BasicMessageChannel.Reply<Object> reply;
  public final ArrayList<Object> results;

  public MostRecentWorkoutIdResultCallback(ArrayList<Object> results, BasicMessageChannel.Reply<Object> reply) {
    this.results = results;
    this.reply = reply;
  }

  @Override
  public final void error(final Throwable error) {
    ArrayList<Object> errorList = HealthConnectIntegration.wrapError(error);
    reply.reply(errorList);
  }

  @Override
  public final void success(final HealthConnectIntegration.MostRecentWorkoutIdReply result) {
    // The reply object is inserted at index 0 and may be null; the list, not the bare object, is
    // what gets replied.
    results.add(0, result);
    reply.reply(results);
  }
}
