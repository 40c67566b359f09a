/*
 * Runs the moisture part of a skin-type questionnaire as a loop with the server. getQuestionnaire
 * fetches the current question for the stored username, onUpdate shows it on the main thread and
 * records it, and each answer goes out through setQuestionnaire, whose success fetches the next
 * question. The server decides the order of questions, and the fragment only reacts to the step
 * and stage it returns. At step 3, stage 2 the yes/no buttons give way to a five-choice layout,
 * and a question with step 4 is handed to the host through onNext. mQuestionNaireList keeps every
 * question received so onPreviousQuestion can step back, and the host activity must implement
 * SkinTypeTestInteractionListener.
 */
package co.melsato.skincare.View.Fragment.SkinType;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.SkinTypeTestInteractionListener;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.View.Fragment.SkinType.model.NextType;
import co.melsato.skincare.View.Fragment.SkinType.model.QuestionNaire;
import co.melsato.skincare.View.Fragment.SkinType.model.SkinTypeR;
import co.melsato.skincare.View.Fragment.SkinType.widget.SkinTestStep;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;

public class SkinTypeMoistureFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = SkinTypeMoistureFragment.class.getSimpleName();

    private SkinTestStep mSkinTestStep;
    private RadioGroup mYesNoGroup;
    private RadioButton mYesBtn;
    private RadioButton mNoBtn;
    private TextView mQuestionText;

    /**
     * Holds the five sensitivity buttons; onUpdate makes it visible in place of mYesNoGroup at
     * step 3, stage 2.
     */
    private LinearLayout mSensitiveLayout;
    private LinearLayout mSensitiveBtn1;
    private LinearLayout mSensitiveBtn2;
    private LinearLayout mSensitiveBtn3;
    private LinearLayout mSensitiveBtn4;
    private LinearLayout mSensitiveBtn5;

    private String mParam1;
    private String mParam2;

    private SkinTypeTestInteractionListener mListener;

    /**
     * Latest question from the server, read by every answer handler to fill in step, stage and
     * type; onPreviousQuestion rewrites it in place.
     */
    private QuestionNaire mQuestionNaire;
    /**
     * History of received questions in arrival order; the last entry is the same object as
     * mQuestionNaire until onPreviousQuestion removes it.
     */
    private ArrayList<QuestionNaire> mQuestionNaireList;

    private RelativeLayout mBackBtn;
    private RelativeLayout mCloseBtn;

    /**
     * Step, stage and type copied from the second-to-last history entry by onPreviousQuestion.
     */
    private int mPreviousStep;
    private int mPreviousStage;
    private String mPreviousType;
    private boolean isBack = false;

    public SkinTypeMoistureFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the two strings under "param1" and "param2" in the arguments bundle so onCreate can
     * read them back after the system recreates the fragment.
     */
    public static SkinTypeMoistureFragment newInstance(String param1, String param2) {
        SkinTypeMoistureFragment fragment = new SkinTypeMoistureFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built through the empty constructor alone; both
        // fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_skin_type_moisture, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBackBtn = view.findViewById(R.id.btn_back);
        mCloseBtn = view.findViewById(R.id.btn_close);

        mSkinTestStep = view.findViewById(R.id.rl_skin_test_step);
        mQuestionText = view.findViewById(R.id.tv_question);
        mYesNoGroup = view.findViewById(R.id.rg_yes_no);
        mYesBtn = view.findViewById(R.id.rb_yes);
        mNoBtn = view.findViewById(R.id.rb_no);

        mSensitiveLayout = view.findViewById(R.id.ll_sensitive);
        mSensitiveBtn1 = view.findViewById(R.id.ll_sensitive_btn1);
        mSensitiveBtn2 = view.findViewById(R.id.ll_sensitive_btn2);
        mSensitiveBtn3 = view.findViewById(R.id.ll_sensitive_btn3);
        mSensitiveBtn4 = view.findViewById(R.id.ll_sensitive_btn4);
        mSensitiveBtn5 = view.findViewById(R.id.ll_sensitive_btn5);

        // The history is recreated each time the view is created, so a new view starts with no
        // questions to step back through.
        mQuestionNaireList = new ArrayList<>();

        mBackBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);

        // Each check sends the answer at once for the current question's step, stage and type.
        // Before getQuestionnaire has set mQuestionNaire a check sends nothing.
        mYesNoGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Both buttons are cleared before the answer is sent; the answer itself comes only
                // from checkedId.
                mYesBtn.setChecked(false);
                mNoBtn.setChecked(false);
                if (mQuestionNaire == null) return;
                // "yes" is sent only for rb_yes; any other checkedId is sent as "no".
                setQuestionnaire(mQuestionNaire.getResult().getStep(),
                        mQuestionNaire.getResult().getStage(), mQuestionNaire.getResult().getType(),
                        checkedId == R.id.rb_yes ? "yes" : "no");
            }
        });

        // The five sensitivity buttons send choices "0" through "4" for the current question.
        // onUpdate sets mQuestionNaire before it makes this layout visible.
        mSensitiveBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setQuestionnaire(mQuestionNaire.getResult().getStep(),
                        mQuestionNaire.getResult().getStage(), mQuestionNaire.getResult().getType(), "0");
            }
        });
        mSensitiveBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setQuestionnaire(mQuestionNaire.getResult().getStep(),
                        mQuestionNaire.getResult().getStage(), mQuestionNaire.getResult().getType(), "1");
            }
        });
        mSensitiveBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setQuestionnaire(mQuestionNaire.getResult().getStep(),
                        mQuestionNaire.getResult().getStage(), mQuestionNaire.getResult().getType(), "2");
            }
        });
        mSensitiveBtn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setQuestionnaire(mQuestionNaire.getResult().getStep(),
                        mQuestionNaire.getResult().getStage(), mQuestionNaire.getResult().getType(), "3");
            }
        });
        mSensitiveBtn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setQuestionnaire(mQuestionNaire.getResult().getStep(),
                        mQuestionNaire.getResult().getStage(), mQuestionNaire.getResult().getType(), "4");
            }
        });

        // The first fetch starts once the views and listeners are wired, so each answer follows a
        // fetched question.
        getQuestionnaire();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other host fails at attach time with a
        // RuntimeException.
        if (context instanceof SkinTypeTestInteractionListener) {
            mListener = (SkinTypeTestInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks arriving after detachment skip the host calls guarded by null
        // checks.
        mListener = null;
    }

    private void onUpdate(final QuestionNaire questionNaire) {
        // Posts to the main looper so view changes and history updates happen on the UI thread,
        // whatever thread delivered the response.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(TAG, "====Get====");
                LogUtil.e(TAG, "step : " + questionNaire.getResult().getStep());
                LogUtil.e(TAG, "stage : " + questionNaire.getResult().getStage());
                LogUtil.e(TAG, "type : " + questionNaire.getResult().getType());
                LogUtil.e(TAG, "====Get====");
                mQuestionNaire = questionNaire;
                // Adding the same object that mQuestionNaire points to is what lets
                // onPreviousQuestion rewrite the current question through mQuestionNaire.
                mQuestionNaireList.add(questionNaire);
                // Step 4 ends this fragment's part: the question goes to the host with
                // SKIN_PIGMENT_WRINKLE_PORE instead of being shown.
                if (questionNaire.getResult().getStep() == 4) {
                    if (mListener != null) mListener.onNext(NextType.SKIN_PIGMENT_WRINKLE_PORE, questionNaire);
                } else {
                    // An empty question text leaves the previous text on screen.
                    if (!TextUtils.isEmpty(questionNaire.getResult().getQuestion())) {
                        setQuestionText(questionNaire.getResult().getQuestion());
                    }
                    // Example: a result with step 3, stage 2 hides the yes/no group, shows the
                    // five choices and sets the step indicator to 3 - 1 = 2.
                    if (questionNaire.getResult().getStep() == 3 && questionNaire.getResult().getStage() == 2) {
                        mYesNoGroup.setVisibility(View.GONE);
                        mSensitiveLayout.setVisibility(View.VISIBLE);
                        mSkinTestStep.setStep(questionNaire.getResult().getStep() - 1);
                    }
                }
            }
        });
    }

    private void getQuestionnaire() {
        HashMap<String, Object> params = new HashMap<>();
        // The username from secure preferences, or an empty string if none is stored, identifies
        // the user, and the params map is sent empty. Only a successful response reaches onUpdate;
        // every failure callback is empty, so the screen keeps its last question and nothing is
        // retried.
        RestClient.getInstance()
                .get()
                .getQuestionnaire(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), params)
                .enqueue(new MyCallback<QuestionNaire>() {
                    @Override
                    public void success(Response<QuestionNaire> response) {
                        if (response.isSuccessful()) {
                            onUpdate(response.body());
                        }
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

                    @Override
                    public void unexpectedError(Throwable t) {
                    }
                });
    }

    /**
     * Sends one answer with step, stage, type and choice for the stored username; nothing on
     * screen changes until the follow-up fetch returns.
     */
    private void setQuestionnaire(int step, int stage, String type, String choice) {
        HashMap<String, Object> params = new HashMap<>();
        LogUtil.e(TAG, "====Set====");
        LogUtil.e(TAG, "step : " + step);
        LogUtil.e(TAG, "stage : " + stage);
        LogUtil.e(TAG, "type : " + type);
        LogUtil.e(TAG, "choice : " + choice);
        LogUtil.e(TAG, "====Set====");
        params.put("step", step);
        params.put("stage", stage);
        params.put("type", type);
        params.put("choice", choice);
        RestClient.getInstance()
                .get()
                .setQuestionnaire(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), params)
                .enqueue(new MyCallback<SkinTypeR>() {
                    @Override
                    public void success(Response<SkinTypeR> response) {
                        // isAdded stops the next fetch once the fragment has left its activity,
                        // since getQuestionnaire needs getContext for the username.
                        if (response.isSuccessful() && isAdded()) {
                            getQuestionnaire();
                        }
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

                    @Override
                    public void unexpectedError(Throwable t) {
                    }
                });
    }

    /**
     * Steps back one question locally, with no server call. Example: history [A(step 3, stage 1),
     * B(step 3, stage 2)]; B is rewritten to A's step, stage and type, A's text is shown, the
     * yes/no group returns, and the history becomes [A], so the next answer is sent for step 3,
     * stage 1.
     */
    public void onPreviousQuestion() {
        if (mQuestionNaireList != null && mQuestionNaireList.size() > 1) {
            isBack = true;
            mPreviousStep = mQuestionNaireList.get(mQuestionNaireList.size() - 2).getResult().getStep();
            mPreviousStage = mQuestionNaireList.get(mQuestionNaireList.size() - 2).getResult().getStage();
            mPreviousType = mQuestionNaireList.get(mQuestionNaireList.size() - 2).getResult().getType();
            // These setters change the object that is also the last history entry; that entry is
            // removed below, but mQuestionNaire keeps the rewritten values so the next answer goes
            // to the earlier question.
            mQuestionNaire.getResult().setStep(mPreviousStep);
            mQuestionNaire.getResult().setStage(mPreviousStage);
            mQuestionNaire.getResult().setType(mPreviousType);
            if (!TextUtils.isEmpty(mQuestionNaireList.get(mQuestionNaireList.size() - 2).getResult().getQuestion())) {
                setQuestionText(mQuestionNaireList.get(mQuestionNaireList.size() - 2).getResult().getQuestion());
            }
            // The yes/no group is restored only when going back to step 3, stage 1 while it is
            // hidden; other steps keep the current layout.
            if (mPreviousStep == 3 && mPreviousStage == 1) {
                if (mYesNoGroup.getVisibility() == View.GONE) {
                    mYesNoGroup.setVisibility(View.VISIBLE);
                    mSensitiveLayout.setVisibility(View.GONE);
                    mSkinTestStep.setStep(mPreviousStep - 1);
                }
            }
            // Removing the last entry afterwards keeps the second-to-last index valid for the
            // reads above.
            mQuestionNaireList.remove(mQuestionNaireList.size() - 1);
        } else {
            // With one question or none in the history there is nothing to go back to here, so the
            // host pops this fragment.
            if (mListener != null) {
                mListener.onPopStack();
            }
        }
    }

    private void setQuestionText(String text) {
        mQuestionText.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Back steps through the questions before leaving, while close goes straight to the host.
        switch (v.getId()) {
            case R.id.btn_back:
                onPreviousQuestion();
                break;
            case R.id.btn_close:
                if (mListener != null) mListener.onClose();
                break;
        }
    }
}
