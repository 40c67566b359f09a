/*
 * Builds a skin-type result panel from a SkinTypeCompleteResult: keyword chips, a combined
 * description and feature text, and a button whose label and surrounding sections depend on the
 * SkinTypeCase. Callers chain setType, setData and setListener before attaching; all filling
 * happens in onAttachedToWindow and is skipped when no result was set. Button clicks are routed
 * through onClick to the listener's onSkinTest.
 */
package co.melsato.skincare.Widget.SkinTypeView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.SkinTypeCase;
import co.melsato.skincare.Model.SkinType.SkinTypeCompleteResult;
import co.melsato.skincare.R;
import co.melsato.skincare.Widget.View.PredicateLayout;

public class SkinTypeResultView extends RelativeLayout implements View.OnClickListener{
    private static final String TAG = QuestionNaireView.class.getSimpleName();

    private TextView mTextView1;
    private TextView mTextView4;
    private TextView mTextView5;
    private TextView mTextView6;
    private TextView mTextView3;
    private PredicateLayout mKeywordLayout1;
    private Button mSkinTestBtn;

    /**
     * Stays at the skin test layout when setType is never called.
     */
    private SkinTypeCase mSkinTypeCase = SkinTypeCase.SKIN_TEST_CASE;
    private SkinTypeCompleteResult result;
    private LinearLayout mDescLayout;

    public interface onSkinTypeResultViewListener {
        void onSkinTest();
    }

    private onSkinTypeResultViewListener mListener;


    public SkinTypeResultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public SkinTypeResultView(Context context) {
        this(context, null);
    }

    public SkinTypeResultView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinTypeResultView setType(SkinTypeCase skinTypeCase){
        this.mSkinTypeCase = skinTypeCase;
        return this;
    }

    public SkinTypeResultView setData(SkinTypeCompleteResult result){
        this.result = result;
        return this;
    }

    public SkinTypeResultView setListener(onSkinTypeResultViewListener listener){
        this.mListener = listener;
        return this;
    }

    private void init(Context ctx){
        inflate(ctx, R.layout.view_skintype_result, this);
        mTextView1 = (TextView) findViewById(R.id.textView_title);
        mTextView3 = (TextView) findViewById(R.id.textView_description);
        mTextView4 = (TextView) findViewById(R.id.textView_information);
        mTextView5 = (TextView) findViewById(R.id.textView_caution);
        mTextView6 = (TextView) findViewById(R.id.textView_caution_description);
        mKeywordLayout1 = (PredicateLayout) findViewById(R.id.predicate_layout_keyword);
        mSkinTestBtn = (Button) findViewById(R.id.btn_skintest);
        mDescLayout = (LinearLayout) findViewById(R.id.linearLayout_description);

        // The view itself handles the click and dispatches by id in onClick.
        mSkinTestBtn.setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (result != null){


            // Clearing first keeps the chips from doubling when the view is detached and attached
            // again.
            mKeywordLayout1.removeAllViews();
            // Each keyword string becomes one SkinTypeResultShapeView child, in list order.
            for(int i = 0; i < result.getKeyword().size(); i++){
                mKeywordLayout1.addView(
                        new SkinTypeResultShapeView(getContext())
                                .setText(result.getKeyword().get(i)));
            }

            // Description parts are joined with no separator, then one newline, then the feature
            // parts: descriptions ["A", "B"] and features ["C"] give "AB\nC". Empty lists still
            // leave the single newline.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < result.getSkin_description().size(); i++) {
                sb.append(result.getSkin_description().get(i));
            }

            sb.append("\n");

            for (int i = 0; i < result.getSkin_feature().size(); i++){
                sb.append(result.getSkin_feature().get(i));
            }

            mTextView3.setText(sb.toString());
            // Lets the description TextView scroll its own text when the text is taller than the
            // view.
            mTextView3.setMovementMethod(new ScrollingMovementMethod());

            // Visibility changes here are never reverted, so switching from RECOMMEND_TEST_CASE
            // back to SKIN_TEST_CASE and reattaching keeps the information, caution and
            // description sections hidden.
            switch(mSkinTypeCase){
                case SKIN_TEST_CASE:
                    mTextView6.setVisibility(GONE);

                    mSkinTestBtn.setText(R.string.skintest);
                    break;

                case RECOMMEND_TEST_CASE:
                    // INVISIBLE keeps the space these two labels take, while the description
                    // layout below is removed from layout with GONE.
                    mTextView4.setVisibility(INVISIBLE);
                    mTextView5.setVisibility(INVISIBLE);
                    mDescLayout.setVisibility(GONE);

                    mTextView6.setVisibility(VISIBLE);
                    mSkinTestBtn.setText(R.string.recommend_test_btn);
                    break;

                // Any other case leaves every section and the button label as inflated.
                default :
                    break;
            }

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_skintest:
                // The listener is optional; without one the click is ignored.
                if (mListener != null){
                    mListener.onSkinTest();
                }
                break;
            default :
                break;
        }
    }

}
