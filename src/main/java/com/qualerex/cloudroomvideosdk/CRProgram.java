/*
 * Compiles a pass-through vertex shader with the subclass's fragment shader, then draws the latest
 * frame on a four-vertex triangle strip whose corners default to the whole viewport. Callers run
 * initProgram once a GL context is current, hand frames in through updateFrame from any thread,
 * and call drawFrame and release on the GL thread. initTextures, bindFrame and releaseTextures are
 * the subclass's steps. updateFrame and drawFrame share the object's lock, so a frame's bytes and
 * size are never read half-replaced.
 */
package com.qualerex.cloudroomvideosdk;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** A GLES 2.0 program that draws one video frame on a quad; the subclasses upload RGB or YUV planes. */
abstract class CRProgram {
    enum PROGRAM_TYPE {RGB, YUV}

    private static final String VERTEX_SHADER = "attribute vec4 vPosition;\n"
            + "attribute vec2 a_texCoord;\n"
            + "varying vec2 tc;\n"
            + "void main() {\n"
            + "  gl_Position = vPosition;\n"
            + "  tc = a_texCoord;\n"
            + "}\n";
    /**
     * Texture t is 1 at the bottom vertices and 0 at the top ones, so the first row of the frame's
     * bytes shows at the top of the quad.
     */
    private static final float[] TEXTURE_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    protected int mProgram = 0;
    private int mPositionHandle;
    private int mCoordHandle;
    /**
     * Strip order is bottom-left, bottom-right, top-left, top-right, matching TEXTURE_COORDS pair
     * by pair.
     */
    private FloatBuffer mVertices = floats(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
    private final FloatBuffer mTexCoords = floats(TEXTURE_COORDS);
    /** The frame waiting to be drawn, kept until the GL thread draws it. */
    protected byte[] mFrame;
    protected int mFrameWidth;
    protected int mFrameHeight;

    protected abstract String fragmentShader();

    /** Looks up the sampler uniforms and creates the textures. */
    protected abstract void initTextures();

    /** Uploads mFrame into the textures and binds them. */
    protected abstract void bindFrame();

    protected abstract void releaseTextures();

    public void initProgram() {
        // The locations are read after linking, and initTextures needs mProgram set.
        mProgram = createProgram(VERTEX_SHADER, fragmentShader());
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
        mCoordHandle = GLES20.glGetAttribLocation(mProgram, "a_texCoord");
        initTextures();
    }

    public void release() {
        // mProgram 0 marks not initialized or already released, so a second release does nothing.
        if (mProgram != 0) {
            releaseTextures();
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
    }

    public synchronized void updateFrame(byte[] data, int w, int h) {
        // The array itself is kept until the next draw, not copied.
        mFrame = data;
        mFrameWidth = w;
        mFrameHeight = h;
    }

    public void setCoordinates(float left, float bottom, float right, float top) {
        // Takes GL clip coordinates, where -1 to 1 spans the viewport; (-1, -1, 0, 1) draws on the
        // left half.
        mVertices = floats(new float[]{left, bottom, right, bottom, left, top, right, top});
    }

    public synchronized void drawFrame() {
        // Skips until initProgram has run and a frame with a positive size has arrived.
        if (mProgram == 0 || mFrame == null || mFrameWidth <= 0 || mFrameHeight <= 0) {
            return;
        }
        GLES20.glUseProgram(mProgram);
        bindFrame();
        // Stride 8 is two floats of four bytes per vertex.
        GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 8, mVertices);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mTexCoords);
        GLES20.glEnableVertexAttribArray(mCoordHandle);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mCoordHandle);
    }

    protected static int createTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    /** Binds a texture to a unit and fills it with one plane of the frame. */
    protected static void upload(int unit, int texture, int sampler, int format, int w, int h, ByteBuffer data) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, w, h, 0, format, GLES20.GL_UNSIGNED_BYTE, data);
        GLES20.glUniform1i(sampler, unit);
    }

    private static FloatBuffer floats(float[] values) {
        // Direct, native-order memory lets GL read the floats outside the Java heap; position(0)
        // rewinds after put so GL starts at the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
