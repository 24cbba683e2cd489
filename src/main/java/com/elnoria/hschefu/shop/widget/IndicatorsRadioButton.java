/*
 * Shows a title with an underline and switches both between a selected and an unselected look. The
 * two-argument constructor inflates the layout and reads the initial title and checked state from
 * XML attributes. setTitle and checked both need the views it finds.
 */
package com.elnoria.hschefu.shop.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import androidx.annotation.RequiresApi;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoria.hschefu.shop.R;

@SuppressLint("AppCompatCustomView")
public class IndicatorsRadioButton extends LinearLayout {

	/**
	 * Assigned only by the two-argument constructor; after the other constructors both stay null,
	 * and setTitle or checked would throw.
	 */
	private TextView title;
	private View line;

	public IndicatorsRadioButton(Context context) {
		super(context);
	}

	public IndicatorsRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		View rootView = View.inflate(getContext(), R.layout.layout_indicator, this);

		title = rootView.findViewById(R.id.title);

		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.IndicatorsRadioButton);
		// Indexes 0 and 1 follow the attribute order of the IndicatorsRadioButton styleable: the
		// title text first, then the initial checked flag, which defaults to false.
		String titleValue = attributes.getString(0);
		title.setText(titleValue);

		line = rootView.findViewById(R.id.line);
		boolean isCheck = attributes.getBoolean(1, false);
		checked(isCheck);

		// The TypedArray is recycled only after both values have been read.
		attributes.recycle();
	}

	public IndicatorsRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public IndicatorsRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public void setTitle(String txt) {
		title.setText(txt);
	}

	/**
	 * Selected means orange text, visible line and bold text. Unselected uses INVISIBLE rather
	 * than GONE, so the line keeps its space and the layout height does not change.
	 */
	public void checked(boolean b) {
		TextPaint paint = title.getPaint();
		if (b) {
			title.setTextColor(getResources().getColor(R.color.txt_orange_color));
			line.setVisibility(VISIBLE);
			paint.setFakeBoldText(true);
		} else {
			title.setTextColor(getResources().getColor(R.color.txt_ash));
			line.setVisibility(INVISIBLE);
			paint.setFakeBoldText(false);
		}
	}
}
