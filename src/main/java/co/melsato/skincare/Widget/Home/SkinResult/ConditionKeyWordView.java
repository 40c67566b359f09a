/*
 * Shows the text of one AnalysisTag as a read-only keyword label. The tag is stored by setTag and
 * copied into the text view only in onAttachedToWindow. A tag set after attach, or a null tag,
 * leaves the label as inflated.
 */
package co.melsato.skincare.Widget.Home.SkinResult;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.Model.SkinAnalysis.Analysis.AnalysisTag;

public class ConditionKeyWordView extends RelativeLayout {
    private TextView mTextView;
    private AnalysisTag mAnalysisTag;

    public ConditionKeyWordView(Context context) {
        this(context, null);
    }

    public ConditionKeyWordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConditionKeyWordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Overloads View.setTag(Object); only calls with an AnalysisTag-typed argument land here and
     * feed the label.
     */
    public ConditionKeyWordView setTag(AnalysisTag tag) {
        mAnalysisTag = tag;
        return this;
    }

    private void init(Context context) {
        inflate(context, R.layout.condition_key_word_view, this);
        mTextView = (TextView) findViewById(R.id.key_tag_text);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(mAnalysisTag != null) {
            mTextView.setText(mAnalysisTag.getTagText());
        }
    }
}
