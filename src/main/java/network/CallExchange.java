/*
 * One call exchange: cancel it, get its route, and report completion or an I/O failure of a call.
 */
package network;

import okhttp3.internal.connection.RealCall;

import okhttp3.Route;

import java.io.IOException;

public interface CallExchange {
    void cancel();

    Route getRequest();

    void onComplete();

    void onFailure(RealCall call, IOException e);
}
