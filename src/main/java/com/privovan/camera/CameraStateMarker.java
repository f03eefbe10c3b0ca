/*
 * An empty interface with no members; it serves only as a type.
 */
package com.privovan.camera;

public interface CameraStateMarker {
    // marker
}
