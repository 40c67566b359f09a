/*
 * Shows a left text and a right text inside an inflated layout. setText stores the pair and
 * returns this so calls can be chained, while the TextViews are updated only in
 * onAttachedToWindow. A null or empty string leaves that side's layout text unchanged rather than
 * clearing it.
 */
package co.melsato.skincare.View.Fragment.SkinType.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;

public class SkinTypeResultDescView extends RelativeLayout {

	private TextView mLeftText;
	private String left;
	private TextView mRightText;
	private String right;

	public SkinTypeResultDescView(Context context) {
		this(context, null);
	}

	public SkinTypeResultDescView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SkinTypeResultDescView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.widget_skin_test_result_desc, this);
		mLeftText = findViewById(R.id.item_skin_test_result_text_left);
		mRightText = findViewById(R.id.item_skin_test_result_text_right);
	}

	public SkinTypeResultDescView setText(String left, String right) {
		this.left = left;
		this.right = right;
		return this;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// For example, setText("", "Oily") before attachment keeps the left text from the layout
		// and shows Oily on the right.
		if (!TextUtils.isEmpty(left)) {
			mLeftText.setText(left);
		}
		if (!TextUtils.isEmpty(right)) {
			mRightText.setText(right);
		}
	}
}
