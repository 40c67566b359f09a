package co.melsato.skincare.View.Fragment.SkinType.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.melsato.skincare.R;

public class SkinTestStep extends LinearLayout {

	private TextView mTextView;
	private TextView mStepText;
	private View mStepView1;
	private View mStepView2;
	private View mStepView3;
	private View mStepView4;

	private int mIndex = 0;

	public SkinTestStep(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	public SkinTestStep(Context context) {
		this(context, null);
	}

	public SkinTestStep(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinTestStep);
		// The styleable is read by position: slot 0 is the starting index, and it defaults to step
		// 0 when the attribute is absent. The TypedArray is recycled right away because only this
		// one value is needed.
		mIndex = a.getInteger(0, 0);
		a.recycle();

		// Inflation must come before the findViewById calls below, because those look up the
		// children that this call adds.
		inflate(context, R.layout.widget_skin_test_step, this);
		mStepView1 = findViewById(R.id.item_reward_redeem_step_view_1);
		mStepView2 = findViewById(R.id.item_reward_redeem_step_view_2);
		mStepView3 = findViewById(R.id.item_reward_redeem_step_view_3);
		mStepView4 = findViewById(R.id.item_reward_redeem_step_view_4);
		mStepText = findViewById(R.id.item_reward_redeem_step_text);
		mTextView = findViewById(R.id.item_reward_redeem_step_text_small);
	}

	/**
	 * Can be called before the view is attached, since init has already found the child views;
	 * onAttachedToWindow later repaints with the same index.
	 */
	public void setStep(int index) {
		mIndex = index;
		onUpdate();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		onUpdate();
	}

	private void onUpdate() {
		// The caption is formatted with mIndex + 1, so index 2 is shown as step 3. This runs for
		// every index, including those the switch below does not handle.
		mTextView.setText(String.format(getResources().getString(R.string.reward_redeem_step_text_small), mIndex + 1));
		switch (mIndex) {
			case 0:
				mStepText.setText(R.string.reward_redeem_step_1);
				mStepView1.setBackgroundResource(R.drawable.sh_skin_test_progress_done);
				mStepView2.setBackgroundResource(R.drawable.sh_skin_test_progress_todo);
				mStepView3.setBackgroundResource(R.drawable.sh_skin_test_progress_todo);
				mStepView4.setBackgroundResource(R.drawable.sh_skin_test_progress_todo);
				break;
			case 1:
				mStepText.setText(R.string.reward_redeem_step_2);
				mStepView1.setBackgroundResource(R.drawable.sh_skin_test_progress_done);
				mStepView2.setBackgroundResource(R.drawable.sh_skin_test_progress_done);
				mStepView3.setBackgroundResource(R.drawable.sh_skin_test_progress_todo);
				mStepView4.setBackgroundResource(R.drawable.sh_skin_test_progress_todo);
				break;
			case 2:
				mStepText.setText(R.string.reward_redeem_step_3);
				mStepView1.setBackgroundResource(R.drawable.sh_skin_test_progress_done);
				mStepView2.setBackgroundResource(R.drawable.sh_skin_test_progress_done);
				mStepView3.setBackgroundResource(R.drawable.sh_skin_test_progress_done);
				mStepView4.setBackgroundResource(R.drawable.sh_skin_test_progress_todo);
				break;
			case 3:
				mStepText.setText(R.string.reward_redeem_step_4);
				mStepView1.setBackgroundResource(R.drawable.sh_skin_test_progress_done);
				mStepView2.setBackgroundResource(R.drawable.sh_skin_test_progress_done);
				mStepView3.setBackgroundResource(R.drawable.sh_skin_test_progress_done);
				mStepView4.setBackgroundResource(R.drawable.sh_skin_test_progress_done);
				break;
		}
	}
}
