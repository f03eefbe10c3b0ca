/*
 * Checked exception that carries a camera access reason code. It is built either from a platform
 * CameraAccessException or from an AssertionError raised while creating camera characteristics.
 */
package camera2;

import android.hardware.camera2.CameraAccessException;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class CameraAccessError extends Exception {
    /**
     * Holds reason codes 1 through 5; as a HashSet it does not keep the listed order.
     */
    public static final Set reasonCodes = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(new Integer[]{Integer.valueOf(4),
            Integer.valueOf(5), Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3)})));
    public final int reason;

    static {
        Collections.unmodifiableSet(new HashSet<>(Arrays.asList(new Integer[]{Integer.valueOf(10001),
                Integer.valueOf(10002)})));
    }

    public CameraAccessError(CameraAccessException e) {
        super(e.getMessage(), e.getCause());
        // Keeps the platform exception's message, cause and reason code.
        this.reason = e.getReason();
    }

    /* Reason 10002 marks a failure to create camera characteristics. */
    public CameraAccessError(String str, AssertionError th) {
        // For str "x", the message reads "CAMERA_CHARACTERISTICS_CREATION_ERROR (10002): x".
        super(String.format("%s (%d): %s", "CAMERA_CHARACTERISTICS_CREATION_ERROR", Integer.valueOf(10002), str), th);
        this.reason = 10002;
        if (reasonCodes.contains(Integer.valueOf(10002))) {
            new CameraAccessException(10002, str, th);
        }
    }
}
