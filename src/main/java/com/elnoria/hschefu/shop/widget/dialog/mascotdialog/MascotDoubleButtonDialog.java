/*
 * Builds a two-button dialog whose background shows one of two mascot drawables. Builder setters
 * store a title, content and button texts, two click listeners and a mascot flag. create()
 * inflates dialog_mascot_double_button, picks the background from the flag, sizes the window to
 * full width and 250 dp high, and fills in the non-null texts. Both buttons dismiss the dialog
 * before calling their listener: the right one calls the confirm listener and the left one the
 * cancel listener.
 */
package com.elnoria.hschefu.shop.widget.dialog.mascotdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnoria.hschefu.shop.R;
import com.elnoria.hschefu.shop.util.DensityUtils;

public class MascotDoubleButtonDialog extends Dialog {
    public MascotDoubleButtonDialog(@NonNull Context context) {
        super(context);
    }

    public MascotDoubleButtonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MascotDoubleButtonDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    public static class Builder{
        private String mRightText;
        private View.OnClickListener mConfirmListener;
        private String mContentText;
        private Context context;
        private String mLeftText;
        private View.OnClickListener mCancelListener;
        /**
         * Defaults to true, so a Builder that never calls setMascotStatus gets the smile
         * background.
         */
        private boolean mMascotStatus=true;
        private String mTitle;
        public Builder(Context context){this.context=context;}

        public Builder setConfirmListener(View.OnClickListener listener){
            mConfirmListener = listener;
            return this;
        }

        public Builder setCancelListener(View.OnClickListener listener) {
            mCancelListener = listener;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.mRightText = rightText;
            return this;
        }

        public Builder setContentText(String contentText){
            this.mContentText = contentText;
            return this;
        }

        public Builder setLeftText(String leftText) {
            this.mLeftText = leftText;
            return this;
        }

        /**
         * The Boolean is unboxed on assignment, so passing null throws a NullPointerException here
         * rather than in create().
         */
        public Builder setMascotStatus(Boolean Status){
            this.mMascotStatus=Status;
            return this;
        }
        public Builder setTitle(String Title){
            this.mTitle=Title;
            return this;
        }

        public MascotDoubleButtonDialog create(){
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MascotDoubleButtonDialog dialog = new MascotDoubleButtonDialog(context,R.style.ios_dialog);
            View layout = inflater.inflate(R.layout.dialog_mascot_double_button,null);
            // true selects white_rect_mascot_smile and false selects white_rect_mascot_cry. Either
            // call replaces any background the layout root had.
            if(mMascotStatus){
                layout.setBackgroundResource(R.drawable.white_rect_mascot_smile);
            }else{
                layout.setBackgroundResource(R.drawable.white_rect_mascot_cry);
            }
            dialog.setContentView(layout);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            // FILL_PARENT stretches the window across the available width. The height is a fixed
            // 250 dp, converted to pixels by DensityUtils.dip2px, however much text is set.
            layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
            layoutParams.height = DensityUtils.dip2px(context,250);
            dialogWindow.setAttributes(layoutParams);

            TextView tv_title = (TextView)layout.findViewById(R.id.tv_title);
            TextView tv_content = (TextView)layout.findViewById(R.id.tv_content);
            TextView tv_left = (TextView)layout.findViewById(R.id.tv_left);
            TextView tv_right = (TextView)layout.findViewById(R.id.tv_right);
            // The dialog is not cancelable, so back presses and outside touches leave it open;
            // only the two button handlers below call dismiss().
            dialog.setCancelable(false);
            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The right button acts as confirm. The dialog is dismissed first, then
                    // mConfirmListener, read at click time, receives the clicked view.
                    dialog.dismiss();
                    if(mConfirmListener!=null){
                        mConfirmListener.onClick(v);
                    }
                }
            });
            // Each null text leaves the layout's own text in place, and only non-null strings
            // overwrite it.
            if(mRightText!=null){
                tv_right.setText(mRightText);
            }
            if(mLeftText!=null){
                tv_left.setText(mLeftText);
            }
            if(mContentText!=null){
                tv_content.setText(mContentText);
            }
            if(mTitle!=null){
                tv_title.setText(mTitle);
            }
            tv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirrors the right button but calls mCancelListener. With no cancel listener
                    // set, the left button still closes the dialog.
                    dialog.dismiss();
                    if(mCancelListener!=null){
                        mCancelListener.onClick(v);
                    }
                }
            });
            return dialog;
        }
    }
}
