package com.qualerex.cloudroomvideosdk.model;

/** A record file's upload state. */
public enum RECORD_FILE_STATE {
    RFS_NoUpload, RFS_Uploading, RFS_Uploaded, RFS_UploadFail
}
