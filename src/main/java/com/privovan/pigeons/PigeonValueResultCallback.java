/*
 * Relays a PigeonValueResponse, or an error, to the Flutter side through the stored channel reply.
 * The response object is sent as-is and is left for the channel's codec to encode.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

public final class PigeonValueResultCallback
    implements HealthConnectIntegration.Result<HealthConnectIntegration.PigeonValueResponse> {
  public final BasicMessageChannel.Reply<Object> reply;
  public final ArrayList<Object> results;

  public PigeonValueResultCallback(ArrayList<Object> results, BasicMessageChannel.Reply<Object> reply) {
    this.results = results;
    this.reply = reply;
  }

  @Override
  public final void error(final Throwable error) {
    ArrayList<Object> errorList = HealthConnectIntegration.wrapError(error);
    reply.reply(errorList);
  }

  @Override
  public final void success(final HealthConnectIntegration.PigeonValueResponse value) {
    // The response is inserted at index 0 of results, so an empty list becomes a one-element reply
    // holding just this response.
    results.add(0, value);
    reply.reply(results);
  }
}
