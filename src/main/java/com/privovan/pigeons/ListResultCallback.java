/*
 * Sends the result of an asynchronous call that yields a list back over a Flutter message channel.
 * Failures reply with the list built by HealthConnectIntegration.wrapError, and success replies
 * with the caller's results list.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.List;

/** Callback wrapper to reply with a list result. */
public final class ListResultCallback implements HealthConnectIntegration.Result<List<Object>> {
  public final BasicMessageChannel.Reply<Object> reply;
  public final ArrayList<Object> results;

  public ListResultCallback(ArrayList<Object> results, BasicMessageChannel.Reply<Object> reply) {
    this.results = results;
    this.reply = reply;
  }

  @Override
  public final void error(final Throwable error) {
    ArrayList<Object> errorList = HealthConnectIntegration.wrapError(error);
    reply.reply(errorList);
  }

  @Override
  public final void success(final List<Object> list) {
    // The whole list is inserted at index 0 as a single nested element, not spread out, so an
    // empty results list replies as a one-element list.
    results.add(0, list);
    reply.reply(results);
  }
}
