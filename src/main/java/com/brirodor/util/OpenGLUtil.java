package com.brirodor.util;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLException;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

/**
 * Utility class for OpenGL
 */
public class OpenGLUtil {
    /**
     * Callback interface that returns Bitmap when it is ready.
     */
    public interface BitmapReadyCallbacks {
        /**
         * return created bitmap from GLSurfaceView
         * @param bitmap GLSurfaceView bitmap
         */
        void onBitmapReady(final Bitmap bitmap);
    }

    /**
     * get bitmap from GLSurfaceView and return by callback interface
     * @param glSurfaceView GLSurfaceView that displays drawing
     * @param bitmapReadyCallbacks callback interface that returns bitmap when bitmap is ready
     */
    public static void captureBitmap(final GLSurfaceView glSurfaceView,
                                     final BitmapReadyCallbacks bitmapReadyCallbacks) {
        // glReadPixels needs the renderer thread's current context, so the read is queued there.
        // The callback also runs on that thread, not the UI thread.
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                EGL10 egl = (EGL10) EGLContext.getEGL();
                GL10 gl = (GL10) egl.eglGetCurrentContext().getGL();
                Bitmap snapshotBitmap = createBitmapFromGLSurface(0, 0,
                        glSurfaceView.getWidth(), glSurfaceView.getHeight(), gl);
                bitmapReadyCallbacks.onBitmapReady(snapshotBitmap);
            }
        });
    }

    private static Bitmap createBitmapFromGLSurface(final int x, final int y,
                                                    final int w, final int h, final GL10 gl) {
        // Two w*h arrays, one for the raw read and one for the reordered output. At 1080x1920 each
        // holds 2,073,600 ints, about 8 MB.
        int pixelBuffer[] = new int[w * h];
        int pixelCache[] = new int[w * h];
        IntBuffer ib = IntBuffer.wrap(pixelBuffer);
        ib.position(0);
        try {
            // GL returns rows bottom-up, with bytes in R, G, B, A order.
            gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);
            int result;
            // Flip rows vertically and swap the red and blue channels
            for (int i = 0; i < h; i++) {
                final int oldPixel = i * w;
                // Row i goes to row h-i-1, so the first row read becomes the bottom of the bitmap.
                final int newPixel = (h - i - 1) * w;
                for (int j = 0; j < w; j++) {
                    result = pixelBuffer[oldPixel + j];
                    // Keeps alpha and green and swaps the other two bytes. On little-endian,
                    // opaque red reads as 0xFF0000FF and becomes ARGB 0xFFFF0000. The masks
                    // discard the sign extension from >>.
                    pixelCache[newPixel + j] = (result & 0xFF00FF00)
                                    | ((result << 16) & 0x00FF0000) | ((result >> 16) & 0x000000FF);
                }
            }
        } catch (GLException e) {
            Log.e("exception", "createBitmapFromGLSurface: " + e.getMessage(), e);
            // On a GL error the callback receives null.
            return null;
        }
        return Bitmap.createBitmap(pixelCache, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * set float to shader location
     * @param loc location of shader
     * @param floatValue value to be set
     */
    public static void setFloat(int loc, float floatValue){
        GLES20.glUniform1f(loc, floatValue);
    }

    /**
     * set matrix to shader location
     * @param location location of shader
     * @param mat value to be set
     */
    public static void setUniformMatrix4f(int location, float[] mat) {
        // Count 1, no transpose, offset 0, so mat must hold at least 16 floats in column-major
        // order.
        GLES20.glUniformMatrix4fv(location, 1, false, mat, 0);
    }
}
