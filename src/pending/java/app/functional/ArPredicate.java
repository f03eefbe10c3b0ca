/*
 * A Predicate whose kind picks the test. Kind 0 tells whether an IOException is a connection-level
 * failure. Kind 1 accepts every AugmentedImage. All other kinds keep only entries that are not yet
 * done.
 */
package app.functional;

import com.google.ar.core.AugmentedImage;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.function.Predicate;

import tracking.Entry;

public final class ArPredicate implements Predicate {

    public final int kind;

    public ArPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object value) {
        switch(this.kind) {
            case 0:
                // Connection-level failures
                IOException exception = (IOException)value;
                // For example, a SocketTimeoutException or an UnknownHostException gives true,
                // while a plain IOException gives false.
                return exception instanceof SocketTimeoutException
                        || exception instanceof ConnectException
                        || exception instanceof UnknownHostException
                        || exception instanceof SocketException;
            case 1:
                AugmentedImage image = (AugmentedImage)value;
                // The image is cast but never inspected, so a non-AugmentedImage input still
                // throws ClassCastException.
                return true;
            default:
                // Any kind above 1 uses this test, so the input must be an Entry.
                return !((Entry)value).done;
        }
    }
}
