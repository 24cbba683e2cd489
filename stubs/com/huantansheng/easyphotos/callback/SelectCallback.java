// Stand-in for EasyPhotos (HuanTanSheng, crop fork, not served): the members this app calls.
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

/**
 * Gets the chosen pictures. Callers override either onResult form, so both are called with each
 * result; onCancel when nothing was chosen.
 */
public abstract class SelectCallback {
    public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
    }

    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
    }

    public void onCancel() {
    }
}
