// Stand-in for EasyPhotos (HuanTanSheng, crop fork, not served): the members this app calls.
package com.huantansheng.easyphotos;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.PickerFragment;

/**
 * createAlbum picks pictures with the system picker, createCamera takes one with the system camera
 * (through the app's FileProvider, authority "<package>.fileprovider"). The stand-in does not crop
 * and shows no camera cover view, so the crop and cover settings are accepted and have no effect.
 */
public class EasyPhotos {
    public static AlbumBuilder createAlbum(FragmentActivity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, false);
    }

    public static AlbumBuilder createCamera(FragmentActivity activity) {
        return new AlbumBuilder(activity, true);
    }

    public static class AlbumBuilder {
        private final FragmentActivity activity;
        private final boolean camera;
        private int count = 1;

        AlbumBuilder(FragmentActivity activity, boolean camera) {
            this.activity = activity;
            this.camera = camera;
        }

        /** Only pictures are taken ("IMAGE"). */
        public AlbumBuilder setCapture(String capture) {
            return this;
        }

        public AlbumBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public AlbumBuilder setMaxFileSize(long maxFileSize) {
            return this;
        }

        public AlbumBuilder setCameraCoverView(View coverView) {
            return this;
        }

        public AlbumBuilder isCrop(boolean crop) {
            return this;
        }

        public AlbumBuilder setFreeStyleCropEnabled(boolean enabled) {
            return this;
        }

        public AlbumBuilder setHideBottomControls(boolean hide) {
            return this;
        }

        public AlbumBuilder setAspectRatio(float x, float y) {
            return this;
        }

        public void start(SelectCallback callback) {
            PickerFragment.start(activity, camera, count, callback);
        }
    }
}
