/*
 * Delivers a PigeonAuthorizationResponse outcome to the Flutter side. The error path replies with
 * HealthConnectIntegration.wrapError's list and never touches results.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

public final class AuthorizationResultCallback
    implements HealthConnectIntegration.Result<
        HealthConnectIntegration.PigeonAuthorizationResponse> {
  public final BasicMessageChannel.Reply<Object> reply;
  public final ArrayList<Object> results;

  public AuthorizationResultCallback(ArrayList<Object> results, BasicMessageChannel.Reply<Object> reply) {
    this.results = results;
    this.reply = reply;
  }

  @Override
  public final void error(final Throwable error) {
    ArrayList<Object> errorList = HealthConnectIntegration.wrapError(error);
    reply.reply(errorList);
  }

  @Override
  public final void success(final HealthConnectIntegration.PigeonAuthorizationResponse value) {
    // Placing the response at index 0 means an empty results list yields a reply whose only
    // element is this response.
    results.add(0, value);
    reply.reply(results);
  }
}
