/*
 * Renders content as a barcode of the given format into a black-on-white Bitmap. ZXing encodes it
 * into a BitMatrix with the UTF-8 character set, each set module becomes a black pixel and each
 * clear one white, and any failure yields null.
 */
package me.evdanor.android.barcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成条码图片（黑色码、白色底）
 */
public class BarcodeCreator {
    private String content;
    private BarcodeFormat format;
    private int width;
    private int height;

    public BarcodeCreator(String content, BarcodeFormat format, int width, int height) {
        this.content = content;
        this.format = format;
        this.width = width;
        this.height = height;
    }

    /**
     * @return 条码图片，内容无法编码时返回null
     */
    public Bitmap create() {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
            // Sizes are read back from the matrix so the pixel array always matches what the
            // writer produced.
            int w = matrix.getWidth(), h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Row-major layout: with w = 3, module (x=1, y=2) lands at index 2*3+1 = 7.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (Exception e) {
            // Any exception from encoding, such as content the format cannot hold, ends in null
            // instead of propagating.
            return null;
        }
    }
}
