/*
 * Runs a modal diary-entry dialog in which the user picks one of five moisture levels, toggles
 * keyword tags and writes a comment, then creates or updates that entry on the server.
 * setCommentData chooses the mode. A result that holds feeling data prefills the radios, tags and
 * comment, records the entry id and switches to update; anything else stays in create mode. Either
 * way the tag list is then fetched, and its chips share mTagList, so checking a chip edits the
 * same list the save request serializes. A successful save tells fragment observers to refresh the
 * diary and then dismisses the dialog.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import co.melsato.skincare.Model.Home.Diary.DiaryTagList;
import co.melsato.skincare.Model.Home.SkinResult;
import co.melsato.skincare.Model.SkinAnalysis.Analysis.AnalysisTag;
import co.melsato.skincare.Model.SkinAnalysis.SkinTestExtra;
import co.melsato.skincare.Model.SkinAnalysis.StoreSkinSurvey;
import co.melsato.skincare.R;
import co.melsato.skincare.Service.WayDeviceNode;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Fragment.SkinTest.SkinAnalysis.SkinAnalysisConditionView;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Home.SkinResult.ConditionCheckKeyWordView;
import co.melsato.skincare.Widget.flexbox.FlexboxLayout;

import com.devspark.robototextview.widget.RobotoTextView;
import com.google.gson.Gson;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Callers construct the dialog, show it, then call one of the setCommentData overloads. The update
 * they schedule touches views bound in onCreate, so onCreate must have run before that posted
 * runnable executes.
 */
public class AddSkinDiaryDialog extends Dialog {

    private static final String TAG = AddSkinDiaryDialog.class.getSimpleName();

    private RelativeLayout mCloseBtn;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton1;
    private RadioButton mRadioButton2;
    private RadioButton mRadioButton3;
    private RadioButton mRadioButton4;
    private RadioButton mRadioButton5;
    private FlexboxLayout mFlexboxLayout;
    private EditText mEditText;
    private RobotoTextView mCountTextView;
    private Button mSaveBtn;
    private RelativeLayout mLoadingView;

    /**
     * Stays null in create mode; set by setCommentData(SkinResult) and read only inside
     * onUiUpdate.
     */
    private SkinResult mSkinResult;
    /**
     * Keys of the currently checked tags. The tag chips receive this same list instance, and save
     * serializes it as the "tags" array.
     */
    private ArrayList<String> mTagList;
    /**
     * Decides whether the save button creates (POST) or updates (PUT) an entry; onUiUpdate resets
     * it on every call.
     */
    private SkinAnalysisConditionView.TYPE type = SkinAnalysisConditionView.TYPE.POST;

    /**
     * Sent as "diary_id" on update; assigned only when the loaded result carries feeling data.
     */
    private String id = "";

    public AddSkinDiaryDialog(Context context) {
        super(context, 2131755012);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131427798);
        // With back and outside touches disabled, the dialog closes only through the close button,
        // a successful save or the OK button of the error alert.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mCloseBtn = (RelativeLayout)findViewById(R.id.close);
        mRadioGroup = (RadioGroup)findViewById(R.id.radio_group);
        mRadioButton1 = (RadioButton)findViewById(R.id.radio_button_1);
        mRadioButton2 = (RadioButton)findViewById(R.id.radio_button_2);
        mRadioButton3 = (RadioButton)findViewById(R.id.radio_button_3);
        mRadioButton4 = (RadioButton)findViewById(R.id.radio_button_4);
        mRadioButton5 = (RadioButton)findViewById(R.id.radio_button_5);
        mFlexboxLayout = (FlexboxLayout) findViewById(R.id.flexbox_layout);
        mEditText = (EditText)findViewById(R.id.edit_text);
        mCountTextView = (RobotoTextView)findViewById(R.id.count_edit_text);
        mSaveBtn = (Button)findViewById(R.id.save_btn);
        mLoadingView = (RelativeLayout)findViewById(R.id.loading_view) ;

        mTagList = new ArrayList<>();

        // A scroller, an always-visible scrollbar and a scrolling movement method together let
        // long comments scroll inside the fixed-size text box.
        mEditText.setScroller(new Scroller(getContext()));
        mEditText.setVerticalScrollBarEnabled(true);
        mEditText.setScrollbarFadingEnabled(false);
        mEditText.setMovementMethod(new ScrollingMovementMethod());

        // Each radio bolds its own label when checked and restores the regular face when
        // unchecked. RadioGroup unchecks the previous sibling, which fires that sibling's
        // listener, so only the selected label stays bold.
        mRadioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRadioButton1.setTypeface(Typeface.DEFAULT_BOLD);
                }else{
                    mRadioButton1.setTypeface(Typeface.DEFAULT);
                }
            }
        });
        mRadioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRadioButton2.setTypeface(Typeface.DEFAULT_BOLD);
                }else{
                    mRadioButton2.setTypeface(Typeface.DEFAULT);
                }
            }
        });
        mRadioButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRadioButton3.setTypeface(Typeface.DEFAULT_BOLD);
                }else{
                    mRadioButton3.setTypeface(Typeface.DEFAULT);
                }
            }
        });
        mRadioButton4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRadioButton4.setTypeface(Typeface.DEFAULT_BOLD);
                }else{
                    mRadioButton4.setTypeface(Typeface.DEFAULT);
                }
            }
        });

        mRadioButton5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRadioButton5.setTypeface(Typeface.DEFAULT_BOLD);
                }else{
                    mRadioButton5.setTypeface(Typeface.DEFAULT);
                }
            }
        });

        // Any selection enables save. The group is never cleared in this class, so once a level is
        // picked a choice always exists.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mSaveBtn.setEnabled(true);
                mSaveBtn.setSelected(true);
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // With empty text the button follows the radio selection alone, and the text
                // switches to the 11sp style; typed text uses 13sp instead.
                if (mEditText.getText().toString().length() == 0) {
                    if (!isCheck()) {
                        mSaveBtn.setSelected(false);
                        mSaveBtn.setEnabled(false);
                    }else{
                        mSaveBtn.setSelected(true);
                        mSaveBtn.setEnabled(true);
                    }
                    mEditText.setTextColor(getContext().getResources().getColor(2131100444));
                    mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
                }else if (mEditText.getText().toString().length() <= getContext().getResources().getInteger(2131361812) && mEditText.getText().toString().length() > 0){
                    if (!mSaveBtn.isEnabled()) {
                        mSaveBtn.setEnabled(true);
                        mSaveBtn.setSelected(true);
                    }
                    mEditText.setTextColor(getContext().getResources().getColor(2131100322));
                    mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged, and onRemindCount posts its work, so that check runs
                // last and decides the final button state. For example, with limit L and L+1
                // characters the remaining count is -1 and save is disabled.
                onRemindCount(mEditText.getText().toString().length());
            }
        });

        // Consumes Enter once the cursor is past the first line
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // getCurrentCursorLine returns 0 on the first line and -1 before layout, so
                    // Enter passes through in both of those cases.
                    return getCurrentCursorLine(mEditText) > 0;
                }
                return false;
            }
        });

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddSkinDiaryDialog.this.dismiss();
            }
        });

        mSaveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // type was set by onUiUpdate; any value other than POST or PUT makes the button do
                // nothing.
                switch (type) {

                    case POST:

                        // getFeelingMoist yields an empty string when no radio is checked, and the
                        // request builder then omits "moist".
                        setDiaryCondition(getFeelingMoist(), mEditText.getText().toString());

                        break;

                    case PUT:

                        updateDiaryCondition(getFeelingMoist(), mEditText.getText().toString());

                        break;

                    default:
                        break;
                }
            }
        });

        // Nothing is typed yet, so the counter starts at the full limit.
        mCountTextView.setText(Integer.toString(getContext().getResources().getInteger(2131361812)));
    }

    /**
     * Posts to the main looper, so the work runs after the current text event finishes. A negative
     * remainder disables save and recolors the counter. A remainder equal to the limit means the
     * text is empty, so the radio selection decides. Any other remainder enables save. With limit
     * L: 0 chars gives L (radio decides), 10 chars gives L-10 (enabled), and L+3 chars gives -3
     * (disabled).
     */
    private void onRemindCount(final int count) {

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                if (getRemind(count) < 0) {
                    mSaveBtn.setSelected(false);
                    mSaveBtn.setEnabled(false);
                    mCountTextView.setTextColor(getContext().getResources().getColor(2131100325));
                }else {
                    if (getRemind(count) == getContext().getResources().getInteger(2131361812)) {
                        if (!isCheck()) {
                            mSaveBtn.setSelected(false);
                            mSaveBtn.setEnabled(false);
                        }else{
                            mSaveBtn.setSelected(true);
                            mSaveBtn.setEnabled(true);
                        }
                    }else{
                        mSaveBtn.setSelected(true);
                        mSaveBtn.setEnabled(true);
                    }
                    mCountTextView.setTextColor(getContext().getResources().getColor(2131100426));
                }
                mCountTextView.setText(getRemindCount(count));
            }
        });
    }

    /**
     * Characters left before the limit; this goes negative once the text is longer than the limit.
     */
    private int getRemind(int count) {
        int max_count = getContext().getResources().getInteger(2131361812);

        return (max_count - count);
    }

    /**
     * Same subtraction as getRemind, formatted for the counter label, so a negative value is shown
     * as is.
     */
    private String getRemindCount(int count){
        int max_count = getContext().getResources().getInteger(2131361812);

        return Integer.toString(max_count - count);
    }

    /**
     * Returns the zero-based line holding the cursor. It returns -1 when there is no selection or
     * the text has not been laid out yet, which happens before the first layout pass.
     */
    private int getCurrentCursorLine(EditText editText)
    {
        int selection = Selection.getSelectionStart(editText.getText());
        Layout layout = editText.getLayout();

        if(selection != -1 && layout != null)
        {
            return layout.getLineForOffset(selection);
        }

        return -1;
    }

    /**
     * Stores the result and schedules the UI refresh; returns this so calls can be chained after
     * show().
     */
    public AddSkinDiaryDialog setCommentData(SkinResult skinResult) {

        mSkinResult = skinResult;

        onUiUpdate();

        return this;
    }

    /**
     * Reuses whatever mSkinResult already holds, which is null unless set earlier, so on a fresh
     * dialog this runs in create mode.
     */
    public AddSkinDiaryDialog setCommentData() {
        onUiUpdate();
        return this;
    }

    private boolean isCheck() {
        // Non-short-circuit OR of all five radios; true when at least one is checked.
        return (mRadioButton1.isChecked() | mRadioButton2.isChecked() | mRadioButton3.isChecked() | mRadioButton4.isChecked() | mRadioButton5.isChecked());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.e(TAG, "onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * Maps the first checked radio to its server key, checking from driest to moistest; returns an
     * empty string when none is checked.
     */
    private String getFeelingMoist() {

        return (mRadioButton1.isChecked())?"very_dry":
                (mRadioButton2.isChecked())?"dry":
                (mRadioButton3.isChecked())?"normal":
                        (mRadioButton4.isChecked())?"moist":
                                (mRadioButton5.isChecked())?"very_moist":"";

    }

    /**
     * Inverse of getFeelingMoist. Checking a radio also fires the group listener, which enables
     * save. An unknown value leaves every radio unchecked. The argument must be non-null; the only
     * caller checks this first.
     */
    private void setFeelingChecked(String moist) {

        if (moist.equals("very_moist")) {
            mRadioButton5.setChecked(true);
        }else if (moist.equals("moist")){
            mRadioButton4.setChecked(true);
        }else if (moist.equals("normal")){
            mRadioButton3.setChecked(true);
        }else if (moist.equals("dry")){
            mRadioButton2.setChecked(true);
        }else if (moist.equals("very_dry")){
            mRadioButton1.setChecked(true);
        }

    }


    private void onUiUpdate() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                // Empties the selection before it is refilled from mSkinResult, so repeated calls
                // do not stack old keys.
                if (mTagList != null && mTagList.size() > 0) {
                    mTagList.clear();
                }else{
                    mTagList = new ArrayList<>();
                }

                if (mSkinResult != null) {

                    if (mSkinResult.getExtra() != null) {
                        if (mSkinResult.getExtra().getFeeling() != null) {

                            // Only tags flagged as checked on the stored result are preselected;
                            // the rest appear later as unchecked chips.
                            if (mSkinResult.getExtra().getFeeling().getTags() != null && mSkinResult.getExtra().getFeeling().getTags().size() > 0) {
                                for (int i = 0; i < mSkinResult.getExtra().getFeeling().getTags().size(); i++) {

                                    if (mSkinResult.getExtra().getFeeling().getTags().get(i).isTagChecked()) {
                                        mTagList.add(mSkinResult.getExtra().getFeeling().getTags().get(i).getTagKey());
                                    }
                                }
                            }
                            // The presence of a feeling object alone selects update mode, even
                            // when it has no tags, moist value or comment.
                            type = SkinAnalysisConditionView.TYPE.PUT;

                            if (!TextUtils.isEmpty(mSkinResult.getExtra().getFeeling().getMoist())) {
                                setFeelingChecked(mSkinResult.getExtra().getFeeling().getMoist());
                            }

                            if (!TextUtils.isEmpty(mSkinResult.getExtra().getFeeling().getComment())) {
                                // setText fires the text watcher, so the counter and button state
                                // are recomputed for the loaded comment.
                                mEditText.setText(mSkinResult.getExtra().getFeeling().getComment());
                            }

                            id = mSkinResult.get_id();

                            // The counter check posted by setText above runs after this runnable
                            // and can select the button again.
                            mSaveBtn.setSelected(false);
                            mSaveBtn.setText(2131690389);
                        }else{
                            type = SkinAnalysisConditionView.TYPE.POST;
                        }
                    }else{
                        type = SkinAnalysisConditionView.TYPE.POST;
                    }
                }else{
                    type = SkinAnalysisConditionView.TYPE.POST;
                }

                // Fetched after mTagList is filled, so the chips built from the response can show
                // the preselected keys.
                getDiaryTagList();
            }
        });
    }

    /**
     * Publishes a node with the diary-refresh flag set through the application's fragment
     * observer, then closes the dialog. Both run on the main looper because the network callback
     * may not.
     */
    private void onCompleteDlg(){

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                WayDeviceNode wayDeviceNode = new WayDeviceNode();
                wayDeviceNode.setDiaryRefresh(true);
                WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(wayDeviceNode);
                AddSkinDiaryDialog.this.dismiss();
            }
        });
    }

    /**
     * Rebuilds every chip from the server response. Each chip gets mTagList to render its initial
     * state, and its listener edits that same list. If the response or its tag list is null or
     * empty, the layout is simply left empty.
     */
    private void onTagListUpdate(final DiaryTagList list) {
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                mFlexboxLayout.removeAllViews();

                if (list != null && list.getSkin_result().getExtra().getFeeling().getTags() != null && list.getSkin_result().getExtra().getFeeling().getTags().size() > 0) {
                    for (int i = 0; i < list.getSkin_result().getExtra().getFeeling().getTags().size(); i++) {

                        mFlexboxLayout.addView(new ConditionCheckKeyWordView(getContext())
                                .setCheckList(mTagList)
                                .setTag(list.getSkin_result().getExtra().getFeeling().getTags().get(i))
                                .setListener(new ConditionCheckKeyWordView.onKeywordCheckListener() {
                                    @Override
                                    public void onCheckedChanged(boolean isCheck, String key) {
                                        if (isCheck) {
                                            // Adding appends the key; remove(key) drops only its
                                            // first occurrence.
                                            mTagList.add(key);
                                        }else{
                                            mTagList.remove(key);
                                        }
                                    }
                                }));
                    }
                }
            }
        });
    }

    /**
     * Picks the request language. A non-empty saved app language wins. Otherwise the device locale
     * is used, with Chinese split by region: zh-CN sends "zh", and any other zh region such as HK
     * sends "tw". Other languages send their bare code, e.g. "en".
     */
    private void getDiaryTagList() {

        LogUtil.e(TAG, "getDiaryTagList");
        final HashMap<String, Object> params = new HashMap<>();

        if (!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()) {
            params.put("language", Utils.getAppLanguage(getContext()));
        }else{
            if (Locale.getDefault().getLanguage().equals("zh")) {
                if (Locale.getDefault().getCountry().equals("CN")) {
                    params.put("language", "zh");
                }else{
                    params.put("language", "tw");
                }
            }else{
                params.put("language", Locale.getDefault().getLanguage());
            }
        }

        // Asynchronous. Only a successful response builds chips; every error path just logs, so
        // the tag area then stays empty.
        RestClient.getInstance().get().getSkinDiaryTagList(params).enqueue(new MyCallback<DiaryTagList>() {
            @Override
            public void success(Response<DiaryTagList> response) {

                if (response.isSuccessful()) {
                    LogUtil.e(TAG, "getDiaryTagList success");

                    onTagListUpdate(response.body());
                }
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, "clientError" + response.message());
            }

            @Override
            public void serverError(Response<?> response) {
                LogUtil.e(TAG, "serverError");
            }

            @Override
            public void networkError(IOException e) {
                LogUtil.e(TAG, "networkError");
            }

            @Override
            public void unexpectedError(Throwable t) {
                LogUtil.e(TAG, "unexpectedError");
                LogUtil.e(TAG, "unexpectedError : " + t.getMessage());
            }
        });
    }

    /**
     * Builds extra.feeling with "moist" and "comment" only when they are non-empty, and "tags"
     * always, as an empty array when nothing is checked. It then passes the JSON through Gson into
     * SkinTestExtra so the request carries the model object. Example: moist "dry", empty comment
     * and no tags give {"feeling":{"moist":"dry","tags":[]}}.
     */
    private void setDiaryCondition(String moist, String comment) {
        LogUtil.e(TAG, "setDiaryCondition");

        Gson gson = new Gson();
        final HashMap<String, Object> params = new HashMap<>();
        JSONObject extra = new JSONObject();
        JSONObject feeling = new JSONObject();
        try {

            if (!TextUtils.isEmpty(moist)) {
                feeling.put("moist", moist);
            }
            if (!TextUtils.isEmpty(comment)) {
                feeling.put("comment", comment);
            }

            if (mTagList != null && mTagList.size() > 0) {
                feeling.put("tags", new JSONArray(mTagList));
            }else{
                mTagList = new ArrayList<>();
                mTagList.clear();
                feeling.put("tags", new JSONArray(mTagList));
            }

            extra.put("feeling", feeling);
        } catch (JSONException e) {
        }

        SkinTestExtra skinTestExtra = gson.fromJson(extra.toString(), SkinTestExtra.class);
        params.put("extra", skinTestExtra);

        // Creates the entry under the stored username, or an empty string if none is stored.
        RestClient.getInstance().get().setDiaryInfo(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), params).enqueue(new MyCallback<StoreSkinSurvey>() {
            @Override
            public void success(Response<StoreSkinSurvey> response) {

                if (response.isSuccessful()) {
                    LogUtil.e(TAG, "setDiaryCondition success");
                    // Only a successful response closes the dialog; client and server errors only
                    // log, leaving it open for another try.
                    onCompleteDlg();
                }
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, "clientError" + response.message());
            }

            @Override
            public void serverError(Response<?> response) {
                LogUtil.e(TAG, "serverError");
            }

            @Override
            public void networkError(IOException e) {
                LogUtil.e(TAG, "networkError");

                // The alert text is chosen by an exact match of the exception message with
                // "timeout"; any other network failure gets the general message.
                if ("timeout".equals(e.getMessage())) {
                    LogUtil.e(TAG, "time out");
                    onTimeOutDlg(getContext().getString(2131690044));
                }else{
                    onTimeOutDlg(getContext().getString(2131690043));
                }
            }

            @Override
            public void unexpectedError(Throwable t) {
                LogUtil.e(TAG, "unexpectedError : " + t.getMessage());
            }
        });
    }

    /**
     * Shows an alert on the main looper. OK closes both the alert and this dialog, while its close
     * action dismisses only the alert, leaving the diary form open for a retry.
     */
    private void onTimeOutDlg(final String message) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                new DefaultDlg(getContext())
                        .setButtonText(getContext().getString(2131689912))
                        .setText(message)
                        .setOnClickListener(new DefaultDlg.onDefaultDialogListener() {
                            @Override
                            public void onOk(DefaultDlg dlg) {
                                dlg.dismiss();
                                AddSkinDiaryDialog.this.dismiss();
                            }

                            @Override
                            public void onClose(DefaultDlg dlg) {
                                dlg.dismiss();
                            }
                        }).show();
            }
        });
    }

    /**
     * Same request body as setDiaryCondition plus "diary_id" taken from id. Unlike create, a
     * network failure here only logs and shows no alert.
     */
    private void updateDiaryCondition(String moist, String comment) {
        LogUtil.e(TAG, "updateDiaryCondition");

        Gson gson = new Gson();
        final HashMap<String, Object> params = new HashMap<>();
        params.put("diary_id", id);
        JSONObject extra = new JSONObject();
        JSONObject feeling = new JSONObject();
        try {

            if (!TextUtils.isEmpty(moist)) {
                feeling.put("moist", moist);
            }
            if (!TextUtils.isEmpty(comment)) {
                feeling.put("comment", comment);
            }

            if (mTagList != null && mTagList.size() > 0) {
                feeling.put("tags", new JSONArray(mTagList));
            }else{
                mTagList = new ArrayList<>();
                mTagList.clear();
                feeling.put("tags", new JSONArray(mTagList));
            }

            extra.put("feeling", feeling);
        } catch (JSONException e) {
        }

        SkinTestExtra skinTestExtra = gson.fromJson(extra.toString(), SkinTestExtra.class);
        params.put("extra", skinTestExtra);

        // Updates the entry under the stored username; only a successful response runs
        // onCompleteDlg.
        RestClient.getInstance().get().UpdateDiaryInfo(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), params).enqueue(new MyCallback<StoreSkinSurvey>() {
            @Override
            public void success(Response<StoreSkinSurvey> response) {
                if (response.isSuccessful()) {
                    LogUtil.e(TAG, "updateDiaryCondition success");
                    onCompleteDlg();
                }
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, "clientError" + response.message());
            }

            @Override
            public void serverError(Response<?> response) {
                LogUtil.e(TAG, "serverError");
            }

            @Override
            public void networkError(IOException e) {
                LogUtil.e(TAG, "networkError");
            }

            @Override
            public void unexpectedError(Throwable t) {
                LogUtil.e(TAG, "unexpectedError");
                LogUtil.e(TAG, "unexpectedError : " + t.getMessage());
            }
        });
    }
}
