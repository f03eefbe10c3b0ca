/*
 * Sends a PigeonBleStateUpdate, or an error, back over a Flutter message channel. Failures are
 * formatted by HeartRateMonitorsBLE.wrapError, and success uses the caller's results list.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

public final class BleStateUpdateResultCallback
    implements HeartRateMonitorsBLE.Result<HeartRateMonitorsBLE.PigeonBleStateUpdate> {
  public final BasicMessageChannel.Reply<Object> reply;
  public final ArrayList<Object> results;

  public BleStateUpdateResultCallback(ArrayList<Object> results, BasicMessageChannel.Reply<Object> reply) {
    this.results = results;
    this.reply = reply;
  }

  @Override
  public final void error(final Throwable error) {
    ArrayList<Object> errorList = HeartRateMonitorsBLE.wrapError(error);
    reply.reply(errorList);
  }

  @Override
  public final void success(final HeartRateMonitorsBLE.PigeonBleStateUpdate value) {
    // The update is inserted at index 0, ahead of any existing entries, so an empty results list
    // replies with the update alone.
    results.add(0, value);
    reply.reply(results);
  }
}
