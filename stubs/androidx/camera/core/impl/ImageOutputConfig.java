/*
 * Stand-in for CameraX's ImageOutputConfig options.
 */
package androidx.camera.core.impl;

public interface ImageOutputConfig {
    Config.Option<Integer> OPTION_TARGET_ROTATION = Config.Option.create("camerax.core.imageOutput.targetRotation", int.class);
}
