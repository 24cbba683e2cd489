// Stand-in for EasyPhotos (HuanTanSheng, crop fork, not served): the members this app calls.
package com.huantansheng.easyphotos.models.album.entity;

/** A chosen picture: the path of its file. */
public class Photo {
    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
