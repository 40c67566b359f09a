/*
 * Shows one analysis result as a title, an animated circular progress bar, the numeric value and a
 * description. setIndex, setValue and setTitleString only store values, and onAttachedToWindow
 * reads them, so they must be set before attaching. The index picks both the color and the
 * description from two resource arrays loaded in init, so it must be a valid position in both.
 */
package co.melsato.skincare.View.Fragment.SkinTest.SkinAnalysis;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.Widget.Progress.CircleProgressBar;

import com.devspark.robototextview.widget.RobotoTextView;

public class SkinAnalysisSubView extends LinearLayout {
    private String title;
    private TextView mTitleTextView;

    private CircleProgressBar mCircleProgressBar;
    private RobotoTextView mValueTextView;
    private RobotoTextView mValuePercentTextView;
    private TextView mDescTextView;

    /**
     * Shown as the number text and used as the progress bar's target, animated over 3000 ms.
     */
    private int value;
    /**
     * Defaults to 0; e.g. index 2 gives the bar, the number, the percent label and the description
     * the third color and shows the third result string.
     */
    private int index;

    private String[] mResultTextArray;
    /**
     * Static, so all instances share one array, and each init reloads it from the same resource.
     */
    private static int[] mResultTextColorArray;

    public SkinAnalysisSubView(Context context) {
        this(context, null);
    }

    public SkinAnalysisSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinAnalysisSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setTitleString(String string) {
        this.title = string;
    }

    protected void init(Context context) {
        inflate(context, R.layout.widget_view_skin_test_analysis_sub, this);

        mTitleTextView = (TextView)findViewById(R.id.result_text_main);
        mCircleProgressBar = (CircleProgressBar)findViewById(R.id.custom_progressBar);
        mValueTextView = (RobotoTextView)findViewById(R.id.result_text_sub);
        mValuePercentTextView = (RobotoTextView)findViewById(R.id.result_text_percent);
        mDescTextView = (TextView)findViewById(R.id.result_text_result);

        mResultTextArray = getResources().getStringArray(R.array.skin_test_result_result_string);
        mResultTextColorArray = getResources().getIntArray(R.array.skin_test_result_color);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A null or empty title keeps the layout's own text.
        if(!TextUtils.isEmpty(title)) {
            mTitleTextView.setText(title);
        }

        mCircleProgressBar.setColor(mResultTextColorArray[index]);
        mCircleProgressBar.setProgressDuration(3000L);
        mCircleProgressBar.setProgressWithAnimation(value);

        mValueTextView.setText(Integer.toString(value));

        mValueTextView.setTextColor(mResultTextColorArray[index]);
        mValuePercentTextView.setTextColor(mResultTextColorArray[index]);

        mDescTextView.setText(mResultTextArray[index]);
        mDescTextView.setTextColor(mResultTextColorArray[index]);
    }
}
