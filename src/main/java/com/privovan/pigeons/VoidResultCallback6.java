/*
 * Completes a void heart-rate-monitor channel call, replying with HeartRateMonitorsBLE.wrapError's
 * list on failure or with results on success.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

public final class VoidResultCallback6 implements HeartRateMonitorsBLE.Result<Void> {
  public final BasicMessageChannel.Reply<Object> reply;
  public final ArrayList<Object> results;

  public VoidResultCallback6(ArrayList<Object> results, BasicMessageChannel.Reply<Object> reply) {
    this.results = results;
    this.reply = reply;
  }

  @Override
  public final void error(final Throwable error) {
    ArrayList<Object> errorList = HeartRateMonitorsBLE.wrapError(error);
    reply.reply(errorList);
  }

  @Override
  public final void success(final Void voidResult) {
    // Null takes index 0 because there is no value; an empty results list becomes a one-element
    // reply.
    results.add(0, null);
    reply.reply(results);
  }
}
