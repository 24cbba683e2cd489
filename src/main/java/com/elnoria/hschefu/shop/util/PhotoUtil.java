/*
 * Starts photo capture or gallery picking for an Activity; results return to onActivityResult with
 * request codes from Content.Params. The capture paths create a target file and wrap it in a
 * content URI on Android N and later, or a file URI before that. They store the file in the static
 * mCurrentTakePhoto so that galleryAddPic, called later, can ask the media scanner to index it.
 * The public takePhoto opens MaskingCameraActivity with a mask type rather than the system camera.
 */
package com.elnoria.hschefu.shop.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.elnoria.hschefu.shop.core.camera.MaskingCameraActivity;
import com.elnoria.hschefu.shop.local.Content;

import java.io.File;

import me.iwf.photopicker.PhotoPicker;

public class PhotoUtil {
    /**
     * Shared between a capture call and galleryAddPic; each capture overwrites it, so only the
     * latest photo is tracked.
     */
    public static File mCurrentTakePhoto;

    private static void takePhoto(Activity activity, String preFix, String suFix) {
        final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Nothing happens when no app can handle the capture intent.
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            File folder;
            // Uses external DCIM/hschefu/picture when an SD card is present, and the same
            // subfolder of the app's private files directory otherwise.
            if (SystemUtil.existSDCard()) {
                folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), File.separator + "hschefu" + File.separator + "picture");
            } else {
                folder = new File(activity.getFilesDir(), File.separator + "hschefu" + File.separator + "picture");
            }

            File photoFile = FileUtil.createFile(folder, TextUtils.isEmpty(preFix) ? "IMG" : preFix, TextUtils.isEmpty(suFix) ? ".jpg" : suFix);

            Uri photoPath;
            // From Android N, file URIs cannot be handed to other apps, so FileProvider issues a
            // content URI under the authority formed by the package name plus .provider.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoPath = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", photoFile);
            } else {
                photoPath = Uri.fromFile(photoFile);
            }
            Log.e("photoPath-->", photoPath.toString());

            mCurrentTakePhoto = photoFile;

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoPath);
            activity.startActivityForResult(takePictureIntent, Content.Params.TAKE_PHOTO_REQUEST_CODE);
            Log.e("photoPath-->", photoFile.getAbsolutePath());
        }
    }


    private static void takeCardPhoto(Activity activity, String preFix, String suFix, String mask) {
        final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The check looks for a system camera, although the app's own masking camera screen is the
        // one started.
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            File folder;
            if (SystemUtil.existSDCard()) {
                folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            } else {
                folder = new File(activity.getFilesDir(), File.separator + "hschefu" + File.separator + "picture");
            }

            File photoFile = FileUtil.createFile(folder, TextUtils.isEmpty(preFix) ? "IMG" : preFix, TextUtils.isEmpty(suFix) ? ".jpg" : suFix);
            // mkdirs makes sure the parent folders exist; whatever then sits at the path is
            // deleted and replaced by an empty file. Failures are only logged.
            try {
                photoFile.mkdirs();
                if (photoFile.exists()) photoFile.delete();
                photoFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mCurrentTakePhoto = photoFile;
            Uri photoPath;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoPath = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", photoFile);
            } else {
                photoPath = Uri.fromFile(photoFile);
            }
            String path = photoFile.getAbsolutePath();
            // The masking screen receives the URI, the absolute path and the mask type as extras.
            activity.startActivityForResult(
                    new Intent(activity, MaskingCameraActivity.class)
                            .putExtra(MediaStore.EXTRA_OUTPUT, photoPath)
                            .putExtra("path", path)
                            .putExtra("type", mask),
                    Content.Params.TAKE_PHOTO_REQUEST_CODE);
        }
    }

    public static void takePhoto(Activity activity, String mask) {
        takeCardPhoto(activity, "IMG", ".jpg", mask);
    }

    /**
     * Call after the capture result; does nothing when no photo has been started.
     */
    public static void galleryAddPic(Context context) {
        if (mCurrentTakePhoto != null) {
            Log.e("file-->", mCurrentTakePhoto.getAbsolutePath());
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(mCurrentTakePhoto);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        }
    }

    /**
     * Opens the photo picker for up to maxPhotoNum selections, with preview off.
     */
    public static void pickPhoto(Activity activity, int maxPhotoNum) {
        PhotoPicker.builder()
                .setPhotoCount(maxPhotoNum)
                .setShowCamera(true)
                .setPreviewEnabled(false)
                .setShowCamera(false)
                .start(activity, Content.Params.PICK_PHOTO_REQUEST_CODE);
    }
}
