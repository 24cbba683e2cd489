/*
 * Full-screen dialog that shows either an animated loading zone or a failure zone with retry
 * buttons, driven through the OnLoadingController calls. Builder.create inflates the layout and
 * binds every view and the GifUtil wrapper. The state methods and setReloadListener therefore only
 * work on a dialog built that way. loadingStart shows the dialog and runs the animation,
 * loadingFailed and loadingFailure stop it and keep the dialog up on the failure zone, and
 * loadingComplete stops it and dismisses. The last requested state is kept for getState.
 */
package com.elnoria.hschefu.shop.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.elnoria.hschefu.shop.R;
import com.elnoria.hschefu.shop.base.BaseActivity;
import com.elnoria.hschefu.shop.interfaces.OnLoadingController;
import com.elnoria.hschefu.shop.util.GifUtil;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LoadingDialog extends Dialog implements OnLoadingController{

    /**
     * The LOAD_ values are what the state methods store in state and what getState returns.
     */
    public static final int LOAD_START = 8801;
    private View.OnClickListener backListener;
    public static final int LOAD_COMPLETE = 8802;
    public static final int LOAD_FAILED = 8803;
    public static final int LOAD_FAILURE = 8804;
    private OnLoadingController controller;
    private View loadingView;
    private View reloadingView;
    private View loadFailedView;
    private View loadFailedButton;
    private View reloadButton;
    private View.OnClickListener reloadListener;
    /**
     * Holds the last LOAD_ value set by a state method, and 0 until the first call.
     */
    private int state = 0;
    private GifImageView animImage;
    private GifUtil gifUtil;
    public int getState() {
        return state;
    }

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setController(OnLoadingController controller) {
        this.controller = controller;
    }

    public void setBackListener(View.OnClickListener backListener) {
        this.backListener = backListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Dialog's own handling runs first, so a cancelable dialog is cancelled before any
     * backListener is called with a null view. Without a listener the dialog is dismissed here,
     * which also stops the animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (backListener != null) {
            backListener.onClick(null);
        }else {
            this.dismiss();
        }
    }

    /**
     * Binds one listener to both retry views. Call this only after Builder.create, because that is
     * where reloadButton and loadFailedButton are assigned.
     */
    public void setReloadListener(View.OnClickListener listener) {
        this.reloadListener = listener;
        reloadButton.setOnClickListener(this.reloadListener);
        loadFailedButton.setOnClickListener(this.reloadListener);
}

    /**
     * Every close path, including loadingComplete and the back key, ends here, so the animation is
     * stopped and destory is called after the window closes.
     */
    public void dismiss() {
        super.dismiss();
        gifUtil.stop();
        gifUtil.destory();
    }

    /**
     * The loading zone is made visible again before dismissing, so the next show starts on the
     * loading view rather than the failure view.
     */
    public void loadingComplete() {
        state = LOAD_COMPLETE;
        gifUtil.stop();
        reloadingView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadFailedView.setVisibility(View.GONE);
        if (isShowing()) {
            this.dismiss();
        }
    }

    public void loadingFailed() {
        state = LOAD_FAILED;
        reloadingView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        loadFailedView.setVisibility(View.VISIBLE);
        gifUtil.stop();
        if (!isShowing()) {
            this.show();
        }

    }

    /**
     * The animation starts before show, and show is skipped when the dialog is already visible, so
     * repeated calls just keep it on screen.
     */
    public void loadingStart() {
        state = LOAD_START;
        reloadingView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadFailedView.setVisibility(View.GONE);
        gifUtil.start();
        if (!isShowing()) {
            this.show();
        }
    }

    @Override
    public void loadingFailure() {
        state = LOAD_FAILURE;
        reloadingView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        loadFailedView.setVisibility(View.VISIBLE);
        gifUtil.stop();
        if (!isShowing()) {
            this.show();
        }
    }

    public static class Builder {

        private Context context;

        public Builder(Context context){
            this.context = context;
        }

        public LoadingDialog create(){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Fields are filled in directly from here because the nested builder can reach the
            // outer class's private members.
            final LoadingDialog dialog = new LoadingDialog(context, R.style.loading_dialog);

            View layout = inflater.inflate(R.layout.dialog_loading, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.animImage = (GifImageView)layout.findViewById(R.id.loading_image);
            // This cast requires the loading_image view in dialog_loading to hold a GIF drawable.
            GifDrawable gifFromResource = (GifDrawable) dialog.animImage.getDrawable();
            dialog.gifUtil = new GifUtil(gifFromResource);
            dialog.loadingView = layout.findViewById(R.id.loading_zone);
            dialog.reloadingView = layout.findViewById(R.id.reload_zone);
            dialog.loadFailedView = layout.findViewById(R.id.load_failed_zone);
            dialog.loadFailedButton = layout.findViewById(R.id.reload_failed_zone);
            dialog.reloadButton = layout.findViewById(R.id.reload_button);

            // The context must be a BaseActivity for this cast, and the window is then sized to
            // the full width and height of its default display.
            WindowManager manager = ((BaseActivity) context).getWindowManager();
            Display display = manager.getDefaultDisplay();
            WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
            attr.height = display.getHeight();
            attr.width = display.getWidth();
            dialog.getWindow().setAttributes(attr);

            return dialog;
        }

    }
}
