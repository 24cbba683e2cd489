/*
 * Modal upload indicator that plays a GIF while visible and cannot be closed with the back key or
 * an outside touch. Builder.create binds the GIF view and its GifUtil, which every
 * OnLoadingController method uses, so the dialog must come from the builder. loadingStart starts
 * the animation and shows the dialog. Complete, failed and failure all stop the animation and
 * close the dialog in the same way.
 */
package com.elnoria.hschefu.shop.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnoria.hschefu.shop.R;
import com.elnoria.hschefu.shop.interfaces.OnLoadingController;
import com.elnoria.hschefu.shop.util.GifUtil;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class UploadingDialog extends Dialog implements OnLoadingController {

    private GifImageView animImage;
    private GifUtil gifUtil;

    public  UploadingDialog(@NonNull Context context) {
        super(context);
    }

    public UploadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected UploadingDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void loadingComplete() {
        gifUtil.stop();
        if (isShowing()) {
            this.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // the back key is ignored while uploading
    }
    @Override
    public void loadingFailed() {
        gifUtil.stop();
        if (isShowing()) {
            this.dismiss();
        }
    }

    @Override
    public void loadingStart() {
        // start is called even when the dialog is already showing, but show is not repeated.
        gifUtil.start();
        if (!isShowing()) {
            this.show();
        }
    }

    @Override
    public void loadingFailure() {
        gifUtil.stop();
        if (isShowing()) {
            this.dismiss();
        }
    }

    /**
     * Only destory is called here; stopping the animation is left to the state methods that lead
     * to this call.
     */
    public void dismiss() {
        super.dismiss();
        gifUtil.destory();
    }

    public static class Builder{

        private Context context;

        public Builder(Context context){
            this.context = context;
        }

        public UploadingDialog create(){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final UploadingDialog dialog = new UploadingDialog(context, R.style.version_dialog);

            View layout = inflater.inflate(R.layout.dialog_uploading, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.animImage = (GifImageView)layout.findViewById(R.id.uploading_img);
            GifDrawable gifFromResource = (GifDrawable) dialog.animImage.getDrawable();
            dialog.gifUtil = new GifUtil(gifFromResource);
            // With the back key also ignored, only the state methods, a direct dismiss or a cancel
            // call close this dialog.
            dialog.setCanceledOnTouchOutside(false);

            return dialog;
        }
    }
}
