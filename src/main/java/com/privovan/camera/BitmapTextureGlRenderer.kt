/*
 * Draws a bitmap over the whole current EGL surface: the bitmap is uploaded into a GL texture and
 * drawn on a full-screen quad, blended over what the surface already holds. The GL program and
 * the texture are made on the first render, on the thread whose EGL context is current.
 */
package com.privovan.camera

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * Holds GL objects tied to one EGL context, so every call must run on the thread where that
 * context is current.
 */
class BitmapTextureGlRenderer {

    /**
     * 0 means not built yet; glCreateProgram never returns 0 for a program it made, so render uses
     * it as the first-call test.
     */
    private var program = 0
    private var textureId = 0

    /** x, y, u, v per corner; v runs downwards as bitmap rows do. */
    private val quad: FloatBuffer = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder())
        .asFloatBuffer()
        .apply {
            // Four corners in triangle-strip order: bottom-left, bottom-right, top-left,
            // top-right. The bottom corners take v = 1, so bitmap row 0, uploaded as texture row
            // 0, lands at the top of the screen.
            put(floatArrayOf(-1f, -1f, 0f, 1f, 1f, -1f, 1f, 1f, -1f, 1f, 0f, 0f, 1f, 1f, 1f, 0f))
            position(0)
        }

    fun render(bitmap: Bitmap) {
        // Program and texture are built once; later calls only upload new pixels into the same
        // texture.
        if (program == 0) {
            program = createProgram()
            val ids = IntArray(1)
            GLES20.glGenTextures(1, ids, 0)
            textureId = ids[0]
        }
        GLES20.glUseProgram(program)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        // OpenGL ES 2.0 requires clamp-to-edge wrapping and a filter without mipmaps for textures
        // whose sides are not powers of two, as most bitmaps are; otherwise they sample as black.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        // Uploads the whole bitmap on every call and sizes the texture to it, so bitmaps of
        // different sizes can follow one another.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)

        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val texCoord = GLES20.glGetAttribLocation(program, "aTexCoord")
        quad.position(0)
        // Stride 16 bytes is one corner of 4 floats; position reads the first two, and moving the
        // buffer to position 2 makes texCoord start 8 bytes in.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(position)
        quad.position(2)
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(texCoord)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0)

        GLES20.glEnable(GLES20.GL_BLEND)
        // This blend expects colors already multiplied by alpha: a half-transparent red texel
        // (0.5, 0, 0, 0.5) over white gives (1, 0.5, 0.5, 1).
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisable(GLES20.GL_BLEND)

        // Attribute arrays and the texture binding are reset, as blending was just above, so later
        // drawing on the same context is not affected; the program stays in use.
        GLES20.glDisableVertexAttribArray(position)
        GLES20.glDisableVertexAttribArray(texCoord)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
    }

    private fun createProgram(): Int {
        val program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER))
        GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER))
        GLES20.glLinkProgram(program)
        val status = IntArray(1)
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0)
        // A failed link or compile throws IllegalStateException carrying GL's info log, during the
        // first render.
        check(status[0] == GLES20.GL_TRUE) { "Failed to link program: " + GLES20.glGetProgramInfoLog(program) }
        return program
    }

    private fun compileShader(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        val status = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
        check(status[0] == GLES20.GL_TRUE) { "Failed to compile shader: " + GLES20.glGetShaderInfoLog(shader) }
        return shader
    }

    private companion object {
        const val VERTEX_SHADER = """
            attribute vec4 aPosition;
            attribute vec2 aTexCoord;
            varying vec2 vTexCoord;
            void main() {
                gl_Position = aPosition;
                vTexCoord = aTexCoord;
            }
        """
        const val FRAGMENT_SHADER = """
            precision mediump float;
            varying vec2 vTexCoord;
            uniform sampler2D uTexture;
            void main() {
                gl_FragColor = texture2D(uTexture, vTexCoord);
            }
        """
    }
}
