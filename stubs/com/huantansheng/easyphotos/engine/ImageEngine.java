// Stand-in for EasyPhotos (HuanTanSheng, crop fork, not served): the members this app calls.
package com.huantansheng.easyphotos.engine;

/**
 * The image loader handed to EasyPhotos.createAlbum. The stand-in shows the system picker, which
 * draws its own thumbnails, so nothing is asked of it.
 */
public interface ImageEngine {
}
