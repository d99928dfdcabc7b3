/*
 * Decodes an image from a Uri in two passes: the first reads only the dimensions, then a
 * power-of-two sample size is chosen so the decoded pixel count stays within maxPixels, and the
 * second pass decodes with it. Each pass opens its own stream through the ContentResolver.
 */
package me.evdanor.android.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * 按最大像素数解码图片，大图会按2的幂缩小采样，避免内存溢出
 */
public class BitmapDecoder {
    private int maxPixels;

    public BitmapDecoder(int maxPixels) {
        this.maxPixels = maxPixels;
    }

    /**
     * 解码file://、content://等ContentResolver能打开的Uri，失败返回null
     */
    public Bitmap decodeUri(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(context, uri, options);
            // Bounds of zero or less mean the stream did not hold a decodable image.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            int sampleSize = 1;
            // The long cast keeps the product from overflowing. With maxPixels 1000000, a 4000 x
            // 3000 image gives 12M at 1, 3M at 2, then 1000 x 750 = 750000 at 4, so sampleSize is
            // 4.
            while ((long) (options.outWidth / sampleSize) * (options.outHeight / sampleSize) > maxPixels) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            return decode(context, uri, options);
        } catch (Exception e) {
            return null;
        }
    }

    private Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
