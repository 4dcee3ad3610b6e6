// Stand-in for Google ML Kit barcode scanning (com.google.mlkit, not served here): an image to scan, from a bitmap, a camera frame (YUV_420_888 or JPEG) or a file.
package com.google.mlkit.vision.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.IOException;

public class InputImage {
    public static final int IMAGE_FORMAT_BITMAP = -1;

    private final Bitmap bitmap;
    private final Image mediaImage;
    private final int width;
    private final int height;
    private final int rotationDegrees;

    public InputImage(Bitmap bitmap) {
        this(bitmap, 0);
    }

    InputImage(Bitmap bitmap, int rotationDegrees) {
        this.bitmap = bitmap;
        this.mediaImage = null;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.rotationDegrees = rotationDegrees;
    }

    public InputImage(Image mediaImage, int width, int height, int rotationDegrees) {
        checkRotation(rotationDegrees);
        this.bitmap = null;
        this.mediaImage = mediaImage;
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
    }

    public static void checkRotation(int rotationDegrees) {
        if (rotationDegrees != 0 && rotationDegrees != 90 && rotationDegrees != 180 && rotationDegrees != 270) {
            throw new IllegalArgumentException("Invalid rotation. Only 0, 90, 180, 270 are supported currently.");
        }
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        checkRotation(rotationDegrees);
        return new InputImage(bitmap, rotationDegrees);
    }

    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        // There is no format check here. ML Kit's fromMediaImage throws IllegalArgumentException
        // for any Image that is not JPEG or YUV_420_888, but this stub accepts every format.
        return new InputImage(image, image.getWidth(), image.getHeight(), rotationDegrees);
    }

    /** Decodes the picked file's bytes (as ML Kit reads the content it is handed). */
    public static InputImage fromFilePath(Context context, Uri uri) throws IOException {
        try (java.io.InputStream in = context.getContentResolver().openInputStream(uri)) {
            android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeStream(in);
            if (bitmap == null) throw new IOException("not an image: " + uri);
            return new InputImage(bitmap, 0);
        }
    }

    public Bitmap getBitmapInternal() {
        return bitmap;
    }

    public Image getMediaImage() {
        return mediaImage;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }

    public int getFormat() {
        return mediaImage != null ? mediaImage.getFormat() : IMAGE_FORMAT_BITMAP;
    }

    boolean isYuv() {
        return mediaImage != null && mediaImage.getFormat() == ImageFormat.YUV_420_888;
    }
}
