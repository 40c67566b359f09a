/*
 * Displays a single title line for an analysis section that has no data. setString only stores the
 * text. The text is copied into the inflated title view when the view is attached, and a null or
 * empty string keeps the layout's own text.
 */
package co.melsato.skincare.View.Fragment.SkinTest.SkinAnalysis;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.melsato.skincare.R;

public class SkinAnalysisSubNoneView extends LinearLayout {
    private String text;

    private TextView mTextView;

    public SkinAnalysisSubNoneView(Context context) {
        this(context, null);
    }

    public SkinAnalysisSubNoneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinAnalysisSubNoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Must be called before the view is attached to take effect, since only onAttachedToWindow
     * reads it.
     */
    public void setString(String string) {
        this.text = string;
    }

    protected void init(Context context) {
        inflate(context, R.layout.widget_view_skin_test_analysis_sub_none, this);

        mTextView = (TextView)findViewById(R.id.title_text);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if(!TextUtils.isEmpty(text)) {
            mTextView.setText(text);
        }
    }
}
