// Stand-in for EasyPhotos (HuanTanSheng, crop fork, not served): the members this app calls.
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A headless fragment that starts the system picker (ACTION_GET_CONTENT, image/*) or camera
 * (ACTION_IMAGE_CAPTURE into a new file), hands the chosen files' paths to the callback and
 * removes itself.
 */
public class PickerFragment extends Fragment {
    private static final int REQUEST = 1;
    private SelectCallback callback;
    private File cameraFile;

    public static void start(FragmentActivity activity, boolean camera, int count, SelectCallback callback) {
        PickerFragment fragment = new PickerFragment();
        Bundle args = new Bundle();
        args.putBoolean("camera", camera);
        args.putInt("count", count);
        fragment.setArguments(args);
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "easyphotos").commitNowAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        Context context = requireContext();
        Intent intent;
        if (requireArguments().getBoolean("camera")) {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) dir = context.getFilesDir();
            dir.mkdirs();
            cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            Uri output = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", cameraFile);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            if (requireArguments().getInt("count") > 1) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        startActivityForResult(intent, REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST) return;
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK) {
            if (cameraFile != null) {
                if (cameraFile.length() > 0) paths.add(cameraFile.getAbsolutePath());
            } else if (data != null) {
                int count = requireArguments().getInt("count");
                ClipData clip = data.getClipData();
                if (clip != null) {
                    // The system picker does not cap the selection, so items past count are
                    // dropped here, whereas EasyPhotos' own album stops selecting at the limit.
                    for (int i = 0; i < clip.getItemCount() && paths.size() < count; i++) addCopy(clip.getItemAt(i).getUri(), paths);
                } else if (data.getData() != null) {
                    addCopy(data.getData(), paths);
                }
            }
        }
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (callback == null) return;
        if (paths.isEmpty()) {
            callback.onCancel();
            return;
        }
        ArrayList<Photo> photos = new ArrayList<>();
        for (String path : paths) photos.add(new Photo(path));
        // isOriginal is always false, since the system picker offers no original-picture choice.
        callback.onResult(photos, paths, false);
        callback.onResult(photos, false);
    }

    /** A file: URI gives its path; other content is copied into the cache. Unreadable ones are left out. */
    private void addCopy(Uri uri, ArrayList<String> paths) {
        if ("file".equals(uri.getScheme())) {
            paths.add(uri.getPath());
            return;
        }
        // Picked content is copied into the app cache, so the returned paths point at copies
        // rather than at the media files EasyPhotos would report.
        File dir = new File(requireContext().getCacheDir(), "easyphotos");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + paths.size() + ".jpg");
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) return;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            paths.add(file.getAbsolutePath());
        } catch (IOException e) {
            // left out
        }
    }
}
