/*
 * Samples one RGBA texture on unit 0 and outputs it unchanged, so the frame must hold
 * width*height*4 bytes.
 */
package com.qualerex.cloudroomvideosdk;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

/** Draws RGBA frames (4 bytes a pixel) as they are. */
class CRGLRGBProgram extends CRProgram {
    private int mTexture;
    private int mSampler;

    @Override
    protected String fragmentShader() {
        return "precision mediump float;\n"
                + "uniform sampler2D tex_rgb;\n"
                + "varying vec2 tc;\n"
                + "void main() {\n"
                + "  gl_FragColor = texture2D(tex_rgb, tc);\n"
                + "}\n";
    }

    @Override
    protected void initTextures() {
        mSampler = GLES20.glGetUniformLocation(mProgram, "tex_rgb");
        mTexture = createTexture();
    }

    @Override
    protected void bindFrame() {
        // The frame is uploaded afresh on every draw; 640x480 needs 1,228,800 bytes.
        upload(0, mTexture, mSampler, GLES20.GL_RGBA, mFrameWidth, mFrameHeight, ByteBuffer.wrap(mFrame));
    }

    @Override
    protected void releaseTextures() {
        // Only the texture is deleted here; CRProgram deletes the program.
        GLES20.glDeleteTextures(1, new int[]{mTexture}, 0);
    }
}
