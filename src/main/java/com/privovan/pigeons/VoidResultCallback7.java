/*
 * Answers a no-value heart-rate-monitor call once through the stored reply. Errors go through
 * HeartRateMonitorsBLE.wrapError, and results is left untouched on that path.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

public final class VoidResultCallback7 implements HeartRateMonitorsBLE.Result<Void> {
  public final BasicMessageChannel.Reply<Object> reply;
  public final ArrayList<Object> results;

  public VoidResultCallback7(ArrayList<Object> results, BasicMessageChannel.Reply<Object> reply) {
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
    // Null fills the first slot in place of a result, and any entries the caller already added
    // follow it.
    results.add(0, null);
    reply.reply(results);
  }
}
