/*
 * Builds a cancelable loading dialog. It inflates the loading layout, starts the frame animation
 * on the image's background and sets the tip text. It then wraps the layout in a styled Dialog,
 * which the caller must show.
 */
package com.ellezo.signvisa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellezo.signvisa.R;

public final class LoadingDialog2 {

    /**
     * 得到自定义的progressDialog
     *
     * @param context 上下文
     * @param msg     提示信息
     * @return dialog
     */
    public static Dialog create(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.ellezo_loading_dialog, null);// 得到加载view
        LinearLayout layout = v.findViewById(R.id.dialog_view);// 加载布局
        ImageView spaceshipImage = v.findViewById(R.id.img);
        TextView tipTextView = v.findViewById(R.id.tipTextView);// 提示文字
        // The image's background must be an AnimationDrawable in the layout, or this cast throws
        // ClassCastException; the animation starts before the dialog is shown.
        AnimationDrawable animationDrawable = (AnimationDrawable) spaceshipImage.getBackground();
        animationDrawable.start();
        tipTextView.setText(msg);// 设置加载信息

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

        loadingDialog.setCancelable(true);// 可以用“返回键”取消
        // The dialog_view layout found in the inflated view becomes the content, with match-parent
        // width and height.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return loadingDialog;

    }
}
