/*
 * Shows one skin measurement result with its context: the animated score, humidity, period and
 * water-intake text, a trend chart of recent scores, per-question analysis panels and the user's
 * skin type. onResume starts two chains. getSkinResultCount fills the chart and then calls
 * getQuestionnaireResultV12, whose outcome drives the skin-type section and the promotion and tip
 * logic. After the first layout of the question row, getSkinSurveyResult loads the diary entry
 * into onUiUpdate. mStoreSkinSurvey, _id, mAnalysisIndex and mTagList are shared by the panels and
 * the save requests, so the panel builders depend on onUiUpdate having stored a survey first.
 */
package co.melsato.skincare.View.Activity;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.melsato.skincare.Control.WayHome.DeviceType;
import co.melsato.skincare.Control.WayHome.MultipleGattManager;
import co.melsato.skincare.Interface.WayDeviceInterface;
import co.melsato.skincare.Interface.onSkinTypeTestObserver;
import co.melsato.skincare.Model.Default.DefaultResponseData;
import co.melsato.skincare.Model.SkinAnalysis.EnvironmentData;
import co.melsato.skincare.Model.SkinAnalysis.SkinDailyAverage;
import co.melsato.skincare.Model.SkinAnalysis.SkinTestExtra;
import co.melsato.skincare.Model.SkinAnalysis.StoreSkinSurvey;
import co.melsato.skincare.Model.SkinType.SkinTypeRelamObject;
import co.melsato.skincare.Model.WaterIntake.ReceiveWaterIntakeResult;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Service.WayDeviceNode;
import co.melsato.skincare.Utils.LocationState;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Fragment.SkinTest.SkinAnalysis.SkinAnalysisConditionView;
import co.melsato.skincare.View.Fragment.SkinTest.SkinAnalysis.SkinAnalysisNoDataView;
import co.melsato.skincare.View.Fragment.SkinTest.SkinAnalysis.SkinAnalysisOneInfoView;
import co.melsato.skincare.View.Fragment.SkinTest.SkinAnalysis.SkinAnalysisView;
import co.melsato.skincare.View.Fragment.SkinType.model.SkinTypeR;
import co.melsato.skincare.View.Fragment.SkinType.widget.SkinTypeColorKeyWordView;
import co.melsato.skincare.View.Fragment.WaySkinHome.common.WaySkinHomeUserCase;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Dialog.PromotionSkinTypeTestDlg;
import co.melsato.skincare.Widget.Dialog.SkinTestAlertDlg;
import co.melsato.skincare.Widget.Dialog.TipFullDialog;
import co.melsato.skincare.Widget.Progress.CircleProgressBar;
import co.melsato.skincare.Widget.RecyclerView.DividerItemDecorationSkinTestResultQuestion;
import co.melsato.skincare.Widget.Showcase.PrefsManager;
import co.melsato.skincare.Widget.SkinTypeView.SkinResultKeyWordView;
import co.melsato.skincare.Widget.TextView.ExpandableTextView;
import co.melsato.skincare.Widget.View.PredicateLayout;
import co.melsato.skincare.Widget.flexbox.FlexboxLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Besides drawing the result, the activity receives device events through WayDeviceInterface. It
 * also receives skin-type-test notifications through update, after onCreate adds it to the
 * application's skin-type observer; onDestroy removes it again.
 */
public class SkinTestResultActivity extends BaseActivity implements View.OnClickListener, WayDeviceInterface {
        /**
         * Implemented inline in onCreate. The adapter calls it on every tap with the tapped index
         * and the tapped item's layout, and that layout's x position on screen becomes the
         * horizontal anchor of the analysis panel.
         */
        public interface onSkinTestResultQuestionListener {
                void setSelected(int position, View view);
        }

        private static final String TAG = SkinTestResultActivity.class.getSimpleName();

        /**
         * Five opaque colours, built once during class initialisation through rgb, in the order
         * listed.
         */
        public static final int MATERIAL_COLORS[] = {
                rgb("#ffdbc5"),
                rgb("#fbbc96"),
                rgb("#f79d67"),
                rgb("#f37d38"),
                rgb("#fb5e64")
        };

        /**
         * Parses the hex digits after stripping '#', then masks out the red, green and blue bytes
         * so Color.rgb can rebuild an opaque colour with alpha 255. For '#f79d67' the bytes are
         * 0xf7 = 247, 0x9d = 157 and 0x67 = 103. With eight digits the top byte falls outside the
         * masks and is lost. A string that is not hex throws NumberFormatException, which for
         * MATERIAL_COLORS would happen during class initialisation.
         */
        public static int rgb(String hex) {
                int color = (int) Long.parseLong(hex.replace("#", ""), 16);
                int r = (color >> 16) & 0xFF;
                int g = (color >> 8) & 0xFF;
                int b = (color >> 0) & 0xFF;
                return Color.rgb(r, g, b);
        }

        /**
         * Per-point colour and label slots that onUpdateCountGraph writes at each chart point's
         * index. Seven slots means the chart data can hold at most seven points before those
         * writes run past the end.
         */
        private int[] VORDIPLOM_COLORS = new int[7];
        private String[] DRAW_LABEL_TEXT = new String[7];

        /**
         * Filled from resources in every onCreate. Because these arrays are static, all instances
         * share them and the latest onCreate wins. onUiUpdate indexes them through the humidity
         * helpers and the condition stage, so each resource array needs an entry for every index
         * those can return.
         */
        private static int[] mSkinResultTextColor;
        private static String[] mHumidityArrayText;
        private static int[] mHumidityBgColor;
        private static String[] mUvArrayText;
        private static int[] mUvBgColor;

        /**
         * Result phrases that onUiUpdate reads at condition stage minus one; the stage is 1 to 5
         * there, so indexes 0 to 4 are used.
         */
        private String[] simple_skin_text_result;
        /**
         * Ends up holding seven yyyy-MM-dd strings, from six days ago through today, built in
         * onCreate.
         */
        private ArrayList<String> mDayList;
        private ArrayList<Float> mValueList;
        private ArrayList<String> mCountDayList;
        /**
         * Keys of the checked feeling tags. onUiUpdate and onBottomCondition rebuild it from the
         * server response, onStatusTag adds and removes keys, and both save requests send it as
         * the tags array.
         */
        private ArrayList<String> mTagList;

        /**
         * Set to true by a successful questionnaire response and to false on the -4 client error.
         * onSkinResultRecommedaionClick forwards it in its broadcast node.
         */
        private boolean isSkinType = false;

        /**
         * Screen location of the first question item, taken in the one-shot layout listener in
         * onResume just before the diary request. onUiUpdate uses it as the panel anchor when the
         * restored index is 0.
         */
        private int[] mLocation;

        /**
         * These are streak flags for onPromotionCondition. is is set to true at the start of each
         * streak walk and can only become false during it.
         */
        private  boolean is = true;
        /**
         * Copies of the streak flag taken at the second and fifth step of the walk in
         * onPromotionCondition. Each is written only when the walk reaches that step, so with
         * fewer results the field keeps the value from an earlier call, which is false at first.
         */
        private boolean isSecond = false;
        private boolean isfive = false;
        /**
         * Read from the skin_test_result extra. When it is false, onPromotionCondition does
         * nothing at all, not even counting the visit.
         */
        private boolean isWhereSkinTest = false;

        /********************
         * Analysis Flag
         ************************/
        private int mAnalysisIndex = 0;

        /**
         * True only between onResume and onPause. onDeviceCommandCallback opens another screen
         * only while it is set.
         */
        private boolean isForeground = false;

        /**
         * From the skin_test_result_condition_index100 extra, -1 when the extra is absent. Only a
         * value of exactly 0 makes onCreate show the alert dialog.
         */
        private int mAlertIndex_100 = -1;

        /**
         * String ids for period values 1 to 4, read by onPeriodUiUpdate at index value minus 1.
         */
        private int[] mPeriodTextLevel = {R.string.diary_period_1,
                R.string.diary_period_2,
                R.string.diary_period_3,
                R.string.diary_period_4};

        private int mTodayCount = 0;

        private FirebaseAnalytics mFirebaseAnalytics;

        @Bind(R.id.layout_skin_result_moisture_text)
        TextView mResultMoistureText;

        @Bind(R.id.layout_skin_result_desc_text)
        ExpandableTextView mResultDescriptionText;

        /**
         * Horizontal row of analysis questions that never scrolls; the selected position decides
         * which panel mAnalysisView shows.
         */
        @Bind(R.id.layout_skin_result_heart_recycler_view)
        RecyclerView mRecyclerView;

        private SkinTestResultQuestionAdapter mSkinTestResultQuestionAdapter;

        /**
         * Holds at most one analysis panel, because each path that adds a panel empties this
         * container first.
         */
        @Bind(R.id.layout_skin_result_analysis_view)
        LinearLayout mAnalysisView;

        /**
         * Trend chart of recent scores, configured in onCreate and filled by onUpdateCountGraph.
         */
        @Bind(R.id.layout_skin_result_recently_result_graph)
        LineChart mRecentlyResultGraph;

        /**
         * onUiUpdate animates it to the rounded score over three seconds, while mCircleText counts
         * up over 1.4 seconds.
         */
        @Bind(R.id.activity_skin_result_circle_view)
        CircleProgressBar mCircleProgressView;

        @Bind(R.id.activity_skin_result_circle_layout)
        RelativeLayout mCircleLayout;

        @Bind(R.id.activity_skin_result_circle_text)
        TextView mCircleText;

        @Bind(R.id.activity_skin_result_condition_view)
        SkinAnalysisConditionView mSkinAnalysisConditionView;

        @Bind(R.id.layout_skin_result_How_my_skin_text)
        TextView mSkinResultHumidityText;

        @Bind(R.id.layout_skin_result_water_intake_value)
        TextView mSkinResultWaterIntakeText;

        @Bind(R.id.layout_skin_result_How_skin_period_text)
        TextView mSkinResultPeriodText;


        /**
         * Bottom call-to-action area. It is hidden when a local skin type for the current user is
         * found and shown otherwise by onSkinTypeResultNoData.
         */
        @Bind(R.id.activity_skin_result_bottom_layout)
        LinearLayout mBottomLayout;

        @Bind(R.id.activity_skin_result_bottom_text)
        TextView mBottomTextView;

        @Bind(R.id.activity_skin_result_scrollView)
        ScrollView mScrollView;

        /**
         * Overlay shown from the moment a condition save starts until that request reports back.
         */
        @Bind(R.id.activity_skin_result_loading_view)
        RelativeLayout mLoadingView;

        /********************
         * Skin Type Info
         ***********************/

        @Bind(R.id.layout_my_skin_type_layout)
        LinearLayout mMySkinTypeLayout;

        @Bind(R.id.layout_skin_result_skin_type_age_text)
        TextView mSkinResultSkinTypeAgeText;

        /**
         * Gets five keyword chips from the last local skin-type record in onSkinTypeResultNoData.
         */
        @Bind(R.id.layout_skin_result_my_skin_type)
        PredicateLayout mSkinResultMySkinType;

        @Bind(R.id.layout_skin_result_my_skin_type_detail)
        TextView mSkinTypeDetail;

        @Bind(R.id.layout_skin_result_my_skin_type_change_btn)
        Button mSkinResultMySkinTypeChangeBtn;

        @Bind(R.id.layout_skin_type_age_text)
        TextView mSkinTypeAgeText;

        /**
         * Gets one colour chip per comma-separated colour keyword from the server skin-type
         * result.
         */
        @Bind(R.id.layout_skin_type_color_layout)
        FlexboxLayout mSkinTypeColorLayout;

        /**
         * Hidden when the server skin-type result has no colour keyword.
         */
        @Bind(R.id.layout_skin_result_color_card_view)
        LinearLayout mSkinColorView;

        @Bind(R.id.layout_skin_type_key_word_text)
        TextView mSkinTypeKeyWordText;

        /**
         * Five keyword chips from the server skin-type result, rebuilt on every update.
         */
        @Bind(R.id.layout_skin_result_skin_type_key_word)
        FlexboxLayout mSkinTypeKeyWordLayout;

        /***********************
         * Tool Bar
         ************************/

        @Bind(R.id.activity_skin_result_toolbar)
        Toolbar mToolbar;

        @Bind(R.id.activity_skin_result_toolbar_text)
        TextView mToolbarText;

        /**
         * Tapping this runs onMoreClick, which toggles mResultDescriptionText between expanded and
         * collapsed and rotates the arrow.
         */
        @Bind(R.id.activity_skin_result_skin_desc_more)
        RelativeLayout mSkinDescMoreBtn;

        @Bind(R.id.activity_skin_result_skin_desc_more_image)
        ImageView mSkinDescMoreImageView;

        /**********************
         * Promotion
         ************************/
        private PromotionSkinTypeTestDlg mPromotionSkinTypeTestDlg;


        /**
         * Bound to onSkinTypeDlg, so it either starts the skin-type test or sends the
         * recommendation request, depending on whether the skin-type section is visible.
         */
        @Bind(R.id.activity_skin_result_bottom_btn)
        Button mBottomBtn;

        @Bind(R.id.activity_skin_result_close_btn)
        RelativeLayout mCloseBtn;

        /*****************
         * Realm
         *******************/

        private Realm realm;
        /**
         * Local database named skintype.realm. deleteRealmIfMigrationNeeded wipes the stored
         * skin-type records instead of migrating them when the schema changes.
         */
        private RealmConfiguration config;

        /**
         * Tracks the tip keys that onPromotionCondition checks with hasFired and records with
         * setFired.
         */
        private PrefsManager prefsManager;

        /**
         * The reversed count response kept by onUpdateCountGraph. It stays null until that request
         * succeeds, and onPromotionCondition skips the streak tips while it is null.
         */
        private SkinDailyAverage mPromotionSkin;

        private LinearLayoutManager mLinearLayoutManager;

        /**
         * Latest diary result, stored by onUiUpdate. The question handlers and
         * onAnalysisViewUpdate dereference it, so nothing can be shown for a tap made before the
         * first diary response arrives.
         */
        private StoreSkinSurvey mStoreSkinSurvey;

        /**
         * Environment data from the skin_test_result_env extra, assigned only when that extra is
         * present.
         */
        private EnvironmentData environmentData;

        /**
         * Diary id. It comes from the skin_test_result_id extra, is replaced by saved state, and
         * is replaced again by any non-empty id in the diary response. The diary fetch and every
         * save send it as diary_id, so a new entry gets its id from the first response. While it
         * is empty, the fetch sends no diary_id.
         */
        private String _id = "";

        /**
         * Set by update when the skin-type observer reports a refresh.
         */
        private boolean isSkinTypeTestRefresh = false;

        /**
         * Obtained in onCreate for this activity through LocationState.with.
         */
        private LocationState locationState;

        /**
         * Created during construction, so it runs on the main thread. onPromotionCondition posts
         * message 3000 with a three-second delay. onPause drops pending messages, so the promotion
         * dialog does not open once the screen has left the foreground.
         */
        private Handler mPromotionHandler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                        switch (msg.what) {
                                case 3000:
                                        // The dialog's call-to-action leads to onSkinTypeDlg, the
                                        // same path as the bottom button.
                                        mPromotionSkinTypeTestDlg.setListener(new PromotionSkinTypeTestDlg.onSkinTypePromotionListener() {
                                                @Override
                                                public void onCallSkinTypeQuestion() {

                                                        onSkinTypeDlg();
                                                }
                                        }).show();

                                        break;

                                default:
                                        break;

                        }
                        // Returning false lets Handler.handleMessage run too; this Handler does
                        // not override it, so nothing further happens.
                        return false;
                }
        });

        /**
         * Order matters here. Views are bound before anything touches them, and extras are read
         * before saved state so that a restored id and index replace the intent values. Resource
         * arrays, the chart and the adapter are set up before onResume sends the requests whose
         * callbacks use them.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_skin_test_result);
                ButterKnife.bind(this);

                mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                // Pairs with deleteObserver in onDestroy; until then update receives
                // skin-type-test notifications.
                WaySkinCareApplication.getInstance().getSkinTypeTestObserver().addObserver(this);
                /******************************
                 * State Check
                 ******************************/

                Bundle bundle = getIntent().getExtras();

                if(bundle != null) {
                        LogUtil.e(TAG, "bundle not null");
                        isWhereSkinTest = bundle.getBoolean("skin_test_result", false);
                        // Copies the skin_test_enter extra into preferences, storing false when
                        // the extra is missing.
                        PreferencesManager.getInstance().setValue("skin_test_enter",bundle.getBoolean("skin_test_enter", false));
                        // These null checks keep the defaults, a null environment and an empty id,
                        // when the extras are missing.
                        if(bundle.getParcelable("skin_test_result_env") != null) {
                                environmentData = bundle.getParcelable("skin_test_result_env");
                        }

                        if(bundle.getString("skin_test_result_id") != null) {
                                _id = bundle.getString("skin_test_result_id", "");
                        }

                        mAlertIndex_100 = bundle.getInt("skin_test_result_condition_index100", -1);
                }

                // On recreation, the saved id and selected question index replace the intent
                // values. onRestoreInstanceState applies the same keys again after onStart.
                if(savedInstanceState != null) {
                        LogUtil.e(TAG, "savedInstanceState not null");
                        if(savedInstanceState.getString("skin_test_result_id") != null) {
                                _id = savedInstanceState.getString("skin_test_result_id", "");
                        }
                        mAnalysisIndex = savedInstanceState.getInt("skin_test_result_analysis_index", 0);
                }

                locationState = LocationState.with(this);

                // Prefs
                prefsManager = new PrefsManager(this);

                // Realm
                config = new RealmConfiguration.Builder().name("skintype.realm").deleteRealmIfMigrationNeeded().build();
                // Opened here and closed in onDestroy. Runnables that may run later check isClosed
                // before querying it.
                realm = Realm.getInstance(config);

                setSupportActionBar(mToolbar);
                mToolbarText.setOnClickListener(this);

                setToolBarTitle(getResources().getString(R.string.title_activity_skin_test_result));

                // onUiUpdate reads these arrays by index, so they must be loaded before any diary
                // response arrives.
                simple_skin_text_result = getResources().getStringArray(R.array.simple_skin_text_result);
                mUvBgColor = getResources().getIntArray(R.array.UV_bg_color);
                mHumidityBgColor = getResources().getIntArray(R.array.humidity_bg_color);
                mUvArrayText = getResources().getStringArray(R.array.UV_level_label);
                mHumidityArrayText = getResources().getStringArray(R.array.humidity_text);
                mSkinResultTextColor = getResources().getIntArray(R.array.compare_skin_text_color);

                // skin promotion test
                mPromotionSkinTypeTestDlg = new PromotionSkinTypeTestDlg(this);

                // Graph
                mDayList = new ArrayList<>();
                mValueList = new ArrayList<>();
                mCountDayList = new ArrayList<>();
                mTagList = new ArrayList<>();
                // The calendar is moved back six days, then setPreviousDate adds 0 through 6 days
                // to that start. For today D, the list becomes D-6, D-5, ..., D.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());

                mDayList = new ArrayList<>();
                calendar.add(Calendar.DATE, -6); // last 7 days
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                for(int i=0; i<=6; i++) {
                        mDayList.add(setPreviousDate(formatter.format(calendar.getTime()), i));
                }

                mRecentlyResultGraph.setDescription("");
                mRecentlyResultGraph.setBackgroundColor(Color.WHITE);
                mRecentlyResultGraph.setDrawGridBackground(false);

                mRecentlyResultGraph.setDoubleTapToZoomEnabled(false);

                // Turning off start-at-zero and the zero line leaves the axis range to the fixed 0
                // to 100 bounds set further down; animateY(2500) animates the line vertically over
                // 2.5 seconds.
                mRecentlyResultGraph.getAxisLeft().setStartAtZero(false);
                mRecentlyResultGraph.animateY(2500);
                mRecentlyResultGraph.getAxisLeft().setDrawZeroLine(false);
                mRecentlyResultGraph.setPinchZoom(false);

                // The transparent background replaces the white one set above, and touch is
                // disabled, so the chart only displays data and takes no input.
                mRecentlyResultGraph.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                mRecentlyResultGraph.setDrawGridBackground(false);
                mRecentlyResultGraph.setTouchEnabled(false);

                mRecentlyResultGraph.getAxisLeft().setDrawLabels(false);
                mRecentlyResultGraph.getAxisRight().setDrawLabels(false);

                XAxis xAxis = mRecentlyResultGraph.getXAxis();

                xAxis.setDrawGridLines(false);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                // The x-axis gets the localised "today" string and the primary colour;
                // onUpdateCountGraph starts the labels of today's points with that same string.
                xAxis.setCompareText(getResources().getString(R.string.title_activity_skin_today));
                xAxis.setCompareTextColor(getResources().getColor(R.color.colorPrimary));
                xAxis.setTextColor(getResources().getColor(R.color.graph_gray_text));
                // No extra spacing and no skipped labels, so every point keeps its label.
                xAxis.setSpaceBetweenLabels(0);
                xAxis.setLabelsToSkip(0);

                YAxis leftAxis = mRecentlyResultGraph.getAxisLeft();
                leftAxis.setDrawGridLines(true);
                leftAxis.setDrawAxisLine(false);
                leftAxis.setDrawLabels(false);
                leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
                // Both axes run from 0 to 100 in steps of 20, which covers the plotted scores
                // since they are capped at 99.
                leftAxis.setAxisMaxValue(100);
                leftAxis.setAxisMinValue(0);
                leftAxis.setGranularity(20f);

                YAxis rightAxis = mRecentlyResultGraph.getAxisRight();
                rightAxis.setDrawGridLines(true);
                rightAxis.setDrawAxisLine(false);
                rightAxis.setDrawLabels(false);
                rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
                rightAxis.setAxisMaxValue(100);
                rightAxis.setAxisMinValue(0);
                rightAxis.setGranularity(20f);

                // Measures "24:59" with a default Paint to get a label-sized width. The left
                // offset is 1.5 times that width and the right offset twice it, so the outer
                // labels have room. The bottom dimension is doubled because every x label has two
                // lines.
                String sampleText = "24:59";
                Paint mOffsetPaint = new Paint();
                Rect textBounds = new Rect();
                mOffsetPaint.getTextBounds(sampleText, 0, sampleText.length(), textBounds);

                mRecentlyResultGraph.setViewPortOffsets(textBounds.width() * 1.5f, getResources().getDimensionPixelOffset(R.dimen.graph_margin_width), textBounds.width() * 2, getResources().getDimensionPixelOffset(R.dimen.graph_margin_bottom_width) * 2);

                mRecentlyResultGraph.getLegend().setEnabled(false);

                // Both scroll directions are off, so items stay where they were laid out and their
                // screen positions remain valid as panel anchors.
                mLinearLayoutManager = new LinearLayoutManager(this) {
                        @Override
                        public boolean canScrollVertically() {
                                return false;
                        }

                        @Override
                        public boolean canScrollHorizontally() {
                                return false;
                        }
                };

                // Items run left to right, and nested scrolling is off so the row does not take
                // part in the page's scrolling.
                mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mRecyclerView.setLayoutManager(mLinearLayoutManager);
                mRecyclerView.setNestedScrollingEnabled(false);

                mRecyclerView.addItemDecoration(new DividerItemDecorationSkinTestResultQuestion(this, LinearLayoutManager.HORIZONTAL));
                // The adapter gets the question titles and a TypedArray of images, both indexed by
                // item position. The image array therefore needs at least as many entries as the
                // title array.
                mSkinTestResultQuestionAdapter = new SkinTestResultQuestionAdapter(this, getResources().getStringArray(R.array.skin_analysis_question_array), getResources().obtainTypedArray(R.array.skin_analysis_question_image))
                        .setListener(new onSkinTestResultQuestionListener() {
                                @Override
                                public void setSelected(int position, View view) {
                                        // Stored first so that onUiUpdate and onAnalysisViewUpdate
                                        // reopen this same panel after a reload or a save.
                                        mAnalysisIndex = position;

                                        int[] location = new int[2];
                                        view.getLocationOnScreen(location);

                                        // Positions 0, 1 and 3 go through onExtra, position 2 (the
                                        // time question) has its own builder, and any other
                                        // position leaves the panel as it is.
                                        switch (position) {
                                                case 0:
                                                case 1:
                                                case 3:
                                                        onExtra(position, location, view);
                                                        break;

                                                case 2:
                                                        onExtraTime(location, view);
                                                        break;

                                                default:
                                                        break;

                                        }
                                }
                        });

                mRecyclerView.setAdapter(mSkinTestResultQuestionAdapter);

                // With a zero condition index, the alert dialog is shown for this id. Its save
                // button only closes the dialog and the screen; its delete button closes the
                // dialog and broadcasts a home and diary refresh. For any other index, the same
                // refresh is broadcast at once.
                if(mAlertIndex_100 == 0) {
                        mSkinTestAlertDlg = new SkinTestAlertDlg(this).setId(_id).setListener(new SkinTestAlertDlg.onButtonListener() {
                                @Override
                                public void onSave(SkinTestAlertDlg dlg) {
                                        dlg.dismiss();

                                        finish();
                                }

                                @Override
                                public void onDelete(SkinTestAlertDlg dlg) {
                                        dlg.dismiss();

                                        WayDeviceNode node = new WayDeviceNode();
                                        node.setHomeRefresh(true);
                                        node.setDiaryRefresh(true);
                                        WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(node);
                                }
                        });
                        mSkinTestAlertDlg.show();
                } else {
                        WayDeviceNode node = new WayDeviceNode();
                        node.setHomeRefresh(true);
                        node.setDiaryRefresh(true);
                        WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(node);
                }

                // Reports the screen to analytics; the last argument is the screen name, which is
                // also passed to the second helper.
                Utils.setAnalysis("PAGE", "DASHBOARD", "DB_SKINSCAN_RESULT", "\ud53c\ubd80\ud14c\uc2a4\ud2b8\uacb0\uacfc");
                Utils.setScreenGoogleAnalysis("\ud53c\ubd80\ud14c\uc2a4\ud2b8\uacb0\uacfc");

                // Starts the page at the top.
                if(mScrollView != null) {
                        mScrollView.fullScroll(ScrollView.FOCUS_UP);
                }

                // For the WAYHOME device type only, calls change(true) on the care-result
                // observer.
                if(MultipleGattManager.getInstance().getDeviceType().equals(DeviceType.WAYHOME)) {
                        WaySkinCareApplication.getInstance().getCareResultObserver().change(true);
                }
        }

        /**
         * Uses v's window token, so v must be attached to a window for the keyboard to be hidden.
         */
        public void hideKeyboard(View v) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

        /**
         * Saves the two values that onCreate and onRestoreInstanceState read back under the same
         * keys.
         */
        @Override
        protected void onSaveInstanceState(Bundle outState) {
                super.onSaveInstanceState(outState);
                LogUtil.e(TAG, "onSaveInstanceState");
                outState.putString("skin_test_result_id",_id);
                outState.putInt("skin_test_result_analysis_index", mAnalysisIndex);
        }

        @Override
        public void onRestoreInstanceState(Bundle savedInstanceState) {
                super.onRestoreInstanceState(savedInstanceState);
                LogUtil.e(TAG, "onRestoreInstanceState");
                // Missing keys fall back to an empty id and index 0.
                _id = savedInstanceState.getString("skin_test_result_id", "");
                mAnalysisIndex = savedInstanceState.getInt("skin_test_result_analysis_index", 0);
        }

        @Override
        protected void onStart() {
                super.onStart();
                LogUtil.e(TAG, "onStart()");
                // Registers this activity for device callbacks each time it becomes visible.
                mWaySkinHomeBleManager.setWayDeviceInterface(this);
        }

        /**
         * Each resume runs both loading chains again: the count request, leading to the chart,
         * skin type and promotion, and, after the next layout, the diary request. Returning to the
         * screen therefore reloads everything.
         */
        @Override
        protected void onResume() {
                super.onResume();
                LogUtil.e(TAG, "onResume");
                isForeground = true;

                getSkinResultCount();

                // The diary request waits for layout because onUiUpdate needs laid-out question
                // items to position the panel.
                mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                                LogUtil.e(TAG, "onGlobalLayout");
                                // The listener removes itself first, so only one diary request is
                                // sent per resume even though layouts repeat.
                                mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                // Item 0 must be laid out by now; its screen position is stored as
                                // the default panel anchor.
                                View view = mLinearLayoutManager.findViewByPosition(0);

                                mLocation = new int[2];
                                view.getLocationOnScreen(mLocation);

                                getSkinSurveyResult(_id);
                        }
                });
        }

        @Override
        protected void onPause() {
                super.onPause();
                isForeground = false;

                // removeCallbacksAndMessages(null) clears every pending message and callback,
                // including message 3000.
                mPromotionHandler.removeMessages(3000);
                mPromotionHandler.removeCallbacksAndMessages(null);
        }

        @Override
        protected void onDestroy() {
                super.onDestroy();
                // Closing here is why onSkinTypeResultNoData checks isClosed before it queries.
                realm.close();

                // A showing alert dialog is dismissed so that its window does not outlive the
                // activity.
                if(mSkinTestAlertDlg != null && mSkinTestAlertDlg.isShowing()) {
                        mSkinTestAlertDlg.dismiss();
                }

                mPromotionSkinTypeTestDlg = null;
                // After this, update is no longer called on this instance.
                WaySkinCareApplication.getInstance().getSkinTypeTestObserver().deleteObserver(this);
        }

        @Override
        public void onBackPressed() {
                // Finishes without calling super, so back always closes this screen.
                LogUtil.e(TAG, "onBackPressed()");
                finish();
        }

        /**
         * Parses lastdate as yyyy-MM-dd, adds i days and formats the result the same way;
         * Calendar.add carries over month and year ends. The input must parse, because a failed
         * parse leaves date null for setTime.
         */
        private String setPreviousDate(String lastdate, int i){
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                        date = formatter.parse(lastdate);
                } catch (ParseException e) {
                        e.printStackTrace();
                }
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                c.add(Calendar.DATE, i);
                Date weekago = c.getTime();

                return formatter.format(weekago);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
                boolean ret = true;
                switch (item.getItemId()) {
                        // The toolbar's home button closes the screen; other items go to the
                        // superclass.
                        case android.R.id.home:
                                LogUtil.e(TAG, "android.R.id.home");

                                finish();
                                ret = true;
                                break;

                        default:
                                ret = super.onOptionsItemSelected(item);
                                break;
                }

                return ret;
        }

        private void setToolBarTitle(String title) {
                mToolbarText.setText(title);
        }

        /************************************************
         * update diary condition
         **********************************************/

        private void onBottomCondition(final StoreSkinSurvey results) {
                // Hides the loading overlay first, then on the UI thread scrolls to the top,
                // broadcasts a diary refresh, shows the saved feeling and rebuilds mTagList from
                // the response.
                onDiaryConditionLoading(false);

                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                mScrollView.fullScroll(ScrollView.FOCUS_UP);

                                // The broadcast node carries only the diary-refresh flag.
                                WayDeviceNode node = new WayDeviceNode();
                                node.setDiaryRefresh(true);
                                WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(node);

                                mSkinAnalysisConditionView.setFeelingData((results.getSkin_results().getExtra().getFeeling() != null) ? results.getSkin_results().getExtra().getFeeling() : null);
                                // Clears a non-empty list, or else replaces it with a new one,
                                // before copying in the checked tag keys; mTagList then matches
                                // the server's state when the next save builds its tags array.
                                if (mTagList != null && mTagList.size() > 0) {
                                        mTagList.clear();
                                } else {
                                        mTagList = new ArrayList<String>();
                                }

                                if (results.getSkin_results().getExtra().getFeeling().getTags() != null && results.getSkin_results().getExtra().getFeeling().getTags().size() > 0) {
                                        for (int i = 0; i < results.getSkin_results().getExtra().getFeeling().getTags().size(); i++) {
                                                if (results.getSkin_results().getExtra().getFeeling().getTags().get(i).isTagChecked()) {
                                                        mTagList.add(results.getSkin_results().getExtra().getFeeling().getTags().get(i).getTagKey());
                                                }
                                        }
                                }
                        }
                });

        }

        /************************************************
         * POST EXTRA INFO
         *********************************************/
        private void onPostExtraInfo(String value, SkinAnalysisNoDataView.SKIN_ANALYSIS_TYPE type) {
                // Sends one answer for the current diary, with the type choosing the JSON key:
                // PART gives face, CONDITION gives makeup and PLACE gives place. For example,
                // "forehead" with PART gives extra {"face":"forehead"}. An empty value, or any
                // other type, leaves extra as {}.
                HashMap<String, Object> params = new HashMap<>();
                params.put("diary_id", _id);
                JSONObject extra = new JSONObject();

                if (!TextUtils.isEmpty(value)) {
                        try {
                                switch (type) {
                                        case SKIN_ANALYSIS_PART:
                                                extra.put("face", value);
                                                break;

                                        case SKIN_ANALYSIS_CONDITION:
                                                extra.put("makeup", value);
                                                break;

                                        case SKIN_ANALYSIS_PLACE:
                                                extra.put("place", value);
                                                break;

                                        default:
                                                break;
                                }

                        } catch (JSONException e) {

                        }
                }

                // Turning the JSONObject's text into SkinTestExtra lets Retrofit serialise a model
                // object; Gson ignores keys the model doesn't declare.
                Gson gson = new Gson();
                SkinTestExtra skinTestExtra = gson.fromJson(extra.toString(), SkinTestExtra.class);
                params.put("extra", skinTestExtra);


                // The username comes from secure preferences, "" when unset. Success re-renders
                // the open panel through onAnalysisViewUpdate; failures are only logged, so the
                // no-data panel stays up.
                RestClient.getInstance().get().setSkinExtraInfo(SecurePrefManager.with(SkinTestResultActivity.this).get("username").defaultValue("").go(), params).enqueue(new MyCallback<StoreSkinSurvey>() {
                        @Override
                        public void success(Response<StoreSkinSurvey> response) {
                                if (response.isSuccessful()) {
                                        onAnalysisViewUpdate(response.body());
                                }
                        }

                        @Override
                        public void clientError(Response<?> response) {
                                LogUtil.e(TAG, "clientError" + response.message());
                        }

                        @Override
                        public void serverError(Response<?> response) {
                                LogUtil.e(TAG, "serverError");
                        }

                        @Override
                        public void networkError(IOException e) {
                                LogUtil.e(TAG, "networkError");
                        }

                        @Override
                        public void unexpectedError(Throwable t) {
                                LogUtil.e(TAG, "unexpectedError");
                                LogUtil.e(TAG, "unexpectedError : " + t.getMessage());
                        }
                });
        }

        /**
         * The parameter named is hides the streak field of the same name; only the parameter is
         * read. The visibility change is posted with runOnUiThread, so this can be called from any
         * thread.
         */
        private void onDiaryConditionLoading(final boolean is) {
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                if (is) {
                                        mLoadingView.setVisibility(View.VISIBLE);
                                } else {
                                        mLoadingView.setVisibility(View.GONE);
                                }
                        }
                });

        }

        /**
         * INSERT Diary Condition INFO
         **/

        private void setDiaryCondition(String moist, String comment) {
                // Creates the feeling entry for the diary; onSave calls it for the POST type. The
                // body is {"feeling":{...}}, where empty moist or comment values are left out and
                // tags is always an array. For example, moist "m", an empty comment and tags ["a"]
                // give {"feeling":{"moist":"m","tags":["a"]}}.
                LogUtil.e(TAG, "setDiaryCondition");
                Gson gson = new Gson();
                HashMap<String, Object> params = new HashMap<>();
                params.put("diary_id", _id);
                JSONObject extra = new JSONObject();
                JSONObject feeling = new JSONObject();

                try {

                        if (!TextUtils.isEmpty(moist)) {
                                feeling.put("moist", moist);
                        }

                        if (!TextUtils.isEmpty(comment)) {
                                feeling.put("comment", comment);
                        }

                        // When the list is empty or null, a fresh list is put in its place. This
                        // sends tags as [] and leaves mTagList non-null for later onStatusTag
                        // calls.
                        if (mTagList != null && mTagList.size() > 0) {
                                feeling.put("tags", new JSONArray(mTagList));
                        } else {
                                mTagList = new ArrayList<>();
                                mTagList.clear();
                                feeling.put("tags", new JSONArray(mTagList));
                        }

                        extra.put("feeling", feeling);

                } catch (JSONException e) {

                }

                // Same round trip through Gson as in onPostExtraInfo, so that Retrofit receives a
                // SkinTestExtra model.
                SkinTestExtra extra1 = gson.fromJson(extra.toString(), SkinTestExtra.class);
                params.put("extra", extra1);

                // Success hands off to onBottomCondition, which also hides the overlay. Each
                // failure callback hides the overlay here.
                RestClient.getInstance().get().setDiaryInfo(SecurePrefManager.with(SkinTestResultActivity.this).get("username").defaultValue("").go(), params).enqueue(new MyCallback<StoreSkinSurvey>() {
                        @Override
                        public void success(Response<StoreSkinSurvey> response) {
                                if (response.isSuccessful()) {
                                        LogUtil.e(TAG, "setDiaryCondition success");
                                        onBottomCondition(response.body());

                                }
                        }

                        @Override
                        public void clientError(Response<?> response) {
                                LogUtil.e(TAG, "clientError" + response.message());
                                onDiaryConditionLoading(false);
                        }

                        @Override
                        public void serverError(Response<?> response) {
                                LogUtil.e(TAG, "serverError");
                                onDiaryConditionLoading(false);
                        }

                        @Override
                        public void networkError(IOException e) {
                                LogUtil.e(TAG, "networkError");
                                onDiaryConditionLoading(false);
                        }

                        @Override
                        public void unexpectedError(Throwable t) {
                                LogUtil.e(TAG, "unexpectedError : " + t.getMessage());
                                onDiaryConditionLoading(false);
                        }
                });
        }

        /**
         * Update Diary Condition INFO
         **/

        private void updateDiaryCondition(String moist, String comment) {
                // Builds the same body as setDiaryCondition and sends it to UpdateDiaryInfo
                // instead; onSave calls it for the PUT type.
                LogUtil.e(TAG, "updateDiaryCondition");
                Gson gson = new Gson();
                HashMap<String, Object> params = new HashMap<>();
                params.put("diary_id", _id);
                JSONObject extra = new JSONObject();
                JSONObject feeling = new JSONObject();

                try {

                        if (!TextUtils.isEmpty(moist)) {
                                feeling.put("moist", moist);
                        }

                        if (!TextUtils.isEmpty(comment)) {
                                feeling.put("comment", comment);
                        }

                        if (mTagList != null && mTagList.size() > 0) {
                                feeling.put("tags", new JSONArray(mTagList));
                        } else {
                                mTagList = new ArrayList<>();
                                mTagList.clear();
                                feeling.put("tags", new JSONArray(mTagList));
                        }

                        extra.put("feeling", feeling);

                } catch (JSONException e) {

                }

                SkinTestExtra skinTestExtra = gson.fromJson(extra.toString(), SkinTestExtra.class);
                params.put("extra", skinTestExtra);

                // Success and failure are handled as in setDiaryCondition: the overlay is hidden
                // either way, and success also redraws the condition part.
                RestClient.getInstance().get().UpdateDiaryInfo(SecurePrefManager.with(SkinTestResultActivity.this).get("username").defaultValue("").go(), params).enqueue(new MyCallback<StoreSkinSurvey>() {
                        @Override
                        public void success(Response<StoreSkinSurvey> response) {
                                if (response.isSuccessful()) {
                                        LogUtil.e(TAG, "updateDiaryCondition success");
                                        onBottomCondition(response.body());
                                }
                        }

                        @Override
                        public void clientError(Response<?> response) {
                                LogUtil.e(TAG, "clientError" + response.message());
                                onDiaryConditionLoading(false);
                        }

                        @Override
                        public void serverError(Response<?> response) {
                                LogUtil.e(TAG, "serverError");
                                onDiaryConditionLoading(false);
                        }

                        @Override
                        public void networkError(IOException e) {
                                LogUtil.e(TAG, "networkError");
                                onDiaryConditionLoading(false);
                        }

                        @Override
                        public void unexpectedError(Throwable t) {
                                LogUtil.e(TAG, "unexpectedError");
                                LogUtil.e(TAG, "unexpectedError : " + t.getMessage());
                                onDiaryConditionLoading(false);
                        }
                });
        }

        /*****************************
         * ANALYIS PART
         ***************************/

        private void onExtraTime(int[] location, View view) {
                // Builds the time panel. Unlike the other questions, there is no no-data branch.
                mAnalysisView.removeAllViews();

                Gson gson = new Gson();
                // my_data.time is serialised and its JSON keys are counted. More than one key
                // gives SkinAnalysisView, which compares my data with all users' data; one key or
                // none gives SkinAnalysisOneInfoView. If the text is not a JSON object, the
                // exception is caught and the container stays empty.
                String jsonString = gson.toJson(mStoreSkinSurvey.getSkin_results().getExtra().getMy_data().getTime());

                try {
                        JSONObject request = new JSONObject(jsonString);

                        if (request.length() > 1) {
                                SkinAnalysisView mSkinAnalysisView = new SkinAnalysisView(this);
                                // Only the x coordinate of the tapped item is used, as the panel's
                                // horizontal anchor.
                                mSkinAnalysisView.setPosition(location[0]);

                                mSkinAnalysisView.setExtraType(SkinAnalysisView.SKIN_ANALYSIS_TYPE.SKIN_ANALYSIS_TIME);
                                mSkinAnalysisView.setType(mStoreSkinSurvey.getSkin_results().getExtra().getTime());
                                mSkinAnalysisView.setData(mStoreSkinSurvey.getSkin_results().getExtra().getMy_data(), mStoreSkinSurvey.getSkin_results().getExtra().getAll_user_data());
                                mAnalysisView.addView(mSkinAnalysisView);
                        } else {
                                SkinAnalysisOneInfoView mSkinAnalysisOneInfoView = new SkinAnalysisOneInfoView(this);

                                mSkinAnalysisOneInfoView.setPosition(location[0]);
                                mSkinAnalysisOneInfoView.setExtraType(SkinAnalysisOneInfoView.SKIN_ANALYSIS_TYPE.SKIN_ANALYSIS_TIME);
                                mSkinAnalysisOneInfoView.setType(mStoreSkinSurvey.getSkin_results().getExtra().getTime());
                                mSkinAnalysisOneInfoView.setData(mStoreSkinSurvey.getSkin_results().getExtra().getMy_data(), mStoreSkinSurvey.getSkin_results().getExtra().getAll_user_data());
                                mAnalysisView.addView(mSkinAnalysisOneInfoView);
                        }

                } catch (JSONException e) {
                        e.printStackTrace();
                }
        }


        /********************************
         * EXTRA DATA
         * **********************************/
        private void onExtra(int position, int[] location, View view) {
                // Empties the container, then hands position 0 to the face builder, 1 to makeup
                // and 3 to place. Any other position leaves the container empty.
                mAnalysisView.removeAllViews();
                switch (position) {

                        case 0:
                                onExtraFace(location, view);
                                break;

                        case 1:
                                onExtraMakeUp(location, view);
                                break;

                        case 3:
                                onExtraPlace(location, view);
                                break;

                        default:
                                break;
                }
        }
        /**************************
         * Post Extra Data Method
         ******************************/

        private String getFaceExtraType(int position) {
                // Maps the chosen option in the no-data view to the value sent as face: 0 gives
                // cheek, 1 gives forehead and 2 gives etc. Any other index keeps the starting
                // value, so 5 also gives cheek.
                String extra = "cheek";

                switch (position) {
                        case 0:
                                extra = "cheek";
                                break;

                        case 1:
                                extra = "forehead";
                                break;

                        case 2:
                                extra = "etc";
                                break;

                }

                return extra;
        }

        private String getMakeupExtraType(int position) {
                // Maps the chosen option to the makeup value: 0 gives makeup, 1 gives skincare and
                // 2 gives nothing. Other indexes fall back to makeup.
                String extra = "makeup";

                switch (position) {
                        case 0:
                                extra = "makeup";
                                break;

                        case 1:
                                extra = "skincare";
                                break;

                        case 2:
                                extra = "nothing";
                                break;
                }

                return extra;
        }

        private String getPlaceExtraType(int position) {
                // Maps the chosen option to the place value: 0 gives home, 1 gives office and 2
                // gives outside. Other indexes fall back to home.
                String extra = "home";

                switch (position) {
                        case 0:
                                extra = "home";
                                break;

                        case 1:
                                extra = "office";
                                break;

                        case 2:
                                extra = "outside";
                                break;
                }

                return extra;
        }

        private void onExtraFace(int[] location, View view) {

                // An empty face answer shows a no-data view that asks the question. Otherwise, as
                // in onExtraTime, the number of keys in my_data.face chooses between the
                // comparison view and the single-info view.
                if (TextUtils.isEmpty(mStoreSkinSurvey.getSkin_results().getExtra().getFace())) {
                        SkinAnalysisNoDataView mSkinAnalysisNoDataView = new SkinAnalysisNoDataView(this);
                        mSkinAnalysisNoDataView.setPosition(location[0]);
                        mSkinAnalysisNoDataView.setType(SkinAnalysisNoDataView.SKIN_ANALYSIS_TYPE.SKIN_ANALYSIS_PART);
                        mSkinAnalysisNoDataView.setListener(new SkinAnalysisNoDataView.onSkinTestQuestionListener() {
                                @Override
                                public void setSelected(int position) {
                                        // The choice is posted right away; the reply replaces the
                                        // stored extra and rebuilds this panel through
                                        // onAnalysisViewUpdate.
                                        onPostExtraInfo(getFaceExtraType(position), SkinAnalysisNoDataView.SKIN_ANALYSIS_TYPE.SKIN_ANALYSIS_PART);
                                }
                        });
                        mAnalysisView.addView(mSkinAnalysisNoDataView);
                } else {
                        Gson gson = new Gson();
                        String jsonString = gson.toJson(mStoreSkinSurvey.getSkin_results().getExtra().getMy_data().getFace());

                        try {
                                JSONObject request = new JSONObject(jsonString);

                                // More than one key in the serialised my_data.face gives the
                                // comparison view, and one key or none gives the single-info view;
                                // JSON that is not an object leaves the container empty.
                                if (request.length() > 1) {
                                        SkinAnalysisView mSkinAnalysisView = new SkinAnalysisView(this);
                                        mSkinAnalysisView.setPosition(location[0]);

                                        mSkinAnalysisView.setExtraType(SkinAnalysisView.SKIN_ANALYSIS_TYPE.SKIN_ANALYSIS_PART);
                                        mSkinAnalysisView.setType(mStoreSkinSurvey.getSkin_results().getExtra().getFace());
                                        mSkinAnalysisView.setData(mStoreSkinSurvey.getSkin_results().getExtra().getMy_data(), mStoreSkinSurvey.getSkin_results().getExtra().getAll_user_data());
                                        mAnalysisView.addView(mSkinAnalysisView);
                                } else {
                                        SkinAnalysisOneInfoView mSkinAnalysisOneInfoView = new SkinAnalysisOneInfoView(this);

                                        mSkinAnalysisOneInfoView.setPosition(location[0]);
                                        mSkinAnalysisOneInfoView.setExtraType(SkinAnalysisOneInfoView.SKIN_ANALYSIS_TYPE.SKIN_ANALYSIS_PART);
                                        mSkinAnalysisOneInfoView.setType(mStoreSkinSurvey.getSkin_results().getExtra().getFace());
                                        mSkinAnalysisOneInfoView.setData(mStoreSkinSurvey.getSkin_results().getExtra().getMy_data(), mStoreSkinSurvey.getSkin_results().getExtra().getAll_user_data());
                                        mAnalysisView.addView(mSkinAnalysisOneInfoView);
                                }

                        } catch (JSONException e) {
                                e.printStackTrace();
                        }
                }
        }

        private void onExtraMakeUp(int[] location, View view) {
                // Same pattern as onExtraFace, using the makeup answer and the CONDITION type.
                if (TextUtils.isEmpty(mStoreSkinSurvey.getSkin_results().getExtra().getMakeup())) {
                        SkinAnalysisNoDataView mSkinAnalysisNoDataView = new SkinAnalysisNoDataView(this);
                        mSkinAnalysisNoDataView.setPosition(location[0]);
                        mSkinAnalysisNoDataView.setType(SkinAnalysisNoDataView.SKIN_ANALYSIS_TYPE.SKIN_ANALYSIS_CONDITION);

                        mSkinAnalysisNoDataView.setListener(new SkinAnalysisNoDataView.onSkinTestQuestionListener() {
                                @Override
                                public void setSelected(int position) {
                                        // The makeup choice is posted and, on success, this panel
                                        // is rebuilt by onAnalysisViewUpdate.
                                        onPostExtraInfo(getMakeupExtraType(position), SkinAnalysisNoDataView.SKIN_ANALYSIS_TYPE.SKIN_ANALYSIS_CONDITION);
                                }
                        });

                        mAnalysisView.addView(mSkinAnalysisNoDataView);
                } else {

                        Gson gson = new Gson();
                        String jsonString = gson.toJson(mStoreSkinSurvey.getSkin_results().getExtra().getMy_data().getMakeup());

                        try {
                                JSONObject request = new JSONObject(jsonString);
                                // Key count of the serialised my_data.makeup chooses the view, as
                                // for face.
                                if (request.length() > 1) {
                                        SkinAnalysisView mSkinAnalysisView = new SkinAnalysisView(this);
                                        mSkinAnalysisView.setPosition(location[0]);

                                        mSkinAnalysisView.setExtraType(SkinAnalysisView.SKIN_ANALYSIS_TYPE.SKIN_ANALYSIS_CONDITION);
                                        mSkinAnalysisView.setType(mStoreSkinSurvey.getSkin_results().getExtra().getMakeup());
                                        mSkinAnalysisView.setData(mStoreSkinSurvey.getSkin_results().getExtra().getMy_data(), mStoreSkinSurvey.getSkin_results().getExtra().getAll_user_data());
                                        mAnalysisView.addView(mSkinAnalysisView);
                                } else {
                                        SkinAnalysisOneInfoView mSkinAnalysisOneInfoView = new SkinAnalysisOneInfoView(this);

                                        mSkinAnalysisOneInfoView.setPosition(location[0]);
                                        mSkinAnalysisOneInfoView.setExtraType(SkinAnalysisOneInfoView.SKIN_ANALYSIS_TYPE.SKIN_ANALYSIS_CONDITION);
                                        mSkinAnalysisOneInfoView.setType(mStoreSkinSurvey.getSkin_results().getExtra().getMakeup());
                                        mSkinAnalysisOneInfoView.setData(mStoreSkinSurvey.getSkin_results().getExtra().getMy_data(), mStoreSkinSurvey.getSkin_results().getExtra().getAll_user_data());
                                        mAnalysisView.addView(mSkinAnalysisOneInfoView);

                                }
                        } catch (JSONException e) {
                                e.printStackTrace();
                        }
                }
        }

        private void onExtraPlace(int[] location, View view) {
                // Same pattern as onExtraFace, using the place answer and the PLACE type.
                if (TextUtils.isEmpty(mStoreSkinSurvey.getSkin_results().getExtra().getPlace())) {
                        SkinAnalysisNoDataView mSkinAnalysisNoDataView = new SkinAnalysisNoDataView(this);
                        mSkinAnalysisNoDataView.setPosition(location[0]);
                        mSkinAnalysisNoDataView.setType(SkinAnalysisNoDataView.SKIN_ANALYSIS_TYPE.SKIN_ANALYSIS_PLACE);
                        mSkinAnalysisNoDataView.setListener(new SkinAnalysisNoDataView.onSkinTestQuestionListener() {
                                @Override
                                public void setSelected(int position) {
                                        // The place choice is posted and, on success, this panel
                                        // is rebuilt by onAnalysisViewUpdate.
                                        onPostExtraInfo(getPlaceExtraType(position), SkinAnalysisNoDataView.SKIN_ANALYSIS_TYPE.SKIN_ANALYSIS_PLACE);
                                }
                        });
                        mAnalysisView.addView(mSkinAnalysisNoDataView);
                } else {
                        Gson gson = new Gson();
                        String jsonString = gson.toJson(mStoreSkinSurvey.getSkin_results().getExtra().getMy_data().getPlace());
                        try {
                                JSONObject request = new JSONObject(jsonString);
                                // Key count of the serialised my_data.place chooses the view, as
                                // for face.
                                if (request.length() > 1) {
                                        SkinAnalysisView mSkinAnalysisView = new SkinAnalysisView(this);
                                        mSkinAnalysisView.setPosition(location[0]);

                                        mSkinAnalysisView.setExtraType(SkinAnalysisView.SKIN_ANALYSIS_TYPE.SKIN_ANALYSIS_PLACE);
                                        mSkinAnalysisView.setType(mStoreSkinSurvey.getSkin_results().getExtra().getPlace());
                                        mSkinAnalysisView.setData(mStoreSkinSurvey.getSkin_results().getExtra().getMy_data(), mStoreSkinSurvey.getSkin_results().getExtra().getAll_user_data());
                                        mAnalysisView.addView(mSkinAnalysisView);

                                } else {
                                        SkinAnalysisOneInfoView mSkinAnalysisOneInfoView = new SkinAnalysisOneInfoView(this);

                                        mSkinAnalysisOneInfoView.setPosition(location[0]);
                                        mSkinAnalysisOneInfoView.setExtraType(SkinAnalysisOneInfoView.SKIN_ANALYSIS_TYPE.SKIN_ANALYSIS_PLACE);
                                        mSkinAnalysisOneInfoView.setType(mStoreSkinSurvey.getSkin_results().getExtra().getPlace());
                                        mSkinAnalysisOneInfoView.setData(mStoreSkinSurvey.getSkin_results().getExtra().getMy_data(), mStoreSkinSurvey.getSkin_results().getExtra().getAll_user_data());
                                        mAnalysisView.addView(mSkinAnalysisOneInfoView);

                                }
                        } catch (JSONException e) {
                                e.printStackTrace();
                        }

                }

        }

        private void onUiUpdate(final StoreSkinSurvey results) {
                // Draws the whole diary result on the UI thread and stores it for the panel
                // builders.
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                // Keeps the response's id when it is not empty, so that later
                                // saves and panel posts target the same diary even when the screen
                                // opened without an id.
                                if (!TextUtils.isEmpty(results.getSkin_results().get_id())) {
                                        _id = results.getSkin_results().get_id();
                                        LogUtil.e(TAG, "_id : " + _id);
                                }

                                // The stored survey is needed by the panel builders, which run
                                // further down in this same pass.
                                mStoreSkinSurvey = results;

                                Calendar cal = Calendar.getInstance();
                                cal.setTime(results.getSkin_results().getDiagnosis_date());

                                // Japanese locales get an 18sp result phrase.
                                if(Locale.getDefault().getLanguage().equals("ja")) {
                                        mResultMoistureText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                                }

                                float percentageValue;

                                // The score is capped at 99, which keeps the stage at most 5 and
                                // the circle below 100.
                                if (results.getSkin_results().getCondition_index100() > 99) {
                                        percentageValue = 99f;
                                } else percentageValue = results.getSkin_results().getCondition_index100();

                                // Rounded to two decimals. For example, 73.456 gives value 73.46,
                                // mDpValue 73, index floor(7.346 + 1) = 8 and stage floor(3.673 +
                                // 1) = 4, so the phrase and colour at index 3 are used. A score of
                                // 0 gives index 1 and stage 1.
                                float value = (float) (Math.round(percentageValue * 100.0) / 100.0);

                                final int mDpValue = Math.round(percentageValue);

                                final int index = (int) Math.floor(value / 10.0f + 1.0f);
                                final int percentage = (int) Math.floor(value / 20.0f + 1.0f);

                                // The derived index and stage are written back into the response
                                // object, and the next lines read the stage from it.
                                results.getSkin_results().setCondition_index(index);
                                results.getSkin_results().setCondition_stage(percentage);

                                // skin result text
                                mResultMoistureText.setText(simple_skin_text_result[results.getSkin_results().getCondition_stage() - 1]);
                                // Colour uses the same stage minus one index as the phrase, so
                                // compare_skin_text_color needs five entries in the same order.
                                mResultMoistureText.setTextColor(mSkinResultTextColor[results.getSkin_results().getCondition_stage() - 1]);

                                // The circle fills over three seconds while TextCountAnimation
                                // counts the number over 1.4 seconds, both ending at the rounded
                                // score.
                                mCircleProgressView.setProgressDuration(3000);
                                mCircleProgressView.setProgressWithAnimation(mDpValue);

                                TextCountAnimation(mDpValue);

                                mResultDescriptionText.setText(results.getSkin_results().getComment());

                                // skin condition
                                mSkinResultHumidityText.setText(mHumidityArrayText[getHumidityIndex((int) results.getSkin_results().getHumidity())]);
                                // The text index truncates the humidity while the colour level
                                // rounds it. For 65.7, the text index comes from 65, giving 1, and
                                // the colour level from 66, giving 3.
                                mSkinResultHumidityText.setTextColor(mHumidityBgColor[getCurrentHumidityLevel(Math.round(results.getSkin_results().getHumidity()))]);

                                // Integer.MAX_VALUE as the period means no period was recorded.
                                if (results.getSkin_results().getExtra().getPeriod() != Integer.MAX_VALUE) {
                                        onPeriodUiUpdate(results.getSkin_results().getExtra().getPeriod());
                                } else {
                                        onPeriodEmptyUpdate();
                                }

                                // A null water object shows the no-data text in the empty colour.
                                if(results.getSkin_results().getExtra().getWater() != null) {
                                        onWaterIntakeUpdate(results.getSkin_results().getExtra().getWater());
                                } else {
                                        onWaterEmptyUpdate();
                                }

                                // analysis recyclerview select view
                                mSkinTestResultQuestionAdapter.setSelectedItems(mAnalysisIndex);
                                // analysis frame update
                                mAnalysisView.removeAllViews();

                                // Restores the panel for the selected question at that item's
                                // current screen position; findViewByPosition must return a
                                // laid-out item. Index 0 uses mLocation, captured in the layout
                                // listener before this request was sent.
                                if (mAnalysisIndex != 0) {
                                        int[] location = new int[2];
                                        mLinearLayoutManager.findViewByPosition(mAnalysisIndex).getLocationOnScreen(location);

                                        switch (mAnalysisIndex) {
                                                case 0:
                                                case 1:
                                                case 3:
                                                        onExtra(mAnalysisIndex, location, mLinearLayoutManager.findViewByPosition(mAnalysisIndex));
                                                        break;

                                                case 2:
                                                        onExtraTime(location, mLinearLayoutManager.findViewByPosition(mAnalysisIndex));
                                                        break;

                                                default:
                                                        break;
                                        }

                                } else {
                                        onExtra(0, mLocation, mLinearLayoutManager.findViewByPosition(0));
                                }

                                // Rebuilds mTagList from the checked tags, as onBottomCondition
                                // does, so saves start from the server's state.
                                if (mTagList != null && mTagList.size() > 0) {
                                        mTagList.clear();
                                } else {
                                        mTagList = new ArrayList<String>();
                                }

                                if (results.getSkin_results().getExtra().getFeeling().getTags() != null && results.getSkin_results().getExtra().getFeeling().getTags().size() > 0) {
                                        for (int i = 0; i < results.getSkin_results().getExtra().getFeeling().getTags().size(); i++) {
                                                if (results.getSkin_results().getExtra().getFeeling().getTags().get(i).isTagChecked()) {
                                                        mTagList.add(results.getSkin_results().getExtra().getFeeling().getTags().get(i).getTagKey());
                                                }
                                        }
                                }

                                // condition part
                                mSkinAnalysisConditionView.setFeelingData((results.getSkin_results().getExtra().getFeeling() != null) ? results.getSkin_results().getExtra().getFeeling() : null);

                                // Replaces any earlier listener on each render. onSave shows the
                                // overlay and then sends a POST or a PUT depending on the type the
                                // condition view reports.
                                mSkinAnalysisConditionView.setListener(new SkinAnalysisConditionView.onSaveConditionListener() {
                                        @Override
                                        public void onSave(String moist, String comment, SkinAnalysisConditionView.TYPE type) {
                                                // The loading overlay stays up until the POST or
                                                // PUT finishes, successfully or with an error.
                                                onDiaryConditionLoading(true);
                                                switch (type) {
                                                        case POST:
                                                                setDiaryCondition(moist, comment);
                                                                break;

                                                        case PUT:
                                                                updateDiaryCondition(moist, comment);
                                                                break;
                                                }
                                        }

                                        @Override
                                        public void onStatusTag(boolean isCheck, String tagKey) {

                                                // Checking adds the key without a duplicate check;
                                                // unchecking removes one occurrence with
                                                // List.remove(Object).
                                                if (isCheck) {
                                                        mTagList.add(tagKey);
                                                } else {
                                                        mTagList.remove(tagKey);
                                                }
                                        }
                                });
                        }
                });
        }

        private void onAnalysisViewUpdate(final StoreSkinSurvey results) {
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                // Only the extra part of the stored survey is replaced; the score,
                                // comment and other fields stay as onUiUpdate stored them.
                                mStoreSkinSurvey.getSkin_results().setExtra(results.getSkin_results().getExtra());
                                int[] location = new int[2];
                                // Rebuilds the panel of the currently selected question at that
                                // item's current screen position, in the same way as the tap
                                // listener.
                                mLinearLayoutManager.findViewByPosition(mAnalysisIndex).getLocationOnScreen(location);

                                switch (mAnalysisIndex) {
                                        case 0:
                                        case 1:
                                        case 3:
                                                onExtra(mAnalysisIndex, location, mLinearLayoutManager.findViewByPosition(mAnalysisIndex));
                                                break;

                                        case 2:
                                                onExtraTime(location, mLinearLayoutManager.findViewByPosition(mAnalysisIndex));
                                                break;

                                        default:
                                                break;
                                }

                                // The feeling view is refreshed from the same response, because
                                // the extra it belongs to was just replaced.
                                mSkinAnalysisConditionView.setFeelingData((results.getSkin_results().getExtra().getFeeling() != null) ? results.getSkin_results().getExtra().getFeeling() : null);
                        }
                });
        }

        /**
         * Humidity level state text and color
         */
        private static int getHumidityIndex(int value) {
                // Maps a humidity percent to a text index in descending bands: 81 to 100 gives 0,
                // 61 to 80 gives 1, 40 to 60 gives 2, 20 to 39 gives 3 and 0 to 19 gives 4. Values
                // below 0 or above 100 match no band and give 0. For example, 45 gives 2.
                int result = 0;

                         if (value >= 81 && value <= 100) {
                                result = 0;
                        } else if (value >= 61 && value <= 80) {
                                result = 1;
                        } else if (value >= 40 && value <= 60) {
                                result = 2;
                        } else if (value >= 20 && value <= 39) {
                                result = 3;
                        } else if (value >= 0 && value <= 19) {
                                result = 4;
                        }

                return result;
        }

        private int getCurrentHumidityLevel(int value) {
                // Maps humidity to a colour index in 1 to 4: 0 to 19 gives 1, 20 to 60 gives 2 and
                // 61 to 80 gives 3. Every other value, including anything above 80 or below 0,
                // falls into the final branch and gives 4; 0 is never returned. For example, 70
                // gives 3.
                int currentStatus = 0;

                if (value >= 0 && value <= 19) {
                        currentStatus = 1;

                } else if (value >= 20 && value <= 39) {
                        currentStatus = 2;

                } else if (value >= 40 && value <= 60) {
                        currentStatus = 2;

                } else if (value >= 61 && value <= 80) {
                        currentStatus = 3;

                } else {
                        currentStatus = 4;
                }

                return currentStatus;
        }


        private void TextCountAnimation(final int count) {
                // Counts mCircleText from 0 up to count over 1.4 seconds. Object values need an
                // explicit evaluator, which interpolates linearly and rounds, so for count 80 at
                // fraction 0.5 the text shows 40.
                ValueAnimator animator = new ValueAnimator();
                animator.setObjectValues(0, count);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                                mCircleText.setText(String.valueOf(animation.getAnimatedValue()));
                        }
                });
                animator.setEvaluator(new TypeEvaluator<Integer>() {
                        @Override
                        public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                                return Math.round(startValue + (endValue - startValue) * fraction);
                        }
                });
                animator.setDuration(1400);
                animator.start();
        }

        @Override
        public void onClick(View v) {
                // Tapping the toolbar title opens tip 1 in a full-screen dialog.
                switch (v.getId()) {
                        case R.id.activity_skin_result_toolbar_text:
                                runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                                FragmentManager fm = getSupportFragmentManager();
                                                TipFullDialog.newInstance(1, "").show(fm, "TipFullDialog");
                                        }
                                });
                                break;

                        default:
                                break;
                }
        }

        private void onBottomLayoutUpdate() {
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                // Hides the bottom area; used when a local skin type for the
                                // current user is shown.
                                mBottomLayout.setVisibility(View.GONE);
                        }
                });
        }

        private void onBottomLayoutUpdate1() {
                 runOnUiThread(new Runnable() {
                         @Override
                         public void run() {

                                 // Shows the bottom area and scrolls the page back to the top.
                                 mBottomLayout.setVisibility(View.VISIBLE);
                                 if(mScrollView != null) {
                                         mScrollView.scrollTo(0, 0);
                                 }
                         }
                 });
        }

        // skin type test
        private void onSkinTypeResultUpdateV12(final SkinTypeR skintypeResult) {

                // Fills the server skin-type section on the UI thread: the keyword title, then
                // five chips in a fixed order (oil, sensitive, pigment, wrinkle, pore), then the
                // age text and the colour chips. Both chip containers are emptied first, so
                // repeated updates do not stack chips.
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                                mSkinTypeKeyWordText.setText(skintypeResult.getResult().getKeywords().getKeyword());
                                mSkinTypeKeyWordLayout.removeAllViews();
                                mSkinTypeKeyWordLayout.addView(new SkinResultKeyWordView(SkinTestResultActivity.this).setText(skintypeResult.getResult().getKeywords().getOil_type()));
                                mSkinTypeKeyWordLayout.addView(new SkinResultKeyWordView(SkinTestResultActivity.this).setText(skintypeResult.getResult().getKeywords().getSensitive()));
                                mSkinTypeKeyWordLayout.addView(new SkinResultKeyWordView(SkinTestResultActivity.this).setText(skintypeResult.getResult().getKeywords().getPigment()));
                                mSkinTypeKeyWordLayout.addView(new SkinResultKeyWordView(SkinTestResultActivity.this).setText(skintypeResult.getResult().getKeywords().getWrinkle()));
                                mSkinTypeKeyWordLayout.addView(new SkinResultKeyWordView(SkinTestResultActivity.this).setText(skintypeResult.getResult().getKeywords().getPore()));

                                // Age number followed by the localised age suffix.
                                mSkinTypeAgeText.setText(Integer.toString(skintypeResult.getResult().getSkin_age().getSkin_age()) + getResources().getString(R.string.label_skin_type_usual_age));

                                mSkinTypeColorLayout.removeAllViews();

                                // With no colour keyword, the colour card is hidden and the
                                // emptied colour container stays empty.
                                if(skintypeResult.getResult().getSkin_color() != null && skintypeResult.getResult().getSkin_color().getKeyword() != null) {
                                        mSkinColorView.setVisibility(View.VISIBLE);

                                        // Comma-separated keywords give one chip each.
                                        // String.split drops trailing empty strings, so "a,b,"
                                        // gives two chips, while "a,,b" gives three with an empty
                                        // middle chip.
                                        if(skintypeResult.getResult().getSkin_color().getKeyword().contains(",")) {
                                                String[] keywords = skintypeResult.getResult().getSkin_color().getKeyword().split(",");
                                                for(int i=0; i<keywords.length; i++) {
                                                        mSkinTypeColorLayout.addView(new SkinTypeColorKeyWordView(SkinTestResultActivity.this).setText(keywords[i]));
                                                }

                                        } else {
                                                mSkinTypeColorLayout.addView(new SkinTypeColorKeyWordView(SkinTestResultActivity.this).setText(skintypeResult.getResult().getSkin_color().getKeyword()));
                                        }
                                } else {
                                        mSkinColorView.setVisibility(View.GONE);
                                }
                        }
                });
        }



        // no skin type data
        private void onSkinTypeResultNoData() {

                // Local fallback used when the server has no skin type or is unreachable. It shows
                // the last stored record if it belongs to the signed-in user; otherwise it hides
                // the section, runs the promotion check as a user without a skin type, and shows
                // the bottom area.
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                                // The runnable can run after onDestroy has closed the realm, and
                                // querying a closed realm throws, so it returns early instead.
                                if(realm.isClosed()) {
                                        return;
                                }
                                RealmQuery<SkinTypeRelamObject> query = realm.where(SkinTypeRelamObject.class);
                                RealmResults<SkinTypeRelamObject> result = query.findAll();

                                        if (result.size() > 0) {
                                                // The last element of the findAll result is used;
                                                // findAll is not sorted here.
                                                int last_index = result.size() - 1;

                                                // The record's user name is compared with the
                                                // username in secure preferences, "" when unset; a
                                                // record saved under another account is treated as
                                                // missing.
                                                if (result.get(last_index).getUser_name().equals(SecurePrefManager.with(SkinTestResultActivity.this).get("username").defaultValue("").go())) {
                                                        onBottomLayoutUpdate();
                                                        mMySkinTypeLayout.setVisibility(View.VISIBLE);


                                                        StringBuilder AgeBuild = new StringBuilder(String.format("%d", result.get(last_index).getSkin_age()));
                                                        mSkinResultSkinTypeAgeText.setText(AgeBuild.toString());

                                                        mSkinResultMySkinType.removeAllViews();
                                                        // Each of the five chips falls back to the no-data
                                                        // string when its keyword is null or empty.
                                                        mSkinResultMySkinType.addView(new SkinResultKeyWordView(SkinTestResultActivity.this).setText((result.get(last_index).getSkin_keyword() != null && !result.get(last_index).getSkin_keyword().isEmpty() ? result.get(last_index).getSkin_keyword() : getResources().getString(R.string.diary_no_data))));

                                                        mSkinResultMySkinType.addView(new SkinResultKeyWordView(SkinTestResultActivity.this).setText((result.get(last_index).getSensitive_keyword() != null && !result.get(last_index).getSensitive_keyword().isEmpty() ? result.get(last_index).getSensitive_keyword() : getResources().getString(R.string.diary_no_data))));

                                                        mSkinResultMySkinType.addView(new SkinResultKeyWordView(SkinTestResultActivity.this).setText((result.get(last_index).getPigment_keyword() != null && !result.get(last_index).getPigment_keyword().isEmpty() ? result.get(last_index).getPigment_keyword() : getResources().getString(R.string.diary_no_data))));
                                                        mSkinResultMySkinType.addView(new SkinResultKeyWordView(SkinTestResultActivity.this).setText((result.get(last_index).getWrinkle_keyword() != null && !result.get(last_index).getWrinkle_keyword().isEmpty() ? result.get(last_index).getWrinkle_keyword() : getResources().getString(R.string.diary_no_data))));
                                                        mSkinResultMySkinType.addView(new SkinResultKeyWordView(SkinTestResultActivity.this).setText((result.get(last_index).getPore_keyword() != null && !result.get(last_index).getPore_keyword().isEmpty() ? result.get(last_index).getPore_keyword() : getResources().getString(R.string.diary_no_data))));
                                                } else {
                                                        // No matching record: the age text is cleared, the
                                                        // section is hidden, the promotion check runs with
                                                        // no skin type, and the bottom area is shown.
                                                        mSkinResultSkinTypeAgeText.setText("");

                                                        mMySkinTypeLayout.setVisibility(View.GONE);
                                                        onPromotionCondition(false);
                                                        onBottomLayoutUpdate1();
                                                }
                                        } else {
                                                mSkinResultSkinTypeAgeText.setText("");

                                                mMySkinTypeLayout.setVisibility(View.GONE);
                                                onPromotionCondition(false);
                                                onBottomLayoutUpdate1();
                                        }


                        }
                });
        }


        @OnClick(R.id.layout_skin_result_my_skin_type_change_btn)
        public void onSkinTypeChangeDlg() {
                // Opens the skin-type test with SINGLE_TOP and NEW_TASK flags.
                Intent i = new Intent(SkinTestResultActivity.this, SkinTypeTestActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
        }

        public void onSkinResultRecommedaionClick() {

                // Broadcasts a recommendation update that carries whether a server skin type was
                // found, then closes the screen.
                WayDeviceNode node = new WayDeviceNode();
                node.setSkinResultRecommendationUpdate(true);
                node.setSkinType(isSkinType);

                WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(node);
                finish();
        }

        @OnClick(R.id.layout_skin_result_my_skin_type_detail)
        public void onSkinTypeDetail() {

                // Opens the same test screen with skin_type_result_page set, unlike
                // onSkinTypeChangeDlg.
                Intent i = new Intent(SkinTestResultActivity.this, SkinTypeTestActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("skin_type_result_page", true);
                startActivity(i);
        }

        @OnClick(R.id.activity_skin_result_bottom_btn)
        public void onSkinTypeDlg() {

                // A hidden skin-type section means no skin type is shown, so the test is offered,
                // but only when the network check returns -1. With the section visible, the
                // recommendation broadcast is sent instead.
                if(mMySkinTypeLayout.getVisibility() == View.GONE) {
                        int install = Utils.checkNetWorkAndAirPlaneMode(this, Html.fromHtml(getResources().getString(R.string.label_network_check)),
                                Html.fromHtml(getResources().getString(R.string.label_network_setting2)));

                        if (install == -1) {

                                // Analytics for the popup path; the last argument is the screen
                                // name, which is also passed to the second helper.
                                Utils.setAnalysis("POPUP", "SKIN SCAN", "P_D_IP_SKINTYPETEST", "\ud31d\uc5c5_\ud53c\ubd80\ud0c0\uc785\ud14c\uc2a4\ud2b8_\ud53c\ubd80\ud14c\uc2a4\ud2b8");
                                Utils.setScreenGoogleAnalysis("\ud31d\uc5c5_\ud53c\ubd80\ud0c0\uc785\ud14c\uc2a4\ud2b8_\ud53c\ubd80\ud14c\uc2a4\ud2b8");
                                Intent i = new Intent(SkinTestResultActivity.this, SkinTypeTestActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                        }
                } else {

                        onSkinResultRecommedaionClick();
                }
        }

        @OnClick(R.id.activity_skin_result_close_btn)
        public void onClose() {
                finish();

        }

        /**
         * Created only when onCreate sees a zero condition index and null otherwise, which is why
         * onDestroy checks for null.
         */
        private SkinTestAlertDlg mSkinTestAlertDlg;

        @OnClick(R.id.activity_skin_result_skin_desc_more)
        public void onMoreClick(View view) {

                // Arrow and text toggle together: the expanded state turns the arrow to 180
                // degrees and the collapsed state turns it back to 0.
                if(mResultDescriptionText.isExpanded()) {
                        onToggleImage(false);
                        mResultDescriptionText.collapse();
                } else {
                        onToggleImage(true);
                        mResultDescriptionText.expand();
                }
        }


        /*******************************
         * graph update
         **************************/

        private void onUpdateCountGraph(final SkinDailyAverage results) {
                // Fills the trend chart on the UI thread, then requests the skin type. Because of
                // this order, mPromotionSkin is already set when the questionnaire callbacks run
                // onPromotionCondition.
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                                // Reverses the response's list in place. The chart and
                                // mPromotionSkin both see the reversed order, and
                                // onPromotionCondition walks it from the end.
                                Collections.reverse(results.getSkin_result());

                                mPromotionSkin = results;

                                // Each date string is parsed twice. formatter reads only its
                                // leading yyyy-MM-dd to get the day as written. formatter1 reads
                                // the full string as a UTC instant, and the display formatters
                                // show it in local time, so "T09:30:00.000Z" shows as 18:30 on a
                                // UTC+9 device.
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                formatter1.setTimeZone(TimeZone.getTimeZone("UTC"));
                                SimpleDateFormat displayFormatter = new SimpleDateFormat("MM/dd\nHH:mm", Locale.getDefault());
                                SimpleDateFormat todayDisplayFormatter = new SimpleDateFormat("HH:mm", Locale.getDefault());

                                ArrayList<String> xVals = new ArrayList<>();
                                ArrayList<Entry> yVals1 = new ArrayList<>();

                                Date date = null;
                                Date date1 = null;

                                for (int i = 0; i < results.getSkin_result().size(); i++) {

                                        date = null;
                                        try {
                                                date = formatter.parse(results.getSkin_result().get(i).getDiagnosis_date());
                                        } catch (ParseException e) {
                                                e.printStackTrace();
                                        }


                                        date1 = null;
                                        try {
                                                date1 = formatter1.parse(results.getSkin_result().get(i).getDiagnosis_date());
                                        } catch (ParseException e) {
                                                e.printStackTrace();
                                        }

                                        // Points whose written day equals Utils.getNowDate1() get
                                        // "today" plus the time; every index falls into one of the
                                        // two inner branches, so every such point gets that label.
                                        // Other points get month/day plus the time on a second
                                        // line.
                                        if(formatter.format(date).equals(Utils.getNowDate1())) {

                                                if (results.getSkin_result().size() - 1 > i) {
                                                        xVals.add(getResources().getString(R.string.title_activity_skin_today) +
                                                                "\n" + todayDisplayFormatter.format(date1));
                                                } else if (results.getSkin_result().size() - 1 == i && results.getSkin_result().size() >= 1) {
                                                        xVals.add(getResources().getString(R.string.title_activity_skin_today) +
                                                                "\n" + todayDisplayFormatter.format(date1));
                                                }
                                        } else {
                                                xVals.add(displayFormatter.format(date1));
                                        }
                                }

                                for (int i = 0; i < results.getSkin_result().size(); i++) {

                                        float value;

                                        // As in onUiUpdate, each score is capped at 99 and rounded
                                        // to two decimals before plotting, with the point index as
                                        // its x position.
                                        if (results.getSkin_result().get(i).getIndex100() > 99) {
                                                value = 99f;
                                        } else value = results.getSkin_result().get(i).getIndex100();

                                        value = (float)(Math.round(value * 100.0)/100.0);

                                        final int mDpValue = Math.round(value);

                                        float skinIndexPercentage = getSkinIndexPercentage(mDpValue);

                                        yVals1.add(new Entry(value, i));
                                }

                                final ArrayList<Integer> colors = new ArrayList<>();
                                // A colour and a label are computed for each point and stored at
                                // the point's index in the seven-slot arrays.
                                for (int i = 0; i < yVals1.size(); i++) {
                                        VORDIPLOM_COLORS[i] = getColor(yVals1.get(i).getVal());
                                        DRAW_LABEL_TEXT[i] = getText(yVals1.get(i).getVal());
                                        colors.add(getColor(yVals1.get(i).getVal()));
                                }

                                // One line in a fixed colour with small solid dots; values and
                                // highlighting are off.
                                LineDataSet set = new LineDataSet(yVals1, "");
                                set.setColor(getResources().getColor(R.color.colorPrimary_50));
                                set.setLineWidth(1.5f);

                                set.setCircleColor(getResources().getColor(R.color.colorPrimary_50));

                                set.setDrawCircleHole(false);
                                set.setCircleRadius(2f);
                                set.setDrawValues(false);
                                set.setValueTextSize(10f);
                                set.setHighlightEnabled(false);
                                set.setValueTextColor(getResources().getColor(R.color.colorPrimary_50));

                                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                                dataSets.add(set);

                                // x labels and points are built in the same loop order, one label
                                // per result.
                                LineData data = new LineData(xVals, dataSets);

                                mRecentlyResultGraph.setData(data);
                                mRecentlyResultGraph.invalidate();

                                // The skin-type request follows only once the chart is set; the
                                // error paths of the count request call it directly.
                                getQuestionnaireResultV12();
                        }
                });
        }

        private void onTipShow(final int position) {
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                // Shows the full-screen tip whose index is given; the streak logic
                                // uses 1, 2 and 3.
                                FragmentManager fm = SkinTestResultActivity.this.getSupportFragmentManager();
                                TipFullDialog.newInstance(position, "").show(fm, "TipFullDialog");
                        }
                });
        }

        private int getColor(float value) {
                // Maps 1 to very_good_status, 2 to normal_status, 3 to bad_status, 4 to
                // very_bad_status and 5 to good_status, using the truncated value. Any other value
                // keeps colorAccent_50.
                int drawable = getResources().getColor(R.color.colorAccent_50);

                switch ((int) value) {
                        case 1:
                                drawable = getResources().getColor(R.color.very_good_status);
                                break;

                        case 2:
                                drawable = getResources().getColor(R.color.normal_status);
                                break;

                        case 3:
                                drawable = getResources().getColor(R.color.bad_status);
                                break;

                        case 4:
                                drawable = getResources().getColor(R.color.very_bad_status);
                                break;

                        case 5:
                                drawable = getResources().getColor(R.color.good_status);
                                break;
                }

                return drawable;
        }


        private String getText(float value) {
                // After truncation, 1 gives "Bad", 5 gives "Good" and everything else gives an
                // empty string.
                String text = "";

                switch ((int) value) {
                        case 1:
                                text = "Bad";
                                break;

                        case 2:
                                text = "";
                                break;

                        case 3:
                                text = "";
                                break;

                        case 4:
                                text = "";
                                break;

                        case 5:
                                text = "Good";
                                break;
                }

                return text;
        }

        /**
         * Buckets a 0..100 score by tens of twenty. 0..19 gives 0, 20..39 gives 1, 40..59 gives 2,
         * 60..79 gives 3 and 80..100 gives 4; for example, 35 / 20 = 1. The result is 0 above 119
         * and for negative inputs, because of integer division and the missing cases.
         */
        private int getSkinIndexPercentage(int value) {
                int percentage = 0;

                switch (value / 20) {
                        case 1:
                                percentage = 1;
                                break;

                        case 2:
                                percentage = 2;
                                break;

                        case 3:
                                percentage = 3;
                                break;

                        case 4:
                        case 5:
                                percentage = 4;
                                break;
                }

                return percentage;
}

        /*****************************
         * water intake Text
         ***************************/
        private void onWaterIntakeUpdate(final ReceiveWaterIntakeResult data) {
                // Shows the water intake on the UI thread, truncated to whole millilitres. A
                // stored water_unit preference decides the unit: "oz" converts and anything else
                // shows ml. With no preference, the country code decides, with GB and US
                // converting to oz.
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                int current = (int) data.getWater_intake();
                                StringBuilder builder = new StringBuilder();

                                if (!PreferencesManager.getInstance().getStringValue("water_unit").isEmpty()) {
                                        if (PreferencesManager.getInstance().getStringValue("water_unit").equals("oz")) {
                                                // Millilitres times 0.0338135 with two decimals, so
                                                // 500 gives 16.90675, shown as 16.91. String.format
                                                // uses the default locale, so the decimal separator
                                                // can be a comma.
                                                builder.append(String.format("%.2f", current * 0.0338135f));
                                                builder.append(getResources().getString(R.string.label_setting_water_oz));

                                                mSkinResultWaterIntakeText.setText(builder.toString());
                                        } else {
                                                builder.append(String.format("%d", current));
                                                builder.append(getResources().getString(R.string.label_setting_water_ml));

                                                mSkinResultWaterIntakeText.setText(builder.toString());
                                        }
                                } else {

                                        // Without a stored unit, only the GB and US country codes
                                        // get ounces; every other country gets millilitres.
                                        if (Locale.getDefault().getCountry().equals("GB") || Locale.getDefault().getCountry().equals("US")) {
                                                builder.append(String.format("%.2f", current * 0.0338135f));
                                                builder.append(getResources().getString(R.string.label_setting_water_oz));

                                                mSkinResultWaterIntakeText.setText(builder.toString());
                                        } else {

                                                builder.append(String.format("%d", current));
                                                builder.append(getResources().getString(R.string.label_setting_water_ml));

                                                mSkinResultWaterIntakeText.setText(builder.toString());

                                        }

                                }
                        }
                });
        }

        private void onWaterEmptyUpdate() {
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                // Greys out the text and shows the no-data string.
                                mSkinResultWaterIntakeText.setTextColor(getResources().getColor(R.color.diary_empty_text));
                                mSkinResultWaterIntakeText.setText(getResources().getString(R.string.diary_no_data));
                        }
                });
        }

        /*******************************
         * Period Text
         * ***************************/

        private void onPeriodUiUpdate(final int index) {
                // Period values 1 to 4 pick the string at value minus 1, so 3 shows
                // diary_period_3. Any other value shows the no-data string and is the only case
                // that also sets the empty colour.
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                StringBuilder builder = new StringBuilder();

                                switch (index - 1) {
                                        case 0:
                                                builder.append(getResources().getString(mPeriodTextLevel[0]));
                                                break;

                                        case 1:
                                                builder.append(getResources().getString(mPeriodTextLevel[1]));
                                                break;

                                        case 2:
                                                builder.append(getResources().getString(mPeriodTextLevel[2]));
                                                break;

                                        case 3:
                                                builder.append(getResources().getString(mPeriodTextLevel[3]));
                                                break;

                                        default:
                                                builder.append(getResources().getString(R.string.diary_no_data));

                                                mSkinResultPeriodText.setTextColor(getResources().getColor(R.color.diary_empty_text));
                                                break;

                                }

                                mSkinResultPeriodText.setText(builder.toString());
                        }
                });
        }

        private void onPeriodEmptyUpdate() {
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                String text = getResources().getString(R.string.diary_no_data);
                                // Same greyed no-data look as the default branch of
                                // onPeriodUiUpdate, used when the period is the MAX_VALUE marker.
                                mSkinResultPeriodText.setTextColor(getResources().getColor(R.color.diary_empty_text));
                                mSkinResultPeriodText.setText("" + text);
                        }
                });
        }

        private void onPromotionCondition(boolean isType) {

                // Runs only when the screen was opened as a skin test result. Every call increases
                // the persisted skin_test_count by one, with the first visit counting as 1.
                if(isWhereSkinTest) {
                        int promotion_count = SecurePrefManager.with(this).get("skin_test_count").defaultValue(0).go();

                        promotion_count++;

                        SecurePrefManager.with(this).set("skin_test_count").value(promotion_count).go();

                        LogUtil.e(TAG, "promotion_count : " + promotion_count);
                        LogUtil.e(TAG, "isType : " + isType);

                        // On visits 3, 6 and 9, a user without a skin type may get the promotion
                        // dialog after three seconds. This happens only if it was not turned off
                        // and has been shown fewer than three times, going by
                        // skin_type_service_count, which is read but not changed here.
                        if ((promotion_count == 3 || promotion_count == 6 || promotion_count == 9) && !isType) {
                                if (!SecurePrefManager.with(this).get("skin_type_service_never_show").defaultValue(false).go()) {
                                        int skin_type_show_count = SecurePrefManager.with(this).get("skin_type_service_count").defaultValue(0).go();
                                        if (skin_type_show_count < 3) {
                                                mPromotionHandler.sendEmptyMessageDelayed(3000, 3000);
                                        }
                                }
                        } else {
                                // From visit 10 on, a content-promotion broadcast is sent whenever
                                // the stored induce_show_date is earlier than Utils.getNowDate().
                                if (promotion_count >= 10) {

                                        if (SecurePrefManager.with(this).get("induce_show_date").defaultValue(0).go() < Utils.getNowDate()) {
                                                WayDeviceNode node = new WayDeviceNode();
                                                node.setContentPromotion(true);
                                                WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(node);
                                        }
                                }

                                int count = 0;

                                // no graph data when the count request failed
                                if (mPromotionSkin != null && mPromotionSkin.getSkin_result().size() >= 2) {
                                        is = true;
                                        // Walks from the last result toward the first, counting
                                        // steps. The streak holds while scores fall in buckets 0
                                        // or 1 (scores 0 to 39). For the walk 10, 20, 35, 30, 50,
                                        // the second step is still in the streak and the fifth is
                                        // not, so isSecond is true and isfive is false.
                                        for (int i = mPromotionSkin.getSkin_result().size() - 1; i >= 0; i--) {

                                                count++;
                                                // Scores are rounded to whole numbers before
                                                // bucketing with getSkinIndexPercentage.
                                                int val = getSkinIndexPercentage(Math.round(mPromotionSkin.getSkin_result().get(i).getIndex100()));

                                                // is is an instance field that is reset before this
                                                // loop. After any result in bucket 2 or above, it
                                                // stays false for the rest of this walk.
                                                if (val == 1 || val == 0) {
                                                        is = is & true;
                                                } else {
                                                        is = is & false;
                                                }

                                                if (count == 2) {
                                                        isSecond = is;
                                                }

                                                if (count == 5) {
                                                        isfive = is;
                                                }
                                        }

                                        // With three or more results, the time between the
                                        // third-to-last and the last measurement changes which
                                        // tips can show.
                                        if (mPromotionSkin.getSkin_result().size() >= 3) {

                                                String ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
                                                SimpleDateFormat ISO_FORMATTER = new SimpleDateFormat(ISO_FORMAT, Locale.getDefault());
                                                Date startdate = new Date();
                                                Date enddate = new Date();

                                                try {
                                                        // The pattern has a quoted Z and no UTC zone, so
                                                        // both strings are read in the device zone, and the
                                                        // minute difference is unaffected. A date that fails
                                                        // to parse keeps its new Date() value.
                                                        startdate = ISO_FORMATTER.parse(mPromotionSkin.getSkin_result().get(mPromotionSkin.getSkin_result().size() - 3).getDiagnosis_date());
                                                        enddate = ISO_FORMATTER.parse(mPromotionSkin.getSkin_result().get(mPromotionSkin.getSkin_result().size() - 1).getDiagnosis_date());
                                                } catch (ParseException e) {
                                                        e.printStackTrace();
                                                }
                                                long start_time = startdate.getTime();
                                                long end_time = enddate.getTime();
                                                // Whole minutes, truncated toward zero; for example,
                                                // 299 seconds apart gives 4.
                                                long diff_min = (end_time - start_time) / (60000);

                                                // Three tests within five minutes: with a five-step
                                                // streak, tip 2 shows once and then tip 3 on visits
                                                // divisible by 3. Without that streak, only the tip
                                                // 3 rule applies.
                                                if (diff_min <= 5) {
                                                        if (isfive) {
                                                                if (!prefsManager.hasFired("skin_result_row_5")) {
                                                                        onTipShow(2);
                                                                } else {
                                                                        if (promotion_count % 3 == 0) {
                                                                                onTipShow(3);
                                                                        }
                                                                }

                                                                // Marked as fired whether or not tip 2 showed on
                                                                // this pass.
                                                                prefsManager.setFired("skin_result_row_5");
                                                        } else {
                                                                if (promotion_count % 3 == 0) {
                                                                        onTipShow(3);
                                                                }
                                                        }
                                                } else {

                                                        // Tests spread over more than five minutes: a
                                                        // five-step streak gives tip 2 once, a two-step
                                                        // streak alone gives tip 1 once, and each tip's key
                                                        // is marked fired even when it was already set.
                                                        if (isSecond && isfive) {
                                                                if (!prefsManager.hasFired("skin_result_row_5")) {
                                                                        onTipShow(2);

                                                                }

                                                                prefsManager.setFired("skin_result_row_5");
                                                        } else if (isSecond && !isfive) {
                                                                if (!prefsManager.hasFired("skin_result_row_2")) {
                                                                        onTipShow(1);

                                                                }

                                                                prefsManager.setFired("skin_result_row_2");
                                                        } else if (!isSecond && isfive) {
                                                                if (!prefsManager.hasFired("skin_result_row_5")) {
                                                                        onTipShow(2);

                                                                }

                                                                prefsManager.setFired("skin_result_row_5");
                                                        }
                                                }

                                        } else {

                                                // With exactly two results there is no time check;
                                                // the same streak choice applies, giving tip 2 once
                                                // for five steps and tip 1 once for two.
                                                if (isSecond && isfive) {

                                                        if (!prefsManager.hasFired("skin_result_row_5")) {
                                                                onTipShow(2);
                                                        }

                                                        prefsManager.setFired("skin_result_row_5");
                                                } else if (isSecond && !isfive) {
                                                        if (!prefsManager.hasFired("skin_result_row_2")) {
                                                                onTipShow(1);
                                                        }

                                                        prefsManager.setFired("skin_result_row_2");

                                                } else if (!isSecond && isfive) {
                                                        if (!prefsManager.hasFired("skin_result_row_5")) {
                                                                onTipShow(2);

                                                        }

                                                        prefsManager.setFired("skin_result_row_5");
                                                }
                                        }
                                }
                        }
                }
        }

        private void onToggleImage(boolean flag) {

                RotateAnimation rotateAnimation;

                // The arrow's final rotation is set, and an animation runs on top of it from plus
                // or minus 180 degrees back to 0 offset. Expanding therefore turns the arrow from
                // 360 (the same as 0) to 180, and collapsing turns it from -180 to 0.
                if (flag) {
                        mSkinDescMoreImageView.setRotation(180);
                        rotateAnimation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF,
                                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                } else {
                        mSkinDescMoreImageView.setRotation(0);
                        rotateAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF,
                                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                }

                // 200 ms, with fillAfter keeping the end state, which adds no extra rotation.
                rotateAnimation.setDuration(200);
                rotateAnimation.setFillAfter(true);
                mSkinDescMoreImageView.startAnimation(rotateAnimation);
        }

        /**
         * Adapter for the question row with single selection. The texts set the item count, the
         * images are read at the same position, and a SparseBooleanArray marks which position is
         * selected.
         */
        private class SkinTestResultQuestionAdapter extends RecyclerView.Adapter<SkinTestResultQuestionAdapter.ViewHolders> {
                private String[] mTextArray;
                private TypedArray mImageArray;
                private Context mContext;
                private onSkinTestResultQuestionListener mListener;

                /**
                 * Keyed by position; entries that were never set read as false.
                 */
                private SparseBooleanArray selectedItems;

                private ArrayList<Integer> mLocation;

                public SkinTestResultQuestionAdapter(Context context, String[] arr, TypedArray typedArray) {
                        this.mContext = context;
                        this.mTextArray = arr;
                        this.mImageArray = typedArray;
                        selectedItems = new SparseBooleanArray();

                        mLocation = new ArrayList<>();
                }

                public SkinTestResultQuestionAdapter setListener(onSkinTestResultQuestionListener listener) {
                        mListener = listener;
                        return this;
                }

                /**
                 * Clears every position and marks only the given one, then rebinds all items. A
                 * position outside the list is stored but matches no item.
                 */
                public void setSelectedItems(int position) {

                        for (int i = 0; i < mTextArray.length; i++) {
                                selectedItems.put(i, false);
                        }

                        selectedItems.put(position, true);

                        notifyDataSetChanged();
                }

                @Override
                public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
                        return new ViewHolders(LayoutInflater.from(mContext).inflate(R.layout.item_skin_test_result_question_view, parent, false));
                }

                @Override
                public void onBindViewHolder(final ViewHolders holder, final int position) {
                        holder.mTextView.setText(mTextArray[position]);
                        // The TypedArray is read at the item's position, so it needs a drawable
                        // for every question.
                        holder.mImageView.setBackground(mImageArray.getDrawable(position));
                        holder.mLayout.setSelected(selectedItems.get(position, false));

                        // The listener captures the position it was bound at; every selection
                        // change calls notifyDataSetChanged, so holders are rebound with current
                        // positions.
                        holder.mLayout.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                        // Tapping the item that is already selected keeps the
                                        // selection, yet still calls the listener, which rebuilds
                                        // that panel.
                                        if (!selectedItems.get(position, false)) {
                                                for (int i = 0; i < mTextArray.length; i++) {
                                                        selectedItems.put(i, false);
                                                }


                                                selectedItems.put(position, true);
                                        }

                                        if (mListener != null) {
                                                mListener.setSelected(position, holder.mLayout);
                                        }

                                        notifyDataSetChanged();
                                }
                        });
                }

                @Override
                public int getItemCount() {
                        return mTextArray.length;
                }

                public class ViewHolders extends RecyclerView.ViewHolder {
                        public ImageView mImageView;
                        public TextView mTextView;
                        public LinearLayout mLayout;

                        public ViewHolders(View itemView) {
                                super(itemView);
                                mImageView = (ImageView) itemView.findViewById(R.id.item_skin_test_result_question_view_image);
                                mTextView = (TextView) itemView.findViewById(R.id.item_skin_test_result_question_view_text);
                                mLayout = (LinearLayout) itemView.findViewById(R.id.item_skin_test_result_question_view_layout);
                        }
                }

        }

        private void getSkinResultCount() {

                // Requests the recent results for the chart with a fixed app_version string and
                // the device type. The WAYHOME device type also sends wayDeviceType.
                HashMap<String, Object> params = new HashMap<>();
                params.put("app_version", "1.8.0");
                params.put("device_type", "android");

                if (MultipleGattManager.getInstance().getDeviceType().equals(DeviceType.WAYHOME)) {
                        params.put("wayDeviceType", "WayskinHome");
                }

                // Success draws the chart and then requests the skin type. Client and network
                // errors request the skin type directly, without chart data, while server and
                // unexpected errors end the chain there.
                RestClient.getInstance().get().getSurveyResultWithinCount1(SecurePrefManager.with(SkinTestResultActivity.this).get("username").defaultValue("").go(), params).enqueue(new MyCallback<SkinDailyAverage>() {
                        @Override
                        public void success(Response<SkinDailyAverage> response) {
                                if (response.isSuccessful()) {
                                        onUpdateCountGraph(response.body());
                                }
                        }

                        @Override
                        public void clientError(Response<?> response) {
                                LogUtil.e(TAG, "clientError : ");
                                getQuestionnaireResultV12();
                        }

                        @Override
                        public void serverError(Response<?> response) {
                                LogUtil.e(TAG, "serverError : ");
                        }

                        @Override
                        public void networkError(IOException e) {
                                LogUtil.e(TAG, "networkError : ");
                                getQuestionnaireResultV12();
                        }

                        @Override
                        public void unexpectedError(Throwable t) {
                                LogUtil.e(TAG, "unexpectedError : ");
                        }
                });
        }

        // skin type result
        private void getQuestionnaireResultV12() {
                HashMap<String, Object> params = new HashMap<>();

                if (MultipleGattManager.getInstance().getDeviceType().equals(DeviceType.WAYHOME)) {
                        params.put("wayDeviceType", "WayskinHome");
                }

                // Success marks that a skin type exists, draws it and runs the promotion check for
                // a user with a skin type.
                RestClient.getInstance().get().getQuestionnaireResultV12(SecurePrefManager.with(SkinTestResultActivity.this).get("username").defaultValue("").go(), params).enqueue(new MyCallback<SkinTypeR>() {
                        @Override
                        public void success(Response<SkinTypeR> response) {
                                if (response.isSuccessful()) {
                                        isSkinType = true;
                                        onSkinTypeResultUpdateV12(response.body());

                                        onPromotionCondition(true);
                                }
                        }

                        @Override
                        public void clientError(Response<?> response) {
                                LogUtil.e(TAG, "clientError");
                                DefaultResponseData errorData = getErrorCode(response);
                                // Only error code -4 in the parsed error body leads to the local
                                // fallback; other client errors only log.
                                if(errorData != null && errorData.getCode() == -4) {
                                        isSkinType = false;
                                        onSkinTypeResultNoData();
                                }
                        }

                        @Override
                        public void serverError(Response<?> response) {
                                LogUtil.e(TAG, "serverError");
                        }

                        @Override
                        public void networkError(IOException e) {
                                LogUtil.e(TAG, "networkError");
                                // A network error also uses the local fallback but leaves
                                // isSkinType unchanged.
                                onSkinTypeResultNoData();
                        }

                        @Override
                        public void unexpectedError(Throwable t) {
                                LogUtil.e(TAG, "unexpectedError");
                        }
                });
        }



        private void getSkinSurveyResult(String id) {

                // Builds the diary request. diary_id is sent only when the id is not empty.
                HashMap<String, Object> params = new HashMap<>();

                if (!TextUtils.isEmpty(id)) {
                        LogUtil.e(TAG, "id : " + id);
                        params.put("diary_id", id);
                } else {
                        LogUtil.e(TAG, "id empty");
                }

                // A saved app language takes priority. Otherwise Chinese sends zh for China and tw
                // for any other country, and other languages send the device language code, so a
                // French device sends fr.
                if (!SecurePrefManager.with(SkinTestResultActivity.this).get("app_locale_language").defaultValue("").go().isEmpty()) {

                        params.put("language", Utils.getAppLanguage(this));

                } else if (Locale.getDefault().getLanguage().equals("zh")) {
                        if (Locale.getDefault().getCountry().equals("CN")) {
                                params.put("language", "zh");
                        } else {
                                params.put("language", "tw");
                        }
                } else {
                        params.put("language", Locale.getDefault().getLanguage());
                }

                // A stored locale takes priority over the device's country code.
                if (SecurePrefManager.with(SkinTestResultActivity.this).get("locale").defaultValue("").go().isEmpty()) {
                        params.put("locale", Locale.getDefault().getCountry());
                } else {
                        params.put("locale", SecurePrefManager.with(SkinTestResultActivity.this).get("locale").defaultValue("").go());
                }

                // Also sends Utils.getOffset(), the same fixed app_version string as the count
                // request and, for WAYHOME, wayDeviceType.
                params.put("off_set", Utils.getOffset());


                params.put("app_version", "1.8.0");

                LogUtil.e(TAG, "device type : " + MultipleGattManager.getInstance().getDeviceType());

                if (MultipleGattManager.getInstance().getDeviceType().equals(DeviceType.WAYHOME)) {
                        params.put("wayDeviceType", "WayskinHome");
                }


                // Success draws everything through onUiUpdate. Errors are only logged, so the
                // result area stays unfilled.
                RestClient.getInstance().get().getDiaryInfo(SecurePrefManager.with(SkinTestResultActivity.this).get("username").defaultValue("").go(), params).enqueue(new MyCallback<StoreSkinSurvey>() {
                        @Override
                        public void success(Response<StoreSkinSurvey> response) {
                                if (response.isSuccessful()) {
                                        onUiUpdate(response.body());
                                }
                        }

                        @Override
                        public void clientError(Response<?> response) {
                                LogUtil.e(TAG, "clientError");
                        }

                        @Override
                        public void serverError(Response<?> response) {
                                LogUtil.e(TAG, "serverError");
                        }

                        @Override
                        public void networkError(IOException e) {
                                LogUtil.e(TAG, "networkError");
                        }

                        @Override
                        public void unexpectedError(Throwable t) {
                                LogUtil.e(TAG, "unexpectedError : " + t.getMessage());
                        }
                });
        }

        private DefaultResponseData getErrorCode(Response response) {
                DefaultResponseData data = null;
                try {
                        // Reads the error body with Retrofit's converter for DefaultResponseData,
                        // passing that class's own annotations. Returns null on an I/O error or an
                        // unreadable body.
                        data = (DefaultResponseData) RestClient.getInstance().getRetrofit().responseBodyConverter(DefaultResponseData.class, DefaultResponseData.class.getAnnotations()).convert(response.errorBody());

                } catch (IOException e) {
                        e.printStackTrace();
                } catch (IllegalStateException | JsonSyntaxException exception) {
                        exception.printStackTrace();
                }

                return data;
        }

        /******************** WaySkinCare Service Device Interface ******************/
        @Override
        public void onDeviceConnectedSuccess(String address) {

        }

        /**
         * These device callbacks are left empty; onDeviceCommandCallback is the only device
         * callback here that acts.
         */
        @Override
        public void onDeviceConnectedFail(String address) {

        }

        @Override
        public void onDeviceTestCommand(int command) {

        }

        @Override
        public void onDeviceDisConnected(String address) {

        }

        @Override
        public void onDeviceCommandCallback(WayDeviceNode info) {

                // Only command 176, the mode report, is handled. Within it, mode 33 (logged as
                // SKIN_MODE_ING) and modes 49 or 51 (logged as CARE_ING or CARE_PAUSE) navigate
                // away, and the other modes are only logged.
                switch (info.getCommandType()) {
                        // wayskinhome mode callback
                        case 176: {

                                switch (info.getWaySkinHomeCareMode()) {
                                        case 32: {
                                                LogUtil.e(TAG, "SKIN_MODE_READY");
                                        }
                                        break;

                                        case 33: {
                                                LogUtil.e(TAG, "SKIN_MODE_ING");

                                                // Opens the skin test screen only while this screen
                                                // is in the foreground, passing the stored device
                                                // address, the WAYHOME type and mode 33, then closes
                                                // this screen.
                                                if (isForeground) {
                                                        Intent i = new Intent(SkinTestResultActivity.this, SkinTestActivity.class);
                                                        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        i.putExtra("found_user_way", SecurePrefManager.with(this).get("way_skin_home_device_address").defaultValue("").go());
                                                        i.putExtra("wayDeviceType", DeviceType.WAYHOME);
                                                        i.putExtra("current_mode", 33);
                                                        startActivity(i);
                                                        finish();
                                                }
                                        }
                                        break;

                                        case 34: {
                                                LogUtil.e(TAG, "SKIN_MODE_RESULT");
                                        }
                                        break;

                                        case 48: {
                                                LogUtil.e(TAG, "CARE_READY");
                                        }
                                        break;

                                        case 49:
                                        case 51: {
                                                LogUtil.e(TAG, "CARE_ING or CARE_PAUSE");

                                                if (isForeground) {

                                                        Intent i = new Intent(SkinTestResultActivity.this, WaySkinHomeActivity.class);
                                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                                        // A user session with a stored username is sent as
                                                        // CASE_B and anyone else as CASE_D. Both get the
                                                        // device info and address, and the new screen opens
                                                        // with CLEAR_TOP.
                                                        if (WaySkinCareApplication.getInstance().isUserSession() && !SecurePrefManager.with(this).get("username").defaultValue("").go().isEmpty()) {
                                                                i.putExtra("user_type", WaySkinHomeUserCase.CASE_B);
                                                                i.putExtra("way_skin_home_info", info);
                                                                i.putExtra("found_user_way", SecurePrefManager.with(this).get("way_skin_home_device_address").defaultValue("").go());

                                                        } else {
                                                                i.putExtra("user_type", WaySkinHomeUserCase.CASE_D);
                                                                i.putExtra("way_skin_home_info", info);
                                                                i.putExtra("found_user_way", SecurePrefManager.with(this).get("way_skin_home_device_address").defaultValue("").go());
                                                        }

                                                        startActivity(i);
                                                        // Sets the slide transition right after
                                                        // startActivity, before this screen finishes.
                                                        overridePendingTransition(R.anim.slide_left_exit, R.anim.slide_in_left);
                                                        finish();

                                                }
                                        }
                                        break;

                                        case 50: {
                                                LogUtil.e(TAG, "CARE_RESULT");
                                        }
                                        break;
                                }
                        }
                        break;
                }


        }

        @Override
        public void onDeviceReconnect() {

        }

        @Override
        public void onDeviceRetryFail() {

        }

        @Override
        public void update(Observable observable, Object data) {

                // Only notifications from the skin-type observer are handled; a refresh sets the
                // flag and nothing is reloaded here.
                if (observable instanceof onSkinTypeTestObserver) {
                        onSkinTypeTestObserver t = (onSkinTypeTestObserver) observable;
                        if (t.isRefresh()) {
                                isSkinTypeTestRefresh = true;
                        }
                }
        }
}
