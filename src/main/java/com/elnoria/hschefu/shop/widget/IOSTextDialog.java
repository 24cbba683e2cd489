/*
 * Builds a fixed-width dialog that cannot be cancelled, with a message, an optional title, and
 * confirm and cancel buttons that both dismiss it before calling the caller's listener. Confirm
 * first checks the network and, when offline, shows an error toast and skips its listener. An
 * optional countdown keeps confirm disabled while it shows the seconds left. Setters only store
 * values; all of them take effect in create, so they must be called before it.
 */
package com.elnoria.hschefu.shop.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnoria.hschefu.shop.AppManager;
import com.elnoria.hschefu.shop.R;
import com.elnoria.hschefu.shop.base.BaseActivity;
import com.elnoria.hschefu.shop.interfaces.CodeTimeListener;
import com.elnoria.hschefu.shop.util.CodeTimer;
import com.elnoria.hschefu.shop.widget.customtoast.CustomToast;

public class IOSTextDialog extends Dialog {
	public IOSTextDialog(@NonNull Context context) {
		super(context);
	}

	public IOSTextDialog(@NonNull Context context, int themeResId) {
		super(context, themeResId);
	}

	protected IOSTextDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public static class Builder {

		private Context context;

		private View.OnClickListener mConfirmListener;

		private View.OnClickListener mCancelListener;

		private String confirmText;

		private String cancelText;

        private CharSequence contentText;

		private boolean mTitleVisible;

		private CharSequence mTitleText;

		private boolean mCountDownEnable;

		public Builder setConfirmListener(View.OnClickListener confirmListener) {
			mConfirmListener = confirmListener;
			return this;
		}

		public Builder setCancelListener(View.OnClickListener cancelListener) {
			mCancelListener = cancelListener;
			return this;
		}

		public Builder setConfirmText(String confirmText) {
			this.confirmText = confirmText;
			return this;
		}

		public Builder setContentText(CharSequence contentText) {
			this.contentText = contentText;
			return this;
		}

		public Builder setCancelText(String cancelText) {
			this.cancelText = cancelText;
			return this;
		}

		public Builder setTitleVisible(boolean titleVisible) {
			mTitleVisible = titleVisible;
			return this;
		}

		public Builder setTitleText(CharSequence titleText) {
			mTitleText = titleText;
			return this;
		}

		public Builder setCountDownEnable(boolean countDownEnable) {
			mCountDownEnable = countDownEnable;
			return this;
		}


		public Builder(Context context) {
			this.context = context;
		}

		public IOSTextDialog create() {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The theme resource is applied here, before the content view is set.
			final IOSTextDialog dialog = new IOSTextDialog(context, R.style.ios_dialog);
			View layout = inflater.inflate(R.layout.dialog_ios_text, null);
			dialog.setContentView(layout);
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

			// The cast requires the context passed to the Builder to be a BaseActivity; any other
			// context throws here.
			WindowManager manager = ((BaseActivity) context).getWindowManager();

			Display display = manager.getDefaultDisplay(); // 获取屏幕宽、高度
			// The width is 80% of the display width: a 1080 px wide screen gives an 864 px dialog,
			// with height fitted to the content.
			p.width = (int) (display.getWidth() * 0.8);
			p.height = WindowManager.LayoutParams.WRAP_CONTENT;

			dialogWindow.setAttributes(p);

			TextView text_view = (TextView) layout.findViewById(R.id.text_view);
			TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
			TextView cancelButton = (TextView) layout.findViewById(R.id.cancel_button);
			final TextView okButton = (TextView) layout.findViewById(R.id.ok_button);

			// Back and outside taps cannot close the dialog, so only the two buttons can.
			dialog.setCancelable(false);

			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog closes even if the network check below fails, and in that case
					// the confirm listener is not called.
					dialog.dismiss();
					try {
						ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
						// getActiveNetworkInfo returns null when there is no active network; the
						// resulting exception is caught below and treated as offline.
						boolean ni = cm.getActiveNetworkInfo().isConnectedOrConnecting();
						if (!ni) {
							CustomToast.Terror(AppManager.getInstance(), "当前无网络连接，请检查网络后再试~");
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
						CustomToast.Terror(AppManager.getInstance(), "当前无网络连接，请检查网络后再试~");
						return;
					}
					if (null != mConfirmListener) {
						mConfirmListener.onClick(v);
					}

				}
			});

			if (confirmText != null) {
				okButton.setText(confirmText);
			}
			if (cancelText != null) {
				cancelButton.setText(cancelText);
			}

			if (contentText != null) {
                text_view.setText(contentText);
            }

			// Only shows the title; a false value leaves it as the layout defines it.
			if (mTitleVisible) {
				tv_title.setVisibility(View.VISIBLE);
			}
			if (mTitleText != null) {
				tv_title.setText(mTitleText);
			}

			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (null != mCancelListener) {
						mCancelListener.onClick(v);
					}
				}
			});


			// While the timer reports a non-zero second, confirm shows it as, for example, "3s"
			// and is disabled; at zero it is re-enabled with confirmText or the default label.
			if (mCountDownEnable){
				CodeTimer countDownTimer = new CodeTimer(5000, 1000);

				countDownTimer.setListener(new CodeTimeListener() {
					@SuppressLint("SetTextI18n")
					@Override
					public void onTimeChanged(int second) {
						if (second != 0) {
							okButton.setText(second + "s");
							okButton.setEnabled(false);
                        }else {
							okButton.setEnabled(true);
							if (confirmText != null){
								okButton.setText(confirmText);
							}else {
								okButton.setText("确认");
							}
						}
					}
				});
				countDownTimer.start();
			}
			return dialog;
		}
	}
}
