/*
 * Stand-in for the mobile vision library, which is not served: a small replacement that does the
 * real work by handing each frame to Debian's tesseract program (package tesseract-ocr).
 */
package com.google.android.gms.vision;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteBuffer;

public class Frame {
    private final Metadata metadata = new Metadata();
    private ByteBuffer data;
    private Bitmap bitmap;

    public Metadata getMetadata() {
        return metadata;
    }

    /** The luminance plane: the start of an NV21 buffer, or the bitmap's pixels made grey. */
    public ByteBuffer getGrayscaleImageData() {
        if (data != null) {
            return data;
        }
        byte[] grey = new byte[metadata.width * metadata.height];
        int[] pixels = new int[grey.length];
        bitmap.getPixels(pixels, 0, metadata.width, 0, 0, metadata.width, metadata.height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            grey[i] = (byte) ((Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000);
        }
        return ByteBuffer.wrap(grey);
    }

    public static class Metadata {
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static class Builder {
        private final Frame frame = new Frame();

        /**
         * The format is ignored and the buffer is read as luminance first; the real builder
         * rejects formats other than NV16, NV21 and YV12.
         */
        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            frame.data = data;
            frame.metadata.width = width;
            frame.metadata.height = height;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            frame.bitmap = bitmap;
            frame.metadata.width = bitmap.getWidth();
            frame.metadata.height = bitmap.getHeight();
            return this;
        }

        public Frame build() {
            return frame;
        }
    }
}
