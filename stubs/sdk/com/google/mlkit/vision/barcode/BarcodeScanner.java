// Stand-in for Google ML Kit barcode scanning (com.google.mlkit, not served here): reads the codes in an image with ZXing (served).
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.media.Image;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import java.io.Closeable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

public class BarcodeScanner implements Closeable {
    private final BarcodeScannerOptions options;

    BarcodeScanner(BarcodeScannerOptions options) {
        this.options = options;
    }

    /**
     * The scan runs on the calling thread before this returns and hands back a finished task,
     * whereas ML Kit runs detection in the background.
     */
    public Task<List<Barcode>> process(InputImage image) {
        try {
            return Tasks.forResult(scan(image));
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    List<Barcode> scan(InputImage image) {
        LuminanceSource source = luminance(image);
        List<Barcode> found = new ArrayList<>();
        if (source == null) return found;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        EnumSet<BarcodeFormat> formats = Barcode.zxingFormats(options.formats);
        if (!formats.isEmpty()) hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        Result[] results;
        try {
            results = new GenericMultipleBarcodeReader(reader).decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (NotFoundException e) {
            try {
                results = new GenericMultipleBarcodeReader(reader).decodeMultiple(
                        new BinaryBitmap(new HybridBinarizer(source.invert())), hints);
            } catch (NotFoundException again) {
                return found;
            }
        }
        for (Result r : results) found.add(new Barcode(r));
        return found;
    }

    /**
     * The image's rotation is not applied here, while ML Kit takes the rotation given to
     * InputImage into account before detection.
     */
    private static LuminanceSource luminance(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            return new RGBLuminanceSource(w, h, pixels);
        }
        Image media = image.getMediaImage();
        if (media == null) return null;
        Image.Plane luma = media.getPlanes()[0];
        ByteBuffer buffer = luma.getBuffer();
        buffer.rewind();
        int rowStride = luma.getRowStride();
        int w = image.getWidth();
        int h = image.getHeight();
        byte[] data = new byte[rowStride * h];
        buffer.get(data, 0, Math.min(data.length, buffer.remaining()));
        return new PlanarYUVLuminanceSource(data, rowStride, h, 0, 0, w, h, false);
    }

    @Override
    public void close() {
    }
}
