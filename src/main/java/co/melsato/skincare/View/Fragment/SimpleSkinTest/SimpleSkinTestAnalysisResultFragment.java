/*
 * Displays the results of the simple skin test from values held in the shared SimpleSkinTestStore
 * singleton: the moisture index from getIndex100, the age, the moisture type and the sensitivity
 * type. onViewCreated looks up the views and uses "param1" to pick which close and bottom controls
 * show. It then fills the screen in order: an animated moisture gauge with its level text,
 * skin-type keyword chips with descriptions, an estimated skin age, and two lines comparing the
 * index against reference values for the age group and the skin type. Each difference is
 * highlighted by finding the number inside the formatted string and spanning it bold and coloured.
 * Button clicks reach the host activity through SimpleSkinTestInteractionListener.
 */
package co.melsato.skincare.View.Fragment.SimpleSkinTest;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.SimpleSkinTestInteractionListener;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.model.SimpleSkinTestStore;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.widget.SimpleSkinTestResultKeyWordView;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.widget.SimpleSkinTestResultSubTextView;
import co.melsato.skincare.Widget.Progress.CircleProgressBar;
import co.melsato.skincare.Widget.View.PredicateLayout;

import com.devspark.robototextview.widget.RobotoTextView;

import java.util.Locale;

public class SimpleSkinTestAnalysisResultFragment extends Fragment implements View.OnClickListener{

    /**
     * Copied from the "param1" argument: true shows the close button and bottom_layout1, false
     * hides the close button and shows bottom_layout.
     */
    private boolean mParam1;
    private String mParam2;
    private SimpleSkinTestInteractionListener mListener;
    private RelativeLayout mCloseBtn;
    private CircleProgressBar mCircleProgressBar;
    private RobotoTextView mMoistureValueText;
    private TextView mMoistureText;
    private TextView mMoistureSubText;
    private PredicateLayout mSkinTyepKeyword;
    private PredicateLayout mSkinTypeDescLayout;
    private TextView mAgeText;
    private TextView mAgeDescLayout;

    private LinearLayout mBottomLayout;
    private RelativeLayout mBottomLayout1;

    private Button mReSkinTestBtn;
    private Button mNextBtn;

    public SimpleSkinTestAnalysisResultFragment() {
        // Required empty public constructor
    }


    public static SimpleSkinTestAnalysisResultFragment newInstance(boolean param1, String param2) {
        SimpleSkinTestAnalysisResultFragment fragment = new SimpleSkinTestAnalysisResultFragment();
        Bundle args = new Bundle();
        args.putBoolean("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getBoolean("param1");
            mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_simple_skin_test_analysis_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCloseBtn = view.findViewById(R.id.close_btn);
        mCircleProgressBar = view.findViewById(R.id.pb_progress);
        mMoistureValueText = view.findViewById(R.id.pb_text);
        mMoistureText = view.findViewById(R.id.moisture_text);
        mMoistureSubText = view.findViewById(R.id.moisture_sub_text);
        mSkinTyepKeyword = view.findViewById(R.id.skin_type_keyword_layout);
        mSkinTypeDescLayout = view.findViewById(R.id.skin_type_desc_layout);
        mAgeText = view.findViewById(R.id.skin_age);
        mAgeDescLayout = view.findViewById(R.id.skin_age_desc_text);

        mBottomLayout = view.findViewById(R.id.bottom_layout);
        mBottomLayout1 = view.findViewById(R.id.bottom_layout1);

        mReSkinTestBtn = view.findViewById(R.id.re_skin_type_btn);
        mNextBtn = view.findViewById(R.id.next_btn);

        if (mParam1) {
            mCloseBtn.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.GONE);
            mBottomLayout1.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the close button's space in the layout, unlike the GONE used for the
            // bottom bars.
            mCloseBtn.setVisibility(View.INVISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
            mBottomLayout1.setVisibility(View.GONE);
        }

        mCloseBtn.setOnClickListener(this);
        mReSkinTestBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);

        // These calls write into the views found above, so they must run after the lookups;
        // onAgeSubText also builds its second line through onSameGroupText.
        onMoistureText(SimpleSkinTestStore.getInstance().getIndex100());
        onSkinType();
        onAge();
        onAgeSubText();
    }

    /**
     * Counts the gauge's number label up from 0 to count over 1400 ms, while onMoistureText
     * animates the ring itself over 3000 ms, so the number settles before the ring does.
     */
    private void TextCountAnimation(int count) {
        ValueAnimator animator = new ValueAnimator();
        animator.setObjectValues(0, count);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMoistureValueText.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });

        // ValueAnimator cannot interpolate arbitrary objects by itself, so this evaluator supplies
        // rounded integer steps: with count 50 at fraction 0.5 it returns round(0 + 50 * 0.5) =
        // 25.
        animator.setEvaluator(new TypeEvaluator<Integer>() {
            @Override
            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                return Math.round(startValue + (endValue - startValue) * fraction);
            }
        });

        animator.setDuration(1400);
        animator.start();
    }

    /**
     * Chooses the level text, sub text and colour in 20-point bands: 0–20 is level 1, 21–40 level
     * 2, 41–60 level 3 and 61–80 level 4. Everything else, including values above 80 and negative
     * values, falls to level 5. For example, 45 shows level 3.
     */
    private void onMoistureText(int value) {
        mCircleProgressBar.setProgressDuration(3000);
        mCircleProgressBar.setProgressWithAnimation(value);

        TextCountAnimation(value);

        if (value >= 0 && value <= 20) {
            mMoistureText.setText(R.string.indicate_level1);
            mMoistureSubText.setText(R.string.indicate_level1_sub);
            mMoistureText.setTextColor(getResources().getColor(R.color.question1_answer_food));
        } else if (value > 20 && value <= 40) {
            mMoistureText.setText(R.string.indicate_level2);
            mMoistureSubText.setText(R.string.indicate_level2_sub);
            mMoistureText.setTextColor(getResources().getColor(R.color.question1_answer_medicine));
        } else if (value > 40 && value <= 60) {
            mMoistureText.setText(R.string.indicate_level3);
            mMoistureSubText.setText(R.string.indicate_level3_sub);
            mMoistureText.setTextColor(getResources().getColor(R.color.question1_answer_cream));
        } else if (value > 60 && value <= 80) {
            mMoistureText.setText(R.string.indicate_level4);
            mMoistureSubText.setText(R.string.indicate_level4_sub);
            mMoistureText.setTextColor(getResources().getColor(R.color.question1_answer_emulsion));
        } else {
            mMoistureText.setText(R.string.indicate_level5);
            mMoistureSubText.setText(R.string.indicate_level5_sub);
            mMoistureText.setTextColor(getResources().getColor(R.color.question1_answer_mask));
        }
    }

    /**
     * Rebuilds up to two chips and two descriptions: one pair for moisture types 0–3 and one for
     * sensitivity types 0–1 or 2–4. Both layouts are cleared first, so a repeat call does not
     * stack duplicates. Any other type value, such as the -1 stored by the age step, adds nothing
     * for that half.
     */
    private void onSkinType() {
        mSkinTyepKeyword.removeAllViews();
        mSkinTypeDescLayout.removeAllViews();

        switch (SimpleSkinTestStore.getInstance().getMoisture_type()) {
            case 0 :
                mSkinTyepKeyword.addView(new SimpleSkinTestResultKeyWordView(getContext()).setText(getResources().getString(R.string.skin_type_keyword1)));
                mSkinTypeDescLayout.addView(new SimpleSkinTestResultSubTextView(getContext()).setText(getResources().getString(R.string.skin_type_desc1)));
                break;
            case 1 :
                mSkinTyepKeyword.addView(new SimpleSkinTestResultKeyWordView(getContext()).setText(getResources().getString(R.string.skin_type_keyword2)));
                mSkinTypeDescLayout.addView(new SimpleSkinTestResultSubTextView(getContext()).setText(getResources().getString(R.string.skin_type_desc2)));
                break;
            case 2 :
                mSkinTyepKeyword.addView(new SimpleSkinTestResultKeyWordView(getContext()).setText(getResources().getString(R.string.skin_type_keyword3)));
                mSkinTypeDescLayout.addView(new SimpleSkinTestResultSubTextView(getContext()).setText(getResources().getString(R.string.skin_type_desc3)));
                break;
            case 3 :
                mSkinTyepKeyword.addView(new SimpleSkinTestResultKeyWordView(getContext()).setText(getResources().getString(R.string.skin_type_keyword4)));
                mSkinTypeDescLayout.addView(new SimpleSkinTestResultSubTextView(getContext()).setText(getResources().getString(R.string.skin_type_desc4)));
                break;
        }


        switch (SimpleSkinTestStore.getInstance().getSensitive_type()) {
            case 0 :
            case 1 :
                mSkinTyepKeyword.addView(new SimpleSkinTestResultKeyWordView(getContext()).setText(getResources().getString(R.string.skin_type_keyword11)));
                mSkinTypeDescLayout.addView(new SimpleSkinTestResultSubTextView(getContext()).setText(getResources().getString(R.string.skin_type_desc11)));
                break;
            case 2 :
            case 3 :
            case 4 :
                mSkinTyepKeyword.addView(new SimpleSkinTestResultKeyWordView(getContext()).setText(getResources().getString(R.string.skin_type_keyword12)));
                mSkinTypeDescLayout.addView(new SimpleSkinTestResultSubTextView(getContext()).setText(getResources().getString(R.string.skin_type_desc12)));
                break;
        }
    }


    /**
     * Estimates a skin age as age + offset - dev * k / 98, with the offset and k chosen by age
     * band and integer division truncating. For age 25 and dev 49 that is 25 + 6 - 686 / 98 = 31 -
     * 7 = 24. For age 15 and dev 100 it is 19 - 900 / 98 = 19 - 9 = 10.
     */
    private void onAge() {
        int age = 0;
        int realAge = 0;
        int dev = 0;
        age = SimpleSkinTestStore.getInstance().getAge();
        dev = SimpleSkinTestStore.getInstance().getIndex100();

        if (age >= 10 && age <= 20) {
            // The multiplication happens before the division, so the index is scaled before
            // truncation and not reduced to zero first.
            realAge = age + 4 - (dev * 9 / 98);
        } else if (age >= 21 && age <= 30) {
            realAge = age + 6 - (dev * 14 / 98);
        } else if (age >= 31 && age <= 40) {
            realAge = age + 7 - (dev * 16 / 98);
        } else if (age >= 41 && age <= 50) {
            realAge = age + 6 - (dev * 17 / 98);
        } else if (age >= 51 && age <= 60) {
            realAge = age + 4 - (dev * 16 / 98);
        } else {
            realAge = age + 4 - (dev * 17 / 98);
        }

        // When either the device locale or the app's language setting is English, the bare number
        // is shown; other languages append the age_text suffix.
        if (Locale.getDefault().getLanguage().equals("en")  || Utils.getAppLanguage(getContext()).equals("en")) {
            mAgeText.setText(Integer.toString(realAge));
        } else {
            mAgeText.setText(Integer.toString(realAge) + getResources().getString(R.string.age_text));
        }

    }

    /**
     * Returns true for sensitivity types 0 and 1, and false for 2–4 and for any other value.
     */
    private boolean isSensitiveType() {
        switch (SimpleSkinTestStore.getInstance().getSensitive_type()) {
            case 0 :
            case 1 :
                return true;
            case 2 :
            case 3 :
            case 4 :
                return false;
        }

        return false;
    }

    /**
     * Groups the age by tens (age / 10, so 25 gives 2) and compares the moisture index with that
     * group's reference value. It picks the positive text when the index is strictly above the
     * reference and the negative text otherwise. Groups 1 to 4 cover ages 10–49, and every other
     * quotient uses the default reference, including 0 for ages under 10 or an unset -1. These
     * groups split at 19/20, while onAge's bands split at 20/21. The difference is truncated, e.g.
     * group 2 with index 70 shows 11 (70 - 58.81 = 11.19).
     */
    public void onAgeSubText() {
        int age = 0;
        int dev = 0;
        int startindex = 0;
        int endindex = 0;
        age = SimpleSkinTestStore.getInstance().getAge()/10;
        dev = SimpleSkinTestStore.getInstance().getIndex100();

        SpannableStringBuilder message = new SpannableStringBuilder();

        switch (age) {
            case 1 :
                // The int index is compared with a double, so it can never equal the reference; an
                // index of 56 takes the negative text and shows (int) 0.23 = 0.
                if (dev > 56.23) {
                    message.append(String.format(getResources().getString(R.string.skin_age_desc_delta_positive), (int)(dev - 56.23)));
                } else {
                    message.append(String.format(getResources().getString(R.string.skin_age_desc_delta_negative), (int)(56.23 - dev)));
                }

                break;
            case 2 :
                if (dev > 58.81) {
                    message.append(String.format(getResources().getString(R.string.skin_age_desc_delta_positive), (int)(dev - 58.81)));
                } else {
                    message.append(String.format(getResources().getString(R.string.skin_age_desc_delta_negative), (int)(58.81 - dev)));
                }
                break;
            case 3 :
                if (dev > 59.04) {
                    message.append(String.format(getResources().getString(R.string.skin_age_desc_delta_positive), (int)(dev - 59.04)));
                } else {
                    message.append(String.format(getResources().getString(R.string.skin_age_desc_delta_negative), (int)(59.04 - dev)));
                }
                break;
            case 4 :
                if (dev > 58.33) {
                    message.append(String.format(getResources().getString(R.string.skin_age_desc_delta_positive), (int)(dev - 58.33)));
                } else {
                    message.append(String.format(getResources().getString(R.string.skin_age_desc_delta_negative), (int)(58.33 - dev)));
                }
                break;
            default:
                if (dev > 56.27) {
                    message.append(String.format(getResources().getString(R.string.skin_age_desc_delta_positive), (int)(dev - 56.27)));
                } else {
                    message.append(String.format(getResources().getString(R.string.skin_age_desc_delta_negative), (int)(56.27 - dev)));
                }
                break;
        }

        // Takes the first digit 0-9 as the start of the highlighted number. A digit 0-9 earlier
        // in the string resource would be picked instead.
        for (int i = 0; i<message.toString().length(); i++) {
            char check = message.toString().charAt(i);
            if (check >= '0' && check <= '9') {
                startindex = i;
                break;
            }
        }

        // The highlight covers the number plus the one character after it: a second digit puts the
        // end three past the start, otherwise two. With references near 56–59 and an index within
        // 0–100, the difference has at most two digits. The text must continue past the number by
        // at least one character, or charAt or setSpan runs past its end.
        int nextindex = (int) message.toString().charAt(startindex + 1);
        if (nextindex >= (int) '0' && nextindex <= (int)'9') {
            endindex = startindex + 3;
        } else {
            endindex = startindex + 2;
        }

        message.setSpan(new StyleSpan(Typeface.BOLD), startindex, endindex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Repeats the group and reference choice from above so the colour matches the chosen text:
        // the positive colour when the index is above the reference, the negative colour
        // otherwise.
        switch (age) {
            case 1 :
                if (dev > 56.23) {
                    message.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.result_delta_positive)), startindex, endindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    message.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.result_delta_negative)), startindex, endindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                break;
            case 2 :
                if (dev > 58.81) {
                    message.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.result_delta_positive)), startindex, endindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    message.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.result_delta_negative)), startindex, endindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
            case 3 :
                if (dev > 59.04) {
                    message.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.result_delta_positive)), startindex, endindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    message.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.result_delta_negative)), startindex, endindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
            case 4 :
                if (dev > 58.33) {
                    message.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.result_delta_positive)), startindex, endindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    message.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.result_delta_negative)), startindex, endindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
            default:
                if (dev > 56.27) {
                    message.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.result_delta_positive)), startindex, endindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    message.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.result_delta_negative)), startindex, endindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
        }

        // Appending the returned builder carries its bold and colour spans along, so both lines
        // arrive in the TextView styled.
        message.append("\n");
        message.append(onSameGroupText());
        mAgeDescLayout.setText(message);
    }

    /**
     * Builds the second line the same way as onAgeSubText, but the reference depends on the
     * moisture type and on isSensitiveType instead of on the age.
     */
    private SpannableStringBuilder onSameGroupText() {
        int startindex = 0;
        int endindex = 0;
        int moisture = SimpleSkinTestStore.getInstance().getMoisture_type();
        int dev = SimpleSkinTestStore.getInstance().getIndex100();;
        // Stays -1 for a moisture type outside 0–3, so any non-negative index counts as above it
        // and the shown difference is index + 1.
        float check = -1;
        SpannableStringBuilder message = new SpannableStringBuilder();

        switch (moisture) {
            case 0 :
                if (isSensitiveType()) {
                    check = 55.63F;
                } else {
                    check = 55.9F;
                }
                break;
            case 1 :
                if (isSensitiveType()) {
                    check = 57.53F;
                } else {
                    check = 58.16F;
                }

                break;
            case 2 :
                if (isSensitiveType()) {
                    check = 59.28F;
                } else {
                    check = 53.41F;
                }
                break;
            case 3 :
                if (isSensitiveType()) {
                    check = 57.39F;
                } else {
                    check = 56.77F;
                }
                break;
        }

        // The int index is widened to float for this test; e.g. moisture type 2, not sensitive,
        // with index 60 gives 60 > 53.41 and shows (int) 6.59 = 6.
        if (dev > check) {
            message.append(String.format(getResources().getString(R.string.moisture_age_desc_delta_positive), (int)(dev - check)));
        } else {
            message.append(String.format(getResources().getString(R.string.moisture_age_desc_delta_negative), (int)(check - dev)));
        }

        // Uses the same digit scan as onAgeSubText: the first digit in the formatted text starts
        // the span, and startindex stays 0 if there is no digit.
        for (int i = 0; i<message.toString().length(); i++) {
            char value = message.toString().charAt(i);
            if (value >= '0' && value <= '9') {
                startindex = i;
                break;
            }
        }

        // Uses the same end rule as the first line: two leading digits span three characters, one
        // digit spans two.
        int nextindex = (int) message.toString().charAt(startindex + 1);
        if (nextindex >= (int) '0' && nextindex <= (int)'9') {
            endindex = startindex + 3;
        } else {
            endindex = startindex + 2;
        }

        message.setSpan(new StyleSpan(Typeface.BOLD), startindex, endindex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (dev > check) {
            message.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.result_delta_positive)), startindex, endindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            message.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.result_delta_negative)), startindex, endindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return message;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails with a RuntimeException when the host does not implement the listener; onDetach
        // clears the reference again, and onClick checks it for null.
        if (context instanceof SimpleSkinTestInteractionListener) {
            mListener = (SimpleSkinTestInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Routes by view id to onFinish, onReStartSkinTest or onSignUpPopUp on the host listener, only
     * while one is attached; other ids do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn :
                if (mListener != null) {
                    mListener.onFinish();
                }
                break;
            case R.id.re_skin_type_btn :
                if (mListener != null) {
                    mListener.onReStartSkinTest();
                }
                break;
            case R.id.next_btn :
                if (mListener != null) {
                    mListener.onSignUpPopUp();
                }
                break;
        }
    }
}
