/*
 * One call exchange: cancel it, get its route, and report completion or an I/O failure of a call.
 */
package network;

import connection.HttpCall;

import http.ConnectionRoute;

import java.io.IOException;

public interface CallExchange {
    void cancel();

    ConnectionRoute getRequest();

    void onComplete();

    void onFailure(HttpCall call, IOException e);
}
