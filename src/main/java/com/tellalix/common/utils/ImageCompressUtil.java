/*
 * Shrinks images in two stages. A bounds-only decode reads the size, sampleSize picks a
 * power-of-two step that fits the maximum width and height, and the real decode loads the smaller
 * bitmap. encode then re-saves it as JPEG, lowering quality until the bytes fit.
 * compressToFileAsFlowable applies 1920×1080 and 600 KB to a file and writes the result to the
 * cache folder, while compressBytes takes its limits from the caller.
 */
package com.tellalix.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.reactivex.Flowable;

/**
 * 图片压缩：按最大宽高采样，再降低JPEG质量直到不超过目标大小
 */
public class ImageCompressUtil {

    private static final int MAX_WIDTH = 1920;
    private static final int MAX_HEIGHT = 1080;
    private static final double MAX_KB = 600.0;

    private final Context context;

    private ImageCompressUtil(Context context) {
        this.context = context;
    }

    public static ImageCompressUtil getInstance(Context context) {
        return new ImageCompressUtil(context);
    }

    /**
     * 压缩到缓存目录下的新文件
     */
    public Flowable<File> compressToFileAsFlowable(final File file) {
        // The work runs only when the Flowable is subscribed, and a thrown exception, such as the
        // decode failure below, reaches the subscriber as an error.
        return Flowable.fromCallable(() -> {
            Bitmap bitmap = decodeFile(file.getPath());
            if (bitmap == null) {
                throw new IOException("cannot decode " + file);
            }
            // The same source name gives the same output name, so an earlier result is
            // overwritten.
            File out = new File(context.getCacheDir(), "compressed_" + file.getName());
            try (FileOutputStream stream = new FileOutputStream(out)) {
                stream.write(encode(bitmap, MAX_KB));
            }
            return out;
        });
    }

    /**
     * 压缩图片数据；数据不是图片时返回null
     */
    public static byte[] compressBytes(byte[] bytes, int maxWidth, int maxHeight, double maxKb) {
        BitmapFactory.Options options = bounds();
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inSampleSize = sampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        // Non-image bytes leave outWidth at -1, so the sample size stays 1 and this decode returns
        // null.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        return bitmap == null ? null : encode(bitmap, maxKb);
    }

    private static BitmapFactory.Options bounds() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        return options;
    }

    private static Bitmap decodeFile(String path) {
        BitmapFactory.Options options = bounds();
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, MAX_WIDTH, MAX_HEIGHT);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Example: a 4000×3000 image with 1920×1080 limits tries 1 (4000 > 1920) and 2 (2000 > 1920),
     * then stops at 4, decoding about 1000×750.
     */
    private static int sampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        int size = 1;
        while (options.outWidth / size > maxWidth || options.outHeight / size > maxHeight) {
            size *= 2;
        }
        return size;
    }

    private static byte[] encode(Bitmap bitmap, double maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Tries qualities 90 down to 10 in steps of 10, at most nine encodes; if quality 10 is
        // still over maxKb, those larger bytes are returned anyway.
        while (out.size() / 1024.0 > maxKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
