/*
 * Bottom sheet offering three share channels and a cancel button, built only through Builder.
 * setShareParams must be called before create, which otherwise throws. create wires each channel
 * view to a single ShareUtil made from the same ShareParams object. A tap dismisses the dialog,
 * writes the channel name into those params and calls the matching ShareUtil method. Any
 * ShareSuccessListener is handed to that ShareUtil beforehand.
 */
package com.elnoria.hschefu.shop.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnoria.hschefu.shop.R;
import com.elnoria.hschefu.shop.interfaces.ShareSuccessListener;
import com.elnoria.hschefu.shop.util.ShareUtil;

public class ShareDialog extends Dialog {
    public ShareDialog(@NonNull Context context) {
        super(context);
    }

    public ShareDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ShareDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Holds the share content. The builder keeps a reference to this object and reads its fields
     * at tap time, so changes made to it after create still take effect.
     */
    public static class ShareParams {
        public String title;
        public String text;
        public String imgUrl;
        public String url;
        public String phone;
        public int type;
        public String token;
        /**
         * The dialog fills this in with the tapped channel's name just before the share call.
         */
        public String shareChannel;
    }

    public static class Builder {

        private Activity mContext;
        private ShareSuccessListener sListener;
        private ShareParams mShareParams;

        public Builder(Activity context) {
            this.mContext = context;
        }

        public Builder setsListener(ShareSuccessListener listener) {
            this.sListener = listener;
            return this;
        }

        public Builder setShareParams(ShareParams params) {
            this.mShareParams = params;
            return this;
        }

        public ShareDialog create() {
            // Fails early instead of building buttons whose handlers would read fields from a null
            // object.
            if (mShareParams == null) {
                throw new NullPointerException("ShareParams is not init");
            }

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ShareDialog dialog = new ShareDialog(mContext, R.style.bottom_dialog_theme);

            View layout = inflater.inflate(R.layout.custom_share_dialog, null);

            dialog.setContentView(layout);
            Window dialogWindow = dialog.getWindow();

            WindowManager m = mContext.getWindowManager();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值
            // Full width together with bottom gravity places the window edge to edge along the
            // bottom of the screen.
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setAttributes(p);
            TextView tv_QQ = (TextView) layout.findViewById(R.id.tv_QQ);
            TextView tv_weChat = (TextView) layout.findViewById(R.id.tv_weChat);
            TextView tv_weChatMoments = (TextView) layout.findViewById(R.id.tv_weChatMoments);
            TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);

            dialog.setCancelable(true);
            // One ShareUtil serves all three buttons, and the success listener is attached only
            // when one was set.
            final ShareUtil shareUtil= new ShareUtil(mContext, mShareParams);

            if(sListener!=null){
                shareUtil.setsListener(sListener);
            }

            tv_QQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is closed before the share call starts, so it is already gone
                    // whatever the share does next.
                    dialog.dismiss();
                    //分享
                    mShareParams.shareChannel = "QQ";
                    // The url field is passed in two argument positions here, while the two WeChat
                    // calls pass it once.
                    shareUtil.shareQQ(mShareParams.title, mShareParams.url, mShareParams.text, mShareParams.imgUrl, mShareParams.url,mShareParams.type);

                }
            });
            tv_weChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    //分享
                    mShareParams.shareChannel = "WeChat";
                    shareUtil.shareWechat(mShareParams.title, mShareParams.text, mShareParams.imgUrl, mShareParams.url,mShareParams.type);
                }
            });
            tv_weChatMoments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    //分享
                    mShareParams.shareChannel = "WeChatMoments";
                    shareUtil.shareWechatFriend(mShareParams.title, mShareParams.text, mShareParams.imgUrl, mShareParams.url,mShareParams.type);
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            return dialog;
        }
    }
}
