/*
 * Returns a PigeonAuthorizationRequestResponse, or an error, over a Flutter message channel.
 * Success uses the caller's results list, and an error uses the list from
 * HealthConnectIntegration.wrapError.
 */
package com.privovan.pigeons;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

public final class AuthorizationRequestResultCallback
    implements HealthConnectIntegration.Result<
        HealthConnectIntegration.PigeonAuthorizationRequestResponse> {
  public final BasicMessageChannel.Reply<Object> reply;
  public final ArrayList<Object> results;

  public AuthorizationRequestResultCallback(
      ArrayList<Object> results, BasicMessageChannel.Reply<Object> reply) {
    this.results = results;
    this.reply = reply;
  }

  @Override
  public final void error(final Throwable error) {
    ArrayList<Object> errorList = HealthConnectIntegration.wrapError(error);
    reply.reply(errorList);
  }

  @Override
  public final void success(
      final HealthConnectIntegration.PigeonAuthorizationRequestResponse value) {
    // The response lands at index 0, ahead of anything the caller already put in results, and the
    // entire list is sent through the reply.
    results.add(0, value);
    reply.reply(results);
  }
}
