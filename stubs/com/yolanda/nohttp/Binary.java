// Stand-in for NoHttp 1.0 (yanzhenjie, not served): the members this app calls.
package com.yolanda.nohttp;

import java.io.IOException;
import java.io.OutputStream;

/** A file part of a multipart request. */
public interface Binary {
    String getFileName();

    String getMimeType();

    void writeTo(OutputStream out) throws IOException;
}
