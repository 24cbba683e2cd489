package com.ym.android.views.vin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;

public class RecoImageView extends ImageView {

	private SoftReference<Bitmap> bitmapTemp;
	private int widthOrg = 0;
	private int heightOrg = 0;

	public RecoImageView(Context context) {
		super(context);
	}

	public RecoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecoImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImagePath(String filePath, int width, int height) {
	}

	/**
	 * 获取图标字节流
	 * 
	 * @param imgPath 图片路径
	 * @return 返回图标字节流
	 * 
	 */
	public byte[] getIconByte(String imgPath) {

		// Bounds are read only while a cached size is still 0, so later calls reuse the first
		// image's size for any path given.
		if (widthOrg == 0 || heightOrg == 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imgPath, options);
			widthOrg = options.outWidth;
			heightOrg = options.outHeight;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = widthOrg;
		options.outHeight = heightOrg;

		// Two targets of 60 and 80 on the shorter side, each capped at 4800 pixels; the larger
		// factor wins. A 3000x4000 image gives 50 in both passes, which rounds to a scale of 56.
		int scale1 = computeSampleSize(options, 60, 60 * 80);
		int scale2 = computeSampleSize(options, 80, 60 * 80);
		int scale = scale1 > scale2 ? scale1 : scale2;

		options.inSampleSize = scale;
		options.inJustDecodeBounds = false;

		// The decoded bitmap is held only through this soft reference and is recycled in the
		// finally block, after the return value has been built.
		bitmapTemp = new SoftReference<Bitmap>(BitmapFactory.decodeFile(imgPath, options));

		ByteArrayOutputStream baos = null;

		try {
			baos = new ByteArrayOutputStream();
			if (bitmapTemp.get() == null) {
				return null;
			}
			bitmapTemp.get().compress(Bitmap.CompressFormat.JPEG, 100, baos);
			// Closing a ByteArrayOutputStream has no effect; toByteArray still returns the written
			// bytes.
			baos.close();
			return baos.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			if (bitmapTemp.get() != null) {
				bitmapTemp.get().recycle();
			}
			bitmapTemp = null;
		}

	}

    /**
     * Computes the sample size according to the image dimension and the required maximum number of pixels.<br>
     * If minSideLength and maxNumOfPixels are both equal -1, then 1 is returned; <br>
     * if minSideLength is -1, then a sample size based in maxNumOfPixels is returned; <br>
     * if maxNumOfPixels if -1, then a sample size based in minSideLength is returned; <br>
     * if both minSideLength and maxNumOfPixels are not -1, then a sample size that suits both the illustrated conditions is returned.
     *
     * @param options
     *            The BitmapFactory.Options decoded based on the image file
     * @param minSideLength
     *            The required minimum length of the smaller side of the image, or -1 if no constraints desired
     * @param maxNumOfPixels
     *            The required maximum number of pixels
     * @return The sample size calculated
     */
    public static int computeSampleSize(BitmapFactory.Options options,
                                        int minSideLength, int maxNumOfPixels) {
        // Up to 8, rounds up to a power of two (5 becomes 8); above 8, rounds up to a multiple of
        // 8 (50 becomes 56).
        int initialSize = computeInitialSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * lowerBound is the smallest factor that keeps the pixel count within maxNumOfPixels;
     * upperBound is the largest that keeps the shorter side at least minSideLength. When they
     * conflict, the pixel cap wins.
     */
    private static int computeInitialSampleSize(
            BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        // If the bounds decode failed, both sizes are 0, so this returns 0 and computeSampleSize
        // turns it into 1.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
                .sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 512 : (int) Math.min(
                Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }
	
}
