/*
 * Loads remote images into ImageViews through Glide and writes bitmaps as JPEG files under an app
 * folder. Every loader except loadSplash first sends the URL through checkUrl, which prefixes the
 * OSS base from PropertyUtils, and then sets fallback drawables. The file helpers share
 * getStorageDirectory, which picks external storage when it is mounted and the cache directory
 * otherwise. meargeImage decodes a photo, stamps a scaled watermark across its middle and saves
 * the result through saveBitmapJpgFile.
 */
package com.elnoria.hschefu.shop.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Environment;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import static com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade;
import com.elnoria.hschefu.shop.AppManager;
import com.elnoria.hschefu.shop.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
    private static final String SD_ROOT_PATH;

    static {
        // Resolved once when the class loads; getStorageDirectory appends the folder name to it
        // when external storage is mounted.
        SD_ROOT_PATH = Environment.getExternalStorageDirectory().getPath();
    }

    private final static String FOLDER_NAME = "/hschefu";
    /**
     * Written by every getStorageDirectory call, so it holds the cache path of the last context
     * passed in.
     */
    private static String mDataRootPath;
    private int loadImage = R.drawable.logo_1_1;

    // 品牌
    public static void loadImaBrand(Context context, @Nullable String url, ImageView view) {
        // The second argument 0 is the only type that checkUrl resolves; any other value makes it
        // return null.
        String imageUrl = checkUrl(url, 0);
        Glide.with(context).load(imageUrl).placeholder(R.drawable.logo_1_1).error(R.drawable.logo_1_1).transition(withCrossFade()).fitCenter().into(view);
    }

    public static final int TYPE_1_5 = 1;
    public static final int TYPE_1_3 = 2;

    /**
     * TYPE_1_5 selects logo_1_5 as the placeholder and error image; every other type, TYPE_1_3
     * included, gets logo_1_3.
     */
    public static void loadIma(Context context, @Nullable String url, ImageView view, int type) {
        String imageUrl = checkUrl(url, 0);
        if (type == TYPE_1_5) {
            Glide.with(context).load(imageUrl).placeholder(R.drawable.logo_1_5).error(R.drawable.logo_1_5).transition(withCrossFade()).fitCenter().into(view);
        } else {
            Glide.with(context).load(imageUrl).placeholder(R.drawable.logo_1_3).error(R.drawable.logo_1_3).transition(withCrossFade()).fitCenter().into(view);
        }
    }

    public static void loadImaForIcon(Context context, @Nullable String url, ImageView view) {
        String imageUrl = checkUrl(url, 0);
        // Unlike the other loaders, this one sets no placeholder and no fitCenter; login_out_img
        // shows only when the load fails.
        Glide.with(context).load(imageUrl).error(R.drawable.login_out_img).transition(withCrossFade()).into(view);
    }

    public static void loadImaForC(Context context, @Nullable String url, ImageView view) {
        String imageUrl = checkUrl(url, 0);
        Glide.with(context).load(imageUrl).error(R.drawable.logo_1_1).transition(withCrossFade()).into(view);
    }

    public static void loadSplash(Context context, String url, ImageView view, int placeholder) {
        // The URL goes to Glide as given, without the OSS prefix, and the caller supplies the
        // fallback drawable.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).transition(withCrossFade()).into(view);
    }


    /**
     * Same branching as the Context overload; Glide.with on an Activity ties the request to that
     * activity's lifecycle.
     */
    public static void loadIma(Activity act, @Nullable String url, ImageView view, int type) {
        String imageUrl = checkUrl(url, 0);
        if (type == TYPE_1_5) {
            Glide.with(act).load(imageUrl).placeholder(R.drawable.logo_1_5).error(R.drawable.logo_1_5).transition(withCrossFade()).fitCenter().into(view);
        } else {
            Glide.with(act).load(imageUrl).placeholder(R.drawable.logo_1_3).error(R.drawable.logo_1_3).transition(withCrossFade()).fitCenter().into(view);
        }
    }

    /**
     * Fragment variant; the request follows the fragment's lifecycle.
     */
    public static void loadIma(Fragment fragment, @Nullable String url, ImageView view, int type) {
        String imageUrl = checkUrl(url, 0);
        if (type == TYPE_1_5) {
            Glide.with(fragment).load(imageUrl).placeholder(R.drawable.logo_1_5).error(R.drawable.logo_1_5).transition(withCrossFade()).fitCenter().into(view);
        } else {
            Glide.with(fragment).load(imageUrl).placeholder(R.drawable.logo_1_3).error(R.drawable.logo_1_3).transition(withCrossFade()).fitCenter().into(view);
        }
    }

    private static String checkUrl(@Nullable String url, int type) {
        if (type == 0) {
            // A single leading backslash character is dropped before joining, so a path such as
            // \a.png becomes the base followed by a.png.
            if (url != null && url.startsWith("\\")) {
                url = url.substring(1);
            }
            return PropertyUtils.getPropertiesOss() + url;
        }
        return null;
    }

    /**
     * Scales a height to the screen width while keeping the aspect ratio, rounded to the nearest
     * pixel by (2*sw*h + w) / (2*w). With sw=1080, w=7 and h=3 this gives (6480+7)/14 = 463, where
     * 1080*3/7 is about 462.86. The long factor keeps 2*sw*h from overflowing int.
     */
    public static int checkHeight(Activity context, int width, int height) {
        WindowManager windowManager = context.getWindowManager();
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        return (int) ((2L * screenWidth * height + width) / (2L * width));
    }


    public static String getStorageDirectory(Context context) {
        mDataRootPath = context.getCacheDir().getPath();
        // The result has no trailing slash; callers append /cache/ themselves.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? SD_ROOT_PATH + FOLDER_NAME : mDataRootPath + FOLDER_NAME;

    }

    /**
     * 保存到file
     */
    public static String saveBitmapFile(Bitmap bitmap, String name) {
        // Precondition: the cache folder must already exist. saveBitmapJpgFile creates it, this
        // method does not, and a failed open returns null.
        String path = getStorageDirectory(AppManager.getInstance()) + "/cache/" + name;
        File file = new File(path);
        try (BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(file))) {

            // Always JPEG at quality 100, whatever extension the name carries.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            path = null;
        }
        return path;
    }

    public static String saveBitmapJpgFile(Bitmap bitmap, String name) {
        // The name gets a .jpg suffix, so name 123 gives <storage>/hschefu/cache/123.jpg.
        String path = getStorageDirectory(AppManager.getInstance()) + "/cache/" + name + ".jpg";
        File file = new File(path);
        File cacheDir = new File(getStorageDirectory(AppManager.getInstance()) + "/cache/");
        // The cache folder is created first so that opening the stream does not fail for lack of a
        // parent folder.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            try (BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file))) {

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            path = null;
        }
        return path;
    }

    /**
     * Returns "" when the file does not exist. Otherwise it returns the saved JPEG path, or null
     * if decoding or saving failed.
     */
    public static String meargeImage(Context context, String path) {
        File file = new File(path);
        if (!file.exists()) {
            return "";
        }

        //set inSampleSize
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions into options; the bitmap it returns is null
        // and is replaced below.
        options.inJustDecodeBounds = true;
        Bitmap src = BitmapFactory.decodeFile(path, options);
        float width = options.outWidth;
        float empiricalValue = 3800; //经验值
        // Sampling starts at twice the 3800 px empirical width. A width of 8000 gives 2 and
        // requests inSampleSize 3, while a width of 5000 gives 1 and decodes at full size.
        int yes = (int) (width / empiricalValue);
        if (yes > 1) src = BitmapFactory.decodeFile(path, getBitmapOption(yes + 1));
        else
            src = BitmapFactory.decodeFile(path);
        // A file that does not decode as an image ends here with null.
        if (src == null) {
            return null;
        }

        //水印图片
        Resources res = context.getResources();
        Bitmap watermarkSrc = BitmapFactory.decodeResource(res, R.drawable.card_laber);

        Matrix matrixW = new Matrix();
        float width2 = src.getWidth();
        float hh = src.getHeight();
        // This scale makes the watermark 80% of the photo width: a 1000 px photo and a 400 px
        // watermark give v = 2 and an 800 px mark.
        float v = width2 / 1.25F / watermarkSrc.getWidth();

        matrixW.postScale(v, v);
        Bitmap watermark = Bitmap.createBitmap(watermarkSrc, 0, 0, watermarkSrc.getWidth(), watermarkSrc.getHeight(), matrixW, true);
        watermarkSrc.recycle();


        // A new bitmap with the same size and config receives the photo first, so the watermark is
        // painted over it.
        Bitmap bitmap2 = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        Canvas canvas = new Canvas(bitmap2);
        canvas.drawBitmap(src, new Matrix(), null);
        // The mark starts at x = width/10 and is centred vertically. In the 1000 px example it
        // spans 100 to 900, so it is also centred horizontally.
        canvas.drawBitmap(watermark, width2 / 10, hh / 2 - watermarkSrc.getHeight() * v / 2, null);
        path = ImageUtil.saveBitmapJpgFile(bitmap2, System.currentTimeMillis() + "");
        return path;

    }

    /**
     * Builds decode options with the given sample size; System.gc() is run before the large decode
     * that follows.
     */
    private static BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

}
