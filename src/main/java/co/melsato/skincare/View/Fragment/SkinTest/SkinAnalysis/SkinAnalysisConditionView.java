/*
 * A form view for recording how skin feels: five radio buttons pick a moisture level, a scrolling
 * text box takes a comment under a character limit with a live remaining-count label, keyword
 * chips can be toggled, and a save button reports the result. setFeelingData stores an earlier
 * answer, switches the mode between POST and PUT, and posts a refill of the form to the main
 * thread. The input listeners are attached in onAttachedToWindow, and together with onRemindCount
 * they keep the save button's enabled and selected state in line with the radio choice and the
 * text length. A save click hands the moisture key, the comment and the mode to the registered
 * listener.
 */
package co.melsato.skincare.View.Fragment.SkinTest.SkinAnalysis;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Scroller;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.Model.SkinAnalysis.Analysis.AnalysisFeeling;
import co.melsato.skincare.Model.SkinAnalysis.Analysis.AnalysisTag;
import co.melsato.skincare.Widget.Home.SkinResult.ConditionCheckKeyWordView;
import co.melsato.skincare.Widget.flexbox.FlexboxLayout;

import java.util.ArrayList;

public class SkinAnalysisConditionView extends LinearLayout implements View.OnClickListener{

    private TextView mTextView;
    private TextView mCountTextView;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton1;
    private RadioButton mRadioButton2;
    private RadioButton mRadioButton3;
    private RadioButton mRadioButton4;
    private RadioButton mRadioButton5;
    private EditText mEditText;
    private FlexboxLayout mFlexboxLayout;
    private Button mSaveButton;

    private ArrayList<String> mTagArrayList;

    private AnalysisFeeling mAnalysisFeeling;

    /**
     * Read each time an event fires rather than captured, so a listener set after the chips are
     * built still receives their toggles.
     */
    private onSaveConditionListener mListener;

    /**
     * POST when no earlier feeling was supplied, PUT when one was; sent back unchanged with every
     * save.
     */
    public enum TYPE { POST, PUT }
    private TYPE type = TYPE.POST;

    private Typeface mTypeface;

    /**
     * onSave gets the moisture key from getFeelingMoist (empty when no button is checked), the raw
     * comment text and the current mode; onStatusTag is raised once for each chip toggle.
     */
    public interface onSaveConditionListener{
        void onSave(String moist, String comment, TYPE type);
        void onStatusTag(boolean isCheck, String key);
    }

    public void setListener(onSaveConditionListener listener){ mListener = listener;}

    /**
     * Null is accepted and means a fresh entry: the mode drops back to POST and the refill leaves
     * the form empty. The UI work is posted, so it happens after this call returns.
     */
    public void setFeelingData(AnalysisFeeling feeling){
        mAnalysisFeeling = feeling;

        if(mAnalysisFeeling != null){
            type = TYPE.PUT;
        } else{
            type = TYPE.POST;
        }

        onUiUpdate();
    }

    public SkinAnalysisConditionView(Context context) {
        this(context, null);
    }

    public SkinAnalysisConditionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so every instance inflates its layout and binds its
     * views exactly once through init.
     */
    public SkinAnalysisConditionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from the constructor, so an override runs before the subclass's own fields are
     * initialised.
     */
    protected void init(Context context) {
        inflate(context, R.layout.layout_skin_analysis_condition_view, this);

        mTextView = (TextView) findViewById(R.id.textView_skin_analysis_condition_tag);
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup_skin_analysis_condition_check);
        mRadioButton1 = (RadioButton) findViewById(R.id.radioButton_skin_analysis_condition_check1);
        mRadioButton2 = (RadioButton) findViewById(R.id.radioButton_skin_analysis_condition_check2);
        mRadioButton3 = (RadioButton) findViewById(R.id.radioButton_skin_analysis_condition_check3);
        mRadioButton4 = (RadioButton) findViewById(R.id.radioButton_skin_analysis_condition_check4);
        mRadioButton5 = (RadioButton) findViewById(R.id.radioButton_skin_analysis_condition_check5);
        mEditText = (EditText) findViewById(R.id.editText_skin_analysis_condition);
        mCountTextView = (TextView) findViewById(R.id.textView_skin_analysis_count);
        mFlexboxLayout = (FlexboxLayout) findViewById(R.id.flexboxLayout_skin_analysis_condition_tag);
        mSaveButton = (Button) findViewById(R.id.button_skin_analysis_save);

         mTagArrayList = new ArrayList<>();

        mTypeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/NanumSquareB.ttf");

        mTextView.setText(R.string.str_skin_result_feeling);
        mSaveButton.setOnClickListener(this);

        mEditText.setScroller(new Scroller(this.getContext()));
        mEditText.setVerticalScrollBarEnabled(true);
        mEditText.setScrollbarFadingEnabled(false);
        mEditText.setMovementMethod(new ScrollingMovementMethod());

        // Before any typing, the counter shows the full limit as the number of characters left.
        mCountTextView.setText(Integer.toString(getContext().getResources().getInteger(R.integer.max_length)));
    }

    private void onUiUpdate(){
        // Posting to the main looper lets setFeelingData be called from any thread; the body runs
        // on a later pass of the UI loop.
        Handler mHandler = new Handler(Looper.getMainLooper());

        mHandler.post(new Runnable() {
            @Override
            public void run() {

                // Only a form that holds an earlier answer is cleared: clearing an empty one
                // still fires the radio group's listener, which turns the save button on.
                if(mRadioGroup.getCheckedRadioButtonId() != -1){
                    mRadioGroup.clearCheck();
                }
                if(mEditText.length() > 0){
                    mEditText.setText("");
                }

                // An answer whose moist value matches none of the five keys leaves every button
                // unchecked.
                if(mAnalysisFeeling != null){

                    if(!TextUtils.isEmpty(mAnalysisFeeling.getMoist())){
                        setFeelingChecked(mAnalysisFeeling.getMoist());
                    }

                    if(!TextUtils.isEmpty(mAnalysisFeeling.getComment())){
                        mEditText.setText(mAnalysisFeeling.getComment());
                    }
                }

                // Runs after the refill, so any selected look set by listeners that fired
                // synchronously during the refill is cleared here.
                mSaveButton.setSelected(false);

                // The label reads as an update only when the stored answer has a moisture value, a
                // comment or at least one checked tag; a record with none of these still counts as
                // a new save.
                if(mAnalysisFeeling != null){
                    // isTagCheck is only called inside this branch, because it dereferences
                    // mAnalysisFeeling without a null check.
                    if(TextUtils.isEmpty(mAnalysisFeeling.getMoist()) && TextUtils.isEmpty(mAnalysisFeeling.getComment()) && !isTagCheck()){
                        mSaveButton.setText(R.string.str_skin_result_save);
                    } else{
                        mSaveButton.setText(R.string.str_skin_result_update);
                    }

                } else{
                    mSaveButton.setText(R.string.str_skin_result_save);
                }


                // Chips are rebuilt from scratch on each refill; without this removal, each
                // setFeelingData call would append a second set.
                mFlexboxLayout.removeAllViews();

                if(mAnalysisFeeling != null && mAnalysisFeeling.getTags() != null && mAnalysisFeeling.getTags().size() > 0){

                    for(int i = 0; i < mAnalysisFeeling.getTags().size(); i++){
                        mFlexboxLayout.addView(new ConditionCheckKeyWordView(getContext()).setTag((AnalysisTag) mAnalysisFeeling.getTags().get(i))
                                .setListener(new ConditionCheckKeyWordView.onKeywordCheckListener() {
                                    @Override
                                    public void onCheckedChanged(boolean isCheck, String keyword) {
                                        if(mListener != null){
                                            mListener.onStatusTag(isCheck, keyword);
                                        }
                                    }
                                }));

                    }
                }

            }
        });

    }

    /**
     * Scans the tags in order and stops at the first checked one; a null or empty list counts as
     * nothing checked.
     */
    private boolean isTagCheck(){
        if(mAnalysisFeeling.getTags() != null && mAnalysisFeeling.getTags().size() > 0){

            for(int i = 0; i < mAnalysisFeeling.getTags().size(); i++){
                if(((AnalysisTag) mAnalysisFeeling.getTags().get(i)).isTagChecked()){
                    return true;
                }
            }

        }

        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The five button listeners only swap between bold and regular type so the chosen level
        // stands out; they do not touch the save button.
        mRadioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    mRadioButton1.setTypeface(Typeface.DEFAULT_BOLD);
                } else{
                    mRadioButton1.setTypeface(Typeface.DEFAULT);
                }
            }
        });


        mRadioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    mRadioButton2.setTypeface(Typeface.DEFAULT_BOLD);
                } else{
                    mRadioButton2.setTypeface(Typeface.DEFAULT);
                }

            }
        });

        mRadioButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    mRadioButton3.setTypeface(Typeface.DEFAULT_BOLD);
                } else{
                    mRadioButton3.setTypeface(Typeface.DEFAULT);
                }
            }
        });

        mRadioButton4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    mRadioButton4.setTypeface(Typeface.DEFAULT_BOLD);
                } else{
                    mRadioButton4.setTypeface(Typeface.DEFAULT);
                }
            }
        });

        mRadioButton5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if(b){
                    mRadioButton5.setTypeface(Typeface.DEFAULT_BOLD);
                } else{
                    mRadioButton5.setTypeface(Typeface.DEFAULT);
                }
            }
        });

        // Any change of choice, including the clearCheck in the refill, turns the save button on
        // and selected, whatever the text length.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                mSaveButton.setEnabled(true);
                mSaveButton.setSelected(true);
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Emptied text leaves the save button depending only on the radio choice, resets
                // the counter to the full limit and switches to the smaller hint colour and size.
                if(charSequence.length() == 0){

                    if(!isCheck()){
                        mSaveButton.setSelected(false);
                        mSaveButton.setEnabled(false);
                    } else{
                        mSaveButton.setSelected(true);
                        mSaveButton.setEnabled(true);
                    }

                    mCountTextView.setText(Integer.toString(getContext().getResources().getInteger(R.integer.max_length)));
                    mEditText.setTextColor(getContext().getResources().getColor(R.color.colorSkinHintColor));
                    mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

                } else if(mEditText.getText().toString().length() <= getContext().getResources().getInteger(R.integer.max_length) && mEditText.getText().toString().length() > 0){

                    if(!mSaveButton.isEnabled()){
                        mSaveButton.setEnabled(true);
                        mSaveButton.setSelected(true);
                    }

                    mEditText.setTextColor(getContext().getResources().getColor(R.color.textColorBlack2));
                    mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Called after every edit, so the counter and the over-limit state always match
                // the final text.
                onRemindCount(mEditText.getText().toString().length());
            }
        });

        // Enter is consumed when the cursor sits on any line after the first, and passed through
        // on the first line, or when getCurrentCursorLine returns -1 because there is no selection
        // or layout yet.
        mEditText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {

                if(keyCode == KeyEvent.KEYCODE_ENTER){
                    if(getCurrentCursorLine(mEditText) > 0){ // 최대 2줄, 3줄은 비허용 줄바꿈 불허
                        return true;
                    } else{
                        return false;
                    }

                } else{
                    return false;
                }

            }
        });

    }

    /**
     * Runs in a later loop pass than the TextWatcher, so its button state overrides what
     * onTextChanged set. For example, with a limit of 100, 103 characters give -3: the button is
     * turned off and the counter turns red and shows -3.
     */
    private void onRemindCount(int length){

        Handler mHandler = new Handler(Looper.getMainLooper());

        mHandler.post(new Runnable() {
            @Override
            public void run() {

                if(getRemind(length) < 0){
                    mSaveButton.setSelected(false);
                    mSaveButton.setEnabled(false);
                    mCountTextView.setTextColor(getContext().getResources().getColor(R.color.colorSkinRangeRed));
                } else{

                    // A remainder equal to the limit means the text is empty; the form is then
                    // savable only if a moisture level is chosen.
                    if(getRemind(length) == getContext().getResources().getInteger(R.integer.max_length) && !isCheck()){
                        mSaveButton.setSelected(false);
                        mSaveButton.setEnabled(false);
                    } else{
                        mSaveButton.setSelected(true);
                        mSaveButton.setEnabled(true);
                    }

                    mCountTextView.setTextColor(getContext().getResources().getColor(R.color.colorSkinRange));
                }

                mCountTextView.setText(getRemindCount(length));
            }
        });

    }

    /**
     * Negative once the text passes the limit; the resource is read again on every call.
     */
    private int getRemind(int length){
        int max_count = getContext().getResources().getInteger(R.integer.max_length);
        return max_count - length;
    }

    private String getRemindCount(int length){
        int max_count = getContext().getResources().getInteger(R.integer.max_length);
        return Integer.toString(max_count - length);
    }

    /**
     * Returns the zero-based layout line that holds the start of the selection.
     */
    public int getCurrentCursorLine(EditText editText)
    {
        int selectionStart = Selection.getSelectionStart(editText.getText());
        Layout layout = editText.getLayout();
        if (!(selectionStart == -1) && layout != null)
        {
            return layout.getLineForOffset(selectionStart);
        }
        return -1;
    }

    /**
     * The non-short-circuit | evaluates all five buttons; the result is the same as with ||, true
     * if any one is checked.
     */
    private boolean isCheck(){
        return mRadioButton1.isChecked() | mRadioButton2.isChecked() | mRadioButton3.isChecked() |mRadioButton4.isChecked() |mRadioButton5.isChecked();
    }

    /**
     * Buttons map from very dry (1) to very moist (5), and the first checked button wins. With
     * button 2 checked the result is "dry", which setFeelingChecked maps back to button 2, so keys
     * round-trip.
     */
    private String getFeelingMoist(){

        String moist = mRadioButton1.isChecked() ? "very_dry"
                : mRadioButton2.isChecked() ? "dry"
                : mRadioButton3.isChecked() ? "normal"
                : mRadioButton4.isChecked() ? "moist"
                : mRadioButton5.isChecked() ? "very_moist" : "";

        return moist;
    }

    /**
     * The caller rules out an empty string; an unrecognised key checks nothing.
     */
    private void setFeelingChecked(String feeling){

        if(feeling.equals("very_moist")){
            mRadioButton5.setChecked(true);
        } else if(feeling.equals("moist")){
            mRadioButton4.setChecked(true);
        } else if(feeling.equals("normal")){
            mRadioButton3.setChecked(true);
        } else if(feeling.equals("dry")){
            mRadioButton2.setChecked(true);
        } else if(feeling.equals("very_dry")){
            mRadioButton1.setChecked(true);
        }
    }

    public void hideKeyboard(View view){
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the soft keyboard unconditionally, using the token of the window that holds
        // the given view.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.button_skin_analysis_save:
                // With no listener set, the click does nothing at all: the selected look stays on
                // and the keyboard stays open.
                if(mListener != null){
                    mSaveButton.setSelected(false);
                    hideKeyboard(mEditText);
                    // The mode is not reset after saving, so repeated saves send the same POST or
                    // PUT until setFeelingData is called again.
                    mListener.onSave(getFeelingMoist(), mEditText.getText().toString(), type);
                }

                break;
        }
    }

}
