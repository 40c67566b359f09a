/*
 * Fetches the signed-in user's care dashboard and draws it as a result screen: the most recent
 * care type with its session time, totals for that type, a row of analysis chips, and before/after
 * skin-moisture gauges. onViewCreated binds the views, registers the fragment with the
 * application's care-result observable and shows a loading overlay. Each onResume with a stored
 * username calls getSkinCareResult, whose success callback passes the DashBoard to onUpdateResult;
 * that method draws on the main thread and hides the overlay a second later. Error callbacks hide
 * the overlay at once. The host activity, held as mListener, handles the back and skin-test
 * buttons.
 */
package co.melsato.skincare.View.Fragment.WaySkinHome;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.WayHome.WayHomeInteractionListener;
import co.melsato.skincare.Interface.onCareResultObserver;
import co.melsato.skincare.Model.WaySkinHome.DashBoard.DashBoard;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.CurrentLocaleLanguage;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Progress.CircleProgressBar;
import co.melsato.skincare.Widget.WaySkinHome.CareKeyTextView;
import co.melsato.skincare.Widget.flexbox.FlexboxLayout;

import com.devspark.robototextview.widget.RobotoTextView;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

/**
 * Implements Observer so the application's care-result observable can call update; it is added in
 * onViewCreated and removed in onDetach, so notifications arrive only between those two callbacks.
 */
public class WayHomeCareResultFragment extends Fragment implements Observer {
    /**
     * Log tag for the error callbacks in getSkinCareResult.
     */
    private static final String TAG = WayHomeCareResultFragment.class.getSimpleName();
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them; both
     * sides must use the same constants or the values come back null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Host activity cast in onAttach and cleared in onDetach, which is why both click handlers
     * test it for null before calling it.
     */
    private WayHomeInteractionListener mListener;
    /**
     * Read from the arguments bundle in onCreate; stays null if the fragment was built without
     * arguments.
     */
    private DashBoard mParam1;
    private String mParam2;

    private RelativeLayout mBackBtn;
    /**
     * Covers the screen from onViewCreated until a fetch either draws (then hidden after a
     * one-second delay) or fails (then hidden immediately); if no fetch starts, it stays visible.
     */
    private RelativeLayout mLoadingView;

    /**
     * The recent-session time box; its background and text colors are switched per care type in
     * onUpdateResult so the whole card matches the type's color.
     */
    private RelativeLayout mCareTimeLayout;
    private ImageView mCareImageView;
    private TextView mCareTextView;
    private TextView mCareTimeText;
    private TextView mCareTimeText1;
    /**
     * Lifetime totals for the recent care type, filled from the matching all-types entry; if that
     * entry is missing, the texts keep whatever the layout or an earlier redraw set.
     */
    private RelativeLayout mCareTotalTimeLayout;
    private TextView mCareTotalTimeText;
    private TextView mCareTotalTimeText1;
    private RelativeLayout mCareTotalCountLayout;
    private TextView mCareTotalCountText;

    private ImageView mCareAnalysysImage;
    private TextView mCareAnalysysText;

    /**
     * Holds the analysis chips (week count, month count, average time, usual days) in that order;
     * onUpdateResult empties it before adding so repeated refreshes do not stack duplicates.
     */
    private FlexboxLayout mCareAnalysisLayout;

    private ImageView mCareMoistImage;
    private TextView mCareMoistText;

    /**
     * Each reading has a data layout and a none-data layout; when a reading is drawn the data
     * layout is VISIBLE and the none-data one INVISIBLE, and when it is absent the data layout is
     * GONE and the none-data one VISIBLE.
     */
    private RelativeLayout mBeforeLayout;
    private RelativeLayout mBeforeNoneDataLayout;
    private RelativeLayout mAfterLayout;
    private RelativeLayout mAfterNoneDataLayout;

    /**
     * Gauge, number, percent sign and level text for the before reading all take the same color
     * from getColor, so they always change band together.
     */
    private CircleProgressBar mBeforeCircleBar;
    private RobotoTextView mBeforeText;
    private RobotoTextView mBeforePecentText;
    private TextView mBeforeMoistValueText;

    private CircleProgressBar mAfterCircleBar;
    private RobotoTextView mAfterText;
    private RobotoTextView mAfterPecentText;
    private TextView mAfterMoistValueText;

    /**
     * Prompt with the skin-test button; shown whenever no after reading exists for the recent care
     * type and hidden once one is drawn.
     */
    private LinearLayout mSkinTestLayout;
    private Button mSkinTestBtn;

    // 필요한 데이터 관련
    private boolean isBefore = false;
    private boolean isAfter = false;
    /**
     * Set to true by update when the observable reports a refresh; nothing in this class resets it
     * to false.
     */
    private boolean isSkinTest = false;

    /**
     * Fragments are recreated by the framework through this no-argument constructor, so any state
     * must travel through the arguments bundle set in newInstance.
     */
    public WayHomeCareResultFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the DashBoard (which must be Parcelable) and the string into arguments so they survive
     * the framework recreating the fragment.
     */
    public static WayHomeCareResultFragment newInstance(DashBoard param1, String param2) {
        WayHomeCareResultFragment fragment = new WayHomeCareResultFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies the arguments into fields; with no arguments bundle both fields stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getParcelable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Passes false for attachToRoot because the fragment manager adds the returned view to the
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_way_home_care_result, container, false);
    }

    /**
     * Registers the observer first, then binds every view and wires the buttons; the casts must
     * match the widget types declared in the layout or they throw ClassCastException when the
     * screen opens.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 케어 결과 관찰자 추가
        WaySkinCareApplication.getInstance().getCareResultObserver().addObserver(this);

        mBackBtn = (RelativeLayout) view.findViewById(R.id.fragment_way_home_care_result_back_btn);
        mLoadingView = (RelativeLayout) view.findViewById(R.id.fragment_way_home_care_result_loading);

        mCareImageView = (ImageView) view.findViewById(R.id.fragment_way_home_care_result_image);
        mCareTextView = (TextView) view.findViewById(R.id.fragment_way_home_care_result_text);
        mCareTimeLayout = (RelativeLayout) view.findViewById(R.id.fragment_way_home_care_result_time_layout);
        mCareTimeText = (TextView) view.findViewById(R.id.fragment_way_home_care_result_time_text);
        mCareTimeText1 = (TextView) view.findViewById(R.id.fragment_way_home_care_result_time_text1);
        mCareTotalTimeLayout = (RelativeLayout) view.findViewById(R.id.fragment_way_home_care_all_result_time_layout);
        mCareTotalTimeText = (TextView) view.findViewById(R.id.fragment_way_home_care_all_result_time_text);
        mCareTotalTimeText1 = (TextView) view.findViewById(R.id.fragment_way_home_care_all_result_time_text1);
        mCareTotalCountLayout = (RelativeLayout) view.findViewById(R.id.fragment_way_home_care_all_result_count_layout);
        mCareTotalCountText = (TextView) view.findViewById(R.id.fragment_way_home_care_all_result_count_text);

        mCareAnalysysImage = (ImageView) view.findViewById(R.id.fragment_way_home_care_analysis_image);
        mCareAnalysysText = (TextView) view.findViewById(R.id.fragment_way_home_care_analysis_text);
        mCareAnalysisLayout = (FlexboxLayout) view.findViewById(R.id.fragment_way_home_care_analysis_flexboxlayout);
        mCareMoistImage = (ImageView) view.findViewById(R.id.fragment_way_home_care_skinmoist_image);
        mCareMoistText = (TextView) view.findViewById(R.id.fragment_way_home_care_skinmoist_text);

        mBeforeLayout = (RelativeLayout) view.findViewById(R.id.fragment_way_home_skinmoist_progress_layout);
        mBeforeNoneDataLayout = (RelativeLayout) view.findViewById(R.id.fragment_way_home_skinmoist_progress_none_layout);
        mAfterLayout = (RelativeLayout) view.findViewById(R.id.fragment_way_home_skinmoist_after_progress_layout);
        mAfterNoneDataLayout = (RelativeLayout) view.findViewById(R.id.fragment_way_home_skinmoist_after_progress_none_layout);
        mBeforeCircleBar = (CircleProgressBar) view.findViewById(R.id.fragment_way_home_skinmoist_progress_progressBar);
        mBeforeText = (RobotoTextView) view.findViewById(R.id.fragment_way_home_skinmoist_progress_text);
        mBeforePecentText = (RobotoTextView) view.findViewById(R.id.fragment_way_home_skinmoist_progress_text_pecent);
        mBeforeMoistValueText = (TextView) view.findViewById(R.id.fragment_way_home_skinmoist_progress_state);

        mAfterCircleBar = (CircleProgressBar) view.findViewById(R.id.fragment_way_home_skinmoist_after_progress_progressBar);
        mAfterText = (RobotoTextView) view.findViewById(R.id.fragment_way_home_skinmoist_after_progress_text);
        mAfterPecentText = (RobotoTextView) view.findViewById(R.id.fragment_way_home_skinmoist_after_progress_text_pecent);
        mAfterMoistValueText = (TextView) view.findViewById(R.id.fragment_way_home_skinmoist_after_progress_state);

        mSkinTestLayout = (LinearLayout) view.findViewById(R.id.fragment_way_home_skinmoist_test_layout);
        mSkinTestBtn = (Button) view.findViewById(R.id.fragment_way_home_skinmoist_test_btn);

        // Back navigation is delegated to the host through onPopStack; after onDetach the click
        // does nothing.
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.onPopStack();
                }
            }
        });

        // Starting a skin test is also left to the host; this fragment only forwards the click.
        mSkinTestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.onSkinTest();
                }
            }
        });

        // The overlay stays up until onUpdateResult hides it one second after drawing, or until a
        // failed fetch hides it.
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Fails fast with a RuntimeException if the host does not implement
     * WayHomeInteractionListener, so every later use of mListener can assume the right type or
     * null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof WayHomeInteractionListener) {
            mListener = (WayHomeInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    /**
     * Refetches every time the fragment resumes, so returning from another screen (for example
     * after a skin test) redraws with fresh data.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Fetches only when the application reports a user session and a non-empty username is
        // stored; otherwise no request is made and the loading overlay set in onViewCreated
        // remains.
        if(WaySkinCareApplication.getInstance().isUserSession() &&!SecurePrefManager.with(getContext()).get("username").defaultValue("").go().isEmpty()) {
            getSkinCareResult();
        }
    }

    /**
     * Clears the listener and unregisters from the observable so the application-wide object no
     * longer calls back into a detached fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        WaySkinCareApplication.getInstance().getCareResultObserver().deleteObserver(this);
    }

    //  케어 결과 업데이트
    private void onUpdateResult(final DashBoard dashBoard){
        // Posts to the main looper so all view changes run on the UI thread whatever thread the
        // callback arrives on; the dashBoard is final so the Runnable can capture it.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // By the time the post runs the fragment may have left its activity, and
                // getResources would then throw IllegalStateException, so the redraw is dropped.
                if (!isAdded()) return;

                // Cleared before the care-type check, so a result without a recent session still
                // leaves the chip row empty rather than showing the previous result's chips.
                mCareAnalysisLayout.removeAllViews();

                // A null care result, a null recent session or a care type of -1 all mean there is
                // no recent session; the whole drawing block is skipped and only the delayed
                // overlay hide below runs.
                if(dashBoard.getCare_result() != null && dashBoard.getCare_result().getRecent()!=null && dashBoard.getCare_result().getRecent().getCare_type()!=-1) {
                    // Care type picks the color scheme: 0 uses the aqua resources, 1 the lemon
                    // ones and 2 the rose ones; any other value matches no case, so colors and
                    // icons keep their previous state while the later steps still run.
                    switch (dashBoard.getCare_result().getRecent().getCare_type()) {
                        case 0:
                            mCareImageView.setBackgroundResource(R.drawable.waymd_skincare_dash_aqua_icon_l);
                            mCareTextView.setText(R.string.aqua_title);
                            mCareTextView.setTextColor(getResources().getColor(R.color.colorAquaRecomendColor));

                            mCareTimeLayout.setBackgroundResource(R.drawable.radius_blue_estimate_background);
                            mCareTimeText.setTextColor(getResources().getColor(R.color.colorAquaRecomendColor));
                            mCareTimeText1.setTextColor(getResources().getColor(R.color.colorAquaRecomendColor));
                            mCareTotalTimeLayout.setBackgroundResource(R.drawable.radius_blue_estimate_background);
                            mCareTotalTimeText.setTextColor(getResources().getColor(R.color.colorAquaRecomendColor));
                            mCareTotalTimeText1.setTextColor(getResources().getColor(R.color.colorAquaRecomendColor));
                            mCareTotalCountLayout.setBackgroundResource(R.drawable.radius_blue_estimate_background);
                            mCareTotalCountText.setTextColor(getResources().getColor(R.color.colorAquaRecomendColor));

                            if(dashBoard.getCare_result().getAll_types()!=null && dashBoard.getCare_result().getAll_types().getAqua_blue()!=null) {
                                // care_time is in seconds; it is scaled to milliseconds and split
                                // into whole minutes plus leftover seconds, e.g. 125 s gives
                                // 125000 ms, minutes 2 and seconds 125 % 60 = 5.
                                long millis = dashBoard.getCare_result().getAll_types().getAqua_blue().getCare_time()*1000;
                                long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
                                long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
                                mCareTotalTimeText.setText(String.format(getResources().getString(R.string.waymd_care_minute), (int) minutes));
                                mCareTotalTimeText1.setText(String.format(getResources().getString(R.string.waymd_care_seconds), (int) seconds));
                                // The count is passed to the format string as is, without
                                // conversion.
                                mCareTotalCountText.setText(String.format(getResources().getString(R.string.waymd_care_count),dashBoard.getCare_result().getAll_types().getAqua_blue().getCare_count()));
                            }

                            // The analysis and moisture section headers repeat the care type's
                            // small icon, title and color so all three sections match the top
                            // card.
                            mCareAnalysysImage.setBackgroundResource(R.drawable.waymd_skincare_aqua_s);
                            mCareAnalysysText.setText(R.string.aqua_title);
                            mCareAnalysysText.setTextColor(getResources().getColor(R.color.colorAquaRecomendColor));
                            mCareMoistImage.setBackgroundResource(R.drawable.waymd_skincare_aqua_s);
                            mCareMoistText.setText(R.string.aqua_title);
                            mCareMoistText.setTextColor(getResources().getColor(R.color.colorAquaRecomendColor));
                            break;
                        case 1:
                            // Same steps as case 0 with the lemon icon, title, color and yellow
                            // backgrounds, reading totals from the lemon_yellow entry.
                            mCareImageView.setBackgroundResource(R.drawable.waymd_skincare_dash_lemon_icon_l);
                            mCareTextView.setText(R.string.lemon_title);
                            mCareTextView.setTextColor(getResources().getColor(R.color.colorLemonRecomendColor));

                            mCareTimeLayout.setBackgroundResource(R.drawable.radius_yellow_estimate_background);
                            mCareTimeText.setTextColor(getResources().getColor(R.color.colorLemonRecomendColor));
                            mCareTimeText1.setTextColor(getResources().getColor(R.color.colorLemonRecomendColor));
                            mCareTotalTimeLayout.setBackgroundResource(R.drawable.radius_yellow_estimate_background);
                            mCareTotalTimeText.setTextColor(getResources().getColor(R.color.colorLemonRecomendColor));
                            mCareTotalTimeText1.setTextColor(getResources().getColor(R.color.colorLemonRecomendColor));
                            mCareTotalCountLayout.setBackgroundResource(R.drawable.radius_yellow_estimate_background);
                            mCareTotalCountText.setTextColor(getResources().getColor(R.color.colorLemonRecomendColor));

                            if(dashBoard.getCare_result().getAll_types()!=null && dashBoard.getCare_result().getAll_types().getLemon_yellow()!=null) {
                                long millis = dashBoard.getCare_result().getAll_types().getLemon_yellow().getCare_time()*1000;
                                long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
                                long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
                                mCareTotalTimeText.setText(String.format(getResources().getString(R.string.waymd_care_minute), (int) minutes));
                                mCareTotalTimeText1.setText(String.format(getResources().getString(R.string.waymd_care_seconds), (int) seconds));
                                mCareTotalCountText.setText(String.format(getResources().getString(R.string.waymd_care_count),dashBoard.getCare_result().getAll_types().getLemon_yellow().getCare_count()));
                            }

                            mCareAnalysysImage.setBackgroundResource(R.drawable.waymd_skincare_lemon_s);
                            mCareAnalysysText.setText(R.string.lemon_title);
                            mCareAnalysysText.setTextColor(getResources().getColor(R.color.colorLemonRecomendColor));
                            mCareMoistImage.setBackgroundResource(R.drawable.waymd_skincare_lemon_s);
                            mCareMoistText.setText(R.string.lemon_title);
                            mCareMoistText.setTextColor(getResources().getColor(R.color.colorLemonRecomendColor));
                            break;
                        case 2:
                            // Same steps as case 0 with the rose icon, title, color and red
                            // backgrounds, reading totals from the rose_red entry.
                            mCareImageView.setBackgroundResource(R.drawable.waymd_skincare_dash_rose_icon_l);
                            mCareTextView.setText(R.string.rose_title);
                            mCareTextView.setTextColor(getResources().getColor(R.color.colorRoseRecomendColor));

                            mCareTimeLayout.setBackgroundResource(R.drawable.radius_red_estimate_background);
                            mCareTimeText.setTextColor(getResources().getColor(R.color.colorRoseRecomendColor));
                            mCareTimeText1.setTextColor(getResources().getColor(R.color.colorRoseRecomendColor));
                            mCareTotalTimeLayout.setBackgroundResource(R.drawable.radius_red_estimate_background);
                            mCareTotalTimeText.setTextColor(getResources().getColor(R.color.colorRoseRecomendColor));
                            mCareTotalTimeText1.setTextColor(getResources().getColor(R.color.colorRoseRecomendColor));
                            mCareTotalCountLayout.setBackgroundResource(R.drawable.radius_red_estimate_background);
                            mCareTotalCountText.setTextColor(getResources().getColor(R.color.colorRoseRecomendColor));

                            if(dashBoard.getCare_result().getAll_types()!=null && dashBoard.getCare_result().getAll_types().getRose_red()!=null) {
                                long millis = dashBoard.getCare_result().getAll_types().getRose_red().getCare_time()*1000;
                                long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
                                long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
                                mCareTotalTimeText.setText(String.format(getResources().getString(R.string.waymd_care_minute), (int) minutes));
                                mCareTotalTimeText1.setText(String.format(getResources().getString(R.string.waymd_care_seconds), (int) seconds));
                                mCareTotalCountText.setText(String.format(getResources().getString(R.string.waymd_care_count),dashBoard.getCare_result().getAll_types().getRose_red().getCare_count()));
                            }

                            mCareAnalysysImage.setBackgroundResource(R.drawable.waymd_skincare_rose_s);
                            mCareAnalysysText.setText(R.string.rose_title);
                            mCareAnalysysText.setTextColor(getResources().getColor(R.color.colorRoseRecomendColor));
                            mCareMoistImage.setBackgroundResource(R.drawable.waymd_skincare_rose_s);
                            mCareMoistText.setText(R.string.rose_title);
                            mCareMoistText.setTextColor(getResources().getColor(R.color.colorRoseRecomendColor));
                            break;
                    }

                    // The recent session's own duration, split the same way as the totals: 90 s
                    // becomes 1 minute and 30 seconds.
                    long millis = dashBoard.getCare_result().getRecent().getCare_time()*1000;
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
                    mCareTimeText.setText(String.format(getResources().getString(R.string.waymd_care_minute), (int) minutes));
                    mCareTimeText1.setText(String.format(getResources().getString(R.string.waymd_care_seconds), (int) seconds));

                    // Week and month chips are added independently; a value of -1 skips that chip,
                    // so either, both or neither can appear.
                    if(dashBoard.getCare_result().getCare_count()!=null) {
                        if (dashBoard.getCare_result().getCare_count().getWeek() != -1) {
                            mCareAnalysisLayout.addView(new CareKeyTextView(getContext()).setText(String.format(getResources().getString(R.string.waymd_care_recent_week), dashBoard.getCare_result().getCare_count().getWeek())));
                        }

                        if(dashBoard.getCare_result().getCare_count().getMonth()!=-1) {
                            mCareAnalysisLayout.addView(new CareKeyTextView(getContext()).setText(String.format(getResources().getString(R.string.waymd_care_recent_next), dashBoard.getCare_result().getCare_count().getMonth())));
                        }
                    }

                    // The average-time chip uses the totals of the recent care type only, so its
                    // type must agree with the colors chosen above.
                    if(dashBoard.getCare_result().getRecent()!=null && dashBoard.getCare_result().getRecent().getCare_type()!=-1) {
                        switch (dashBoard.getCare_result().getRecent().getCare_type()) {
                            case 0:
                                if(dashBoard.getCare_result().getAll_types()!=null && dashBoard.getCare_result().getAll_types().getAqua_blue()!=null) {
                                    // Average seconds per session is computed in integer division
                                    // before scaling to milliseconds, e.g. 600 s over 4 sessions
                                    // gives 150 s, 150000 ms and 2 minutes after toMinutes
                                    // truncates.
                                    int d = dashBoard.getCare_result().getAll_types().getAqua_blue().getCare_time() / dashBoard.getCare_result().getAll_types().getAqua_blue().getCare_count();
                                    d = d * 1000;
                                    mCareAnalysisLayout.addView(new CareKeyTextView(getContext()).setText(String.format(getResources().getString(R.string.waymd_care_recent_avg_time), TimeUnit.MILLISECONDS.toMinutes(d))));
                                }
                                break;
                            case 1:
                                if(dashBoard.getCare_result().getAll_types()!=null && dashBoard.getCare_result().getAll_types().getLemon_yellow()!=null) {
                                    // Lemon counterpart of the aqua average, from the lemon_yellow
                                    // totals.
                                    int d = dashBoard.getCare_result().getAll_types().getLemon_yellow().getCare_time() / dashBoard.getCare_result().getAll_types().getLemon_yellow().getCare_count();
                                    d = d * 1000;
                                    mCareAnalysisLayout.addView(new CareKeyTextView(getContext()).setText(String.format(getResources().getString(R.string.waymd_care_recent_avg_time), TimeUnit.MILLISECONDS.toMinutes(d))));
                                }
                                break;
                            case 2:
                                if(dashBoard.getCare_result().getAll_types()!=null && dashBoard.getCare_result().getAll_types().getRose_red()!=null) {
                                    // Rose counterpart of the aqua average, from the rose_red
                                    // totals.
                                    int d = dashBoard.getCare_result().getAll_types().getRose_red().getCare_time() / dashBoard.getCare_result().getAll_types().getRose_red().getCare_count();
                                    d = d * 1000;
                                    mCareAnalysisLayout.addView(new CareKeyTextView(getContext()).setText(String.format(getResources().getString(R.string.waymd_care_recent_avg_time), TimeUnit.MILLISECONDS.toMinutes(d))));
                                }
                                break;
                        }

                    }

                    // Adds one chip naming the days the recent care type is mostly done on, built
                    // by getMostlyDay from the list for that type; a null list adds no chip.
                    if(dashBoard.getCare_result().getDay_of_week()!=null && dashBoard.getCare_result().getRecent()!=null && dashBoard.getCare_result().getRecent().getCare_type()!=-1){
                        switch (dashBoard.getCare_result().getRecent().getCare_type()){
                            case 0:
                                if(dashBoard.getCare_result().getDay_of_week().getAqua_blue_mostly_day()!=null) {
                                    mCareAnalysisLayout.addView(new CareKeyTextView(getContext()).setText(getMostlyDay(dashBoard.getCare_result().getDay_of_week().getAqua_blue_mostly_day())));
                                }
                                break;
                            case 1:
                                if(dashBoard.getCare_result().getDay_of_week().getLemon_yellow_mostly_day()!=null) {
                                    mCareAnalysisLayout.addView(new CareKeyTextView(getContext()).setText(getMostlyDay(dashBoard.getCare_result().getDay_of_week().getLemon_yellow_mostly_day())));
                                }
                                break;
                            case 2:
                                if(dashBoard.getCare_result().getDay_of_week().getRose_red_mostly_day()!=null) {
                                    mCareAnalysisLayout.addView(new CareKeyTextView(getContext()).setText(getMostlyDay(dashBoard.getCare_result().getDay_of_week().getRose_red_mostly_day())));
                                }
                                break;
                        }
                    }

                    // When skin-moisture data exists, the recent type's before and after readings
                    // fill the gauges; if the entry for that type is null, neither pair of layouts
                    // nor the skin-test prompt is touched and they keep their previous state.
                    if(dashBoard.getCare_result().getSkin_moist()!=null){
                        if(dashBoard.getCare_result().getRecent() != null && dashBoard.getCare_result().getRecent().getCare_type() != -1) {
                            switch (dashBoard.getCare_result().getRecent().getCare_type()) {
                                case 0:
                                    if(dashBoard.getCare_result().getSkin_moist().getAqua_blue()!=null){

                                        if(dashBoard.getCare_result().getSkin_moist().getAqua_blue().getBefore()!=null) {
                                            // The average reading is sum over count, cast to int
                                            // for the gauge and text, e.g. sum 130 over 2 readings
                                            // gives 65, which getColor and getValueString place in
                                            // the fourth band.
                                            float value = dashBoard.getCare_result().getSkin_moist().getAqua_blue().getBefore().getSum()
                                                    / dashBoard.getCare_result().getSkin_moist().getAqua_blue().getBefore().getCount();
                                            mBeforeCircleBar.setColor(getColor((int) value));
                                            mBeforeCircleBar.setProgress((int) value);
                                            mBeforeText.setText(Integer.toString((int) value));
                                            mBeforeText.setTextColor(getColor((int) value));
                                            mBeforeMoistValueText.setText(getValueString((int) value));
                                            mBeforeMoistValueText.setTextColor(getColor((int) value));
                                            mBeforePecentText.setTextColor(getColor((int) value));
                                            // Data layout VISIBLE with the none-data layout
                                            // INVISIBLE rather than GONE, so the placeholder's
                                            // space is kept while it is hidden.
                                            mBeforeLayout.setVisibility(View.VISIBLE);
                                            mBeforeNoneDataLayout.setVisibility(View.INVISIBLE);
                                        }else{
                                            mBeforeMoistValueText.setText(R.string.none_data);
                                            mBeforeLayout.setVisibility(View.GONE);
                                            mBeforeNoneDataLayout.setVisibility(View.VISIBLE);
                                        }

                                        // Same as the before reading but for the after reading,
                                        // which also decides whether the skin-test prompt appears.
                                        if(dashBoard.getCare_result().getSkin_moist().getAqua_blue().getAfter()!=null) {
                                            float value = dashBoard.getCare_result().getSkin_moist().getAqua_blue().getAfter().getSum()
                                                    / dashBoard.getCare_result().getSkin_moist().getAqua_blue().getAfter().getCount();
                                            mAfterCircleBar.setColor(getColor((int) value));
                                            mAfterCircleBar.setProgress((int) value);
                                            mAfterText.setText(Integer.toString((int) value));
                                            mAfterText.setTextColor(getColor((int) value));
                                            mAfterMoistValueText.setText(getValueString((int) value));
                                            mAfterMoistValueText.setTextColor(getColor((int) value));
                                            mAfterPecentText.setTextColor(getColor((int) value));
                                            // An after reading exists, so the prompt to take a
                                            // skin test is hidden.
                                            mSkinTestLayout.setVisibility(View.GONE);
                                            mAfterLayout.setVisibility(View.VISIBLE);
                                            mAfterNoneDataLayout.setVisibility(View.INVISIBLE);
                                        }else{
                                            // With no after reading the placeholder shows "no
                                            // data" and the skin-test prompt is offered instead.
                                            mAfterMoistValueText.setText(R.string.none_data);
                                            mAfterLayout.setVisibility(View.GONE);
                                            mAfterNoneDataLayout.setVisibility(View.VISIBLE);
                                            mSkinTestLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    break;
                                case 1:
                                    // Lemon counterpart of the aqua branch, reading the
                                    // lemon_yellow before and after averages into the same gauges.
                                    if(dashBoard.getCare_result().getSkin_moist().getLemon_yellow()!=null) {

                                        if(dashBoard.getCare_result().getSkin_moist().getLemon_yellow().getBefore()!=null) {
                                            float value = dashBoard.getCare_result().getSkin_moist().getLemon_yellow().getBefore().getSum()
                                                    / dashBoard.getCare_result().getSkin_moist().getLemon_yellow().getBefore().getCount();
                                            mBeforeCircleBar.setColor(getColor((int) value));
                                            mBeforeCircleBar.setProgress((int) value);
                                            mBeforeText.setText(Integer.toString((int) value));
                                            mBeforeText.setTextColor(getColor((int) value));
                                            mBeforeMoistValueText.setText(getValueString((int) value));
                                            mBeforeMoistValueText.setTextColor(getColor((int) value));
                                            mBeforePecentText.setTextColor(getColor((int) value));
                                            mBeforeLayout.setVisibility(View.VISIBLE);
                                            mBeforeNoneDataLayout.setVisibility(View.INVISIBLE);
                                        }else{
                                            mBeforeMoistValueText.setText(R.string.none_data);
                                            mBeforeLayout.setVisibility(View.GONE);
                                            mBeforeNoneDataLayout.setVisibility(View.VISIBLE);
                                        }

                                        if(dashBoard.getCare_result().getSkin_moist().getLemon_yellow().getAfter()!=null) {
                                            float value = dashBoard.getCare_result().getSkin_moist().getLemon_yellow().getAfter().getSum()
                                                    / dashBoard.getCare_result().getSkin_moist().getLemon_yellow().getAfter().getCount();
                                            mAfterCircleBar.setColor(getColor((int) value));
                                            mAfterCircleBar.setProgress((int) value);
                                            mAfterText.setText(Integer.toString((int) value));
                                            mAfterText.setTextColor(getColor((int) value));
                                            mAfterMoistValueText.setText(getValueString((int) value));
                                            mAfterMoistValueText.setTextColor(getColor((int) value));
                                            mAfterPecentText.setTextColor(getColor((int) value));
                                            mSkinTestLayout.setVisibility(View.GONE);
                                            mAfterLayout.setVisibility(View.VISIBLE);
                                            mAfterNoneDataLayout.setVisibility(View.INVISIBLE);
                                        }else{
                                            mAfterMoistValueText.setText(R.string.none_data);
                                            mAfterLayout.setVisibility(View.GONE);
                                            mAfterNoneDataLayout.setVisibility(View.VISIBLE);
                                            mSkinTestLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    break;
                                case 2:
                                    // Rose counterpart of the aqua branch, reading the rose_red
                                    // before and after averages into the same gauges.
                                    if(dashBoard.getCare_result().getSkin_moist().getRose_red()!=null) {
                                        if(dashBoard.getCare_result().getSkin_moist().getRose_red().getBefore()!=null) {
                                            float value = dashBoard.getCare_result().getSkin_moist().getRose_red().getBefore().getSum()
                                                    / dashBoard.getCare_result().getSkin_moist().getRose_red().getBefore().getCount();
                                            mBeforeCircleBar.setColor(getColor((int) value));
                                            mBeforeCircleBar.setProgress((int) value);
                                            mBeforeText.setText(Integer.toString((int) value));
                                            mBeforeText.setTextColor(getColor((int) value));
                                            mBeforeMoistValueText.setText(getValueString((int) value));
                                            mBeforeMoistValueText.setTextColor(getColor((int) value));
                                            mBeforePecentText.setTextColor(getColor((int) value));
                                            mBeforeLayout.setVisibility(View.VISIBLE);
                                            mBeforeNoneDataLayout.setVisibility(View.INVISIBLE);
                                        }else{
                                            mBeforeMoistValueText.setText(R.string.none_data);
                                            mBeforeLayout.setVisibility(View.GONE);
                                            mBeforeNoneDataLayout.setVisibility(View.VISIBLE);
                                        }

                                        if(dashBoard.getCare_result().getSkin_moist().getRose_red().getAfter()!=null) {
                                            float value = dashBoard.getCare_result().getSkin_moist().getRose_red().getAfter().getSum()
                                                    / dashBoard.getCare_result().getSkin_moist().getRose_red().getAfter().getCount();
                                            mAfterCircleBar.setColor(getColor((int) value));
                                            mAfterCircleBar.setProgress((int) value);
                                            mAfterText.setText(Integer.toString((int) value));
                                            mAfterText.setTextColor(getColor((int) value));
                                            mAfterMoistValueText.setText(getValueString((int) value));
                                            mAfterMoistValueText.setTextColor(getColor((int) value));
                                            mAfterPecentText.setTextColor(getColor((int) value));
                                            mSkinTestLayout.setVisibility(View.GONE);
                                            mAfterNoneDataLayout.setVisibility(View.INVISIBLE);
                                            mAfterLayout.setVisibility(View.VISIBLE);
                                        }else{
                                            mAfterMoistValueText.setText(R.string.none_data);
                                            mAfterLayout.setVisibility(View.GONE);
                                            mAfterNoneDataLayout.setVisibility(View.VISIBLE);
                                            mSkinTestLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    break;
                            }
                        }
                    }else{
                        // No skin-moisture data at all: both gauges switch to their none-data
                        // layouts and the skin-test prompt is shown.
                        mBeforeMoistValueText.setText(R.string.none_data);
                        mAfterMoistValueText.setText(R.string.none_data);
                        mBeforeLayout.setVisibility(View.GONE);
                        mBeforeNoneDataLayout.setVisibility(View.VISIBLE);
                        mAfterLayout.setVisibility(View.GONE);
                        mAfterNoneDataLayout.setVisibility(View.VISIBLE);
                        mSkinTestLayout.setVisibility(View.VISIBLE);
                    }
                }
                // Runs for every drawn result, including one with no recent session; the
                // one-second delay keeps the overlay over the views while they settle.
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.setVisibility(View.GONE);
                    }
                }, 1000);

            }
        });
    }

    /**
     * Maps a moisture value to one of five colors in bands of 20: 0–20, 21–40, 41–60, 61–80, and
     * everything else (above 80 or negative) to the fifth; e.g. 55 gives colorSkinmoist3.
     */
    private int getColor(int value) {
        if (value >= 0 && value <= 20) {
            return getResources().getColor(R.color.colorSkinmoist1);
        } else if (value > 20 && value <= 40) {
            return getResources().getColor(R.color.colorSkinmoist2);
        } else if (value > 40 && value <= 60) {
            return getResources().getColor(R.color.colorSkinmoist3);
        } else if (value > 60 && value <= 80) {
            return getResources().getColor(R.color.colorSkinmoist4);
        } else {
            return getResources().getColor(R.color.colorSkinmoist5);
        }
    }

    /**
     * Uses the same five bands as getColor so the level text always matches the gauge color, e.g.
     * 15 gives level1 and 95 gives level5.
     */
    private String getValueString(int value) {
        if (value >= 0 && value <= 20) {
            return getResources().getString(R.string.skin_state_value_level1);
        } else if (value > 20 && value <= 40) {
            return getResources().getString(R.string.skin_state_value_level2);
        } else if (value > 40 && value <= 60) {
            return getResources().getString(R.string.skin_state_value_level3);
        } else if (value > 60 && value <= 80) {
            return getResources().getString(R.string.skin_state_value_level4);
        } else {
            return getResources().getString(R.string.skin_state_value_level5);
        }
    }

    /**
     * Turns a list of day indices into a comma-separated phrase; 0 maps to the sun string through
     * 6 to the sat string, and other values are skipped.
     */
    private String getMostlyDay(ArrayList<Integer> array){

        StringBuilder requestValue = new StringBuilder("");
        // Each day name except sat is followed by ":" as a separator; e.g. [1, 3] builds the mon
        // string, ":", the wed string, ":".
        for(int i=0; i<array.size(); i++){
            if(array.get(i)==0){
                requestValue.append(getResources().getString(R.string.sun));
                requestValue.append(":");
            }else if(array.get(i)==1){
                requestValue.append(getResources().getString(R.string.mon));
                requestValue.append(":");
            }else if(array.get(i)==2){
                requestValue.append(getResources().getString(R.string.tue));
                requestValue.append(":");
            }else if(array.get(i)==3){
                requestValue.append(getResources().getString(R.string.wed));
                requestValue.append(":");
            }else if(array.get(i)==4){
                requestValue.append(getResources().getString(R.string.thu));
                requestValue.append(":");
            }else if(array.get(i)==5){
                requestValue.append(getResources().getString(R.string.fri));
                requestValue.append(":");
            }else if(array.get(i)==6){
                requestValue.append(getResources().getString(R.string.sat));
            }
        }

        // Splitting on ":" drops the trailing empty piece, so the [1, 3] example yields two names,
        // which the loop below rejoins with "," between them.
        String[] splitArray = requestValue.toString().split(":");
        StringBuilder mostlyBuild = new StringBuilder();
        for(int i=0; i<splitArray.length; i++){
            mostlyBuild.append(splitArray[i]);
            // The comma is added only between names, not after the last one.
            if(i!=splitArray.length-1) mostlyBuild.append(",");
        }
        // The joined names are inserted into the formatted "mostly day" string for the chip.
        return String.format(getResources().getString(R.string.waymd_care_recent_mostly_day), mostlyBuild.toString());
    }

    /**
     * Fetches the dashboard for the stored username. Only a successful response redraws the
     * screen; every error path logs and hides the loading overlay.
     */
    private void getSkinCareResult() {

        // Fills a map with language, locale, offset, device type and app version; each value is
        // chosen as described below.
        HashMap<String, Object> options = new HashMap<>();

        // A stored app language takes precedence; with none stored, the current locale language
        // from CurrentLocaleLanguage is used.
        if (!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty())
            options.put("language", Utils.getAppLanguage(getContext()));
        else options.put("language", CurrentLocaleLanguage.CurrentLocale());

        // A stored locale wins; otherwise the country code of the device's default Locale is used.
        if (SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty())
            options.put("locale", Locale.getDefault().getCountry());
        else
            options.put("locale", SecurePrefManager.with(getContext()).get("locale").defaultValue("").go());

        options.put("off_set", Utils.getOffset());
        options.put("device_type", "android");
        options.put("app_version", "1.8.0");

        // The request is made with the stored username and runs asynchronously; the callbacks
        // below decide whether the screen is redrawn or the overlay is simply removed.
        RestClient.getInstance().get()
                .getSkinCareResult(SecurePrefManager.with(getContext()).get("username").defaultValue("").go())
                .enqueue(new MyCallback<DashBoard>() {
                    @Override
                    public void success(final Response<DashBoard> response) {
                        // A response that is not successful is ignored here, so nothing is drawn
                        // and the overlay is not hidden by this callback.
                        if (response.isSuccessful()) {
                            onUpdateResult(response.body());
                        }
                    }

                    @Override
                    public void clientError(Response<?> errorResponse) {
                        // Logs the error body's object description, not its text content, then
                        // removes the overlay so the screen is not blocked.
                        LogUtil.e(TAG, "clientError : " + errorResponse.errorBody().toString());
                        mLoadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void serverError(Response<?> errorResponse) {
                        LogUtil.e(TAG, "serverError");
                        mLoadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void networkError(IOException e) {
                        LogUtil.e(TAG, "networkError");
                        mLoadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void unexpectedError(Throwable t) {
                        LogUtil.e(TAG, "unexpectedError");
                        mLoadingView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Reacts only to onCareResultObserver notifications, and only sets isSkinTest when that
     * observable reports a refresh; other observables are ignored.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof onCareResultObserver) {
            onCareResultObserver t = (onCareResultObserver) o;
            if (t.isRefresh()) {
                isSkinTest = true;
            }
        }
    }
}
