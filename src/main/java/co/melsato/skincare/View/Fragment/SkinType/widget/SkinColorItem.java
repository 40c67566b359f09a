/*
 * Shows a text label followed by a row of round color swatches. Every constructor leads to the
 * three-argument one, which inflates the item layout into this view and looks up the label and the
 * swatch container once. setItem then fills them in. setItem clears the container before adding
 * swatches, so a second call replaces the row instead of adding to it.
 */
package co.melsato.skincare.View.Fragment.SkinType.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import co.melsato.skincare.R;

public class SkinColorItem extends LinearLayout {

	private TextView mTextView;
	private LinearLayout mColorView;

	public SkinColorItem(Context context) {
		this(context, null);
	}

	public SkinColorItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SkinColorItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.item_skin_result_foundation_color, this);
		mTextView = findViewById(R.id.item_skin_result_foundation_color_text);
		mColorView = findViewById(R.id.item_skin_result_foundation_color_color);
	}

	/**
	 * colorList must not be null; an empty list leaves only the label. Each color becomes a plain
	 * View with an oval background, added left to right.
	 */
	public void setItem(String text, ArrayList<Integer> colorList) {
		mTextView.setText(text);
		// One LayoutParams object is shared by every swatch; the lines below replace the
		// WRAP_CONTENT values with the dimension size and add a left margin.
		LayoutParams mParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mParams.width = getResources().getDimensionPixelOffset(R.dimen.skin_result_color_size);
		mParams.height = getResources().getDimensionPixelOffset(R.dimen.skin_result_color_size);
		mParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.skin_result_color_margin), 0, 0, 0);

		// Without this, two calls with three colors each would show six swatches instead of three.
		mColorView.removeAllViews();
		for(int i = 0; i < colorList.size(); i++){
			View mView = new View(getContext());
			setShape(mView, colorList.get(i));
			mView.setLayoutParams(mParams);

			mColorView.addView(mView);
		}
	}

	/*
	 * Oval background in the given color
	 */
	public static void setShape(View view, int color) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.OVAL);
		gradientDrawable.setColor(color);
		view.setBackground(gradientDrawable);
	}
}
