/*
 * Shows a product rating dialog in which the user gives a star rating, toggles keyword tags and
 * writes a length-limited comment, then sends them to the server. If an id is set before the
 * dialog is created, onCreate fetches the user's earlier evaluation, and onEvaluationUpdate fills
 * in the stars, tags and comment on the main thread. The rating listener, the text watcher and
 * onRemindCount all set the save button's state. Together they keep it off when there is neither a
 * rating nor text, or when the text runs past the limit. A successful save is reported through
 * onProductRatingListener.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.Model.Cosmetic.Evaluation.Evaluate;
import co.melsato.skincare.Model.Default.DefaultResponseData;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.Widget.Home.SkinResult.ConditionCheckKeyWordView;
import co.melsato.skincare.Widget.RatingBar.StarRatingBar;
import co.melsato.skincare.Widget.flexbox.FlexboxLayout;

import com.devspark.robototextview.widget.RobotoTextView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class ProductRatingDialog extends Dialog {
    private static final String TAG = ProductRatingDialog.class.getSimpleName();
    private RobotoTextView mCountText;
    private EditText mEditText;
    private StarRatingBar mStarRatingBar;
    private RelativeLayout mCloseBtn;
    private Button mSaveBtn;
    private TextView mRatingText, mRatingText1, mRatingText2, mRatingText3, mRatingText4;
    /**
     * Index 0 holds a placeholder view, so a rating value from 1 to 5 can be used directly as the
     * index of its label.
     */
    private ArrayList<View> mArrayView;
    private FlexboxLayout mFlexboxLayout;
    /**
     * Keys of the currently checked tags. The keyword views share this list, and it is sent as the
     * "tags" array on save.
     */
    private ArrayList<String> mTagList;
    private Typeface mTypeface;
    private RelativeLayout mSaveLoadingView;
    private onProductRatingListener mListener;

    /**
     * The item id used for both the fetch and the save. While it is empty, onCreate fetches
     * nothing.
     */
    private String _id = "";

    public ProductRatingDialog(Context context) {
        super(context, 2131755012);
    }

    /**
     * Must be called before the dialog is first shown for the earlier evaluation to be loaded,
     * since onCreate reads it only once. The save reads it again at click time. Returns this so
     * calls can be chained.
     */
    public ProductRatingDialog setId(String id) {
        this._id = id;

        return this;
    }

    public ProductRatingDialog setListener(onProductRatingListener listener) {
        this.mListener = listener;

        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131427663);

        mCloseBtn = (RelativeLayout)findViewById(R.id.productrating_dialog_close_btn);
        mStarRatingBar = (StarRatingBar)findViewById(R.id.productrating_dialog_ratingbar);
        mRatingText = (TextView)findViewById(R.id.productrating_dialog_text);
        mRatingText1 = (TextView)findViewById(R.id.productrating_dialog_text1);
        mRatingText2 = (TextView)findViewById(R.id.productrating_dialog_text2);
        mRatingText3 = (TextView)findViewById(R.id.productrating_dialog_text3);
        mRatingText4 = (TextView)findViewById(R.id.productrating_dialog_text4);
        mFlexboxLayout = (FlexboxLayout)findViewById(R.id.productrating_dialog_tags_layout);
        mEditText = (EditText) findViewById(R.id.productrating_dialog_editext);
        mCountText = (RobotoTextView) findViewById(R.id.productrating_dialog_count_text);
        mSaveBtn = (Button) findViewById(R.id.productrating_dialog_save_button);
        mSaveLoadingView = (RelativeLayout)findViewById(R.id.evaluation_layout);

        mTagList = new ArrayList<String>();

        // The plain TextView is never shown. It only shifts the five labels to indices 1 to 5 so
        // setTextStyleChange can index by rating.
        mArrayView = new ArrayList<View>();
        mArrayView.add(new TextView(getContext()));
        mArrayView.add(mRatingText);
        mArrayView.add(mRatingText1);
        mArrayView.add(mRatingText2);
        mArrayView.add(mRatingText3);
        mArrayView.add(mRatingText4);

        // Back presses and outside touches are ignored, so the close button and the listener's
        // handling after a save are the only ways out.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        mTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/NanumSquareR.ttf");

        // A Scroller, always-visible scrollbars and a scrolling movement method let a long comment
        // scroll inside the fixed-height field.
        mEditText.setScroller(new Scroller(getContext()));
        mEditText.setVerticalScrollBarEnabled(true);
        mEditText.setScrollbarFadingEnabled(false);
        mEditText.setMovementMethod(new ScrollingMovementMethod());

        mStarRatingBar.setOnRatingSliderChangeListener(new StarRatingBar.OnRatingSliderChangeListener() {
            @Override
            public void onPendingRating(int rating) {

            }

            // A committed rating always enables saving and bolds the matching label. Pending and
            // cancelled slider moves are ignored.
            @Override
            public void onFinalRating(int rating) {
                mSaveBtn.setSelected(true);
                mSaveBtn.setEnabled(true);
                setTextStyleChange(rating);
            }

            @Override
            public void onCancelRating() {

            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty comment leaves saving on only if a star rating exists. It also switches
                // the field to the smaller empty-state colour and size.
                if(mEditText.getText().toString().length() == 0){
                    if(!isCheck()){
                        mSaveBtn.setSelected(false);
                        mSaveBtn.setEnabled(false);
                    } else {
                        mSaveBtn.setSelected(true);
                        mSaveBtn.setEnabled(true);
                    }
                    mEditText.setTextColor(getContext().getResources().getColor(2131100444));
                    mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                } else {
                    // Within the limit, saving is enabled and the normal colour and size are used.
                    // Past the limit this branch does nothing, and onRemindCount disables saving.
                    if(mEditText.getText().toString().length() <= getContext().getResources().getInteger(2131361812) && mEditText.getText().toString().length() > 0){
                        if(!mSaveBtn.isEnabled()){
                            mSaveBtn.setEnabled(true);
                            mSaveBtn.setSelected(true);
                        }
                        mEditText.setTextColor(getContext().getResources().getColor(2131100322));
                        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged. Because onRemindCount posts its work, that work runs
                // later and its button state is the one that sticks.
                onRemindCount(mEditText.getText().toString().length());
            }
        });

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Saving reads _id at click time, so it uses whatever id was set before the click.
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setItemEvaluation(_id);
            }
        });

        // The counter starts at the full limit, which is the remaining count for an empty comment.
        mCountText.setText(Integer.toString(getContext().getResources().getInteger(2131361812)));

        // Prefill only happens when an id was set before creation. Otherwise the dialog starts
        // blank with saving disabled.
        if(!TextUtils.isEmpty(_id)) {
            getItemEvaluation(_id);
        }
    }

    /**
     * True once any star has been chosen. A rating of 0 counts as no rating.
     */
    private boolean isCheck(){
        if(mStarRatingBar.getRating() > 0){

            return true;
        } else {

            return false;
        }
    }

    /**
     * Bolds only the label at the rating's index. Any value outside 1 to 5 resets every label to
     * normal.
     */
    private void setTextStyleChange(int position){
        switch (position){
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // Index 0 is the hidden placeholder, so rating 3 bolds mRatingText2 and leaves the
                // other five views normal.
                for(int i = 0; i < mArrayView.size(); i++){
                    if(i == position){
                        ((TextView)mArrayView.get(i)).setTypeface(null, Typeface.BOLD);
                    } else {
                        ((TextView)mArrayView.get(i)).setTypeface(null, Typeface.NORMAL);

                    }
                }
                break;
            default:
                for(int i = 0; i < mArrayView.size(); i++){
                    ((TextView)mArrayView.get(i)).setTypeface(null, Typeface.NORMAL);
                }
                
        }
    }

    /**
     * Posted to the main looper so it runs after the current text change finishes. That way the
     * counter and the button are updated from the final length.
     */
    private void onRemindCount(final int count){
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                //ui Thread work here
                if(getRemind(count) < 0){
                    // A negative remainder means the comment is over the limit, so saving is
                    // blocked even if a rating exists. For example, a limit of 100 with 103
                    // characters gives -3.
                    mSaveBtn.setSelected(false);
                    mSaveBtn.setEnabled(false);
                    mCountText.setTextColor(getContext().getResources().getColor(2131100325));
                } else {
                    // Remaining equal to the limit means the text is empty, so saving is turned
                    // off here unless a star rating has been given.
                    if(getRemind(count) == getContext().getResources().getInteger(2131361812) && !isCheck()){
                        mSaveBtn.setSelected(false);
                        mSaveBtn.setEnabled(false);
                    } else {
                        mSaveBtn.setSelected(true);
                        mSaveBtn.setEnabled(true);
                    }
                    mCountText.setTextColor(getContext().getResources().getColor(2131100426));
                }
                // The counter always shows the raw remainder, so over-length text shows a negative
                // number.
                mCountText.setText(getRemindCount(count));

            }
        });
    }

    /**
     * Remaining characters, computed as limit minus count. It goes negative once the text is
     * longer than the limit.
     */
    private int getRemind(int count){
        int max_count = getContext().getResources().getInteger(2131361812);

        return (max_count - count);
    }

    /**
     * Same arithmetic as getRemind, returned as text for the counter.
     */
    private String getRemindCount(int count){
        int max_count = getContext().getResources().getInteger(2131361812);

        return Integer.toString(max_count - count);
    }

    /**
     * Rebuilds the tag area and fills in the stars and comment from a fetched evaluation. It runs
     * on the main thread because it is called from a network callback.
     */
    private void onEvaluationUpdate(final Evaluate response){
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                //ui Thread work here
                mFlexboxLayout.removeAllViews();
                // The list is emptied in place rather than replaced. This keeps the one list
                // instance that the new keyword views will share.
                if(mTagList != null && mTagList.size() > 0){
                    mTagList.clear();
                } else {
                    mTagList = new ArrayList<String>();
                }

                // A stored star index of 0 means no earlier rating, so the bar is left untouched.
                if(response.getResult().getStar_index() != 0){
                    mStarRatingBar.setRating(response.getResult().getStar_index());
                }

                // Checked keys are collected before any view is built, so each keyword view starts
                // with the full checked list.
                if(response.getResult().getTags() != null && response.getResult().getTags().size() > 0){
                    for(int i = 0; i < response.getResult().getTags().size(); i++){
                        if(response.getResult().getTags().get(i).isTagChecked()){
                            mTagList.add(response.getResult().getTags().get(i).getTagKey());
                        }
                    }

                    // One view per tag, checked or not. Each toggle adds or removes that tag's key
                    // in mTagList, so the list tracks the UI without being rebuilt.
                    for(int i = 0; i < response.getResult().getTags().size(); i++){
                        mFlexboxLayout.addView(new ConditionCheckKeyWordView(getContext()).setCheckList(mTagList).setTag(response.getResult().getTags().get(i)).setListener(new ConditionCheckKeyWordView.onKeywordCheckListener() {
                            @Override
                            public void onCheckedChanged(boolean isCheck, String tag) {
                                if(isCheck){
                                    mTagList.add(tag);
                                } else {
                                    mTagList.remove(tag);
                                }
                            }
                        }));
                    }
                }

                // Setting the text fires the text watcher, which then updates the counter and the
                // save button for the loaded comment.
                if(!TextUtils.isEmpty(response.getResult().getComment())){
                    mEditText.setText(response.getResult().getComment());
                }

                // If any earlier rating, tag or comment exists, the button label changes to a
                // different string resource, marking the save as an update.
                if(response.getResult().getStar_index() > 0 || (mTagList != null && mTagList.size() > 0) || !TextUtils.isEmpty(response.getResult().getComment())){
                    mSaveBtn.setText(2131690389);
                }
            }
        });
    }

    /**
     * Notifies the listener on the main thread after a successful save. Nothing here dismisses the
     * dialog; that is left to the listener.
     */
    private void onCompleteDlg(){
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                if(mListener != null){
                    mListener.onSave(ProductRatingDialog.this);
                }
            }
        });
    }

    /**
     * Builds the query from language, locale, offset and device type, then requests this user's
     * evaluation for the item. Only successful HTTP responses update the UI, and every failure is
     * only logged.
     */
    private void getItemEvaluation(final String id){
        LogUtil.e(TAG, "getItemEvaluation id : " + id);

        HashMap<String, Object> params = new HashMap<String, Object>();
        String language;
        String locale;
        // A stored app language takes priority. Otherwise Chinese is split by country: zh-CN gives
        // "zh", and any other Chinese locale, such as zh-HK, gives "tw".
        if(!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()){
            language = Utils.getAppLanguage(getContext());
        } else {
            if(Locale.getDefault().getLanguage().equals("zh")) {
                if(Locale.getDefault().getCountry().equals("CN")){
                    language = "zh";
                } else {
                    language = "tw";
                }
            } else {
                language = Locale.getDefault().getLanguage();
            }
        }

        params.put("language", language);

        // A stored locale overrides the device's country code. An empty stored value falls back to
        // the device's country code.
        if(SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty()){
            locale = Locale.getDefault().getCountry();
        } else {
            locale = SecurePrefManager.with(getContext()).get("locale").defaultValue("").go();
        }

        params.put("locale", locale);
        params.put("off_set", Utils.getOffset());
        params.put("device_type", "android");

        // The stored username, or "" if none is stored, selects whose evaluation is read.
        Call<Evaluate> getItemCall = RestClient.getInstance().get().getItemEvaluationFromUser(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), id, params);
        getItemCall.enqueue(new MyCallback<Evaluate>() {
            @Override
            public void success(Response<Evaluate> response) {
                if (response.isSuccessful()) {

                    onEvaluationUpdate(response.body());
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

                LogUtil.e(TAG, "unexpectedError : " + t.getMessage());
            }
        });
    }

    /**
     * Sends the current rating, tags and comment with the same language and locale rules as
     * getItemEvaluation.
     */
    private void setItemEvaluation(String id) {
        HashMap<String, Object> params = new HashMap<String, Object>();

        String language;
        String locale;
        if(!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()){
            language = Utils.getAppLanguage(getContext());
        } else {
            if(Locale.getDefault().getLanguage().equals("zh")) {
                if(Locale.getDefault().getCountry().equals("CN")){
                    language = "zh";
                } else {
                    language = "tw";
                }
            } else {
                language = Locale.getDefault().getLanguage();
            }
        }

        params.put("language", language);

        if(SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty()){
            locale = Locale.getDefault().getCountry();
        } else {
            locale = SecurePrefManager.with(getContext()).get("locale").defaultValue("").go();
        }

        params.put("locale", locale);
        params.put("off_set", Utils.getOffset());
        // The star count is sent even when it is 0, for a comment-only evaluation.
        params.put("star", mStarRatingBar.getRating());

        Gson gson = new Gson();
        // Tags are always sent. An empty JsonArray is used when none are checked, so the field is
        // present either way.
        if(mTagList != null && mTagList.size() > 0){
            JsonArray tags = new JsonArray();
            for(int i = 0; i < mTagList.size(); i++){
                tags.add(mTagList.get(i));
            }
            params.put("tags", tags);
        } else {
            mTagList = new ArrayList<String>();
            mTagList.clear();
            params.put("tags", new JsonArray());
        }

        // The comment key is included only when text was entered.
        if(!TextUtils.isEmpty(mEditText.getText().toString())){
            params.put("comment", mEditText.getText().toString());
        }

        params.put("device_type", "android");

        Call<DefaultResponseData> getItemCall = RestClient.getInstance().get().setItemEvaluationFromUser(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), id, params);
        getItemCall.enqueue(new MyCallback<DefaultResponseData>() {
            @Override
            public void success(Response<DefaultResponseData> response) {
                // Only a successful HTTP response triggers onSave. Errors are just logged, and the
                // dialog stays open for another try.
                if (response.isSuccessful()) {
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

                LogUtil.e(TAG, "networkError : " + e.getMessage());
            }

            @Override
            public void unexpectedError(Throwable t) {

                LogUtil.e(TAG, "unexpectedError : " + t.getMessage());
            }
        });

    }

    /**
     * Called on the main thread after the server accepts a save. It receives the dialog so the
     * caller can close it.
     */
    public interface onProductRatingListener{
        void onSave(ProductRatingDialog dialog);
    }
}
