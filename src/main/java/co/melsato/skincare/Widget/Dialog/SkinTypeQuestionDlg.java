/*
 * Runs a server-driven skin type questionnaire inside a non-cancelable dialog, one question per
 * step, and ends on a result page. Each answer is posted with the current question's stage, type
 * and group. The server then either returns the final result, shown through SkinTypeResultView, or
 * the dialog fetches the next question. mSkinType holds the questions fetched so far and
 * mStepCount indexes the one on screen; the answer, next and previous paths all rely on the list
 * having mStepCount + 1 entries while a question is shown. UI changes are posted to the main
 * looper, and the listener's onClose or onFinish is how the dialog reports it is done.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.melsato.skincare.Interface.SkinTypeCase;
import co.melsato.skincare.Model.Default.DefaultResponseMessage;
import co.melsato.skincare.Model.SkinType.SkinType;
import co.melsato.skincare.Model.SkinType.SkinTypeComplete;
import co.melsato.skincare.Model.SkinType.SkinTypeCompleteResult;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Widget.SkinTypeView.ImageQuestionNaireView;
import co.melsato.skincare.Widget.SkinTypeView.QuestionNaireView;
import co.melsato.skincare.Widget.SkinTypeView.SkinTypeResultView;

import com.google.gson.JsonSyntaxException;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

public class SkinTypeQuestionDlg extends Dialog implements View.OnClickListener {

    private static final String TAG = SkinTypeQuestionDlg.class.getSimpleName();
    private RelativeLayout mLayout;
    private ImageButton mCloseBtn;
    private TextView mTitleTextView;
    private TextView mStepTextView;
    private TextView mPreviousText;
    private ProgressBar mStepSeek;
    /**
     * Questions in the order they were shown: an entry is appended when a question arrives, and
     * the last one is removed when stepping back.
     */
    private ArrayList<SkinType> mSkinType;
    /**
     * Index into mSkinType of the question on screen; it is raised before the next question is
     * requested and lowered again if that request fails.
     */
    private int mStepCount = 0;
    /**
     * Defaults to the plain skin test. RECOMMEND_TEST_CASE adds an inflow field to answers and
     * changes what the close and result buttons report.
     */
    private SkinTypeCase mSkinTypeCase = SkinTypeCase.SKIN_TEST_CASE;
    private boolean isCompletedPage = false;
    private LinearLayout mProgressLayout;

    /**
     * onClose reports that the user left, and onFinish that the result page was acted on; in
     * RECOMMEND_TEST_CASE, closing the result page also reports onFinish.
     */
    public interface onSkinTypeQuestionDlgListener {
        void onClose(SkinTypeQuestionDlg dlg);

        void onFinish(SkinTypeQuestionDlg dlg);
    }

    private onSkinTypeQuestionDlgListener mListener;

    public SkinTypeQuestionDlg setListener(onSkinTypeQuestionDlgListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Must be set before answers are sent for the inflow field to be included; the result view
     * reads it when the result page is built.
     */
    public SkinTypeQuestionDlg setCase(SkinTypeCase skinTypeCase) {
        mSkinTypeCase = skinTypeCase;
        return this;
    }

    public SkinTypeQuestionDlg(Context context) {
        super(context, 2131755197);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131427815);
        // The back key can't close it; leaving goes through the close button and, mid-test, its
        // confirmation prompt.
        setCancelable(false);

        mLayout = findViewById(R.id.layout);
        mCloseBtn = findViewById(R.id.close_btn);
        mTitleTextView = findViewById(R.id.question_text);
        mStepTextView = findViewById(R.id.step_text);
        mPreviousText = findViewById(R.id.previous_text);
        mStepSeek = findViewById(R.id.step_seekbar);
        mProgressLayout = findViewById(R.id.progress_layout);
        mCloseBtn.setOnClickListener(this);

        mSkinType = new ArrayList<>();

        // Starts at the first step with Previous hidden. The first request sends reset true, and
        // later question requests send no reset key.
        mStepCount = 0;
        mPreviousText.setOnClickListener(this);
        mPreviousText.setVisibility(View.INVISIBLE);

        getSkinTypeQuestion(true);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mStepCount = 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Steps back one question. The entry of the question that was on screen, the last one, is
     * dropped, so the question shown again is read at index mStepCount.
     */
    private void onPreviousUpdateUi(final int step) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Example: with questions at indexes 0 and 1 and mStepCount 1, this moves to 0,
                // shows entry 0 again and hides Previous.
                mStepCount--;
                if(mStepCount == 0) {
                    mPreviousText.setVisibility(View.INVISIBLE);
                }

                // The progress bar keeps its max from the latest question and takes the stage of
                // the question being shown again.
                mStepSeek.setProgress(mSkinType.get(mStepCount).getResult().getStage());
                mStepTextView.setText(String.format(Locale.getDefault(), "STEP %02d", (mStepCount + 1)));

                mLayout.removeAllViews();

                // pigment, wrinkle and pore questions are answered by picking an image
                if(mSkinType.get(mStepCount).getResult().
                        getType().equals("pigment") ||
                        mSkinType.get(mStepCount).getResult().
                                getType().equals("wrinkle")
                        || mSkinType.get(mStepCount).getResult().
                        getType().equals("pore")) {
                    // The view is built from the stored earlier question, so the next answer is
                    // again sent with that question's stage, type and group.
                    mLayout.addView(new ImageQuestionNaireView(getContext()).setData(mSkinType.get(mStepCount)).setStep(mStepCount)
                            .setListener(new ImageQuestionNaireView.onImageQuestionNaireListener() {
                                @Override
                                public void onPickFirstImage(String value) {
                                    setSkinTypeQuestion(value);
                                }

                                @Override
                                public void onPickSecondImage(String value) {
                                    setSkinTypeQuestion(value);
                                }

                                @Override
                                public void onPickThirdImage(String value) {
                                    setSkinTypeQuestion(value);
                                }
                            }));
                }else {
                    mLayout.addView(new QuestionNaireView(getContext()).setData(mSkinType.get(mStepCount)).setStep(mStepCount)
                            .setListener(new QuestionNaireView.onQuestionNaireListener() {
                                @Override
                                public void onYes() {
                                    setSkinTypeQuestion("yes");
                                }

                                @Override
                                public void onNo() {
                                    setSkinTypeQuestion("no");
                                }

                                @Override
                                public void onDontKnow() {
                                    setSkinTypeQuestion("dontknow");
                                }
                            }));
                }

                // Removed only after the view is built, which shrinks the list back to mStepCount
                // + 1 entries. The question fetched after the next answer is then appended at the
                // index that mStepCount will point to.
                mSkinType.remove(mSkinType.size() - 1);

            }
        });
    }

    /**
     * Shows a freshly fetched question. It is appended to mSkinType before anything reads the
     * list, so index mStepCount refers to it. The progress bar takes the server's stage and total.
     * The step label is one-based, so mStepCount 2 shows "STEP 03".
     */
    private void onUpdateUi(final SkinType skinType) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                // Previous appears from the second question on; the first question, at mStepCount
                // 0, keeps it hidden.
                if(mPreviousText.getVisibility() == View.INVISIBLE && mStepCount > 0) {
                    mPreviousText.setVisibility(View.VISIBLE);
                }

                mSkinType.add(skinType);

                mStepSeek.setMax(skinType.getResult().getTotal_stage());
                mStepSeek.setProgress(skinType.getResult().getStage());
                mStepTextView.setText(String.format(Locale.getDefault(), "STEP %02d", (mStepCount + 1)));

                // The progress bar and step label are hidden on the result page, so they are made
                // visible again whenever a question is shown.
                if(mStepSeek.getVisibility() == View.GONE) {
                    mStepSeek.setVisibility(View.VISIBLE);
                }

                if(mStepTextView.getVisibility() == View.GONE) {
                    mStepTextView.setVisibility(View.VISIBLE);
                }

                mLayout.removeAllViews();

                // With the list at mStepCount + 1 entries this check holds. In that state the
                // stored entry at mStepCount is the same object as skinType, so the type read here
                // matches the data handed to the view.
                if(mSkinType.size() > mStepCount - 1) {

                    // Same type split as when stepping back; any other type sends the literal
                    // choices "yes", "no" or "dontknow".
                    if(mSkinType.get(mStepCount).getResult().
                            getType().equals("pigment") ||
                            mSkinType.get(mStepCount).getResult().
                                    getType().equals("wrinkle")
                            || mSkinType.get(mStepCount).getResult().
                            getType().equals("pore")) {

                        mLayout.addView(new ImageQuestionNaireView(getContext()).setData(skinType).setStep(mStepCount)
                                .setListener(new ImageQuestionNaireView.onImageQuestionNaireListener() {
                                    @Override
                                    public void onPickFirstImage(String value) {
                                        setSkinTypeQuestion(value);
                                    }

                                    @Override
                                    public void onPickSecondImage(String value) {
                                        setSkinTypeQuestion(value);
                                    }

                                    @Override
                                    public void onPickThirdImage(String value) {
                                        setSkinTypeQuestion(value);
                                    }
                                }));
                    }else {
                        mLayout.addView(new QuestionNaireView(getContext()).setData(skinType).setStep(mStepCount)
                                .setListener(new QuestionNaireView.onQuestionNaireListener() {
                                    @Override
                                    public void onYes() {
                                        setSkinTypeQuestion("yes");
                                    }

                                    @Override
                                    public void onNo() {
                                        setSkinTypeQuestion("no");
                                    }

                                    @Override
                                    public void onDontKnow() {
                                        setSkinTypeQuestion("dontknow");
                                    }
                                }));
                    }
                }




            }
        });
    }

    /**
     * Switches to the result page by setting the completion flag, hiding the progress layout, bar
     * and step label, and retitling the dialog. The question is replaced with a SkinTypeResultView
     * built from the server result and the current case. Once that view is the layout's first
     * child, the close button no longer asks for confirmation.
     */
    private void onSkinTypeComplete(final SkinTypeCompleteResult data) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                isCompletedPage = true;
                mProgressLayout.setVisibility(View.GONE);
                mStepSeek.setVisibility(View.GONE);
                mStepTextView.setVisibility(View.GONE);
                mTitleTextView.setText(getContext().getResources().getString(2131690345));
                mLayout.removeAllViews();
                mLayout.addView(new SkinTypeResultView(getContext()).setType(mSkinTypeCase).setData(data).setListener(new SkinTypeResultView.onSkinTypeResultViewListener() {
                    @Override
                    public void onSkinTest() {

                        // In the skin test case, onFinish needs the stored "waystatus" value to be
                        // "connected"; otherwise only a long toast is shown and no listener method
                        // runs. The recommend case finishes without that check.
                        if(mSkinTypeCase == SkinTypeCase.SKIN_TEST_CASE) {

                            if(!PreferencesManager.getInstance().getStringValue("waystatus").equals("connected")) {
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getContext(), getContext().getResources().getString(2131690594), Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                            else {
                                if(mListener != null)
                                    mListener.onFinish(SkinTypeQuestionDlg.this);
                            }


                        }else {
                            if(mListener != null)
                                mListener.onFinish(SkinTypeQuestionDlg.this);
                        }
                    }
                }));
            }
        });
    }


    /**
     * Requests the first question with reset true in the query map. Failures are ignored, so
     * nothing is appended to mSkinType when this call fails.
     */
    private void getSkinTypeQuestion(boolean reset) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("reset", reset);

        RestClient.getInstance().get().getSkinTypeQuestion(SecurePrefManager.with(getContext()).
                get("username").defaultValue("").go(), map).enqueue(new MyCallback<SkinType>() {
            @Override
            public void success(Response<SkinType> response) {
                if (response.isSuccessful())
                    onUpdateUi(response.body());
            }

            @Override
            public void unexpectedError(Throwable t) {

            }

            @Override
            public void clientError(Response<?> response) {

            }

            @Override
            public void serverError(Response<?> response) {

            }

            @Override
            public void networkError(IOException e) {

            }
        });
    }

    /**
     * Requests the next question after an answer. The caller has already raised mStepCount, so
     * every failure path lowers it again. This keeps it pointing at the question still on screen.
     */
    private void getSkinTypeQuestion() {
        HashMap<String, Object> map = new HashMap<>();

        RestClient.getInstance().get().getSkinTypeQuestion(SecurePrefManager.with(getContext()).
                get("username").defaultValue("").go(), map).enqueue(new MyCallback<SkinType>() {
            @Override
            public void success(Response<SkinType> response) {
                if (response.isSuccessful())
                    onUpdateUi(response.body());
            }

            @Override
            public void unexpectedError(Throwable t) {
                mStepCount--;
            }

            @Override
            public void clientError(Response<?> response) {
                mStepCount--;
            }

            @Override
            public void serverError(Response<?> response) {
                mStepCount--;
            }

            @Override
            public void networkError(IOException e) {
                mStepCount--;
            }
        });
    }

    /**
     * Posts the answer for the question at mStepCount. A non-null result in the body ends the
     * test; a null result means more questions follow, so the step is raised and the next one
     * fetched. Example: answering step 0 with "yes" sends the stage, type and group of entry 0
     * with choice yes, and a null result then sets mStepCount to 1 before the fetch.
     */
    private void setSkinTypeQuestion(String choice) {
        LogUtil.e(TAG, "mStepCount : " + mStepCount);

        HashMap<String, Object> map = new HashMap<>();
        map.put("stage", mSkinType.get(mStepCount).getResult().getStage());
        map.put("type", mSkinType.get(mStepCount).getResult().getType());
        map.put("group", mSkinType.get(mStepCount).getResult().getGroup());
        map.put("choice", choice);

        // Only the recommendation flow tags its answers with inflow.
        if(mSkinTypeCase == SkinTypeCase.RECOMMEND_TEST_CASE)
            map.put("inflow", "recommendation");

        RestClient.getInstance().get().setSkinTypeQuestion(SecurePrefManager.with(getContext()).
                get("username").defaultValue("").go(), map).enqueue(new MyCallback<SkinTypeComplete>() {
            @Override
            public void success(Response<SkinTypeComplete> response) {
                if (response.isSuccessful()) {

                    if(response.body().getResult() != null) {
                        onSkinTypeComplete(response.body().getResult());
                    }else {
                        mStepCount++;
                        getSkinTypeQuestion();
                    }

                }
            }

            @Override
            public void unexpectedError(Throwable t) {

            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, "clientError : " + response.code());
                // The error body is parsed only to log the server's code. The step index and the
                // question list stay as they were, so the same question can be answered again.
                DefaultResponseMessage msg = getErrorCode(response);
                if (msg != null) {
                    int errorCode = msg.getCode();
                    LogUtil.e(TAG, "clientError code : " + errorCode);
                }
            }

            @Override
            public void serverError(Response<?> response) {

            }

            @Override
            public void networkError(IOException e) {

            }
        });
    }

    /**
     * Reads the error body with the Retrofit instance's converter for DefaultResponseMessage.
     * Returns null when reading fails or the body is not valid JSON for that type.
     */
    private DefaultResponseMessage getErrorCode(Response response) {
        try {
            Converter<ResponseBody, DefaultResponseMessage> converter =
                    RestClient.getInstance().getRetrofit().responseBodyConverter(DefaultResponseMessage.class, DefaultResponseMessage.class.getAnnotations());
            return converter.convert(response.errorBody());

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalStateException | JsonSyntaxException exception) {
            exception.printStackTrace();
        }

        return null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.previous_text:
                onPreviousUpdateUi(mStepCount);
                break;
            case R.id.close_btn:

                // The result page is detected by its first child being a SkinTypeResultView. There
                // the close button reports at once; during the questions it first asks for
                // confirmation.
                if(mLayout.getChildAt(0) instanceof SkinTypeResultView) {
                    if(mListener != null) {
                        if(mSkinTypeCase == SkinTypeCase.RECOMMEND_TEST_CASE) {
                            mListener.onFinish(SkinTypeQuestionDlg.this);
                        }else{
                            mListener.onClose(SkinTypeQuestionDlg.this);
                        }
                    }

                } else
                    onCloseWarning(getContext().getResources().getString(2131690418)
                     );
                break;
        }
    }

    /**
     * Confirmation shown before leaving mid-test: the positive button reports onClose, while the
     * negative one only dismisses the prompt and the questionnaire carries on. The prompt itself
     * can't be cancelled with the back key.
     */
    public void onCloseWarning(String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(getContext().getResources().getString(2131689912),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if(mListener != null)
                            mListener.onClose(SkinTypeQuestionDlg.this);
                    }
                });
        alertDialogBuilder.setNegativeButton(getContext().getResources().getString(2131689911),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }



}
