/*
 * Displays one keyword inside an inflated layout. setText only stores the string and returns this
 * so calls can be chained. The TextView is filled in onAttachedToWindow, so text set after
 * attachment does not show until the view is attached again.
 */
package co.melsato.skincare.View.Fragment.SkinType.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;

public class SkinTypeColorKeyWordView extends RelativeLayout {

	private TextView mTextView;
	private String mKeyWordText;

	public SkinTypeColorKeyWordView(Context context) {
		this(context, null);
	}

	public SkinTypeColorKeyWordView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SkinTypeColorKeyWordView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public SkinTypeColorKeyWordView setText(String text) {
		mKeyWordText = text;
		return this;
	}

	private void init(Context context) {
		inflate(context, R.layout.item_skin_result_foundation_keyword, this);
		mTextView = findViewById(R.id.item_partner_item_season_text);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A null keyword shows as empty text, because TextView treats null as an empty string.
		mTextView.setText(mKeyWordText);
	}
}
