/*
 * Shows one of a random set of extra-habit yes/no questions and records the answer in the shared
 * SimpleSkinTestStore singleton. The question index is drawn once and kept in the store, so
 * rebuilding this view shows the same question until another screen resets it to -1. A tap on yes
 * or no stores 1 or 0 as the habit type and asks the host listener to advance to SKIN_TEST_STEP.
 * The back and close controls forward to the same listener, which the host Context must implement.
 */
package co.melsato.skincare.View.Fragment.SimpleSkinTest;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.Interface.SimpleSkinTestInteractionListener;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.model.SimpleSkinTestStep;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.model.SimpleSkinTestStore;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.widget.SimpleSkinTestCloseView;

import java.util.Random;

public class SimpleSkinTestEtcHabitFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Dashboard flag from the arguments, passed to the close view; it stays false when the
     * fragment was created without arguments.
     */
    private boolean mParam1;
    private String mParam2;

    private SimpleSkinTestInteractionListener mListener;

    private RelativeLayout mBackBtn;
    private SimpleSkinTestCloseView mCloseBtn;

    private TextView mTextView;
    private RadioGroup mYesNoGroup;

    private RadioButton mNoBtn;
    private RadioButton mYesBtn;

    public SimpleSkinTestEtcHabitFragment() {
    }


    /**
     * Arguments go in a Bundle rather than constructor fields, so they are restored when the
     * system recreates the fragment through the empty constructor.
     */
    public static SimpleSkinTestEtcHabitFragment newInstance(boolean param1, String param2) {
        SimpleSkinTestEtcHabitFragment fragment = new SimpleSkinTestEtcHabitFragment();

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
        return inflater.inflate(R.layout.simple_skin_test_etc_habit_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBackBtn = (RelativeLayout) view.findViewById(R.id.common_back_btn);
        mCloseBtn = (SimpleSkinTestCloseView) view.findViewById(R.id.common_close_btn);

        mTextView = (TextView) view.findViewById(R.id.sub_text);
        mYesNoGroup = (RadioGroup) view.findViewById(R.id.yes_no_group);

        mNoBtn = (RadioButton) view.findViewById(R.id.no_btn);
        mYesBtn = (RadioButton) view.findViewById(R.id.yes_btn);

        // A stored index of -1 means no question has been chosen yet; any other value is reused so
        // the question does not change when the view is rebuilt.
        String[] question = getResources().getStringArray(R.array.etc_habit_question);
        if(SimpleSkinTestStore.getInstance().getHabit_random_index() != -1){
            mTextView.setText(question[SimpleSkinTestStore.getInstance().getHabit_random_index()]);
        } else {
            // getRandomIndex(0, 12) returns a value from 0 to 12 inclusive, which is saved before
            // use so later visits read it back.
            int index = getRandomIndex(0,12);
            SimpleSkinTestStore.getInstance().setHabit_random_index(index);
            mTextView.setText(question[index]);
        }
        // Restores the earlier answer, 0 for no and 1 for yes, by marking that button pressed; -1
        // leaves both buttons unmarked.
        if(SimpleSkinTestStore.getInstance().getHabit_type() != -1){
            switch (SimpleSkinTestStore.getInstance().getHabit_type()){
                case 0:
                    mNoBtn.setPressed(true);
                    break;
                case 1:
                    mYesBtn.setPressed(true);
                    break;
            }
        }

        mYesNoGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Both buttons are unchecked once the group reports a change; the answer is kept
                // only in the store through the checkedId switch below.
                mYesBtn.setChecked(false);
                mNoBtn.setChecked(false);

                switch (checkedId){
                    case R.id.no_btn:
                        SimpleSkinTestStore.getInstance().setHabit_type(0);
                        break;

                    case R.id.yes_btn:
                        SimpleSkinTestStore.getInstance().setHabit_type(1);
                        break;
                }

                // The listener is null after onDetach, so a late callback cannot advance the flow.
                if (mListener != null) {
                    mListener.onNext(SimpleSkinTestStep.SKIN_TEST_STEP);
                }
            }
        });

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

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails at attach time when the host does not implement SimpleSkinTestInteractionListener,
        // because every navigation action goes through it.
        if (context instanceof SimpleSkinTestInteractionListener) {
            mListener = (SimpleSkinTestInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Unchecks both answers before the listener is dropped.
        mYesBtn.setChecked(false);
        mNoBtn.setChecked(false);

        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Inclusive on both ends: nextInt(max - min + 1) gives 0 to max - min, then min is added; for
     * (0, 12) that is nextInt(13), giving 0 to 12.
     */
    private int getRandomIndex(int min, int max) {

        Random r = new Random();

        return r.nextInt((max - min) + 1) + min;
    }
}
