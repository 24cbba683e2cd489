/*
 * Save handler for the signing sheet. It checks that every drawing view has strokes and writes
 * each one as a PNG under the external cache directory. It then passes the type and saved paths to
 * the batch callback.
 */
package com.ellezo.signvisa.dialog;

import android.graphics.Bitmap;
import android.view.View;

import com.ellezo.signvisa.util.ToastUtils2;

final class SaveClickListener implements View.OnClickListener {
    final SignDrawDialog host;

    SaveClickListener(SignDrawDialog host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // Cleared first so paths from an earlier save are not sent again.
        host.savedPaths.clear();
        int i;
        for (i = 0; i < host.drawingViews.size(); i++) {
            // Any empty page stops the save with a toast; for type "1" the toast names the page,
            // e.g. index 1 is reported as page 2.
            if (host.drawingViews.get(i).getPaths().size() == 0) {
                if ("1".equals(host.type)) {
                    ToastUtils2.show2("请绘制第" + (i + 1) + "签字内容");
                } else {
                    ToastUtils2.show2("您还没有绘制签名");
                }
                return;
            }
        }

        for (i = 0; i < host.drawingViews.size(); i++) {
            String path = host.context.getExternalCacheDir().getPath();
            // Time plus a random 0-9999 suffix makes a name clash unlikely when several pages save
            // in the same millisecond.
            String fileName = "sign" + System.currentTimeMillis() + (int)(Math.random() * 10000.0D);
            // Type "1" uses quality 40 and other types use 80; the value is stored on the host
            // before each write.
            host.quality = "1".equals(host.type) ? 40 : 80;
            // Only a successful save adds its path and clears that view; a failed page is left out
            // of the list and the loop goes on.
            if (host.drawingViews.get(i).saveBitmap(path, fileName, Bitmap.CompressFormat.PNG, host.quality)) {
                host.savedPaths.add(path + "/" + fileName + ".png");
                host.drawingViews.get(i).clear();
            }
        }
        host.listener.onUploadSuccess(host.type, host.savedPaths);
    }
}
