/*
 * A checkbox row for one keyword tag, fed by either an AnalysisTag or an
 * EvaluateResultRecommendListTags through the two setTag overloads. On attach it takes its text
 * and checked state from whichever tag is set, with AnalysisTag winning when both are. It also
 * checks the box when the tag's key is in the list given to setCheckList. Later user changes go to
 * the listener with that tag's key. All setters must run before attach, because the values are
 * read only there.
 */
package co.melsato.skincare.Widget.Home.SkinResult;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import co.melsato.skincare.R;
import co.melsato.skincare.Model.Cosmetic.Evaluation.EvaluateResultRecommendListTags;
import co.melsato.skincare.Model.SkinAnalysis.Analysis.AnalysisTag;

import java.util.ArrayList;

public class ConditionCheckKeyWordView extends RelativeLayout {
    private CheckBox mCheckBox;
    private AnalysisTag mAnalysisTag;
    /**
     * Starts empty; setCheckList may replace it with null, which the attach code treats like an
     * empty list.
     */
    private ArrayList<String> mCheckedList = new ArrayList<>();

    private onKeywordCheckListener mListener;

    private EvaluateResultRecommendListTags recommendListTags;

    public ConditionCheckKeyWordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ConditionCheckKeyWordView(Context context) {
        this(context, null);
    }

    public ConditionCheckKeyWordView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * Receives the box's new checked state and the key of whichever tag this row shows.
     */
    public interface onKeywordCheckListener {
        void onCheckedChanged(boolean checked, String tagKey);
    }

    public ConditionCheckKeyWordView setListener(onKeywordCheckListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * These overloads sit beside View.setTag(Object); a call whose argument is typed only as
     * Object goes to View's version and is never read here.
     */
    public ConditionCheckKeyWordView setTag(AnalysisTag tag) {
        mAnalysisTag = tag;
        return this;
    }

    public ConditionCheckKeyWordView setTag(EvaluateResultRecommendListTags tags) {
        recommendListTags = tags;
        return this;
    }

    public ConditionCheckKeyWordView setCheckList(ArrayList<String> tag) {
        mCheckedList = tag;
        return this;
    }

    private void init(Context context) {
        inflate(context, R.layout.condition_check_key_word_view, this);
        mCheckBox = (CheckBox) findViewById(R.id.check_box);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAnalysisTag != null) {
            mCheckBox.setText(mAnalysisTag.getTagText());
            mCheckBox.setChecked(mAnalysisTag.isTagChecked());
            // The key list can only turn the box on: a tag already flagged checked stays checked
            // even if its key is absent, and duplicate keys just set true again.
            if (mCheckedList != null && mCheckedList.size() > 0) {
                for (int i = 0; i < mCheckedList.size(); i++) {
                    if (mCheckedList.get(i).equals(mAnalysisTag.getTagKey())) {
                        mCheckBox.setChecked(true);
                    }
                }
            }
        } else if (recommendListTags != null){
            mCheckBox.setText(recommendListTags.getTagText());
            mCheckBox.setChecked(recommendListTags.isTagChecked());
            if (mCheckedList != null && mCheckedList.size() > 0) {
                for (int i = 0; i < mCheckedList.size(); i++) {
                    if (mCheckedList.get(i).equals(recommendListTags.getTagKey())) {
                        mCheckBox.setChecked(true);
                    }
                }
            }
        }

        // Registered after the initial setChecked calls, so on the first attach those calls do not
        // reach mListener; on a later re-attach, the handler from the earlier attach is still set
        // when they run.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mListener != null) {
                    // Same precedence as above, so when both tags are set, the AnalysisTag key is
                    // the one reported.
                    if (mAnalysisTag != null) {
                        mListener.onCheckedChanged(isChecked, mAnalysisTag.getTagKey());
                    } else if (recommendListTags != null) {
                        mListener.onCheckedChanged(isChecked, recommendListTags.getTagKey());
                    }
                }
            }
        });
    }
}
