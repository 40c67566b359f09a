/*
 * Shows one three-picture question of the skin-type quiz. setData must be called before the view
 * is attached, because onAttachedToWindow reads the SkinType result for its choices, question and
 * picture set. The type string picks the drawables: "pigment" uses sk1, "wrinkle" uses sk3, and
 * any other value uses sk2. The buttons stay disabled until 500 ms after attach, when the loading
 * view is hidden. Each click reports its position as "1", "2" or "3" to the listener.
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

public class ImageQuestionNaireView extends RelativeLayout implements View.OnClickListener{
    private static final String TAG = ImageQuestionNaireView.class.getSimpleName();

    private TextView mQuestionTextView;

    private ImageButton mFirstImage;

    private ImageButton mSecondImage;

    private ImageButton mThirdImage;

    private onImageQuestionNaireListener mListener;

    private RelativeLayout mLoadingView;

    private int  mStepCount;

    private ArrayList<String> mChoice;

    private SkinType mSkinType;

    /**
     * Each array lists one type's three drawables in button order, first to third.
     */
    private int[] skinTypePigment = {R.drawable.illust_sk1_0,R.drawable.illust_sk1_1,R.drawable.illust_sk1_2};
    private int[] skinTypeWrinkle = {R.drawable.illust_sk3_0,R.drawable.illust_sk3_1,R.drawable.illust_sk3_2};
    private int[] skinTypePore = {R.drawable.illust_sk2_0,R.drawable.illust_sk2_1,R.drawable.illust_sk2_2};

    /**
     * Each callback receives the fixed string for its button position.
     */
    public interface  onImageQuestionNaireListener{

        void  onPickFirstImage(String value);

        void onPickSecondImage(String value);

        void onPickThirdImage(String value);

    }

    public ImageQuestionNaireView(Context context) {
        this(context,null);
    }

    public ImageQuestionNaireView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ImageQuestionNaireView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public ImageQuestionNaireView setListener(onImageQuestionNaireListener listener){
        mListener = listener;
        return this;
    }

    public ImageQuestionNaireView setData(SkinType skinType){
        mSkinType = skinType;
        return this;
    }

    public ImageQuestionNaireView setStep(int step){
        mStepCount = step;
        return this;

    }

    private void init(Context ctx){
        inflate(ctx, R.layout.layout_image_question_naire,this);

        mQuestionTextView = (TextView)findViewById(R.id.question_text);

        mFirstImage = (ImageButton)findViewById(R.id.pickImage1);
        mSecondImage = (ImageButton)findViewById(R.id.pickImage2);
        mThirdImage = (ImageButton)findViewById(R.id.pickImage3);

        mLoadingView =(RelativeLayout)findViewById(R.id.loadingViewLayout);

        mChoice = new ArrayList<>();

        // Kept disabled until the delayed runnable in onAttachedToWindow enables them.
        mFirstImage.setEnabled(false);
        mSecondImage.setEnabled(false);
        mThirdImage.setEnabled(false);


    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.e(TAG, "onAttachedToWindow");

        // Replaces the empty list created in init with the result's own choice list.
        mChoice = mSkinType.getResult().getChoice();

        // The comparison is exact and case-sensitive, so "Pigment" would fall through to the sk2
        // set.
        if(mSkinType.getResult().getType().equals("pigment")){
            mFirstImage.setBackground(getResources().getDrawable(R.drawable.illust_sk1_0));
            mSecondImage.setBackground(getResources().getDrawable(R.drawable.illust_sk1_1));
            mThirdImage.setBackground(getResources().getDrawable(R.drawable.illust_sk1_2));
        }
        else if(mSkinType.getResult().getType().equals("wrinkle")){
            mFirstImage.setBackground(getResources().getDrawable(R.drawable.illust_sk3_0));
            mSecondImage.setBackground(getResources().getDrawable(R.drawable.illust_sk3_1));
            mThirdImage.setBackground(getResources().getDrawable(R.drawable.illust_sk3_2));

        }
        else{
            mFirstImage.setBackground(getResources().getDrawable(R.drawable.illust_sk2_0));
            mSecondImage.setBackground(getResources().getDrawable(R.drawable.illust_sk2_1));
            mThirdImage.setBackground(getResources().getDrawable(R.drawable.illust_sk2_2));
        }
        String question = mSkinType.getResult().getQuestion();
        // The question is shown with a "Q. " prefix.
        mQuestionTextView.setText("Q. "+question);

        // Without a listener, clicks are ignored.
        mFirstImage.setOnClickListener(new onSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(mListener != null ){
                    mListener.onPickFirstImage("1");
                }
            }
        });
        mSecondImage.setOnClickListener(new onSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(mListener != null ){
                    mListener.onPickSecondImage("2");
                }
            }
        });
        mThirdImage.setOnClickListener(new onSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(mListener != null ){
                    mListener.onPickThirdImage("3");
                }
            }
        });


        // Hide the loading view and enable the choices after a short delay
        Handler handler = new Handler(Looper.getMainLooper());
        // A new delayed runnable is posted on every attach, so each re-attach starts its own 500
        // ms wait.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadingView.setVisibility(GONE);
                mFirstImage.setEnabled(true);
                mSecondImage.setEnabled(true);
                mThirdImage.setEnabled(true);
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
