/*
 * A five-segment progress indicator for a stepwise test. The current zero-based step comes from
 * the first attribute of the SimpleSkinTestStepView styleable in XML (default 0) or from setStep.
 * onUpdate redraws from that value and is called both by setStep and when the view is attached.
 * For a step k from 0 to 4, segments 1 through k+1 get the highlighted drawable, the rest get the
 * plain one, and a matching step label is chosen. The numbered label is always rewritten as k+1.
 */
package co.melsato.skincare.View.Fragment.SimpleSkinTest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.melsato.skincare.R;

public class SimpleSkinTestStepView extends LinearLayout {

    /**
     * Segments 1 to 5. Segment n is highlighted exactly when mIndex is at least n-1.
     */
    private View        mStepBar1, mStepBar2, mStepBar3, mStepBar4, mStepBar5;

    private TextView    mStepText, mTextView;
    /**
     * Zero-based step. Only 0 to 4 change the segments and step label; the numbered text accepts
     * any value.
     */
    private int         mIndex=0;

    public SimpleSkinTestStepView(Context context) {
        this(context, null);
    }

    public SimpleSkinTestStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleSkinTestStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.SimpleSkinTestStepView);

        // first attribute of the styleable: initial step index
        mIndex = a.getInteger(0, 0);

        // The TypedArray is returned to the pool here, so every attribute has to be read before
        // this line.
        a.recycle();

        // The attribute value is only stored at this point; it is drawn when onAttachedToWindow
        // calls onUpdate.
        inflate(context, R.layout.layout_skintest_step, this);

        mStepBar1 = (View) findViewById(R.id.step_stroke_bar1);
        mStepBar2 = (View) findViewById(R.id.step_stroke_bar2);
        mStepBar3 = (View) findViewById(R.id.step_stroke_bar3);
        mStepBar4 = (View) findViewById(R.id.step_stroke_bar4);
        mStepBar5 = (View) findViewById(R.id.step_stroke_bar5);
        mStepText = (TextView) findViewById(R.id.step_text);
        mTextView = (TextView) findViewById(R.id.step_kr);

    }

    /**
     * Can be called before attachment, because the child views are looked up in the constructor.
     */
    public void setStep(int index) {
        this.mIndex = index;
        onUpdate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        onUpdate();
    }

    private void onUpdate() {
        // Shows the one-based number. For example, mIndex 2 passes 3 into the step_text format.
        mTextView.setText(String.format(getResources().getString(R.string.step_text), mIndex+1));
        // Each case sets all five segments, not just the changed one. This lets the view move
        // backwards: going from step 3 to step 1 turns segments 3 and 4 plain again.
        switch(mIndex) {
            case 0:  {
                mStepText.setText(R.string.step_text_1);
                mStepBar1.setBackgroundResource(R.drawable.stroke_bar_scan);
                mStepBar2.setBackgroundResource(R.drawable.stroke_bar);
                mStepBar3.setBackgroundResource(R.drawable.stroke_bar);
                mStepBar4.setBackgroundResource(R.drawable.stroke_bar);
                mStepBar5.setBackgroundResource(R.drawable.stroke_bar);
            }
                break;
            case 1 : {
                mStepText.setText(R.string.step_text_2);
                mStepBar1.setBackgroundResource(R.drawable.stroke_bar_scan);
                mStepBar2.setBackgroundResource(R.drawable.stroke_bar_scan);
                mStepBar3.setBackgroundResource(R.drawable.stroke_bar);
                mStepBar4.setBackgroundResource(R.drawable.stroke_bar);
                mStepBar5.setBackgroundResource(R.drawable.stroke_bar);
            }
                break;
            case 2 : {
                mStepText.setText(R.string.step_text_3);
                mStepBar1.setBackgroundResource(R.drawable.stroke_bar_scan);
                mStepBar2.setBackgroundResource(R.drawable.stroke_bar_scan);
                mStepBar3.setBackgroundResource(R.drawable.stroke_bar_scan);
                mStepBar4.setBackgroundResource(R.drawable.stroke_bar);
                mStepBar5.setBackgroundResource(R.drawable.stroke_bar);
            }
                break;
            case 3 : {
                mStepText.setText(R.string.step_text_4);
                mStepBar1.setBackgroundResource(R.drawable.stroke_bar_scan);
                mStepBar2.setBackgroundResource(R.drawable.stroke_bar_scan);
                mStepBar3.setBackgroundResource(R.drawable.stroke_bar_scan);
                mStepBar4.setBackgroundResource(R.drawable.stroke_bar_scan);
                mStepBar5.setBackgroundResource(R.drawable.stroke_bar);
            }
                break;
            case 4 : {
                mStepText.setText(R.string.step_text_5);
                mStepBar1.setBackgroundResource(R.drawable.stroke_bar_scan);
                mStepBar2.setBackgroundResource(R.drawable.stroke_bar_scan);
                mStepBar3.setBackgroundResource(R.drawable.stroke_bar_scan);
                mStepBar4.setBackgroundResource(R.drawable.stroke_bar_scan);
                mStepBar5.setBackgroundResource(R.drawable.stroke_bar_scan);
            }
            // For an index outside 0 to 4, such as -1 or 5, the segments and step label keep their
            // previous state; only the numbered text changes.
            default:
                break;
        }
    }
}
