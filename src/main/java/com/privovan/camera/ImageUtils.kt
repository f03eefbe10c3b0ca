/*
 * Converts WebRTC I420 frames into ARGB_8888 bitmaps and offers rotation and JPEG encoding for the
 * result. The conversion first repacks the three planes into one NV12-style buffer, a full Y plane
 * followed by interleaved chroma pairs. It then walks that buffer in 2x2 luma blocks that share
 * one chroma pair, turning each pixel into a packed color int.
 */
package com.privovan.camera

import android.graphics.Bitmap
import android.graphics.Matrix
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import org.webrtc.VideoFrame
import org.webrtc.YuvHelper

/**
 * Process VideoFrame image to Bitmap
 */
fun VideoFrame.I420Buffer.toBitmap(): Bitmap {
    // yuv420toRgb returns exactly width * height ints, which is the array size createBitmap needs
    // for these dimensions.
    return Bitmap.createBitmap(this.yuv420toRgb(), width, height, Bitmap.Config.ARGB_8888)
}

/**
 * Rotate bitmap
 */
fun Bitmap.rotate(angle: Int): Bitmap {
    val matrix = Matrix().apply {
        postRotate(angle.toFloat())
    }
    // filter = true smooths the rotated pixels; for 90 or 270 degrees the result's width and
    // height are swapped.
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}

/**
 * Returns byte array of the bitmap. Bitmap is converted to JPEG image format.
 */
fun Bitmap.toJpegByteArray(): ByteArray {
    return ByteArrayOutputStream().run {
        // Quality 60 trades image detail for smaller output.
        compress(Bitmap.CompressFormat.JPEG, 60, this)
        toByteArray()
    }
}

/**
 * Returns integer representation of the color made of red,green and blue
 */
private fun convertYUVtoRGB(y: Int, u: Int, v: Int): Int {
    // These are the well-known full-range BT.601 coefficients, with u and v already centred on
    // zero. For y=128, u=0, v=0 all channels are 128, giving 0xFF808080.
    var r = y + (1.402f * v).toInt()
    var g = y - (0.714f * v + 0.344f * u).toInt()
    var b = y + (1.772f * u).toInt()
    r = if (r > 255) 255 else if (r < 0) 0 else r
    g = if (g > 255) 255 else if (g < 0) 0 else g
    b = if (b > 255) 255 else if (b < 0) 0 else b
    // The alpha byte is opaque, r lands in bits 16-23 and b in the lowest byte, as a Color int.
    return 0xff000000.toInt() or (r shl 16) or (g shl 8) or b
}

/**
 * Convert YUV420 image format to NV12 image format
 */
private fun VideoFrame.I420Buffer.yuv420toNV12(): ByteBuffer {
    val yBuffer = dataY.asReadOnlyBuffer()
    val uBuffer = dataU.asReadOnlyBuffer()
    val vBuffer = dataV.asReadOnlyBuffer()
    // Rewinding the read-only duplicates makes remaining() cover each whole plane without moving
    // the original buffers.
    yBuffer.rewind()
    uBuffer.rewind()
    vBuffer.rewind()
    val data3 = ByteBuffer.allocateDirect(yBuffer.remaining() + uBuffer.remaining() + vBuffer.remaining())
    YuvHelper.I420ToNV12(dataY, strideY, dataU, strideU, dataV, strideV, data3, width, height)
    return data3
}

/**
 * Returns YUV image pixel data converted to RGB color. There is one integer per pixel.
 */
private fun VideoFrame.I420Buffer.yuv420toRgb(): IntArray {
    val data3 = yuv420toNV12()
    val cols = width
    val rows = height
    val stride = rows * cols
    val result = IntArray(stride)
    var y1: Int
    var y2: Int
    var y3: Int
    var y4: Int
    var u: Int
    var v: Int
    var i = 0
    var j = 0
    // Each pass fills one 2x2 block, and j advances 2 because chroma bytes come in pairs. For a
    // 4x2 frame (stride 8), i=0 fills 0,1,4,5 and i=2 fills 2,3,6,7. Since (2+2)%4 is 0, i then
    // jumps by cols to 6, then to 8, and the loop ends.
    while (i < stride) {
        y1 = data3[i].toInt() and 0xff
        y2 = data3[i + 1].toInt() and 0xff
        y3 = data3[i + cols].toInt() and 0xff
        y4 = data3[i + cols + 1].toInt() and 0xff
        u = stride + j
        v = stride + j + 1
        u = data3[u].toInt() and 0xff
        v = data3[v].toInt() and 0xff
        // Subtracting 128 centres the chroma on zero, as convertYUVtoRGB expects.
        u -= 128
        v -= 128
        result[i] = convertYUVtoRGB(y1, u, v)
        result[i + 1] = convertYUVtoRGB(y2, u, v)
        result[i + cols] = convertYUVtoRGB(y3, u, v)
        result[i + cols + 1] = convertYUVtoRGB(y4, u, v)
        if ((i != 0) && ((i + 2) % cols == 0)) {
            i += cols
        }
        i += 2
        j += 2
    }
    return result
}
