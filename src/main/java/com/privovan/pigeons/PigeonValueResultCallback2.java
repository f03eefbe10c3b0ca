/*
 * Carries a PigeonValueResponse outcome back over a Flutter message channel. A thrown error is
 * replied as HealthConnectIntegration.wrapError's list, and results is left unused on that path.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

public final class PigeonValueResultCallback2
    implements HealthConnectIntegration.Result<HealthConnectIntegration.PigeonValueResponse> {
  public final BasicMessageChannel.Reply<Object> reply;
  public final ArrayList<Object> results;

  public PigeonValueResultCallback2(ArrayList<Object> results, BasicMessageChannel.Reply<Object> reply) {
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
    // The value shifts any existing results entries right by one; with an empty results list the
    // reply holds only the response.
    results.add(0, value);
    reply.reply(results);
  }
}
