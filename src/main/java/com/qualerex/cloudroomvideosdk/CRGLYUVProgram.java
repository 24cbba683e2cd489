/*
 * Uploads the three planes of an I420 frame into three one-channel textures on units 0 to 2, and
 * the fragment shader combines them into RGB per pixel.
 */
package com.qualerex.cloudroomvideosdk;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

/** Draws I420 frames (w*h Y, then U and V at a quarter each), converting to RGB in the shader. */
class CRGLYUVProgram extends CRProgram {
    private final int[] mTextures = new int[3];
    private final int[] mSamplers = new int[3];

    @Override
    protected String fragmentShader() {
        // Chroma is centred by subtracting 0.5 before the fixed coefficients mix it with luma;
        // alpha is always 1.
        return "precision mediump float;\n"
                + "uniform sampler2D tex_y;\n"
                + "uniform sampler2D tex_u;\n"
                + "uniform sampler2D tex_v;\n"
                + "varying vec2 tc;\n"
                + "void main() {\n"
                + "  float y = texture2D(tex_y, tc).r;\n"
                + "  float u = texture2D(tex_u, tc).r - 0.5;\n"
                + "  float v = texture2D(tex_v, tc).r - 0.5;\n"
                + "  gl_FragColor = vec4(y + 1.403 * v, y - 0.344 * u - 0.714 * v, y + 1.770 * u, 1.0);\n"
                + "}\n";
    }

    @Override
    protected void initTextures() {
        String[] names = {"tex_y", "tex_u", "tex_v"};
        for (int i = 0; i < 3; i++) {
            mSamplers[i] = GLES20.glGetUniformLocation(mProgram, names[i]);
            mTextures[i] = createTexture();
        }
    }

    @Override
    protected void bindFrame() {
        int w = mFrameWidth;
        int h = mFrameHeight;
        int ySize = w * h;
        // For 640x480: Y takes 307200 bytes, U and V 76800 each at offsets 307200 and 384000,
        // 460800 in all.
        int uvSize = ySize / 4;
        // slice gives each plane a buffer that starts at its first byte; GL_LUMINANCE puts each
        // byte in the texel's r channel, which the shader reads.
        upload(0, mTextures[0], mSamplers[0], GLES20.GL_LUMINANCE, w, h, ByteBuffer.wrap(mFrame, 0, ySize).slice());
        upload(1, mTextures[1], mSamplers[1], GLES20.GL_LUMINANCE, w / 2, h / 2, ByteBuffer.wrap(mFrame, ySize, uvSize).slice());
        upload(2, mTextures[2], mSamplers[2], GLES20.GL_LUMINANCE, w / 2, h / 2, ByteBuffer.wrap(mFrame, ySize + uvSize, uvSize).slice());
    }

    @Override
    protected void releaseTextures() {
        GLES20.glDeleteTextures(3, mTextures, 0);
    }
}
