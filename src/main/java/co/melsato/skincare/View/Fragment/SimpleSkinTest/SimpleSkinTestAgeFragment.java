/*
 * Shows a vertical picker of ages 10 to 98 as one step of the simple skin test, and saves the
 * chosen age into the shared SimpleSkinTestStore singleton. A row's list index is always its age
 * minus ten. The picker scrolls to storedAge - 10 when an age was saved before, and to index 20
 * (age 30) otherwise. The layout manager's selection callback keeps mPosition in step with the
 * reported row. The next button reads that index back through the adapter, stores the age and asks
 * the host to move to the moisture step. The host activity must implement
 * SimpleSkinTestInteractionListener, since close and next go through it.
 */
package co.melsato.skincare.View.Fragment.SimpleSkinTest;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import co.melsato.skincare.Interface.SimpleSkinTestInteractionListener;
import co.melsato.skincare.R;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.model.SimpleSkinTestStep;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.model.SimpleSkinTestStore;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.widget.PickerLayoutManager;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.widget.SimpleSkinTestCloseView;

import java.util.ArrayList;
import java.util.List;

public class SimpleSkinTestAgeFragment extends Fragment {

    /**
     * Read from the "param1" argument and passed to the close view's setDashBoard; it stays false
     * when the fragment has no arguments.
     */
    private boolean mParam1 = false;
    private String mParam2;
    private SimpleSkinTestInteractionListener mListener;
    private SimpleSkinTestCloseView mSimpleSkinTestCloseView;
    /**
     * Holds the index of the selected row, not the age itself: the default 20 maps to age 30. Only
     * the picker's selection callback changes it.
     */
    private int mPosition = 20;
    private AgePickerAdapter mAgePickerAdapter;
    private PickerLayoutManager mPickerLayoutManager;
    private RecyclerView mAgePicker;
    private Button mNextBtn;

    public SimpleSkinTestAgeFragment() {
        // Required empty public constructor
    }

    public static SimpleSkinTestAgeFragment newInstance(boolean param1, String param2) {
        SimpleSkinTestAgeFragment fragment = new SimpleSkinTestAgeFragment();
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
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_simple_skin_test_age, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSimpleSkinTestCloseView = view.findViewById(R.id.simple_skin_test_close_view);
        mAgePicker = view.findViewById(R.id.age_picker);
        mNextBtn = view.findViewById(R.id.age_next_btn);

        mPickerLayoutManager = new PickerLayoutManager(getContext(), mAgePicker, LinearLayoutManager.VERTICAL, false, 3, 0.4f, true);
        mAgePicker.setLayoutManager(mPickerLayoutManager);

        ArrayList<Integer> mList = new ArrayList<>();
        // The upper bound is exclusive, so the list holds 89 ages, 10 through 98, and index i
        // holds age i + 10.
        for (int i = 10; i < 99; i++) {
            mList.add(i);
        }


        mAgePickerAdapter = new AgePickerAdapter(getContext(), mList);
        mAgePicker.setAdapter(mAgePickerAdapter);

        mSimpleSkinTestCloseView.setDashBoard(mParam1);

        mSimpleSkinTestCloseView.setListener(new SimpleSkinTestCloseView.CloseListener() {
            @Override
            public void onClose() {
                if (mListener != null) {
                    mListener.onClose();
                }
            }
        });

        mPickerLayoutManager.setOnSelectedViewListener(new PickerLayoutManager.OnSelectedViewListener() {
            @Override
            public void onSelectedView(View view, int position) {
                mPosition = position;
            }
        });

        // 이미 선택된값이 있을경우
        if (SimpleSkinTestStore.getInstance().getAge() != -1) {
            // Converts the stored age back to a list index, e.g. a stored 35 scrolls to index 25;
            // -1 is the value that means no age was saved.
            mAgePicker.scrollToPosition(SimpleSkinTestStore.getInstance().getAge() - 10);
        } else {
            mAgePicker.scrollToPosition(mPosition);
        }



        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses mPosition as the last selection callback left it, so the saved age is
                // whatever row the layout manager last reported; getItem throws if that index
                // falls outside 0 to 88.
                SimpleSkinTestStore.getInstance().setAge(mAgePickerAdapter.getItem(mPosition));

                if (mListener != null) {
                    mListener.onNext(SimpleSkinTestStep.MOISTURE_STEP);
                }
            }
        });

        // Resets the stored moisture type to -1 every time this view is built; the result screen's
        // skin-type switch adds no moisture keyword for -1.
        SimpleSkinTestStore.getInstance().setMoisture_type(-1);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener or attaching fails with a RuntimeException;
        // onDetach clears it again, which is why every callback checks for null.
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

    private class AgePickerAdapter extends RecyclerView.Adapter<AgePickerAdapter.ViewHolder> {

        private Context mContext;
        private List<Integer> mList;

        public AgePickerAdapter(Context context, List<Integer> list) {
            this.mContext = context;
            this.mList = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_picker_text, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            viewHolder.tvText.setText(Integer.toString(mList.get(i)));
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tvText;

            public ViewHolder(View itemView) {
                super(itemView);
                tvText = itemView.findViewById(R.id.picker_text);
            }
        }

        /**
         * Maps a list index to its age, e.g. index 0 gives 10 and index 88 gives 98.
         */
        public int getItem(int position) {
            return mList.get(position);
        }
    }

}
