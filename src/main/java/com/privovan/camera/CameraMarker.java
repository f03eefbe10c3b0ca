/*
 * An empty interface; implementing it adds nothing but the type itself.
 */
package com.privovan.camera;

public interface CameraMarker
{
    // marker
}
