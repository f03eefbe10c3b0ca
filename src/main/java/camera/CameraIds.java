/*
 * Holds a front camera id that is always 0, and when the class loads it builds a map pairing FRONT
 * with 0 and BACK with 1.
 */
package camera;


import vision.CameraFacing;

import kotlin.Pair;

public abstract class CameraIds {

    static public final int frontCameraId;

    static {
        frontCameraId = 0;
    }

    /* Builds the facing-to-index map; the result is not kept. */
    static {
        Pair[] pairs = new Pair[2];
        pairs[0] = new Pair(CameraFacing.FRONT, 0);
        pairs[1] = new Pair(CameraFacing.BACK, 1);
        kotlin.collections.MapsKt.mapOf(pairs);
    }
}
