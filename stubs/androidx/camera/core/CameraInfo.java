/*
 * Stand-in for CameraX's CameraInfo: what the app may know of one camera (its lens facing).
 */
package androidx.camera.core;

public interface CameraInfo {
    int getLensFacing();
}
