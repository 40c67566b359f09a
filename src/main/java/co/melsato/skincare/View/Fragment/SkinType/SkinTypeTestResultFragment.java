/*
 * Shows the outcome of a skin type questionnaire. The result comes either from the arguments given
 * to newInstance or, when none was given, from a server request made with the stored username.
 * onViewCreated binds every view and wires the clicks, then onResult fills the views from mParam1:
 * the oil type image, a four-level marker for sensitivity, pigment, wrinkle and pore,
 * recommendation rows, skin age, comparison graphs against same-age users, and an optional skin
 * colour section. The network path posts its response to the main thread through onUpdate, which
 * stores it in mParam1 before calling onResult. Clicks on close, the underlined label and the two
 * guide texts go to the host activity's listener, which onAttach requires.
 */
package co.melsato.skincare.View.Fragment.SkinType;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.SkinTypeTestInteractionListener;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Fragment.SkinType.model.SkinTypeR;
import co.melsato.skincare.View.Fragment.SkinType.widget.SkinTypeCompareView;
import co.melsato.skincare.View.Fragment.SkinType.widget.SkinTypeResultDescView;
import co.melsato.skincare.WaySkinCareApplication;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Response;

public class SkinTypeTestResultFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys: ARG_PARAM1 holds the Parcelable SkinTypeR result and ARG_PARAM2 holds the
     * boolean passed to newInstance.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private RelativeLayout mCloseBtn;

    /**
     * The result being displayed. It is null until onCreate reads the arguments or onUpdate stores
     * a fetched result. onResult dereferences it without a check, so it must be set before
     * onResult runs.
     */
    private SkinTypeR mParam1;
    private boolean mParam2;

    /**
     * Host callback. It is set in onAttach and cleared in onDetach, which is why every branch of
     * onClick checks it for null first.
     */
    private SkinTypeTestInteractionListener mListener;

    private TextView mKeyWordText;
    private TextView mKeyWordText1;
    private TextView mKeyWordText2;

    private ImageView mOilyImage;
    private ImageView mCombinationImage;
    private ImageView mNormalImage;
    private ImageView mDryImage;

    private TextView mMoistureText;
    private TextView mSkinTypeAgeText;

    /**
     * Each trait (sensitive, pigment, wrinkle, pore) has four marker images: Down, Down1, Top1 and
     * Top. onResult makes the one matching the trait's 0 to 3 value visible, and greens the Top or
     * Down label for the extreme values.
     */
    private ImageView mSensitiveTopImage;
    private ImageView mSensitiveTopImage1;
    private ImageView mSensitiveDownImage;
    private ImageView mSensitiveDownImage1;
    private TextView mSensitiveTopText;
    private TextView mSensitiveDownText;
    private TextView mSensitiveDownText1;

    private ImageView mPigmentTopImage;
    private ImageView mPigmentTopImage1;
    private ImageView mPigmentDownImage;
    private ImageView mPigmentDownImage1;
    private TextView mPigmentTopText;
    private TextView mPigmentDownText;
    private TextView mPigmentDownText1;

    private ImageView mWrinkleTopImage;
    private ImageView mWrinkleTopImage1;
    private ImageView mWrinkleDownImage;
    private ImageView mWrinkleDownImage1;
    private TextView mWrinkleTopText;
    private TextView mWrinkleDownText;
    private TextView mWrinkleDownText1;

    private ImageView mPoreTopImage;
    private ImageView mPoreTopImage1;
    private ImageView mPoreDownImage;
    private ImageView mPoreDownImage1;
    private TextView mPoreTopText;
    private TextView mPoreDownText;
    private TextView mPoreDownText1;

    private LinearLayout mRecommendationLayout;

    private LinearLayout mMoistureCompareLayout;
    /**
     * Each compare graph gets a pair through setIndex: the user's level first and the same-age
     * users' level second.
     */
    private SkinTypeCompareView mMoistureCompareGraphView;
    private TextView mMoistureGraphText;

    private SkinTypeCompareView mPigmentCompareGraphView;
    private TextView mPigmentText;

    private SkinTypeCompareView mWrinkleCompareGraphView;
    private TextView mWrinkleText;


    private SkinTypeCompareView mPoreCompareGraphView;
    private TextView mPoreText;


    private TextView mAvgAgeText;

    private TextView mGuideText;
    private TextView mGuideText1;

    private LinearLayout mSkinColorLayout;
    private TextView mSkinColorText;
    private ImageView mSkinColorImage;
    private LinearLayout mSkinColorItemLayout;

    public SkinTypeTestResultFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the result and the flag into the argument Bundle so they survive fragment re-creation;
     * onCreate reads them back. Passing a null result makes onViewCreated fetch the result from
     * the server instead.
     */
    public static SkinTypeTestResultFragment newInstance(SkinTypeR result,boolean isCompled) {
        SkinTypeTestResultFragment fragment = new SkinTypeTestResultFragment();
        Bundle args = new Bundle();

        args.putParcelable(ARG_PARAM1, result);
        args.putBoolean(ARG_PARAM2, isCompled);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built without arguments keeps mParam1 null and mParam2 false, which leads
        // onViewCreated down the network path.
        if (getArguments() != null) {
            mParam1 = getArguments().getParcelable(ARG_PARAM1);
            mParam2 = getArguments().getBoolean(ARG_PARAM2,false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_skintype_testresult,container,false);
    }

    /**
     * All views must be bound before the last step here, because onResult writes to these fields
     * directly.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCloseBtn = (RelativeLayout)view.findViewById(R.id.closeBtn);
        mKeyWordText = (TextView)view.findViewById(R.id.keywordText);
        mKeyWordText1 = (TextView)view.findViewById(R.id.keywordText1);
        mKeyWordText2 = (TextView)view.findViewById(R.id.labelText);
        mMoistureText = (TextView)view.findViewById(R.id.moistureText);
        mOilyImage = (ImageView)view.findViewById(R.id.oilyImage);
        mCombinationImage = (ImageView)view.findViewById(R.id.combinationImage);
        mNormalImage = (ImageView)view.findViewById(R.id.normalImage);
        mDryImage = (ImageView)view.findViewById(R.id.dryImage);

        mSensitiveTopImage = (ImageView)view.findViewById(R.id.sensitiveTopImage);
        mSensitiveTopImage1 = (ImageView)view.findViewById(R.id.sensitiveTopImage1);
        mSensitiveDownImage = (ImageView)view.findViewById(R.id.sensitiveDownImage);
        mSensitiveDownImage1 = (ImageView)view.findViewById(R.id.sensitiveDownImage1);
        mSensitiveTopText = (TextView)view.findViewById(R.id.sensitiveTopText);
        mSensitiveDownText = (TextView)view.findViewById(R.id.sensitiveDownText);
        mSensitiveDownText1 = (TextView)view.findViewById(R.id.sensitiveDownText1);

        mPigmentTopImage = (ImageView)view.findViewById(R.id.pigmentTopImage);
        mPigmentTopImage1 = (ImageView)view.findViewById(R.id.pigmentTopImage1);
        mPigmentDownImage = (ImageView)view.findViewById(R.id.pigmentDownImage);
        mPigmentDownImage1 = (ImageView)view.findViewById(R.id.pigmentDownImage1);
        mPigmentTopText = (TextView)view.findViewById(R.id.pigmentTopText);
        mPigmentDownText = (TextView)view.findViewById(R.id.pigmentDownText);
        mPigmentDownText1 = (TextView)view.findViewById(R.id.pigmentDownText1);

        mWrinkleTopImage = (ImageView)view.findViewById(R.id.wrinkleTopImage);
        mWrinkleTopImage1 = (ImageView)view.findViewById(R.id.wrinkleTopImage1);
        mWrinkleDownImage = (ImageView)view.findViewById(R.id.wrinkleDownImage);
        mWrinkleDownImage1 = (ImageView)view.findViewById(R.id.wrinkleDownImage1);
        mWrinkleTopText = (TextView)view.findViewById(R.id.wrinkleTopText);
        mWrinkleDownText = (TextView)view.findViewById(R.id.wrinkleDownText);
        mWrinkleDownText1 = (TextView)view.findViewById(R.id.wrinkleDownText1);

        mPoreTopImage = (ImageView)view.findViewById(R.id.poreTopImage);
        mPoreTopImage1 = (ImageView)view.findViewById(R.id.poreTopImage1);
        mPoreDownImage = (ImageView)view.findViewById(R.id.poreDownImage);
        mPoreDownImage1 = (ImageView)view.findViewById(R.id.poreDownImage1);
        mPoreTopText = (TextView)view.findViewById(R.id.poreTopText);
        mPoreDownText = (TextView)view.findViewById(R.id.poreDownText);
        mPoreDownText1 = (TextView)view.findViewById(R.id.poreDownText1);

        mRecommendationLayout = (LinearLayout)view.findViewById(R.id.recommendationLayout);
        mSkinTypeAgeText = (TextView)view.findViewById(R.id.skinTypeAgeText);

        mMoistureCompareLayout = (LinearLayout)view.findViewById(R.id.moistureCompareLayout);
        mMoistureCompareGraphView = (SkinTypeCompareView)view.findViewById(R.id.moistureGraphView);
        mMoistureGraphText = (TextView)view.findViewById(R.id.moistureGraphText);

        mPigmentCompareGraphView = (SkinTypeCompareView)view.findViewById(R.id.pigmentGraphView);
        mPigmentText = (TextView)view.findViewById(R.id.pigmentText);

        mWrinkleText = (TextView)view.findViewById(R.id.wrinkleText);
        mWrinkleCompareGraphView = (SkinTypeCompareView)view.findViewById(R.id.wrinkleGraphView);

        mPoreCompareGraphView = (SkinTypeCompareView)view.findViewById(R.id.poreGraphView);
        mPoreText = (TextView)view.findViewById(R.id.poreText);

        mAvgAgeText = (TextView)view.findViewById(R.id.avgAgeText);

        mSkinColorText = (TextView)view.findViewById(R.id.skinColorText);
        mSkinColorImage = (ImageView)view.findViewById(R.id.skinColorImage);
        mSkinColorItemLayout = (LinearLayout)view.findViewById(R.id.skinColorItemLayout);

        mGuideText = (TextView)view.findViewById(R.id.guideText);
        mGuideText1 = (TextView)view.findViewById(R.id.guideText1);

        //skinColor
        mSkinColorLayout = (LinearLayout)view.findViewById(R.id.skinColorLayout);

        // OR-ing in the underline flag keeps the paint flags the TextView already had.
        mKeyWordText2.setPaintFlags(mKeyWordText2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        mCloseBtn.setOnClickListener(this);
        mKeyWordText2.setOnClickListener(this);

        mGuideText.setOnClickListener(this);
        mGuideText1.setOnClickListener(this);

        // A result supplied through the arguments is shown at once. Otherwise it is requested from
        // the server and shown later through onUpdate.
        if (mParam1 != null) {
            onResult();
        } else {
            getQuestionnaireResult();
        }
    }

    /**
     * Copies every part of mParam1 into the bound views. It needs onViewCreated to have run and
     * mParam1 to be non-null, and onUpdate may call it again after a fetch.
     */
    private void onResult() {

        // Reports true to the application-wide skin type test observer every time a result is
        // displayed.
        WaySkinCareApplication.getInstance().getSkinTypeTestObserver().change(true);

        mKeyWordText.setText(mParam1.getResult().getKeywords().getKeyword());

        String keyword0 = mParam1.getResult().getKeywords().getOil_type();
        String keyword1 = mParam1.getResult().getKeywords().getSensitive();
        String keyword2 = mParam1.getResult().getKeywords().getPigment();
        String keyword3 = mParam1.getResult().getKeywords().getWrinkle();
        String keyword4 = mParam1.getResult().getKeywords().getPore();
        // Joins the five trait keywords with ", ", so keywords A, B, C, D and E show as "A, B, C,
        // D, E".
        mKeyWordText1.setText(keyword0 + ", " + keyword1 + ", " + keyword2 + ", " + keyword3 + ", " + keyword4);
        mMoistureText.setText(mParam1.getResult().getKeywords().getOil_type());


        // Compares the oil type value against four fixed strings and reveals only the matching
        // image. Any other string leaves all four images as the layout set them.
        if (mParam1.getResult().getSkin_type().getOil_type().getValue().equals("combination")) {
            mCombinationImage.setVisibility(View.VISIBLE);
        } else if (mParam1.getResult().getSkin_type().getOil_type().getValue().equals("dry")) {
            mDryImage.setVisibility(View.VISIBLE);
        } else if (mParam1.getResult().getSkin_type().getOil_type().getValue().equals("natural")) {
            mNormalImage.setVisibility(View.VISIBLE);
        } else if (mParam1.getResult().getSkin_type().getOil_type().getValue().equals("oily")) {
            mOilyImage.setVisibility(View.VISIBLE);
        }

        // Maps the sensitivity value 0 to 3 onto the markers: 0 shows Down and greens the Down
        // label, 1 shows Down1, 2 shows Top1, and 3 shows Top and greens the Top label. Other
        // values show no marker.
        switch (mParam1.getResult().getSkin_type().getSensitive().getValue()) {
            case 0:
                mSensitiveDownImage.setVisibility(View.VISIBLE);
                mSensitiveDownText.setTextColor(getResources().getColor(R.color.green32));
                break;
            case 1:
                mSensitiveDownImage1.setVisibility(View.VISIBLE);
                break;
            case 2:
                mSensitiveTopImage1.setVisibility(View.VISIBLE);
                break;
            case 3:
                mSensitiveTopImage.setVisibility(View.VISIBLE);
                mSensitiveTopText.setTextColor(getResources().getColor(R.color.green32));
                break;
            default:
                break;
        }

        // Uses the same 0 to 3 marker mapping as sensitivity, applied to pigment.
        switch (mParam1.getResult().getSkin_type().getPigment().getValue()) {
            case 0:
                mPigmentDownImage.setVisibility(View.VISIBLE);
                mPigmentDownText.setTextColor(getResources().getColor(R.color.green32));
                break;
            case 1:
                mPigmentDownImage1.setVisibility(View.VISIBLE);
                break;
            case 2:
                mPigmentTopImage1.setVisibility(View.VISIBLE);
                break;
            case 3:
                mPigmentTopImage.setVisibility(View.VISIBLE);
                mPigmentTopText.setTextColor(getResources().getColor(R.color.green32));
                break;
            default:
                break;

        }

        // Uses the same 0 to 3 marker mapping, applied to wrinkles.
        switch (mParam1.getResult().getSkin_type().getWrinkle().getValue()) {
            case 0:
                mWrinkleDownImage.setVisibility(View.VISIBLE);
                mWrinkleDownText.setTextColor(getResources().getColor(R.color.green32));
                break;
            case 1:
                mWrinkleDownImage1.setVisibility(View.VISIBLE);
                break;
            case 2:
                mWrinkleTopImage1.setVisibility(View.VISIBLE);
                break;
            case 3:
                mWrinkleTopImage.setVisibility(View.VISIBLE);
                mWrinkleTopText.setTextColor(getResources().getColor(R.color.green32));
                break;
            default:
                break;

        }

        // Uses the same 0 to 3 marker mapping, applied to pores.
        switch (mParam1.getResult().getSkin_type().getPore().getValue()) {
            case 0:
                mPoreDownImage.setVisibility(View.VISIBLE);
                mPoreDownText.setTextColor(getResources().getColor(R.color.green32));
                break;
            case 1:
                mPoreDownImage1.setVisibility(View.VISIBLE);
                break;
            case 2:
                mPoreTopImage1.setVisibility(View.VISIBLE);
                break;
            case 3:
                mPoreTopImage.setVisibility(View.VISIBLE);
                mPoreTopText.setTextColor(getResources().getColor(R.color.green32));
                break;
            default:
                break;
        }

        // The second Down label of each trait shows that trait's keyword text from the result.
        mSensitiveDownText1.setText(mParam1.getResult().getKeywords().getSensitive());
        mPigmentDownText1.setText(mParam1.getResult().getKeywords().getPigment());
        mWrinkleDownText1.setText(mParam1.getResult().getKeywords().getWrinkle());
        mPoreDownText1.setText(mParam1.getResult().getKeywords().getPore());

        // Cleared first so that a repeated onResult call, for example after onUpdate, does not
        // stack duplicate rows.
        mRecommendationLayout.removeAllViews();

        // Adds five rows in a fixed order: oil type, sensitivity, pigment, wrinkle and pore. Each
        // row takes its title from a string resource and its comment from the matching skin_type
        // entry.
        mRecommendationLayout.addView(new SkinTypeResultDescView(getContext()).setText(getResources().getString(R.string.skin_kim_name),mParam1.getResult().getSkin_type().getOil_type().getComment()));
        mRecommendationLayout.addView(new SkinTypeResultDescView(getContext()).setText(getResources().getString(R.string.skin_sensitive),mParam1.getResult().getSkin_type().getSensitive().getComment()));
        mRecommendationLayout.addView(new SkinTypeResultDescView(getContext()).setText(getResources().getString(R.string.skin_spots),mParam1.getResult().getSkin_type().getPigment().getComment()));
        mRecommendationLayout.addView(new SkinTypeResultDescView(getContext()).setText(getResources().getString(R.string.skin_wrinkles),mParam1.getResult().getSkin_type().getWrinkle().getComment()));
        mRecommendationLayout.addView(new SkinTypeResultDescView(getContext()).setText(getResources().getString(R.string.skin_pores),mParam1.getResult().getSkin_type().getPore().getComment()));

        // When either the device locale or the app language is English, the bare number is shown,
        // so 34 reads "34". Otherwise the skin_age string is appended to the number.
        if(Locale.getDefault().getLanguage().equals("en") || Utils.getAppLanguage(getContext()).equals("en")){
            mSkinTypeAgeText.setText(Integer.toString(mParam1.getResult().getSkin_age().getSkin_age()));
        }else{
            mSkinTypeAgeText.setText(Integer.toString(mParam1.getResult().getSkin_age().getSkin_age()) + getResources().getString(R.string.skin_age));
        }
        // An index100 of -1 hides the moisture comparison. Otherwise both values are cast to int
        // before the integer division by 25, giving buckets such as 24 → 0, 74 → 2, 75 → 3 and 100
        // → 4.
        if (mParam1.getResult().getSkin_age().getIndex100() == -1) {
            mMoistureCompareLayout.setVisibility(View.GONE);
        } else {
            mMoistureCompareGraphView.setIndex((int) mParam1.getResult().getSkin_age().getIndex100() / 25, (int) mParam1.getResult().getSkin_age().getSame_users().getIndex100() / 25);
        }
        // Pigment, wrinkle and pore graphs compare the user's 0 to 3 value with the same-age
        // users' value as received, without bucketing.
        mPigmentCompareGraphView.setIndex(mParam1.getResult().getSkin_type().getPigment().getValue(), mParam1.getResult().getSkin_age().getSame_users().getPigment());
        mWrinkleCompareGraphView.setIndex(mParam1.getResult().getSkin_type().getWrinkle().getValue(), mParam1.getResult().getSkin_age().getSame_users().getWrinkle());
        mPoreCompareGraphView.setIndex(mParam1.getResult().getSkin_type().getPore().getValue(), mParam1.getResult().getSkin_age().getSame_users().getPore());


        // These texts are computed even when the moisture layout is hidden. A -1 index then
        // divides to bucket 0.
        mMoistureGraphText.setText(getMoistureText((int) mParam1.getResult().getSkin_age().getIndex100() / 25, (int) mParam1.getResult().getSkin_age().getSame_users().getIndex100() / 25));
        mPigmentText.setText(getPWPText(mParam1.getResult().getSkin_type().getPigment().getValue(), mParam1.getResult().getSkin_age().getSame_users().getPigment()));
        mWrinkleText.setText(getPWPText(mParam1.getResult().getSkin_type().getWrinkle().getValue(), mParam1.getResult().getSkin_age().getSame_users().getWrinkle()));
        mPoreText.setText(getPWPText(mParam1.getResult().getSkin_type().getPore().getValue(), mParam1.getResult().getSkin_age().getSame_users().getPore()));


        // The icons and colours use the same bucketed values as the texts above, so each text and
        // its icon agree.
        setMoiustureStartImage((int) mParam1.getResult().getSkin_age().getIndex100() / 25, (int) mParam1.getResult().getSkin_age().getSame_users().getIndex100() / 25);
        setPWPStartImage(mPigmentText, mParam1.getResult().getSkin_type().getPigment().getValue(), mParam1.getResult().getSkin_age().getSame_users().getPigment());
        setPWPStartImage(mWrinkleText, mParam1.getResult().getSkin_type().getWrinkle().getValue(), mParam1.getResult().getSkin_age().getSame_users().getWrinkle());
        setPWPStartImage(mPoreText, mParam1.getResult().getSkin_type().getPore().getValue(), mParam1.getResult().getSkin_age().getSame_users().getPore());

        // The age is rounded down to its decade before it fills the placeholder in the format
        // string, so 34 becomes 30.
        mAvgAgeText.setText(String.format(getResources().getString(R.string.skintype_avg_skin_age),AvgAge(mParam1.getResult().getSkin_age().getSkin_age())));

        // Skin colour is optional in the result. When it is null the whole section is hidden and
        // none of its views are touched.
        if (mParam1.getResult().getSkin_color() != null) {
            mSkinColorLayout.setVisibility(View.VISIBLE);

            mSkinColorText.setText(mParam1.getResult().getSkin_color().getKeyword());

            // Values 0 to 5 pick the matching swatch drawable. Any other value leaves the image
            // background unchanged.
            switch (mParam1.getResult().getSkin_color().getValue()) {
                case 0:
                    mSkinColorImage.setBackgroundResource(R.drawable.skin_0);
                    break;
                case 1:
                    mSkinColorImage.setBackgroundResource(R.drawable.skin_1);
                    break;
                case 2:
                    mSkinColorImage.setBackgroundResource(R.drawable.skin_2);
                    break;
                case 3:
                    mSkinColorImage.setBackgroundResource(R.drawable.skin_3);
                    break;
                case 4:
                    mSkinColorImage.setBackgroundResource(R.drawable.skin_4);
                    break;
                case 5:
                    mSkinColorImage.setBackgroundResource(R.drawable.skin_5);
                    break;
                default:
                    break;

            }

            // Cleared before four rows are added: tanning, sunburn, disease and cosmetics. Each
            // row takes both its title and its comment from the result.
            mSkinColorItemLayout.removeAllViews();

            mSkinColorItemLayout.addView(new SkinTypeResultDescView(getContext()).setText(mParam1.getResult().getSkin_color().getComments().getTanning().getTitle(), mParam1.getResult().getSkin_color().getComments().getTanning().getComment()));
            mSkinColorItemLayout.addView(new SkinTypeResultDescView(getContext()).setText(mParam1.getResult().getSkin_color().getComments().getSunburn().getTitle(), mParam1.getResult().getSkin_color().getComments().getSunburn().getComment()));
            mSkinColorItemLayout.addView(new SkinTypeResultDescView(getContext()).setText(mParam1.getResult().getSkin_color().getComments().getDisease().getTitle(), mParam1.getResult().getSkin_color().getComments().getDisease().getComment()));
            mSkinColorItemLayout.addView(new SkinTypeResultDescView(getContext()).setText(mParam1.getResult().getSkin_color().getComments().getCosmetics().getTitle(), mParam1.getResult().getSkin_color().getComments().getCosmetics().getComment()));

        }else{
            mSkinColorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The host context must implement SkinTypeTestInteractionListener. Otherwise attaching throws
     * a RuntimeException, so a wrong host fails immediately instead of at the first click.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SkinTypeTestInteractionListener) {
            mListener = (SkinTypeTestInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference after detach stops later clicks from reaching a host that is
        // gone.
        mListener = null;
    }

    /**
     * Dispatches by view id. The close button calls onFinish, the underlined label calls
     * onExplain, and the two guide texts call onGuideView with the fixed numbers 17 and 18. Ids
     * not listed do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeBtn:
                if (mListener != null) {
                    mListener.onFinish();
                }
                break;
            case R.id.labelText:
                if (mListener != null) {
                    mListener.onExplain();
                }
                break;

            case R.id.guideText:
                if(mListener != null){
                    mListener.onGuideView(17);
                }
                break;
            case R.id.guideText1:
                if(mListener != null){
                    mListener.onGuideView(18);
                }
                break;
        }
    }

    /**
     * Integer division drops the units digit: 34 → 30, 40 → 40, 9 → 0.
     */
    private int AvgAge(int age) {

        return (age / 10) * 10;
    }

    /**
     * Compares the user's moisture bucket with the same-users bucket. A greater index returns the
     * low string, a smaller one the high string, and equal buckets return the normal string. For
     * example, index 3 with avg 2 gives the low string.
     */
    private String getMoistureText(int index, int avg) {
        if (index > avg) {
            return getResources().getString(R.string.skintype_surface_skin_moisture_low);
        } else if (index < avg) {
            return getResources().getString(R.string.skintype_surface_skin_moisture_high);
        } else {
            return getResources().getString(R.string.skintype_surface_skin_moisture_normal);
        }
    }

    /**
     * Uses the same comparison as getMoistureText. A greater index gets the down icon in red, a
     * smaller one gets the up icon in green, and equal buckets change neither. The icon padding is
     * applied in every case.
     */
    private void setMoiustureStartImage(int index, int avg) {
        if (index > avg) {
            mMoistureGraphText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_white_down, 0, 0, 0);
            mMoistureGraphText.setTextColor(getResources().getColor(R.color.red5));
        } else if (index < avg) {
            mMoistureGraphText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_white_up, 0, 0, 0);
            mMoistureGraphText.setTextColor(getResources().getColor(R.color.green2));
        }

        mMoistureGraphText.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.icon_to_text));

    }

    /**
     * Compares an integer level with a float average. Index 1 with avg 1.5 returns the low string,
     * index 2 with 1.5 the high string, and only an average exactly equal to the index returns the
     * normal string.
     */
    private String getPWPText(int index, float avg) {
        if (index < avg) {
            return getResources().getString(R.string.skintype_surface_skin_moisture_low);
        } else if (index > avg) {
            return getResources().getString(R.string.skintype_surface_skin_moisture_high);
        } else {
            return getResources().getString(R.string.skintype_surface_skin_moisture_normal);
        }
    }

    /**
     * Mirrors getPWPText for the given TextView: below the average shows the down icon in red,
     * above it the up icon in green. Equality changes neither, and the padding is always set.
     */
    private void setPWPStartImage(TextView text, int index, float avg) {
        if (index < avg) {
            text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_white_down, 0, 0, 0);
            text.setTextColor(getResources().getColor(R.color.red5));
        } else if (index > avg) {
            text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_white_up, 0, 0, 0);
            text.setTextColor(getResources().getColor(R.color.green2));
        }

        text.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.icon_to_text));

    }

    /**
     * Posts to the main looper because views may only be changed on that thread. The isAdded check
     * skips a fragment that is no longer attached, because onResult calls getResources, which
     * throws once the fragment is detached.
     */
    private void onUpdate(final SkinTypeR result){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                mParam1 = result;
                onResult();
            }
        });
    }

    /**
     * Requests the result for the username held in the secure preferences, defaulting to an empty
     * string, with an empty parameter map. Only a successful response reaches onUpdate. Every
     * error callback is empty, so on failure the views stay as inflated.
     */
    private void getQuestionnaireResult(){
        HashMap<String, Object> map = new HashMap<>();
        RestClient.getInstance().get().getQuestionnaireResultV12( SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), map).enqueue(new MyCallback<SkinTypeR>() {
            @Override
            public void success(Response<SkinTypeR> response) {
                // Non-2xx responses are dropped here; only a successful response body is handed on
                // for display.
                if(response.isSuccessful()){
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
}
