/*
 * Stand-in for the vendor pose SDK's FrameProcessor: takes one GL texture frame and reports
 * whether it was processed.
 */
package frame;

import com.google.mediapipe.framework.TextureFrame;

public interface FrameProcessor {
    boolean processFrame(TextureFrame textureFrame);
}
