/*
 * Shows one yes/no question of the skin-type quiz, with an optional "don't know" choice. setData
 * must be called before attach, because onAttachedToWindow reads the SkinType result's choices and
 * question. The "don't know" row is hidden when the result has fewer than three choices. The yes
 * and "don't know" controls start disabled and are enabled 500 ms after attach, when the loading
 * view is hidden. Each click is forwarded to the listener's matching callback.
 */
package co.melsato.skincare.Widget.SkinTypeView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.SkinType.SkinType;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.onSingleClickListener;

import java.util.ArrayList;

public class QuestionNaireView extends RelativeLayout implements View.OnClickListener{
    private static final String TAG = QuestionNaireView.class.getSimpleName();
    private TextView mQuestionTextView;

    private ImageButton mYesBtn;

    private ImageButton mNoBtn;

    private RelativeLayout mDontKnowBtn;

    private onQuestionNaireListener mListener;

    private RelativeLayout mLoadingView;

    private RelativeLayout mDontKonwLayout;
    private int  mStepCount;

    private ArrayList<String> mChoice;

    private SkinType mSkinType;



    /**
     * The callbacks carry no value; the caller tells the answers apart by which method is called.
     */
    public interface  onQuestionNaireListener{
        void  onYes();

        void onNo();

        void onDontKnow();

    }

    public QuestionNaireView(Context context) {
        this(context,null);
    }

    public QuestionNaireView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public QuestionNaireView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public QuestionNaireView setListener(onQuestionNaireListener listener){
        mListener = listener;
        return this;
    }

    public QuestionNaireView setData(SkinType skinType){
        mSkinType = skinType;
        return this;
    }

    public QuestionNaireView setStep(int step){
        mStepCount = step;
        return this;

    }

    private void init(Context ctx){
        inflate(ctx, R.layout.layout_question_naire,this);

        mQuestionTextView = (TextView)findViewById(R.id.question_text);

        mYesBtn = (ImageButton) findViewById(R.id.YesBtn);
        mNoBtn  = (ImageButton) findViewById(R.id.NoBtn);

        mDontKnowBtn = (RelativeLayout)findViewById(R.id.DontKnowBtn);

        mDontKonwLayout  = (RelativeLayout)findViewById(R.id.dontKnowlayout);

        mLoadingView =(RelativeLayout)findViewById(R.id.loadingViewLayout);

        mChoice = new ArrayList<>();

        // Enabled again by the delayed runnable in onAttachedToWindow.
        mYesBtn.setEnabled(false);
        mDontKnowBtn.setEnabled(false);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.e(TAG, "onAttachedToWindow");

        // The choice count decides the layout: two choices hide the "don't know" row, while three
        // or more keep it.
        mChoice = mSkinType.getResult().getChoice();

        // Fewer than three choices: no "don't know" option
        if(mChoice.size() < 3 ){
            mDontKonwLayout.setVisibility(GONE);
        }



        String question = mSkinType.getResult().getQuestion();
        // Prefixed with "Q. ", as in ImageQuestionNaireView.
        mQuestionTextView.setText("Q. "+question);

        // A null listener makes each click do nothing.
        mYesBtn.setOnClickListener(new onSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(mListener != null ){
                    mListener.onYes();
                }
            }
        });
        mNoBtn.setOnClickListener(new onSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(mListener != null ){
                    mListener.onNo();
                }
            }
        });
        mDontKnowBtn.setOnClickListener(new onSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(mListener != null ){
                    mListener.onDontKnow();
                }
            }
        });

        Handler handler = new Handler(Looper.getMainLooper());
        // Posted on the main looper every time the view attaches, so the 500 ms delay restarts on
        // each re-attach.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadingView.setVisibility(GONE);
                mYesBtn.setEnabled(true);
                mDontKnowBtn.setEnabled(true);
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
