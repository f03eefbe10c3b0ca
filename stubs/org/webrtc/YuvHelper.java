// Stand-in for libwebrtc's org.webrtc.YuvHelper: plane copies between YUV layouts.
package org.webrtc;

import java.nio.ByteBuffer;

public class YuvHelper {
    /** Copies the Y plane, then interleaves the two chroma planes as U,V pairs (NV12). */
    public static void I420ToNV12(ByteBuffer srcY, int srcStrideY, ByteBuffer srcU, int srcStrideU, ByteBuffer srcV,
            int srcStrideV, ByteBuffer dstY, int width, int height) {
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        int position = 0;
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < width; column++) {
                dstY.put(position++, srcY.get(row * srcStrideY + column));
            }
        }
        for (int row = 0; row < chromaHeight; row++) {
            for (int column = 0; column < chromaWidth; column++) {
                dstY.put(position++, srcU.get(row * srcStrideU + column));
                dstY.put(position++, srcV.get(row * srcStrideV + column));
            }
        }
    }
}
