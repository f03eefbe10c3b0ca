/*
 * Subclass of ServiceHolder that adds no members or behavior.
 */
package camera2;

import compat.ServiceHolder;

public final class CameraManagerBaseImpl extends ServiceHolder {
}
