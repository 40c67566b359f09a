/*
 * Shows one of a random set of sensitivity questions and records the answer, chosen from five
 * option buttons, in the shared SimpleSkinTestStore. The question index is drawn once and kept in
 * the store, so a rebuilt view shows the same question. Each time the view is built, the
 * extra-habit step's stored question and answer are reset to -1, so that step draws a new
 * question. Picking an option stores 0 to 4 by button order and asks the host listener to advance
 * to ETC_HABIT_STEP.
 */
package co.melsato.skincare.View.Fragment.SimpleSkinTest;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.Interface.SimpleSkinTestInteractionListener;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.model.SimpleSkinTestStep;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.model.SimpleSkinTestStore;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.widget.SimpleSkinTestCloseView;

import java.util.Random;

public class SimpleSkinTestSensitiveFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Dashboard flag from the arguments, handed to the close view; false when no arguments were
     * set.
     */
    private boolean mParam1;
    private String mParam2;

    private SimpleSkinTestInteractionListener mListener;

    private RelativeLayout mBackBtn;
    private SimpleSkinTestCloseView mCloseBtn;

    private TextView mTextView;
    private LinearLayout mSensitiveBtn1;
    private LinearLayout mSensitiveBtn2;
    private LinearLayout mSensitiveBtn3;
    private LinearLayout mSensitiveBtn4;
    private LinearLayout mSensitiveBtn5;


    public SimpleSkinTestSensitiveFragment() {
    }


    public static SimpleSkinTestSensitiveFragment newInstance(boolean param1, String param2) {
        SimpleSkinTestSensitiveFragment fragment = new SimpleSkinTestSensitiveFragment();

        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mParam1 = getArguments().getBoolean(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.simple_skin_test_sensitive_fragment, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBackBtn = (RelativeLayout) view.findViewById(R.id.common_back_btn);
        mCloseBtn = (SimpleSkinTestCloseView) view.findViewById(R.id.common_close_btn);

        mTextView = (TextView) view.findViewById(R.id.sub_text);

        mSensitiveBtn1 = (LinearLayout) view.findViewById(R.id.sensitive_btn1);
        mSensitiveBtn2 = (LinearLayout) view.findViewById(R.id.sensitive_btn2);
        mSensitiveBtn3 = (LinearLayout) view.findViewById(R.id.sensitive_btn3);
        mSensitiveBtn4 = (LinearLayout) view.findViewById(R.id.sensitive_btn4);
        mSensitiveBtn5 = (LinearLayout) view.findViewById(R.id.sensitive_btn5);

        // All five options share this fragment's onClick, which tells them apart by view id.
        mSensitiveBtn1.setOnClickListener(this);
        mSensitiveBtn2.setOnClickListener(this);
        mSensitiveBtn3.setOnClickListener(this);
        mSensitiveBtn4.setOnClickListener(this);
        mSensitiveBtn5.setOnClickListener(this);

        // A stored index of -1 means no question was picked yet; otherwise the same question is
        // shown again.
        String[] question = getResources().getStringArray(R.array.sensitive_question_array);
        if(SimpleSkinTestStore.getInstance().getSensitive_random_index() != -1){
            mTextView.setText(question[SimpleSkinTestStore.getInstance().getSensitive_random_index()]);
        } else {
            // getRandomIndex(0, 3) calls nextInt(4), so the index is 0, 1, 2 or 3.
            int index = getRandomIndex(0,3);
            SimpleSkinTestStore.getInstance().setSensitive_random_index(index);
            mTextView.setText(question[index]);
        }
        // Resetting the next step here means a new pass through this screen always gives the
        // extra-habit screen a new question and no stored answer.
        SimpleSkinTestStore.getInstance().setHabit_random_index(-1);
        SimpleSkinTestStore.getInstance().setHabit_type(-1);

        mCloseBtn.setDashBoard(mParam1);
        mCloseBtn.setListener(new SimpleSkinTestCloseView.CloseListener() {
            @Override
            public void onClose() {
                if (mListener != null) {
                    mListener.onClose();
                }
            }
        });

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPopStack();
                }
            }
        });

        // Restores the earlier answer by pressing the matching button: 0 is the first option and 4
        // the fifth; -1 marks none.
        if(SimpleSkinTestStore.getInstance().getSensitive_type() != -1){
            switch (SimpleSkinTestStore.getInstance().getSensitive_type()){
                case 0:
                    mSensitiveBtn1.setPressed(true);
                    break;
                case 1:
                    mSensitiveBtn2.setPressed(true);
                    break;
                case 2:
                    mSensitiveBtn3.setPressed(true);
                    break;
                case 3:
                    mSensitiveBtn4.setPressed(true);
                    break;
                case 4:
                    mSensitiveBtn5.setPressed(true);
                    break;
            }
        }

    }

    /**
     * Inclusive on both ends: nextInt(max - min + 1) + min, so (0, 3) gives 0 to 3.
     */
    private int getRandomIndex(int min, int max) {

        Random r = new Random();

        return r.nextInt((max - min) + 1) + min;
    }

    /**
     * Fails at attach time when the host does not implement SimpleSkinTestInteractionListener,
     * because navigation goes only through it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof SimpleSkinTestInteractionListener) {
            mListener = (SimpleSkinTestInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mListener = null;
    }


    /**
     * Maps each option's id to its answer, sensitive_btn1 to 0 through sensitive_btn5 to 4, and
     * stores it before moving on.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sensitive_btn1:
                SimpleSkinTestStore.getInstance().setSensitive_type(0);
                break;
            case R.id.sensitive_btn2:
                SimpleSkinTestStore.getInstance().setSensitive_type(1);
                break;
            case R.id.sensitive_btn3:
                SimpleSkinTestStore.getInstance().setSensitive_type(2);
                break;
            case R.id.sensitive_btn4:
                SimpleSkinTestStore.getInstance().setSensitive_type(3);
                break;
            case R.id.sensitive_btn5:
                SimpleSkinTestStore.getInstance().setSensitive_type(4);
                break;
        }
        // Advances for any clicked view routed here, after the answer above is stored; a null
        // listener after detach skips navigation.
        if (mListener != null) {
            mListener.onNext(SimpleSkinTestStep.ETC_HABIT_STEP);
        }
    }
}
