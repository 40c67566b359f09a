/*
 * Shows a skin-test questionnaire with three single-choice rows (face, makeup, place). Each row is
 * a horizontal RecyclerView whose adapter reports taps back through onSkinTestQuestionListener.
 * Those callbacks write the chosen positions into one shared SkinTestQuestionIndex, which the
 * begin button hands to the host activity. The host is reached only through SkinTestInterface,
 * bound in onAttach and cleared in onDetach. Views, adapters and that index are built in
 * onViewCreated. The promotion dialog shows in onActivityCreated, which relies on prefsManager
 * being set earlier. The adapters' image TypedArrays are released in onDestroyView.
 */
package co.melsato.skincare.View.Fragment.SkinTest;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.SkinTestInterface;
import co.melsato.skincare.Model.SkinAnalysis.SkinTestQuestionIndex;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.Widget.Dialog.PromotionSkinTestPushDlg;
import co.melsato.skincare.Widget.RecyclerView.DividerItemDecorationSkinTestQuestion;
import co.melsato.skincare.Widget.Showcase.PrefsManager;

public class SkinTestQuestionFragment extends Fragment implements View.OnClickListener{

    private static final String TAG = SkinTestQuestionFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * mParam1 lets onActivityCreated offer the promotion dialog, and mParam2 false hides
     * mBottomLayout; both stay false when no arguments bundle is present.
     */
    private boolean mParam1, mParam2;

    private RecyclerView mFaceSelectList, mMakeUpSelectList, mPlaceSelectList;
    private LinearLayoutManager mLinearLayoutManager, mLinearLayoutManager1, mLinearLayoutManager2;

    private Button mSkinTestBtn;
    private TextView mSimpleSkinTestBtn, mFaceText, mConditionText, mPlaceText;
    private LinearLayout mBottomLayout;

    private SkinTestInterface mListener;

    private int mFaceIndex = -1;
    /**
     * Created once per view in onViewCreated and shared by all three adapter callbacks, so each
     * row updates only its own field: the tapped position, or -1 after that row is deselected.
     */
    private SkinTestQuestionIndex mQuestionIndex;
    private PrefsManager prefsManager;

    /**
     * The flags travel in the arguments bundle rather than in fields, so onCreate can read them
     * back even when the framework re-creates the fragment.
     */
    public static SkinTestQuestionFragment newInstance(boolean param1, boolean param2) {
        SkinTestQuestionFragment fragment = new SkinTestQuestionFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, param1);
        args.putBoolean(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getBoolean(ARG_PARAM1);
            mParam2 = getArguments().getBoolean(ARG_PARAM2);
        }
        // Needed so the home/up item reaches onOptionsItemSelected below.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_skin_quesion, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Built here because onActivityCreated, which runs after onViewCreated, reads it for the
        // one-time promotion check.
        prefsManager = new PrefsManager(getContext());
        mFaceText = (TextView) view.findViewById(R.id.skin_test_question_text1);
        mConditionText = (TextView) view.findViewById(R.id.skin_test_question_text2);
        mPlaceText = (TextView) view.findViewById(R.id.skin_test_question_text3);

        mFaceSelectList = (RecyclerView) view.findViewById(R.id.skin_test_question_Select_list);
        mMakeUpSelectList = (RecyclerView) view.findViewById(R.id.skin_test_question_Select_list1);
        mPlaceSelectList = (RecyclerView) view.findViewById(R.id.skin_test_question_Select_list2);

        mSkinTestBtn = (Button) view.findViewById(R.id.skin_test_question_Begin_btn);
        mSimpleSkinTestBtn  = (TextView) view.findViewById(R.id.simple_question_test_btn);
        mBottomLayout = (LinearLayout) view.findViewById(R.id.skin_test_bottom_layout);


        String QuestionText1 = getContext().getResources().getString(R.string.skin_test_question_text1);
        // indexOf returns -1 when the marker is absent, and setSpan rejects a negative start, so
        // each question string resource must contain its own "Qn." marker.
        int StartIndex1 = QuestionText1.indexOf("Q1.");

        SpannableStringBuilder contentSB1 = new SpannableStringBuilder (QuestionText1);
        // Both spans cover only the marker; for text starting with "Q1." that is range 0 to 3.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge unstyled.
        contentSB1.setSpan(new StyleSpan(Typeface.NORMAL), StartIndex1, StartIndex1 + "Q1.".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentSB1.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.semi_blue)), StartIndex1, StartIndex1 + "Q1.".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mFaceText.setText(contentSB1);

        String QuestionText2 = getContext().getResources().getString(R.string.skin_test_question_text2);
        int StartIndex2 = QuestionText2.indexOf("Q2.");

        SpannableStringBuilder contentSB2 = new SpannableStringBuilder (QuestionText2);
        contentSB2.setSpan(new StyleSpan(Typeface.NORMAL), StartIndex2, StartIndex2 + "Q2.".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentSB2.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.semi_blue)), StartIndex2, StartIndex2 + "Q2.".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mConditionText.setText(contentSB2);

        String QuestionText3 = getContext().getResources().getString(R.string.skin_test_question_text3);
        int StartIndex3 = QuestionText3.indexOf("Q3.");

        SpannableStringBuilder contentSB3 = new SpannableStringBuilder (QuestionText3);
        contentSB3.setSpan(new StyleSpan(Typeface.NORMAL), StartIndex3, StartIndex3 + "Q3.".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentSB3.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.semi_blue)), StartIndex3, StartIndex3 + "Q3.".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPlaceText.setText(contentSB3);

        // Both scroll directions return false, so the row never scrolls and every option must fit
        // within the list's width; the same setup is repeated for the other two lists.
        mLinearLayoutManager = new LinearLayoutManager(getContext())
        {
            @Override
            public boolean canScrollVertically() {
                // 이 부분이 false면 세로 스크롤 막기, true면 허용
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                // 이 부분이 false면 가로 스크롤 막기, true면 허용
                return false;
            }
        };

        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mLinearLayoutManager1 = new LinearLayoutManager(getContext())
        {
            @Override
            public boolean canScrollVertically() {
                // 이 부분이 false면 세로 스크롤 막기, true면 허용
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                // 이 부분이 false면 가로 스크롤 막기, true면 허용
                return false;
            }
        };

        mLinearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);

        mLinearLayoutManager2 = new LinearLayoutManager(getContext())
        {
            @Override
            public boolean canScrollVertically() {
                // 이 부분이 false면 세로 스크롤 막기, true면 허용
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                // 이 부분이 false면 가로 스크롤 막기, true면 허용
                return false;
            }
        };

        mLinearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);

        //Item 사이 간격
        mFaceSelectList.setLayoutManager(mLinearLayoutManager);
        // Each list gets exactly one decoration because this method runs once per created view;
        // adding more would stack the spacing.
        mFaceSelectList.addItemDecoration(new DividerItemDecorationSkinTestQuestion(getActivity(), LinearLayoutManager.HORIZONTAL));

        mMakeUpSelectList.setLayoutManager(mLinearLayoutManager1);
        mMakeUpSelectList.addItemDecoration(new DividerItemDecorationSkinTestQuestion(getActivity(), LinearLayoutManager.HORIZONTAL));

        mPlaceSelectList.setLayoutManager(mLinearLayoutManager2);
        mPlaceSelectList.addItemDecoration(new DividerItemDecorationSkinTestQuestion(getActivity(), LinearLayoutManager.HORIZONTAL));

        mQuestionIndex = new SkinTestQuestionIndex();

        // Asks the host to change its toolbar, passing visibility false and the skin test title
        // string.
        if(mListener != null) mListener.onToolBarVisible(false, getResources().getString(R.string.skin_hint_test));

        // obtainTypedArray returns an array that must be recycled; the adapter keeps it as
        // mImageArray and recycleImageArray releases it in onDestroyView.
        mFaceSelectList.setAdapter(new SkinTestQuestionAdapter(getContext(), getContext().getResources().getStringArray(R.array.skinTagName), getResources().obtainTypedArray(R.array.skin_select_image)).setListener(new onSkinTestQuestionListener() {
            @Override
            public void setSelected(int position, boolean check) {
                // The callback mirrors the adapter's toggle: true stores the position, false
                // resets the field to -1 so no stale choice is sent when the test starts.
                if(check){
                    mQuestionIndex.setFaceindex(position);
                }
                else {
                    mQuestionIndex.setFaceindex(-1);
                }
            }
        }));

        mMakeUpSelectList.setAdapter(new SkinTestQuestionAdapter(getContext(), getContext().getResources().getStringArray(R.array.face_makeup_name), getResources().obtainTypedArray(R.array.face_makeup_image)).setListener(new onSkinTestQuestionListener() {
            @Override
            public void setSelected(int position, boolean check) {
                if(check){
                    mQuestionIndex.setMakeupindex(position);
                }
                else {
                    mQuestionIndex.setMakeupindex(-1);
                }
            }
        }));

        mPlaceSelectList.setAdapter(new SkinTestQuestionAdapter(getContext(), getContext().getResources().getStringArray(R.array.frequent_place_name), getResources().obtainTypedArray(R.array.frequent_place_image)).setListener(new onSkinTestQuestionListener() {
            @Override
            public void setSelected(int position, boolean check) {
                if(check){
                    mQuestionIndex.setPlaceindex(position);
                }
                else {
                    mQuestionIndex.setPlaceindex(-1);
                }
            }
        }));

        // OR-ing the flag adds the underline while keeping the paint flags the view already has.
        mSimpleSkinTestBtn.setPaintFlags(mSimpleSkinTestBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        mSkinTestBtn.setOnClickListener(this);
        mSimpleSkinTestBtn.setOnClickListener(this);

        // The stored "skin_test_first_time" flag is set before the two-argument overload runs.
        // While that flag stays true, later views skip the call.
        if(Utils.checkNetWorkAndAirPlaneMode(getContext())){
            if(!PreferencesManager.getInstance().getBooleanValue("skin_test_first_time")){
                PreferencesManager.getInstance().setValue("skin_test_first_time", true);

                Utils.checkNetWorkAndAirPlaneMode(getContext(), Html.fromHtml(getResources().getString(R.string.setting_dialog_skin_test_title)), Html.fromHtml(getResources().getString(R.string.setting_dialog_skin_test_text)));
            }
        }

        // Hiding with GONE rather than INVISIBLE also frees the layout space.
        if(!mParam2) mBottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.e(TAG, "onActivityCreated()");

        // Page-view tracking runs every time the activity is created, unlike the dialog below,
        // which is gated.
        Utils.setAnalysis("PAGE", "DASHBOARD", "DB_SKINSCAN", "피부테스트");
        Utils.setScreenGoogleAnalysis("피부테스트");

        // Shown only when the caller asked for it and the "skin_test" key has not fired yet.
        // Marking it fired before show() means a re-creation while the dialog is open will not
        // show it twice.
        if(mParam1){
            if(!prefsManager.hasFired("skin_test")) {
                prefsManager.setFired("skin_test");

                PromotionSkinTestPushDlg dlg = new PromotionSkinTestPushDlg(getContext());
                dlg.setListener(new PromotionSkinTestPushDlg.onSkinTestAlarmListener() {
                    @Override
                    public void onSkinTestAlarm() {
                        // The host may already be detached when the user taps, hence the null
                        // check.
                        if(mListener != null) mListener.onSkinTestAlarmPage();
                    }
                });

                dlg.show();
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing fast here means mListener is non-null for the whole attached lifetime. The
        // remaining null checks only cover callbacks arriving after onDetach.
        if (context instanceof SkinTestInterface) {
            mListener = (SkinTestInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The lists still exist at this point, so each adapter's TypedArray is released before the
        // views go away. Binding after this would read from a recycled array.
        recycleImageArray(mFaceSelectList);
        recycleImageArray(mMakeUpSelectList);
        recycleImageArray(mPlaceSelectList);
    }

    private void recycleImageArray(RecyclerView list) {
        // The instanceof test also rejects a missing adapter, since instanceof is false for null.
        if (list != null && list.getAdapter() instanceof SkinTestQuestionAdapter) {
            ((SkinTestQuestionAdapter) list.getAdapter()).mImageArray.recycle();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        //뒤로 가기 키 처리
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP gives one onFinish per press instead of one on down and
                // one on up. Returning true consumes the back key so the default handling does not
                // also run.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if(mListener != null) mListener.onFinish();
                    return true;
                }

                return false;
            }
        });
    }

    // UI 이벤트
    @Override
    public void onClick(View view) {
        // The begin button passes the live index object, so the host sees whatever choices are
        // current at tap time, including -1 for unanswered rows.
        switch (view.getId()){
            case R.id.skin_test_question_Begin_btn:
                //피부 테스트 시작
                if(mListener != null) mListener.onStartSkinTestPage(mQuestionIndex);
                break;
            case R.id.simple_question_test_btn:
                //간단 피부 테스트 진행
                if(mListener != null) mListener.onSimpleSkinTestPage();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Defaults to true so the home item counts as handled; other items are left to the
        // superclass.
        boolean result = true;

        switch(item.getItemId()){
            case android.R.id.home:
                if(mListener != null) mListener.onFinish();
                break;
            default:
                result =  super.onOptionsItemSelected(item);
                break;

        }

        return result;
    }

    /**
     * position is the adapter row tapped, and check is whether that row ended up selected.
     */
    public interface onSkinTestQuestionListener{
        public void setSelected(int position, boolean check);
    }

    private class SkinTestQuestionAdapter extends RecyclerView.Adapter<SkinTestQuestionAdapter.ViewHolders>{

        private Context mContext;
        private String[] mTextArray;
        private TypedArray mImageArray;
        private onSkinTestQuestionListener mListener;
        /**
         * Maps row position to selected state; the click logic keeps at most one position true.
         */
        private SparseBooleanArray selectedItems;

        public SkinTestQuestionAdapter(Context context, String[] textList, TypedArray imageList){
            mContext = context;
            mTextArray = textList;
            mImageArray = imageList;
            selectedItems = new SparseBooleanArray();
        }

        public SkinTestQuestionAdapter setListener(onSkinTestQuestionListener listener){
            mListener = listener;
            return this;
        }

        @Override
        public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.skin_test_question_item, parent, false);
            return new ViewHolders(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolders holder, final int position) {
            holder.mTextView.setText(mTextArray[position]);
            // getDrawable reads from the TypedArray on every bind, so this works only until
            // onDestroyView recycles it.
            holder.mImageView.setBackground(mImageArray.getDrawable(position));

            // Setting selected on the row root drives any state-dependent background; rows never
            // tapped default to false.
            holder.mLayout.setSelected(selectedItems.get(position, false));

            holder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the selected row deselects it. Tapping any other row first clears
                    // every row, then marks this one. Example: tap 2 gives {2:true}; tap 0 gives 0
                    // true and 1 and 2 false; tap 0 again deletes 0.
                    if (selectedItems.get(position, false)) {
                        selectedItems.delete(position);
                    } else {
                        for(int i=0; i < mTextArray.length; i++)
                            selectedItems.put(i, false);

                        selectedItems.put(position, true);
                    }

                    // After a delete, get falls back to false, so the listener receives (position,
                    // false) and the fragment resets that row's field to -1.
                    if(mListener != null) mListener.setSelected(position, selectedItems.get(position));

                    // A full refresh is needed because selecting one row also changes the
                    // previously selected row, which must be rebound to clear its selected state.
                    SkinTestQuestionAdapter.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count comes from the names array only, so the image array must hold at least
            // as many entries.
            return mTextArray.length;
        }

        public class ViewHolders extends RecyclerView.ViewHolder{

            public ImageView mImageView;
            public TextView mTextView;
            public RelativeLayout mLayout;

            public ViewHolders(View itemView) {
                super(itemView);

                mImageView = (ImageView)itemView.findViewById(R.id.tag_image);
                mTextView = (TextView)itemView.findViewById(R.id.tag_text);
                // The cast requires the root of skin_test_question_item to be a RelativeLayout; it
                // is the view whose selected state and click listener are set.
                mLayout = (RelativeLayout)itemView;
            }
        }
    }
}
