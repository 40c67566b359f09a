/*
 * Shows one skin-analysis question at a time: a prompt whose question marker is recolored, a fixed
 * row of image-and-label choices inside a bubble, and an OK button. setType picks one of three
 * questions, and onAnalysisChange loads that question's prompt and its string and drawable arrays
 * into the inner adapter. It runs on attach and after setType(int). Tapping a choice makes it the
 * only selected item and, through the adapter's listener, stores its position and enables the
 * button. Pressing OK passes that position to the listener given to setListener. Loading new data
 * clears the selection and disables the button again.
 */
package co.melsato.skincare.View.Fragment.SkinTest.SkinAnalysis;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.Widget.RecyclerView.DividerItemDecorationSkinTestQuestion;

import com.daasuu.bl.BubbleLayout;

public class SkinAnalysisNoDataView extends LinearLayout implements View.OnClickListener {
    /**
     * Which question the view shows; written by setType and read by onAnalysisChange.
     */
    public enum SKIN_ANALYSIS_TYPE {
        SKIN_ANALYSIS_PART,
        SKIN_ANALYSIS_CONDITION,
        SKIN_ANALYSIS_PLACE
    }

    //Listener declare
    public interface onSkinTestQuestionListener {
        /**
         * Called with a choice position: by the adapter when an item is tapped, and by this view
         * when OK confirms that choice.
         */
        void setSelected(int position);
    }

    private TextView mTextView;

    private BubbleLayout mBubbleLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private SkinTestResultQuestionAdapter mSkinTestQuestionAdapter;

    private Button mButton;

    /**
     * Defaults to the first question, so attaching without any setType call shows the part
     * question.
     */
    private SKIN_ANALYSIS_TYPE mType = SKIN_ANALYSIS_TYPE.SKIN_ANALYSIS_PART;

    /**
     * Position of the tapped choice, or -1 while nothing is chosen; notifyData resets it to -1 and
     * onClick ignores OK while it stays -1.
     */
    private int mIndex = -1;

    /**
     * Receives only confirmed choices; if it is never set, OK presses do nothing.
     */
    private onSkinTestQuestionListener mListener;

    public void setListener(onSkinTestQuestionListener listener) {
        this.mListener = listener;
    }

    public SkinAnalysisNoDataView(Context context) {
        this(context, null);
    }

    public SkinAnalysisNoDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinAnalysisNoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        // Inflates the layout into this view itself, so every id looked up below must exist in
        // that layout.
        inflate(context, R.layout.widget_view_skin_test_analysis, this);

        mTextView = (TextView)findViewById(R.id.question_text);
        mBubbleLayout = (BubbleLayout)findViewById(R.id.arrow_layout);
        mRecyclerView = (RecyclerView)findViewById(R.id.rv);

        mButton = (Button)findViewById(R.id.ok_button);

        // Scrolling is turned off in both directions, so the choices form a fixed horizontal row
        // that can't be dragged.
        mLinearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };

        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecorationSkinTestQuestion(getContext(), LinearLayoutManager.HORIZONTAL));

        mSkinTestQuestionAdapter = new SkinTestResultQuestionAdapter(context);
        mSkinTestQuestionAdapter
                .setListener(new onSkinTestQuestionListener() {
            @Override
            public void setSelected(int position) {
                mIndex = position;
                mButton.setEnabled(true);
                mButton.setSelected(true);
            }
        });

        mRecyclerView.setAdapter(mSkinTestQuestionAdapter);

        mButton.setOnClickListener(this);
    }

    /**
     * Moves the bubble's arrow along its edge; it does nothing if the layout has no bubble.
     */
    public void setPosition(float position) {
        if(mBubbleLayout != null) {
            mBubbleLayout.setArrowPosition(position);
        }
    }

    /**
     * Maps 0 to part, 1 to condition and 3 to place; any other value, 2 included, keeps the
     * current type, and the prompt and choices are reloaded in every case.
     */
    public void setType(int index) {
        switch (index) {
            case 0:
                mType = SKIN_ANALYSIS_TYPE.SKIN_ANALYSIS_PART;
                break;
            case 1:
                mType = SKIN_ANALYSIS_TYPE.SKIN_ANALYSIS_CONDITION;
                break;
            case 3:
                mType = SKIN_ANALYSIS_TYPE.SKIN_ANALYSIS_PLACE;
                break;
            default:
                break;
        }

        onAnalysisChange();
    }

    /**
     * Only stores the type; the display changes on the next onAnalysisChange call, for example
     * when the view is attached.
     */
    public void setType(SKIN_ANALYSIS_TYPE type) {
        mType = type;
    }

    public SKIN_ANALYSIS_TYPE getType() {
        return mType;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_button:
                // Nothing is reported until a choice exists, e.g. not right after notifyData has
                // reset mIndex to -1.
                if(mListener != null && mIndex != -1) {
                    mListener.setSelected(mIndex);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Reloads the current question on every attach, so a type stored before attaching is
        // shown.
        onAnalysisChange();
    }

    public void onAnalysisChange() {
        // Posting to the main looper runs the update on the UI thread as a later message, after
        // the caller's current work has finished.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                switch (getType()) {
                    case SKIN_ANALYSIS_PART:
                        String variable = getContext().getResources().getString(R.string.skin_analysis_text_part_string);
                        // Finds the first "Q1." in the prompt; the two spans below cover exactly
                        // those three characters, e.g. a prompt starting "Q1. " gives the range 0
                        // to 3.
                        int index = variable.indexOf("Q1.");

                        SpannableStringBuilder ssb = new SpannableStringBuilder(variable);
                        ssb.setSpan(new StyleSpan(Typeface.NORMAL), index, index + "Q1.".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorSkinTestQuestionNumber)), index, index + "Q1.".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        mTextView.setText(ssb);

                        // Each question has a parallel pair of label and drawable arrays; setData
                        // swaps them in, and notifyData clears the old selection and disables OK.
                        mSkinTestQuestionAdapter.setData(getContext().getResources().getStringArray(R.array.skin_analysis_string), getResources().obtainTypedArray(R.array.skin_analysis_drawable)).notifyData();
                        break;
                    case SKIN_ANALYSIS_CONDITION:
                        String variable1 = getContext().getResources().getString(R.string.skin_analysis_text_condition_string);
                        // Same steps as the part case, using the "Q2." marker and the condition
                        // arrays.
                        int index1 = variable1.indexOf("Q2.");

                        SpannableStringBuilder ssb1 = new SpannableStringBuilder(variable1);
                        ssb1.setSpan(new StyleSpan(Typeface.NORMAL), index1, index1 + "Q2.".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb1.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorSkinTestQuestionNumber)), index1, index1 + "Q2.".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        mTextView.setText(ssb1);

                        mSkinTestQuestionAdapter.setData(getContext().getResources().getStringArray(R.array.skin_analysis_condition_string), getResources().obtainTypedArray(R.array.skin_analysis_condition_drawable)).notifyData();
                        break;
                    case SKIN_ANALYSIS_PLACE:
                        String variable2 = getContext().getResources().getString(R.string.skin_analysis_text_place_string);
                        // Same steps again, using the "Q3." marker and the place arrays.
                        int index2 = variable2.indexOf("Q3.");

                        SpannableStringBuilder ssb2 = new SpannableStringBuilder(variable2);
                        ssb2.setSpan(new StyleSpan(Typeface.NORMAL), index2, index2 + "Q3.".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb2.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorSkinTestQuestionNumber)), index2, index2 + "Q3.".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        mTextView.setText(ssb2);

                        mSkinTestQuestionAdapter.setData(getContext().getResources().getStringArray(R.array.skin_analysis_place_string),getResources().obtainTypedArray(R.array.skin_analysis_place_drawable)).notifyData();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Binds the current question's labels and images and tracks which single position is selected;
     * it also writes the outer view's mIndex and OK button when data is reloaded.
     */
    private class SkinTestResultQuestionAdapter extends RecyclerView.Adapter<SkinTestResultQuestionAdapter.ViewHolders> {

        // Text data array
        private String mTextArray[] = null;
        // Image data array
        private TypedArray mImageArray = null;

        // Selected state per position
        private SparseBooleanArray selectedItems = null;

        //Listener
        private onSkinTestQuestionListener mListener;

        // Context
        private Context mContext;

        /**
         * Holds the choice's image, its label and the root layout whose selected state marks the
         * chosen item.
         */
        public class ViewHolders extends RecyclerView.ViewHolder {
            public ImageView mImageView;
            public TextView mTextView;

            public RelativeLayout mLayout;

            public ViewHolders(View itemView) {
                super(itemView);

                mImageView = (ImageView) itemView.findViewById(R.id.title_image);
                mTextView = (TextView) itemView.findViewById(R.id.title_text);

                // The item layout's root view must be a RelativeLayout for this cast to succeed.
                mLayout = (RelativeLayout) itemView;
            }
        }

        /**
         * Starts with an empty label array, so getItemCount returns 0 until setData supplies data.
         */
        public SkinTestResultQuestionAdapter(Context context) {
            this.mContext = context;

            selectedItems = new SparseBooleanArray();

            mTextArray = new String[0];
            selectedItems = new SparseBooleanArray();
        }

        public SkinTestResultQuestionAdapter setListener(onSkinTestQuestionListener listener) {
            this.mListener = listener;
            return this;
        }

        /**
         * Recycles the previous TypedArray before replacing it, unless the same one is passed
         * again; labels and images are read at the same position, so both arrays must line up.
         */
        public SkinTestResultQuestionAdapter setData(String[] arr, TypedArray array) {
            if(this.mImageArray != null && this.mImageArray != array) {
                this.mImageArray.recycle();
            }
            this.mTextArray = arr;
            this.mImageArray = array;

            return this;
        }

        /**
         * Called after setData so that a new question starts with no selection, mIndex at -1 and
         * OK disabled, before the row is redrawn.
         */
        public void notifyData() {
            if(selectedItems != null) {
                selectedItems.clear();
            }

            mIndex = -1;
            mButton.setEnabled(false);
            mButton.setSelected(false);

            notifyDataSetChanged();
        }

        @Override
        public SkinTestResultQuestionAdapter.ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolders(LayoutInflater.from(mContext).inflate(R.layout.widget_view_skin_test_content, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolders holder, final int position) {
            // With no label data the item stays blank but still gets a click listener.
            if(mTextArray != null && mTextArray.length > 0) {
                holder.mTextView.setText(mTextArray[position]);
                // The drawable at the same position as the label becomes the image view's
                // background.
                holder.mImageView.setBackground(mImageArray.getDrawable(position));
                holder.mLayout.setSelected(selectedItems.get(position, false));
            }

            holder.mLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an unselected item clears every position and selects only it;
                    // tapping the item that is already selected leaves it selected, and in both
                    // cases the listener fires and the row rebinds.
                    if(!selectedItems.get(position, false)) {
                        for(int i = 0; i < mTextArray.length; i++) {
                            selectedItems.put(i, false);
                        }
                        selectedItems.put(position, true);
                    }

                    if(mListener != null) {
                        mListener.setSelected(position);
                    }

                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null or empty label array counts as zero items.
            return (mTextArray != null && mTextArray.length > 0) ? mTextArray.length : 0;
        }
    }
}
