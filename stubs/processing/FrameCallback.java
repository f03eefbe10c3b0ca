/*
 * Stand-in for the vendor pose SDK's FrameCallback: receives each external GL texture frame.
 */
package processing;

import com.google.mediapipe.framework.TextureFrame;

public interface FrameCallback {
    void invoke(TextureFrame frame);
}
