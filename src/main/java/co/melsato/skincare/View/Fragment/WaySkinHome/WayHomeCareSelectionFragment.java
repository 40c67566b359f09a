/*
 * Lets the user pick one of three care options, AQUA_BLUE, LEMON_YELLOW and ROSE_RED, showing the
 * chosen one with its effect and recommendation chips and the other two as switch panels on the
 * left and right. The starting option comes as an int index in the arguments; onViewCreated binds
 * the views, draws the warning line, applies the starting option and starts a background request
 * for care type data. Each set...Selection method rebuilds the whole screen and records the choice
 * in mSelectionCare, which the next button hands to the host through onWayHomeCareGuide. The host
 * activity must implement WayHomeInteractionListener and is held only between onAttach and
 * onDetach.
 */
package co.melsato.skincare.View.Fragment.WaySkinHome;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.WayHome.WayHomeInteractionListener;
import co.melsato.skincare.Model.WaySkinHome.DashBoard.care_type_result;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.View.Fragment.WaySkinHome.common.CareSelection;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.View.VerticalImageSpan;
import co.melsato.skincare.Widget.WaySkinHome.CareKeyTextView;
import co.melsato.skincare.Widget.flexbox.FlexboxLayout;

import java.io.IOException;

import retrofit2.Response;

public class WayHomeCareSelectionFragment extends Fragment
        implements View.OnClickListener {

    /**
     * Log tag for the request failures reported in getSkinCareType.
     */
    private static final String TAG = WayHomeCareSelectionFragment.class.getSimpleName();

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Index of the starting option as read in onViewCreated: 0 aqua blue, 1 lemon yellow, 2 rose
     * red.
     */
    private int mParam1;
    private String mParam2;

    private RelativeLayout mPageBack;
    private ImageView mSelectionImage;
    private TextView mSelectionText;
    private FlexboxLayout mSelectionEffectLayout;
    private FlexboxLayout mSelectionRecommendLayout;
    private TextView mWarningText;
    private Button mNextBtn;

    /**
     * Views of the two switch panels; each set...Selection method fills them with the two options
     * that are not selected.
     */
    private ImageView mChageLeftImage;
    private TextView mChageLeftText;
    private TextView mChageLeftText1;
    private ImageView mChageRightImage;
    private TextView mChageRightText;
    private TextView mChageRightText1;
    private LinearLayout mChangeLayout1;
    private LinearLayout mChangeLayout2;

    /**
     * The option currently shown, changed only by the three set...Selection methods; this default
     * remains when the start index matches none of them.
     */
    private CareSelection mSelectionCare = CareSelection.AQUA_BLUE;

    private WayHomeInteractionListener mListener;

    /**
     * Last care type data from the server, also stored on the application instance; stays null
     * until a request succeeds.
     */
    private care_type_result mCareTypeResult;

    public static WayHomeCareSelectionFragment newInstance(int param1, String param2) {
        WayHomeCareSelectionFragment fragment = new WayHomeCareSelectionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // getInt returns 0 for a missing key, and without arguments the field keeps its
            // default 0, so either way the screen starts on aqua blue.
            mParam1 = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.way_home_care_selection_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPageBack = (RelativeLayout) view.findViewById(R.id.prev_layout);
        mSelectionImage = (ImageView) view.findViewById(R.id.selection_image);
        mSelectionText = (TextView) view.findViewById(R.id.selection_text);

        mSelectionEffectLayout = (FlexboxLayout) view.findViewById(R.id.skin_care_effect);
        mSelectionRecommendLayout = (FlexboxLayout) view.findViewById(R.id.skin_care_recommend);

        mWarningText = (TextView) view.findViewById(R.id.care_selection_warning_text);
        mNextBtn = (Button) view.findViewById(R.id.care_selection_next_btn);

        //change layout
        mChageLeftImage = (ImageView) view.findViewById(R.id.change_left_image);
        mChageLeftText = (TextView) view.findViewById(R.id.change_left_text0);
        mChageLeftText1 = (TextView) view.findViewById(R.id.change_left_text1);
        mChageRightImage = (ImageView) view.findViewById(R.id.change_right_image);
        mChageRightText = (TextView) view.findViewById(R.id.change_right_text0);
        mChageRightText1 = (TextView) view.findViewById(R.id.change_right_text1);

        mChangeLayout1 = (LinearLayout) view.findViewById(R.id.care_selection_left);
        mChangeLayout2 = (LinearLayout) view.findViewById(R.id.care_selection_right);

        // A single onClick serves all four views and tells them apart by view id.
        mPageBack.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mChangeLayout1.setOnClickListener(this);
        mChangeLayout2.setOnClickListener(this);

        // image size 정의
        Drawable d = getResources().getDrawable(R.drawable.warning_icn_x2);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

        String str = getResources().getString(R.string.way_skin_care_label98);

        // The span replaces the five-character placeholder "image" at the front with the warning
        // icon; the space after it separates icon and label.
        VerticalImageSpan span = new VerticalImageSpan(d);
        String source = "image " + str;
        SpannableString spanText = new SpannableString(source);
        spanText.setSpan(span, 0, "image".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mWarningText.setText(spanText);

        // Any index other than 0, 1 or 2 runs no setter, so mSelectionCare stays AQUA_BLUE while
        // the views show only what the layout itself defines.
        switch (mParam1) {
            case 0:
                setAquaBlueSelection();
                break;
            case 1:
                setLemonYellowSelection();
                break;
            case 2:
                setRoseRedSelection();
                break;
        }
        // Runs on every view creation, so coming back to this screen requests the data again; the
        // result arrives later on the callback and touches no view.
        getSkinCareType();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Any host that does not implement the listener throws here, so the fragment is never
        // attached without one.
        if (context instanceof WayHomeInteractionListener) {
            mListener = (WayHomeInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so the click handlers, which check for null, do nothing once the fragment is
        // detached, and the activity is no longer referenced.
        mListener = null;
    }

    /**
     * Keeps the result both in this fragment and on the application singleton, so the shared copy
     * remains after this fragment is gone.
     */
    private void onCareType(care_type_result careTypeResult) {
        mCareTypeResult = careTypeResult;
        WaySkinCareApplication.getInstance().setCareTypeResult(mCareTypeResult);
    }

    /**
     * The old chips are removed first because each setter adds new ones; without that, switching
     * back and forth would keep stacking chips in both flexbox rows. Aqua blue gets two effect
     * chips and one recommend chip; the left panel then offers lemon yellow and the right one rose
     * red, each showing that option's own two effect labels joined by a newline.
     */
    private void setAquaBlueSelection() {
        mSelectionEffectLayout.removeAllViews();
        mSelectionRecommendLayout.removeAllViews();

        mSelectionCare = CareSelection.AQUA_BLUE;

        mSelectionImage.setBackgroundResource(R.drawable.main_cycle_bottle_blue);
        mSelectionText.setText(R.string.way_skin_care_label47);
        mSelectionText.setTextColor(getResources().getColor(R.color.care_aqua_blue));

        CareKeyTextView effect1 = new CareKeyTextView(getContext());
        String effect1str = getResources().getString(R.string.way_skin_care_label36);
        mSelectionEffectLayout.addView(effect1.setText(effect1str));

        CareKeyTextView effect2 = new CareKeyTextView(getContext());
        String effect2str = getResources().getString(R.string.way_skin_care_label37);
        mSelectionEffectLayout.addView(effect2.setText(effect2str));

        CareKeyTextView recommend1 = new CareKeyTextView(getContext());
        String recommend1str = getResources().getString(R.string.way_skin_care_label38);
        mSelectionRecommendLayout.addView(recommend1.setText(recommend1str));

        mChageLeftImage.setBackgroundResource(R.drawable.care_change_bottle_yellow);
        mChageLeftText.setText(R.string.way_skin_care_label51);
        mChageLeftText.setTextColor(getResources().getColor(R.color.care_lemon_yellow));

        String changeeffect10 = getResources().getString(R.string.way_skin_care_label57);
        String changeeffect11 = getResources().getString(R.string.way_skin_care_label58);
        mChageLeftText1.setText(changeeffect10 + "\n" + changeeffect11);

        mChageRightImage.setBackgroundResource(R.drawable.care_change_bottle_red);
        mChageRightText.setText(R.string.way_skin_care_label46);
        mChageRightText.setTextColor(getResources().getColor(R.color.care_rose_red));

        String changeeffect20 = getResources().getString(R.string.way_skin_care_label42);
        String changeeffect21 = getResources().getString(R.string.way_skin_care_label43);
        mChageRightText1.setText(changeeffect20 + "\n" + changeeffect21);
    }

    /**
     * Same rebuild for lemon yellow: two effect chips, two recommend chips (the first shared with
     * the other options), left panel rose red, right panel aqua blue.
     */
    private void setLemonYellowSelection() {
        mSelectionEffectLayout.removeAllViews();
        mSelectionRecommendLayout.removeAllViews();

        mSelectionCare = CareSelection.LEMON_YELLOW;

        mSelectionImage.setBackgroundResource(R.drawable.main_cycle_bottle_yellow);
        mSelectionText.setText(R.string.way_skin_care_label51);
        mSelectionText.setTextColor(getResources().getColor(R.color.care_lemon_yellow));

        CareKeyTextView effect10 = new CareKeyTextView(getContext());
        String effect10str = getResources().getString(R.string.way_skin_care_label57);
        mSelectionEffectLayout.addView(effect10.setText(effect10str));

        CareKeyTextView effect11 = new CareKeyTextView(getContext());
        String effect11str = getResources().getString(R.string.way_skin_care_label58);
        mSelectionEffectLayout.addView(effect11.setText(effect11str));

        CareKeyTextView recommend10 = new CareKeyTextView(getContext());
        String recommend10str = getResources().getString(R.string.way_skin_care_label38);
        mSelectionRecommendLayout.addView(recommend10.setText(recommend10str));

        CareKeyTextView recommend11 = new CareKeyTextView(getContext());
        String recommend11str = getResources().getString(R.string.way_skin_care_label59);
        mSelectionRecommendLayout.addView(recommend11.setText(recommend11str));

        mChageLeftImage.setBackgroundResource(R.drawable.care_change_bottle_red);
        mChageLeftText.setText(R.string.way_skin_care_label46);
        mChageLeftText.setTextColor(getResources().getColor(R.color.care_rose_red));

        String changeeffect10 = getResources().getString(R.string.way_skin_care_label42);
        String changeeffect11 = getResources().getString(R.string.way_skin_care_label43);
        mChageLeftText1.setText(changeeffect10 + "\n" + changeeffect11);

        mChageRightImage.setBackgroundResource(R.drawable.care_change_bottle_blue);
        mChageRightText.setText(R.string.way_skin_care_label47);
        mChageRightText.setTextColor(getResources().getColor(R.color.care_aqua_blue));

        String changeeffect20 = getResources().getString(R.string.way_skin_care_label36);
        String changeeffect21 = getResources().getString(R.string.way_skin_care_label37);
        mChageRightText1.setText(changeeffect20 + "\n" + changeeffect21);
    }

    /**
     * Same rebuild for rose red: two effect chips, two recommend chips, left panel aqua blue,
     * right panel lemon yellow.
     */
    private void setRoseRedSelection() {
        mSelectionEffectLayout.removeAllViews();
        mSelectionRecommendLayout.removeAllViews();

        mSelectionCare = CareSelection.ROSE_RED;

        mSelectionImage.setBackgroundResource(R.drawable.main_cycle_bottle_red);
        mSelectionText.setText(R.string.way_skin_care_label46);
        mSelectionText.setTextColor(getResources().getColor(R.color.care_rose_red));

        CareKeyTextView effect00 = new CareKeyTextView(getContext());
        String effect00str = getResources().getString(R.string.way_skin_care_label42);
        mSelectionEffectLayout.addView(effect00.setText(effect00str));

        CareKeyTextView effect01 = new CareKeyTextView(getContext());
        String effect01str = getResources().getString(R.string.way_skin_care_label43);
        mSelectionEffectLayout.addView(effect01.setText(effect01str));

        CareKeyTextView recommend00 = new CareKeyTextView(getContext());
        String recommend00str = getResources().getString(R.string.way_skin_care_label38);
        mSelectionRecommendLayout.addView(recommend00.setText(recommend00str));

        CareKeyTextView recommend01 = new CareKeyTextView(getContext());
        String recommend01str = getResources().getString(R.string.way_skin_care_label39);
        mSelectionRecommendLayout.addView(recommend01.setText(recommend01str));

        mChageLeftImage.setBackgroundResource(R.drawable.care_change_bottle_blue);
        mChageLeftText.setText(R.string.way_skin_care_label47);
        mChageLeftText.setTextColor(getResources().getColor(R.color.care_aqua_blue));

        String changeeffect10 = getResources().getString(R.string.way_skin_care_label36);
        String changeeffect11 = getResources().getString(R.string.way_skin_care_label37);
        mChageLeftText1.setText(changeeffect10 + "\n" + changeeffect11);

        mChageRightImage.setBackgroundResource(R.drawable.care_change_bottle_yellow);
        mChageRightText.setText(R.string.way_skin_care_label51);
        mChageRightText.setTextColor(getResources().getColor(R.color.care_lemon_yellow));

        String changeeffect20 = getResources().getString(R.string.way_skin_care_label57);
        String changeeffect21 = getResources().getString(R.string.way_skin_care_label58);
        mChageRightText1.setText(changeeffect20 + "\n" + changeeffect21);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Back pops one level through the host, leaving the choice unsaved.
            case R.id.prev_layout:
                if (mListener != null) {
                    mListener.onPopStack();
                }
                break;

            case R.id.care_selection_next_btn:

                if (mListener != null) {
                    // Passes the option currently shown, which can differ from the starting index
                    // once a switch panel was tapped.
                    mListener.onWayHomeCareGuide(mSelectionCare);
                }

                break;

            case R.id.care_selection_left:
                onChangeCareSelection();
                break;
            case R.id.care_selection_right:
                onChangeCareSelection1();
                break;
        }

    }

    /**
     * Left panel tap moves to the option the left panel shows: ROSE_RED to AQUA_BLUE, AQUA_BLUE to
     * LEMON_YELLOW, LEMON_YELLOW to ROSE_RED, so three left taps in a row return to the start. For
     * example, starting on aqua blue, one tap gives lemon yellow, whose left panel then shows rose
     * red.
     */
    private void onChangeCareSelection() {

        switch (mSelectionCare) {
            case ROSE_RED:
                setAquaBlueSelection();
                break;
            case AQUA_BLUE:
                setLemonYellowSelection();
                break;
            case LEMON_YELLOW:
                setRoseRedSelection();
                break;
        }
    }

    /**
     * Right panel tap runs the reverse cycle, AQUA_BLUE to ROSE_RED, ROSE_RED to LEMON_YELLOW,
     * LEMON_YELLOW to AQUA_BLUE, matching what each setter puts in the right panel; a left tap
     * followed by a right tap returns to the first option.
     */
    private void onChangeCareSelection1() {
        switch (mSelectionCare) {
            case ROSE_RED:
                setLemonYellowSelection();
                break;
            case AQUA_BLUE:
                setRoseRedSelection();
                break;
            case LEMON_YELLOW:
                setAquaBlueSelection();
                break;
        }
    }


    /**
     * Requests the care type data asynchronously; only a successful response reaches onCareType,
     * and each failure kind (client, server, network, unexpected) is just logged, leaving
     * mCareTypeResult as it was.
     */
    private void getSkinCareType() {
        RestClient.getInstance().get().getSkinCareType()
                .enqueue(new MyCallback<care_type_result>() {
                    @Override
                    public void success(Response<care_type_result> response) {
                        // Only a response with a 2xx status is stored; its body is handed on as
                        // received.
                        if (response.isSuccessful()) {
                            onCareType(response.body());
                        }
                    }

                    @Override
                    public void clientError(Response<?> response) {
                        LogUtil.e(TAG, " clientError");
                    }

                    @Override
                    public void serverError(Response<?> response) {
                        LogUtil.e(TAG, " serverError");
                    }

                    @Override
                    public void networkError(IOException e) {
                        LogUtil.e(TAG, " networkError");
                    }

                    @Override
                    public void unexpectedError(Throwable t) {
                        LogUtil.e(TAG, " unexpectedError");
                    }
                });
    }
}
