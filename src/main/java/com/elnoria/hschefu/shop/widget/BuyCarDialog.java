/*
 * Builds a dialog from a fixed layout with a title, a phone field, an optional price area and one
 * action button. The Builder stores the settings, applies them in create, and keeps the two input
 * fields so the caller can read them once the dialog is built, usually from inside the button
 * listener.
 */
package com.elnoria.hschefu.shop.widget;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoria.hschefu.shop.R;

public class BuyCarDialog extends Dialog {
	public BuyCarDialog(@NonNull Context context) {
		super(context);
	}

	public BuyCarDialog(@NonNull Context context, int themeResId) {
		super(context, themeResId);
	}

	public static class Builder {

		private Context context;

		private String titleText = "";

		/**
		 * Stays null unless set, and then the layout's own button label is kept.
		 */
		private String buttonText = null;

		/**
		 * Filled only by create; before that the getters return null.
		 */
		private EditText editPhone;
		private EditText editPrice;

		/**
		 * The default listener does nothing and never dismisses the dialog; a caller's listener
		 * must close it.
		 */
		private View.OnClickListener okButtonListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		};

		// true 时显示价格输入区域
		private boolean type = true;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Each call inflates a new layout and replaces the stored input fields, so the getters
		 * read the most recently created dialog.
		 */
		public BuyCarDialog create() {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final BuyCarDialog dialog = new BuyCarDialog(context, R.style.Theme_AppCompat_Dialog);
			View layout = inflater.inflate(R.layout.dialog_buy_car, null);

			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			((TextView) layout.findViewById(R.id.title)).setText(titleText);

			TextView okButton = (TextView) layout.findViewById(R.id.ok_button);
			okButton.setOnClickListener(okButtonListener);

			editPhone = layout.findViewById(R.id.edit_phone_1);
			editPrice = layout.findViewById(R.id.edit_price);

			RelativeLayout priceZone = layout.findViewById(R.id.price_zone);

			if (type) {
				priceZone.setVisibility(View.VISIBLE);
			} else {
				priceZone.setVisibility(View.GONE);
			}

			if (buttonText != null){
				okButton.setText(buttonText);
			}
			return dialog;
		}

		/**
		 * Reads the field's current text at call time, so call it after the user has typed, for
		 * example in the button listener.
		 */
		public String getPhone() {
			return editPhone != null ? editPhone.getText().toString() : null;
		}

		public String getPrice() {
			return editPrice != null ? editPrice.getText().toString() : null;
		}

		/**
		 * Takes a boxed Boolean, so passing null throws on unboxing.
		 */
		public Builder setType(Boolean t) {
			type = t;
			return this;
		}

		public Builder setOkButtonListener(View.OnClickListener okButtonListener) {
			this.okButtonListener = okButtonListener;
			return this;
		}

		public Builder setTitle(String title) {
			this.titleText = title;
			return this;
		}

		public Builder setButtonText(String buttonText) {
			this.buttonText = buttonText;
			return this;
		}
	}
}
