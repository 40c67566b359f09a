/*
 * Lets the user pick a moisture level from a horizontal list of cards built from three parallel
 * string arrays of sub-titles, titles and descriptions. Tapping a card saves its position as the
 * moisture type in the shared SimpleSkinTestStore and asks the host listener to advance to
 * SENSITIVE_STEP. When the view is created, any stored moisture type is shown as the selected
 * card. The next screen's saved question index and answer are also reset to -1, so that screen
 * draws a fresh question. The inner adapter reports clicks through the OnItemClick interface
 * declared here.
 */
package co.melsato.skincare.View.Fragment.SimpleSkinTest;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.Interface.SimpleSkinTestInteractionListener;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.model.SimpleSkinTestMoistureItem;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.model.SimpleSkinTestStep;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.model.SimpleSkinTestStore;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.widget.SimpleSkinTestCloseView;
import co.melsato.skincare.Widget.RecyclerView.DividerItem;

public class SimpleSkinTestMoistureFragment extends Fragment {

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

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private SimpleSkinTestMoistureAdapter mSimpleSkinTestMoistureAdapter;

    private SimpleSkinTestMoistureItem mSimpleSkinTestMoistureItem;


    public SimpleSkinTestMoistureFragment() {
    }


    public static SimpleSkinTestMoistureFragment newInstance(boolean param1, String param2) {
        SimpleSkinTestMoistureFragment fragment = new SimpleSkinTestMoistureFragment();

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
        return inflater.inflate(R.layout.simple_skin_test_moisture_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBackBtn = (RelativeLayout) view.findViewById(R.id.common_back_btn);
        mCloseBtn = (SimpleSkinTestCloseView) view.findViewById(R.id.common_close_btn);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // A horizontal LinearLayoutManager places the cards side by side; the decoration adds a
        // divider drawable between them.
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItem(getActivity(), 0, getResources().getDrawable(R.drawable.home_divider_list2)));

        // The constructor takes the three resource arrays, and the adapter reads them back through
        // getSubTitle, getTitle and getDescription.
        mSimpleSkinTestMoistureItem = new SimpleSkinTestMoistureItem(getResources().getStringArray(R.array.simple_skin_moisture_sub),
                getResources().getStringArray(R.array.simple_skin_moisture_title),
                getResources().getStringArray(R.array.simple_skin_moisture_description));

        // setListener returns the adapter itself, so creating it and attaching the click callback
        // happen in one expression.
        mSimpleSkinTestMoistureAdapter = new SimpleSkinTestMoistureAdapter(getContext(), mSimpleSkinTestMoistureItem).setListener(new OnItemClick() {
            @Override
            public void onItem(int position) {
                // The card position becomes the moisture type, so the order of the resource arrays
                // decides what each stored number means.
                SimpleSkinTestStore.getInstance().setMoisture_type(position);
                if (mListener != null) {
                    mListener.onNext(SimpleSkinTestStep.SENSITIVE_STEP);
                }
            }
        });

        mRecyclerView.setAdapter(mSimpleSkinTestMoistureAdapter);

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

        // Restores the highlight from the store; -1 means no moisture level has been picked yet.
        if(SimpleSkinTestStore.getInstance().getMoisture_type() != -1){
            mSimpleSkinTestMoistureAdapter.onSelected(SimpleSkinTestStore.getInstance().getMoisture_type());
        }

        // Clears the sensitive step's question index and answer each time this view is built, so
        // the sensitive screen picks a new random question and shows no earlier choice.
        SimpleSkinTestStore.getInstance().setSensitive_random_index(-1);
        SimpleSkinTestStore.getInstance().setSensitive_type(-1);

    }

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
     * Binds one card per title; the three arrays are indexed by the same position, and the title
     * array alone sets the count.
     */
    public class SimpleSkinTestMoistureAdapter extends RecyclerView.Adapter<SimpleSkinTestMoistureAdapter.Holder> {

        private Context mContext;
        private SimpleSkinTestMoistureItem mSimpleSkinTestMoistureItem;
        private OnItemClick mListener;
        /**
         * Position of the highlighted card, or -1 for none.
         */
        private int mSelectionIndex = -1;

        public SimpleSkinTestMoistureAdapter(Context context, SimpleSkinTestMoistureItem simpleSkinTestMoistureItem) {
            mContext = context;
            mSimpleSkinTestMoistureItem = simpleSkinTestMoistureItem;
        }

        public SimpleSkinTestMoistureAdapter setListener(OnItemClick itemClick) {
            mListener = itemClick;
            return this;
        }

        /**
         * notifyDataSetChanged rebinds every visible card, so the old highlight is removed and the
         * new one applied in one pass.
         */
        public void onSelected(int index) {
            mSelectionIndex = index;
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(mContext).inflate(R.layout.simple_skin_test_moisture_recycle_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.mTextView.setText(mSimpleSkinTestMoistureItem.getTitle()[position]);
            holder.mTextView1.setText(mSimpleSkinTestMoistureItem.getSubTitle()[position]);
            holder.mTextView2.setText(mSimpleSkinTestMoistureItem.getDescription()[position]);
            // Only the card whose position equals mSelectionIndex is drawn as selected; the -1
            // check keeps all cards unselected when nothing is chosen.
            holder.mItemView.setSelected(mSelectionIndex != -1 && mSelectionIndex == position);
        }

        @Override
        public int getItemCount() {
            // The item count comes from the titles, so the sub-title and description arrays must
            // be at least as long or binding throws ArrayIndexOutOfBoundsException.
            return mSimpleSkinTestMoistureItem.getTitle().length;
        }

        public class Holder extends RecyclerView.ViewHolder {

            private LinearLayout mItemView;
            private TextView mTextView;
            private TextView mTextView1;
            private TextView mTextView2;

            public Holder(View view) {
                super(view);

                mItemView = (LinearLayout) view.findViewById(R.id.item_view);
                mTextView = (TextView) view.findViewById(R.id.text);
                mTextView1 = (TextView) view.findViewById(R.id.text1);
                mTextView2 = (TextView) view.findViewById(R.id.text2);

                // The listener is set once per holder, and getAdapterPosition is read at click
                // time, so a recycled holder reports the card it currently shows.
                mItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mListener != null){
                            mListener.onItem(getAdapterPosition());
                        }
                    }
                });

            }
        }
    }

    /**
     * Callback from the adapter to the fragment with the tapped card's position.
     */
    public interface OnItemClick {

        void onItem(int position);
    }
}
