/*
 * Charts UV, humidity, PM10 or temperature readings on a dashboard card, for today by hour, the
 * last seven days or the last thirty-one days, chosen through two radio groups. Every selection
 * goes through getEnvironmentRecord, which rebuilds the shared label lists xVal and xVal1, bumps
 * mRequestSeq and sends one REST request. Its success callback hands the body to onUiUpdate, which
 * on the main thread drops stale responses and combines the line and candle data sets built by the
 * generate methods. The radio listener calls an Axis method for the chosen type before fetching,
 * so the y range, limit lines, offsets and right-axis labels are in place when data is drawn, and
 * onLeftText fills the side captions. One-time tips are reported through onRealTimeListener, gated
 * by PrefsManager flags, and taps on chart points retune the shared UvMarkerView.
 */
package co.melsato.skincare.Widget.Home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.Default.DefaultResponseData;
import co.melsato.skincare.Model.Weather.CandleMinMax;
import co.melsato.skincare.Model.Weather.EnvironmentRecord;
import co.melsato.skincare.Model.Weather.EnvironmentRecordWay;
import co.melsato.skincare.Model.Weather.EnvironmentRecordWeather;
import co.melsato.skincare.Model.Weather.EnvironmentRecordWeatherHour;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LocationState;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Graph.UvMarkerView;
import co.melsato.skincare.Widget.Showcase.PrefsManager;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.JsonSyntaxException;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

/**
 * A RelativeLayout that inflates its own layout in init and receives the chart's point-selection
 * callbacks itself, so the marker can be switched between line and candle display for the tapped
 * point.
 */
public class EnviromentGraphView extends RelativeLayout implements View.OnClickListener, OnChartValueSelectedListener {

    private static final String TAG = EnviromentGraphView.class.getSimpleName();

    /**
     * Receiver for tip requests and clicks; it may be null, and every call site in this class
     * checks for null before using it.
     */
    private onRealTimeListener mListener;
    /**
     * Only one marker exists for all four types. onValueSelected sets its candle flag and data-set
     * index before each display rather than building a new marker.
     */
    private UvMarkerView mUvMarkerView;
    private CombinedChart mLineChart;

    private TextView mTitleText;

    private RadioGroup mSelectedTermGroup;
    private RadioGroup mEnvRadioGroup;

    private RadioButton mUvCheckBox;
    private RadioButton mHumidityCheckBox;
    private RadioButton mPm10CheckBox;
    private RadioButton mTempCheckBox;


    private RadioButton mTodayButton;
    private RadioButton mWeekButton;
    private RadioButton mMonthButton;

    private Typeface mTypeface;
    private boolean isForeCast = false;

    private ImageView mServiceImageView;
    private ImageView mServiceImageView1;
    private LinearLayout mServiceLayout;
    private LinearLayout mServiceLayout1;
    /**
     * Chooses between tip 9 and tip 10 when the title is tapped or the term group first changes;
     * set from outside through the chained isExistUserWay method.
     */
    private boolean isExistUserWay = false;
    /**
     * onLeftText writes only mLeftText1, mLeftText3 and mLeftText5; the other two are not changed
     * by this class.
     */
    private TextView mLeftText1, mLeftText2, mLeftText3, mLeftText4, mLeftText5;

    /**
     * Instance initializers run after the RelativeLayout constructor has stored the context, so
     * getResources() works here. Index k matches the data-set index in generateLineDataTodayUv: 0
     * colors the first series and 1 colors the second.
     */
    private int[] mUvTodayColor = new int[]{ getResources().getColor(R.color.graph_uv),  getResources().getColor(R.color.graph_condition)};
    /**
     * Six colors built once when the class loads, through the rgb helper below rather than through
     * resources.
     */
    public static final int[] Y_UV_TEXT_COLOR = new int[]{rgb("#92278f"), rgb("#92278f"), rgb("#3cb878"), rgb("#ffb400"), rgb("#f37d38"), rgb("#fb5e64")};

    private int[] mHumidityTodayColor = new int[]{ getResources().getColor(R.color.graph_humdity),  getResources().getColor(R.color.graph_condition)};
    public static final int[] Y_HUMIDITY_TEXT_COLOR = new int[]{rgb("#fb5e64"), rgb("#fb5e64"), rgb("#f37d38"), rgb("#0ab0f9"), rgb("#f37d38"), rgb("#fb5e64")};

    private int[] mTemperatureColor = new int[]{getResources().getColor(R.color.graph_temperature), getResources().getColor(R.color.graph_condition) };

    /**
     * Indexed by getLineColor: 0 for uv, 1 for humidity, 2 for pm10 and 3 for anything else, so
     * the order here must match that method.
     */
    private int[] mLineColor = new int[]{getResources().getColor(R.color.graph_uv), getResources().getColor(R.color.graph_humdity), getResources().getColor(R.color.graph_pm10), getResources().getColor(R.color.graph_temperature)};
    private int[] mCandleColor = new int[]{getResources().getColor(R.color.candle_temperature_graph), getResources().getColor(R.color.candle_uv_graph)};
    private int[] mColors = new int[]{ColorTemplate.VORDIPLOM_COLORS[0], ColorTemplate.VORDIPLOM_COLORS[1]};

    private String mTimeZoneCityName;


    private LocationState locationState;

    /**
     * X-axis keys shared between the request and the UI runnable. For term 1 they are the hour
     * strings "1" to "24"; for terms 2 and 3 they are yyyy-MM-dd dates, compared directly with
     * record dates in the generate methods.
     */
    private ArrayList<String> xVal;
    /**
     * Display labels kept in step with xVal by index, in month/day form without leading zeros. It
     * stays empty for term 1, where the hour strings are shown instead.
     */
    private ArrayList<String> xVal1;
    /**
     * Cleared on every request; term 1 fills each with 24 zeros and the other terms leave them
     * empty.
     */
    private ArrayList<Float> uv;
    private ArrayList<Float> humidity;



    /**
     * Stores which one-time tips have already fired, so each keyed tip is raised once and not
     * again after hasFired returns true.
     */
    private PrefsManager prefsManager;

    /**
     * Incremented by each getEnvironmentRecord call. A response is drawn only if its captured
     * number still equals this field when the UI runnable runs.
     */
    private int mRequestSeq;

    public EnviromentGraphView(Context context) {
        this(context, null);
    }

    public EnviromentGraphView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain into this one, so init runs exactly once for every instance
     * however it is created.
     */
    public EnviromentGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Returns this so it can be chained with setOnClickListener when the view is configured.
     */
    public EnviromentGraphView isExistUserWay(boolean isExistUserWay) {
        this.isExistUserWay = isExistUserWay;

        return this;
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type. It stores the tip
     * listener and does not register a click handler on the view.
     */
    public EnviromentGraphView setOnClickListener(onRealTimeListener listener) {
        this.mListener = listener;

        return this;
    }

    /**
     * onTipShow receives a tip number; this class sends 8 from the humidity selection and 9 or 10
     * from the title tap and the first term change.
     */
    public interface onRealTimeListener {
        void onTipShow(int type);
        void onClick();
    }

    /**
     * Parses "#rrggbb" into an opaque color. For "#92278f" the value is 0x92278f, giving r = 0x92
     * = 146, g = 0x27 = 39 and b = 0x8f = 143.
     */
    public static int rgb(String hex) {
        // Parsing as a long lets an eight-digit string fit. The masks below keep only the low 24
        // bits, so an alpha byte would be dropped and the result is always fully opaque.
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = (color >> 0) & 0xFF;
        return Color.rgb(r, g, b);
    }

    /**
     * Wires child views, chart styling and listeners. The chart receives no data here; the first
     * data load comes from the radio-group listener when onAttachedToWindow checks the UV button.
     */
    private void init() {
        // Must run before any findViewById call below, because the children are only present after
        // the layout is inflated into this view.
        inflate(getContext(), R.layout.view_env_graph, this);

        locationState = LocationState.with(getContext());
        prefsManager = new PrefsManager(getContext());

        TimeZone zone = TimeZone.getDefault();

        // For an id such as "Europe/Paris" the split gives two parts and index 1 is taken; an id
        // with more segments still yields only its second part.
        String arrayZone[] = zone.getID().split("/");

        // zone ids such as "UTC" or "GMT" have no region part
        mTimeZoneCityName = arrayZone.length > 1 ? arrayZone[1] : arrayZone[0];

        // Created here and also recreated by getEnvironmentRecord if null, so the generate methods
        // can always iterate them.
        xVal = new ArrayList<>();
        xVal1 = new ArrayList<>();
        uv = new ArrayList<>();
        humidity = new ArrayList<>();

        mTitleText = (TextView)findViewById(R.id.title_text);

        mLineChart = (CombinedChart) findViewById(R.id.line_chart);
        mSelectedTermGroup = (RadioGroup)findViewById(R.id.selected_term_group);
        mEnvRadioGroup = (RadioGroup)findViewById(R.id.env_check_box_group);

        mUvCheckBox = (RadioButton)findViewById(R.id.uv_radio_button);
        mHumidityCheckBox = (RadioButton)findViewById(R.id.humidity_radio_button);
        mPm10CheckBox = (RadioButton)findViewById(R.id.pm10_radio_button);
        mTempCheckBox = (RadioButton)findViewById(R.id.temperature_radio_button);

        mTodayButton = (RadioButton)findViewById(R.id.today_button);
        mWeekButton = (RadioButton)findViewById(R.id.week_button);
        mMonthButton = (RadioButton)findViewById(R.id.month_button);

        mServiceImageView = (ImageView)findViewById(R.id.service_image);
        mServiceImageView1 = (ImageView)findViewById(R.id.service_image1);
        mServiceLayout = (LinearLayout)findViewById(R.id.service_layout);
        mServiceLayout1 = (LinearLayout)findViewById(R.id.service_layout1);

        mLeftText1 = (TextView)findViewById(R.id.left_text1);
        mLeftText2 = (TextView)findViewById(R.id.left_text2);
        mLeftText3 = (TextView)findViewById(R.id.left_text3);
        mLeftText4 = (TextView)findViewById(R.id.left_text4);
        mLeftText5 = (TextView)findViewById(R.id.left_text5);


        // Loaded once and reused for the right-axis labels set in every Axis method.
        mTypeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/NanumGothic.ttf");

        // Touch stays on while drag, scale and zoom are off, so a tap can only select a point for
        // the marker and the fixed viewport set by the Axis methods is kept.
        mLineChart.setDoubleTapToZoomEnabled(false);
        mLineChart.setPinchZoom(false);
        mLineChart.animateY(2500);
        mLineChart.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mLineChart.setDrawGridBackground(false);
        mLineChart.setDescription("");
        mLineChart.setTouchEnabled(true);
        mLineChart.setDragEnabled(false);
        mLineChart.setScaleEnabled(false);

        // The marker is attached once; onValueSelected later changes what it shows for each
        // selected point.
        mUvMarkerView = new UvMarkerView(getContext(), R.layout.custom_marker_view_uv);
        mLineChart.setMarkerView(mUvMarkerView);

        mLineChart.setOnChartValueSelectedListener(this);

        // Candles are drawn before lines, so in the week and month views the line series stays
        // visible on top of the range bars.
        mLineChart.setDrawOrder(new CombinedChart.DrawOrder[] {
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE
        });



        mLineChart.getLegend().setEnabled(false);

        XAxis xAxis = mLineChart.getXAxis();

        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // This is the same string onUiUpdate substitutes for today's date label, so the axis can
        // color that one label with the red compare color.
        xAxis.setCompareText(getResources().getString(R.string.total_graph_today));
        xAxis.setCompareTextColor(getResources().getColor(R.color.axis_red));
        xAxis.setTextColor(getResources().getColor(R.color.graph_axis));
        // Zero spacing lets every label be considered; each term button then sets its own skip
        // count to thin them.
        xAxis.setSpaceBetweenLabels(0);

        // Keeps the currently checked type and only changes the term. Today has 24 labels and a
        // skip of 1, so every second hour is labelled.
        mTodayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLineChart.getXAxis().setLabelsToSkip(1);
                getEnvironmentRecord(1, getType());
                ChangeGroup();
            }
        });

        mWeekButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLineChart.getXAxis().setLabelsToSkip(1);
                getEnvironmentRecord(2, getType());
                ChangeGroup();
            }
        });

        // The month view has 31 labels, and skipping 4 labels after each drawn one shows every
        // fifth day.
        mMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLineChart.getXAxis().setLabelsToSkip(4);
                getEnvironmentRecord(3, getType());
                ChangeGroup();
            }
        });


        // Each case sets the legend icon, reconfigures the axes for the new type, then refetches
        // for whichever term button is checked. In this listener the week term restores the
        // chart's automatic label spacing instead of a fixed skip.
        mEnvRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.pm10_radio_button:
                        Utils.setAnalysis("ButtonAction", "DASHBOARD", "BTN_DB_WEATHERGRAPH_PM10", "\ub300\uc2dc\ubcf4\ub4dc");
                        Utils.setScreenGoogleAnalysis("\ub300\uc2dc\ubcf4\ub4dc");
                        // PM10 is the one type that hides the upper legend row; the other three
                        // types show it.
                        mServiceLayout.setVisibility(View.GONE);
                        mServiceImageView.setBackgroundResource(R.drawable.ic_legend_dust_24);
                        AxisPm10();

                        if (mTodayButton.isChecked()) {
                            mLineChart.getXAxis().setLabelsToSkip(1);
                            getEnvironmentRecord(1, "pm10");
                        } else if (mWeekButton.isChecked()) {
                            mLineChart.getXAxis().resetLabelsToSkip();
                            getEnvironmentRecord(2, "pm10");
                        } else {
                            mLineChart.getXAxis().setLabelsToSkip(4);
                            getEnvironmentRecord(3, "pm10");
                        }


                        break;
                    case R.id.humidity_radio_button:
                        Utils.setAnalysis("ButtonAction", "DASHBOARD", "BTN_DB_WEATHERGRAPH_HUMIDITY", "\ub300\uc2dc\ubcf4\ub4dc");

                        // Posted so the tip callback runs after this change event has finished.
                        // The "env_humidity_case" flag makes it fire only on the first humidity
                        // selection.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {

                                if (!prefsManager.hasFired("env_humidity_case")) {
                                    if (mListener != null) {
                                        mListener.onTipShow(8);
                                    }
                                    prefsManager.setFired("env_humidity_case");
                                }

                            }
                        });

                        mServiceLayout.setVisibility(View.VISIBLE);
                        mServiceImageView.setBackgroundResource(R.drawable.ic_legend_humidity_24);
                        AxisHumidity();

                        if (mTodayButton.isChecked()) {
                            mLineChart.getXAxis().setLabelsToSkip(1);
                            getEnvironmentRecord(1, "humidity");
                        } else if (mWeekButton.isChecked()) {
                            mLineChart.getXAxis().resetLabelsToSkip();
                            getEnvironmentRecord(2, "humidity");
                        } else {
                            mLineChart.getXAxis().setLabelsToSkip(4);
                            getEnvironmentRecord(3, "humidity");
                        }


                        break;

                    case R.id.uv_radio_button:
                        Utils.setAnalysis("ButtonAction", "DASHBOARD", "BTN_DB_WEATHERGRAPH_UV", "\ub300\uc2dc\ubcf4\ub4dc");
                        Utils.setScreenGoogleAnalysis("\ub300\uc2dc\ubcf4\ub4dc");
                        mServiceLayout.setVisibility(View.VISIBLE);
                        mServiceImageView.setBackgroundResource(R.drawable.ic_legend_uv_24);
                        AxisUv();

                        if (mTodayButton.isChecked()) {
                            mLineChart.getXAxis().setLabelsToSkip(1);
                            getEnvironmentRecord(1, "uv");
                        } else if (mWeekButton.isChecked()) {
                            mLineChart.getXAxis().resetLabelsToSkip();
                            getEnvironmentRecord(2, "uv");
                        } else {
                            mLineChart.getXAxis().setLabelsToSkip(4);
                            getEnvironmentRecord(3, "uv");
                        }


                        break;

                    case R.id.temperature_radio_button:
                        Utils.setAnalysis("ButtonAction", "DASHBOARD", "BTN_DB_WEATHERGRAPH_TEMP", "\ub300\uc2dc\ubcf4\ub4dc");
                        Utils.setScreenGoogleAnalysis("\ub300\uc2dc\ubcf4\ub4dc");
                        mServiceLayout.setVisibility(View.VISIBLE);
                        mServiceImageView.setBackgroundResource(R.drawable.ic_legend_temperature_24);
                        AxisTemperature();
                        if (mTodayButton.isChecked()) {
                            mLineChart.getXAxis().setLabelsToSkip(1);
                            getEnvironmentRecord(1, "temperature");
                        } else if (mWeekButton.isChecked()) {
                            mLineChart.getXAxis().resetLabelsToSkip();
                            getEnvironmentRecord(2, "temperature");
                        } else {
                            mLineChart.getXAxis().setLabelsToSkip(4);
                            getEnvironmentRecord(3, "temperature");
                        }


                        break;

                }
            }
        });

        // The title tap always raises a tip, whether or not it has fired before, using the same 9
        // or 10 choice as ChangeGroup.
        mTitleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (isExistUserWay) {
                        mListener.onTipShow(9);
                    } else {
                        mListener.onTipShow(10);
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Checks the buttons in the order UV, humidity, PM10, temperature and returns "pm10" when none
     * is checked, so callers always receive one of the four known type strings.
     */
    private String getType() {
        return mUvCheckBox.isChecked() ? "uv" : mHumidityCheckBox.isChecked() ? "humidity" : mPm10CheckBox.isChecked() ? "pm10" : mTempCheckBox.isChecked() ? "temperature" : "pm10";
    }

    /**
     * Raises tip 9 or 10 only on the first term change, recorded under its own flag, separate from
     * the humidity tip flag.
     */
    private void ChangeGroup() {

        new Handler().post(new Runnable() {
            @Override
            public void run() {

                if (!prefsManager.hasFired("env_humidity_case1")) {
                    if (mListener != null) {
                        if (isExistUserWay) {
                            mListener.onTipShow(9);
                        } else {
                            mListener.onTipShow(10);
                        }
                    }
                    prefsManager.setFired("env_humidity_case1");
                }
            }
        });
    }

    /**
     * Sets a fixed 0 to 120 scale with a 30-unit step. Both axes get the same range, so the
     * unlabeled left axis only supplies grid and limit lines that line up with the labeled right
     * axis.
     */
    private void AxisPm10() {
        final float MAX_PM_10 = 120.0f;
        final float GRANULARITY_VALUE = 30.0f;

        LogUtil.e(TAG, "AxisPm10");

        // Drops any pending viewport jobs before the offsets are replaced below.
        mLineChart.clearAllViewportJobs();
        onLeftText();

        // Text bounds come from a default Paint, not the axis paint, so they are only rough sizes.
        // The left margin is twice the width of "23:59", the top is twice the height of "100", the
        // right is five times its width, and the bottom uses a dimension resource.
        String sampleTime = "23:59";
        Paint mAxisLabelPaint = new Paint();
        Rect timeBounds = new Rect();
        mAxisLabelPaint.getTextBounds(sampleTime, 0, sampleTime.length(), timeBounds);

        String sampleText = "100";
        Paint mAxisLabelPaint1 = new Paint();
        Rect nameBounds = new Rect();
        mAxisLabelPaint1.getTextBounds(sampleText, 0, sampleText.length(), nameBounds);

        mLineChart.setViewPortOffsets(timeBounds.width() * 2, nameBounds.height() * 2, nameBounds.width() * 5, (float)getContext().getResources().getDimensionPixelOffset(R.dimen.env_line_chart_view_padding));


        // Two reference lines at 90 and 60 with different colors; the left axis draws them behind
        // the data.
        LimitLine mLimitLine = new LimitLine(90f);
        mLimitLine.setLineWidth(1f);
        mLimitLine.setLineColor(getResources().getColor(R.color.graph_pm10_line));
        mLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);

        LimitLine mLimitLine1 = new LimitLine(60f);
        mLimitLine1.setLineWidth(1f);
        mLimitLine1.setLineColor(getResources().getColor(R.color.graph_pm10_line1));
        mLimitLine1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);

        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.addLimitLine(mLimitLine);
        leftAxis.addLimitLine(mLimitLine1);

        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMinValue(0.f);
        leftAxis.setAxisMaxValue(MAX_PM_10);
        leftAxis.setGranularity(GRANULARITY_VALUE);


        YAxis rightAxis = mLineChart.getAxisRight();


        rightAxis.setDrawGridLines(true);
        rightAxis.setDrawLabels(true);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setAxisMinValue(0.f);
        rightAxis.setAxisMaxValue(MAX_PM_10);
        rightAxis.setGranularity(GRANULARITY_VALUE);
        rightAxis.setTextSize(8f);
        rightAxis.setTypeface(mTypeface);
        rightAxis.setTextColor(getResources().getColor(R.color.graph_axis));
        rightAxis.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {

                // Labels appear only at the tick values 0, 30, 60, 90 and 120; any other value
                // returns an empty string. For example 60.0 becomes "60" while 45.0 becomes "".
                return String.valueOf((int)value).equals("0") ? String.valueOf(0) : String.valueOf((int)value).equals("30") ? String.valueOf(30) : String.valueOf((int)value).equals("60") ? String.valueOf(60) : String.valueOf((int)value).equals("90") ? String.valueOf(90) : String.valueOf((int)value).equals("120") ? String.valueOf(120) : String.valueOf("");


            }
        });
    }

    /**
     * Uses a -20 to 60 scale with a 20-unit step, giving ticks at -20, 0, 20, 40 and 60, with
     * reference lines at 40 and 20.
     */
    private void AxisTemperature() {
        LogUtil.e(TAG, "AxisTemperature");

        onLeftText();

        String sampleTime = "23:59";
        Paint mAxisLabelPaint = new Paint();
        Rect timeBounds = new Rect();
        mAxisLabelPaint.getTextBounds(sampleTime, 0, sampleTime.length(), timeBounds);

        String sampleText = "100";
        Paint mAxisLabelPaint1 = new Paint();
        Rect nameBounds = new Rect();
        mAxisLabelPaint1.getTextBounds(sampleText, 0, sampleText.length(), nameBounds);

        mLineChart.setViewPortOffsets(timeBounds.width(), nameBounds.height() * 2, nameBounds.width() * 5, (float)getContext().getResources().getDimensionPixelOffset(R.dimen.env_line_chart_view_padding));


        LimitLine mLimitLine = new LimitLine(40f);
        mLimitLine.setLineWidth(1f);
        mLimitLine.setLineColor(getResources().getColor(R.color.graph_pm10_line));
        mLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);

        LimitLine mLimitLine1 = new LimitLine(20f);
        mLimitLine1.setLineWidth(1f);
        mLimitLine1.setLineColor(getResources().getColor(R.color.graph_pm10_line1));
        mLimitLine1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);

        YAxis leftAxis = mLineChart.getAxisLeft();
        // Clears any earlier fixed minimum and maximum on both axes before the temperature range
        // is set.
        leftAxis.resetAxisMaxValue();
        leftAxis.resetAxisMinValue();
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.addLimitLine(mLimitLine);
        leftAxis.addLimitLine(mLimitLine1);
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMinValue(-20.f);
        leftAxis.setAxisMaxValue(60.f);
        leftAxis.setGranularity(20.0f);


        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.resetAxisMaxValue();
        rightAxis.resetAxisMinValue();
        rightAxis.setDrawGridLines(true);
        rightAxis.setDrawLabels(true);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setAxisMinValue(-20.f);
        rightAxis.setAxisMaxValue(60.f);
        rightAxis.setGranularity(20.0f);
        rightAxis.setTextSize(8f);
        rightAxis.setTypeface(mTypeface);
        rightAxis.setTextColor(getResources().getColor(R.color.graph_axis));
        rightAxis.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // The Celsius preference is tested first. If neither preference flag is set, the
                // labels fall back to the same Celsius values, and the 60 tick is left blank in
                // every case.
                if (PreferencesManager.getInstance().getBooleanValue("celsius")) {
                    return String.valueOf((int)value).equals("-20") ? String.valueOf(-20) : String.valueOf((int)value).equals("0") ? String.valueOf(0) : String.valueOf((int)value).equals("20") ? String.valueOf(20) : String.valueOf((int)value).equals("40") ? String.valueOf(40) : String.valueOf("");
                } else if (PreferencesManager.getInstance().getBooleanValue("fahrenheit")) {
                    // Only the label text changes while the plotted scale stays in Celsius. Each
                    // tick is converted as C times 9/5 plus 32, so -20 gives -4, 0 gives 32, 20
                    // gives 68 and 40 gives 104.
                    return String.valueOf((int)value).equals("-20") ? String.valueOf(-4) : String.valueOf((int)value).equals("0") ? String.valueOf(32) : String.valueOf((int)value).equals("20") ? String.valueOf(68) : String.valueOf((int)value).equals("40") ? String.valueOf(104) : String.valueOf("");
                }
                return String.valueOf((int)value).equals("-20") ? String.valueOf(-20) : String.valueOf((int)value).equals("0") ? String.valueOf(0) : String.valueOf((int)value).equals("20") ? String.valueOf(20) : String.valueOf((int)value).equals("40") ? String.valueOf(40) : String.valueOf("");

            }
        });
    }

    /**
     * Uses a 0 to 100 scale with reference lines at 80 and 20, both drawn in the same color.
     */
    private void AxisHumidity() {

        onLeftText();

        String sampleTime = "23:59";
        Paint mAxisLabelPaint = new Paint();
        Rect timeBounds = new Rect();
        mAxisLabelPaint.getTextBounds(sampleTime, 0, sampleTime.length(), timeBounds);

        String sampleText = "100";
        Paint mAxisLabelPaint1 = new Paint();
        Rect nameBounds = new Rect();
        mAxisLabelPaint1.getTextBounds(sampleText, 0, sampleText.length(), nameBounds);

        // Same margins as temperature, except the right margin is four widths of "100" instead of
        // five.
        mLineChart.setViewPortOffsets(timeBounds.width(), nameBounds.height() * 2, nameBounds.width() * 4, (float)getContext().getResources().getDimensionPixelOffset(R.dimen.env_line_chart_view_padding));
        LimitLine mLimitLine = new LimitLine(80f);
        mLimitLine.setLineWidth(1f);
        mLimitLine.setLineColor(getResources().getColor(R.color.graph_pm10_line));
        mLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);

        LimitLine mLimitLine1 = new LimitLine(20f);
        mLimitLine1.setLineWidth(1f);
        mLimitLine1.setLineColor(getResources().getColor(R.color.graph_pm10_line));
        mLimitLine1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);

        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.addLimitLine(mLimitLine);
        leftAxis.addLimitLine(mLimitLine1);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMinValue(0.0f);
        leftAxis.setAxisMaxValue(100.0f);
        // The step is 1, but the formatter below labels only multiples of 20 up to 80, and 100 is
        // shown blank.
        leftAxis.setGranularity(1.0f);


        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setDrawGridLines(true);
        rightAxis.setDrawLabels(true);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setAxisMinValue(0.0f);
        rightAxis.setAxisMaxValue(100.0f);
        rightAxis.setGranularity(1.0f);
        rightAxis.setTextSize(8f);
        rightAxis.setTypeface(mTypeface);
        rightAxis.setTextColor(getResources().getColor(R.color.graph_axis));
        rightAxis.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {

                return String.valueOf((int)value).equals("0") ? String.valueOf(0) : String.valueOf((int)value).equals("20") ? String.valueOf(20) : String.valueOf((int)value).equals("40") ? String.valueOf(40) : String.valueOf((int)value).equals("60") ? String.valueOf(60) : String.valueOf((int)value).equals("80") ? String.valueOf(80) : String.valueOf((int)value).equals("100") ? String.valueOf("") : String.valueOf("");


            }
        });
    }

    /**
     * Uses a 0 to 15 scale with one reference line at 12. The margins are measured on "12" instead
     * of "100", and the top margin is a single text height.
     */
    private void AxisUv() {

        onLeftText();

        String sampleTime = "23:59";
        Paint mAxisLabelPaint = new Paint();
        Rect timeBounds = new Rect();
        mAxisLabelPaint.getTextBounds(sampleTime, 0, sampleTime.length(), timeBounds);

        String sampleText = "12";
        Paint mAxisLabelPaint1 = new Paint();
        Rect nameBounds = new Rect();
        mAxisLabelPaint1.getTextBounds(sampleText, 0, sampleText.length(), nameBounds);

        mLineChart.setViewPortOffsets(timeBounds.width(), nameBounds.height(), nameBounds.width() * 5, (float)getContext().getResources().getDimensionPixelOffset(R.dimen.env_line_chart_view_padding));
        LimitLine mLimitLine = new LimitLine(12f);
        mLimitLine.setLineWidth(1f);
        mLimitLine.setLineColor(getResources().getColor(R.color.graph_pm10_line));
        mLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);

        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.addLimitLine(mLimitLine);
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMinValue(0.0f);
        leftAxis.setAxisMaxValue(15.0f);
        leftAxis.setGranularity(1.0f);


        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setDrawGridLines(true);
        rightAxis.setDrawLabels(true);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setAxisMinValue(0.0f);
        rightAxis.setAxisMaxValue(15.0f);
        rightAxis.setGranularity(1.0f);
        rightAxis.setTextSize(8f);
        rightAxis.setTypeface(mTypeface);
        rightAxis.setTextColor(getResources().getColor(R.color.graph_axis));
        rightAxis.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {

                // Labels 0, 3, 6, 9 and 12 and leaves 15 and every other tick blank.
                return String.valueOf((int)value).equals("0") ? String.valueOf(0) : String.valueOf((int)value).equals("3") ? String.valueOf(3) : String.valueOf((int)value).equals("6") ? String.valueOf(6) : String.valueOf((int)value).equals("9") ? String.valueOf(9) : String.valueOf((int)value).equals("12") ? String.valueOf(12) : String.valueOf((int)value).equals("15") ? String.valueOf("") : String.valueOf("");


            }
        });
    }

    /**
     * Sets the top and bottom captions beside the chart for the type returned by getType. The
     * middle caption is shown only for humidity and hidden for the other three types.
     */
    private void onLeftText() {
        if (getType().equals("uv")) {
            mLeftText1.setText(getResources().getString(R.string.widget_uv_dangerous));
            mLeftText1.setTextColor(getResources().getColor(R.color.widget_uv_level_3));
            mLeftText3.setVisibility(View.INVISIBLE);
            mLeftText5.setText(getResources().getString(R.string.widget_uv_mild));
            mLeftText5.setTextColor(getResources().getColor(R.color.widget_uv_level_2));
        } else if (getType().equals("humidity")) {
            mLeftText1.setText(getResources().getString(R.string.widget_humidity_dry_top));
            mLeftText1.setTextColor(getResources().getColor(R.color.widget_humidity_level_5));

            mLeftText3.setVisibility(View.VISIBLE);
            mLeftText3.setText(getResources().getString(R.string.total_normal));
            mLeftText3.setTextColor(getResources().getColor(R.color.widget_humidity_level_3));
            mLeftText5.setText(getResources().getString(R.string.widget_humidity_dry_bottom));
            mLeftText5.setTextColor(getResources().getColor(R.color.widget_humidity_level_1));
        } else if (getType().equals("pm10")) {
            mLeftText1.setText(getResources().getString(R.string.total_temperature_good));
            mLeftText1.setTextColor(getResources().getColor(R.color.widget_uv_level_3));
            mLeftText3.setVisibility(View.INVISIBLE);
            mLeftText5.setText(getResources().getString(R.string.total_normal));
            mLeftText5.setTextColor(getResources().getColor(R.color.widget_uv_level_2));
        } else {
            mLeftText1.setText(getResources().getString(R.string.total_cool));
            mLeftText1.setTextColor(getResources().getColor(R.color.widget_uv_level_3));
            mLeftText3.setVisibility(View.INVISIBLE);
            mLeftText5.setText(getResources().getString(R.string.total_hot));
            mLeftText5.setTextColor(getResources().getColor(R.color.widget_uv_level_2));
        }
    }

    /**
     * Today is checked before UV so that the UV branch of the radio-group listener already sees
     * mTodayButton checked and loads term 1. Checking a button that is already checked raises no
     * change event, so on a later attach nothing is refetched; the axes for the checked type are
     * set up again here.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mTodayButton != null) {
            mTodayButton.setChecked(true);
        }

        if (mUvCheckBox != null) {
            mUvCheckBox.setChecked(true);
        }

        if (getType().equals("uv")) {
            AxisUv();
        } else if (getType().equals("humidity")) {
            AxisHumidity();
        } else if (getType().equals("pm10")) {
            AxisPm10();
        } else {
            AxisTemperature();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The right-axis formatter is set only inside the Axis methods; onAttachedToWindow runs
        // the one for the checked type again.
        mLineChart.getAxisRight().setValueFormatter(null);
    }

    /**
     * Posted to the main looper so chart changes run on the UI thread. xVal and xVal1 are read
     * when the runnable runs; if a request newer than requestSeq has started by then, this data is
     * skipped.
     */
    private void onUiUpdate(final EnvironmentRecord data, final int term, final int requestSeq) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // For example, if today and then week are tapped quickly, mRequestSeq is 2, so the
                // term-1 response that still carries 1 returns here without touching the chart.
                if (requestSeq != mRequestSeq) {
                    return;
                }

                // Built fresh from xVal on every update so the shared list can be rebuilt by the
                // next request without changing a chart that is already shown.
                ArrayList<String> x_vals = new ArrayList<>();

                // Hourly labels are shown as the raw strings "1" to "24".
                if (term == 1) {
                    for (int i = 0; i < xVal.size(); i++) {
                        x_vals.add(xVal.get(i));
                    }
                } else if (term == 2) {
                    // Only the entry equal to Utils.getNowDate1() is renamed to the today string;
                    // every other day shows its month/day label from xVal1 at the same index.
                    for (int i = 0; i < xVal.size(); i++) {
                        if (Utils.getNowDate1().equals(xVal.get(i))) {
                            x_vals.add(getResources().getString(R.string.total_graph_today));
                        } else {
                            x_vals.add(xVal1.get(i));
                        }
                    }
                } else if (term == 3) {
                    for (int i = 0; i < xVal.size(); i++) {
                        if (Utils.getNowDate1().equals(xVal.get(i))) {
                            x_vals.add(getResources().getString(R.string.total_graph_today));
                        } else {
                            x_vals.add(xVal1.get(i));
                        }
                    }
                }

                // The CombinedData holds one line and at most one candle data set, chosen below by
                // type and term.
                CombinedData mCombinedData = new CombinedData(x_vals);

                // The hourly view uses lines only, and its per-type logic lives in
                // generateLineDataTodayUv.
                if (term == 1) {
                    mCombinedData.setData(generateLineDataTodayUv(data.getWeather_result(), data.getWeather_hour_result(), data.getWay_result()));

                } else if (term == 2 || term == 3) {
                    // Temperature pairs a line of the midpoints of the second record list with
                    // candles of the daily weather minimum and maximum. UV and humidity pair a
                    // weather line with candles from the second list, and PM10 has a line only.
                    if (mTempCheckBox.isChecked()) {
                        mCombinedData.setData(generateDataLineWay(data.getWay_result()));
                        mCombinedData.setData(generateDataCandleWeather(data.getWeather_result()));

                    } else if (mUvCheckBox.isChecked() || mHumidityCheckBox.isChecked()) {
                        mCombinedData.setData(generateLineDataWeekLineWeather(data.getWeather_result(), getType()));
                        mCombinedData.setData(generateLineDataWeekCandleWay(data.getWay_result()));
                    } else if (mPm10CheckBox.isChecked()) {
                        mCombinedData.setData(generateLineDataWeekLineWeather(data.getWeather_result(), getType()));
                    }
                }

                mLineChart.setData(mCombinedData);
                (mLineChart.getData()).setHighlightEnabled(true);
                mLineChart.invalidate();
            }
        });
    }

    /**
     * Number of line sets in the hourly view: 1 for PM10 and 2 for the other types.
     */
    private int getMaxCount() {
        return getType().equals("uv") ? 2 : getType().equals("humidity") ? 2 : getType().equals("pm10") ? 1 : 2;
    }


    /**
     * Builds getMaxCount line sets over the xVal indexes. Set k = 0 takes weather or hourly values
     * and set k = 1 takes values from the third list. An x index receives as many entries as there
     * are matching records, so an index with no match gets no point.
     */
    private LineData generateLineDataTodayUv(ArrayList<EnvironmentRecordWeather> weather, ArrayList<EnvironmentRecordWeatherHour> weatherHour, ArrayList<EnvironmentRecordWay> way) {
        LineData d = new LineData();

        for (int k = 0; k < getMaxCount(); k++) {
            ArrayList<Entry> entries = new ArrayList<>();
            for (int i = 0; i < xVal.size(); i++) {
                float val;

                // For UV the k = 0 set reads getUv from the first daily weather record, adding one
                // entry at index i for each record in the weather list.
                if (mUvCheckBox.isChecked()) {
                    if (k == 0) {
                        for (int j = 0; j < weather.size(); j++) {
                            val = weather.get(0).getUv();

                            entries.add(new Entry(val, i));
                        }

                    } else {
                        for (int j = 0; j < way.size(); j++) {
                            // Records in the third list are matched on the label value, so for
                            // term 1 the label "5" at index 4 takes the record whose hour is 5.
                            if (way.get(j).get_id().getHour() == Integer.parseInt(xVal.get(i))) {
                                val = way.get(j).getMin();

                                entries.add(new Entry(val, i));
                            }
                        }
                    }
                } else if (mHumidityCheckBox.isChecked()) {
                    if (k == 0) {
                        if (weatherHour != null) {
                            if (weatherHour.size() > 0) {
                                for (int j = 0; j < weatherHour.size(); j++) {

                                    // Hourly records are compared with the index i itself, not
                                    // with the label, so hour 0 lands on the first label, "1".
                                    int hour = weatherHour.get(j).getHour();

                                    if (hour == i) {
                                        val = weatherHour.get(j).getHumidity();

                                        entries.add(new Entry(val, i));
                                    }
                                }
                            } else {
                                for (int j = 0; j < way.size(); j++) {
                                    if (way.get(j).get_id().getHour() == Integer.parseInt(xVal.get(i))) {
                                        val = way.get(j).getMin();

                                        entries.add(new Entry(val, i));
                                    }
                                }
                            }
                        } else {
                            for (int j = 0; j < way.size(); j++) {
                                if (way.get(j).get_id().getHour() == Integer.parseInt(xVal.get(i))) {
                                    val = way.get(j).getMin();

                                    entries.add(new Entry(val, i));
                                }
                            }
                        }
                    } else {
                        for (int j = 0; j < way.size(); j++) {
                            if (way.get(j).get_id().getHour() == Integer.parseInt(xVal.get(i))) {
                                val = way.get(j).getMin();

                                entries.add(new Entry(val, i));
                            }
                        }
                    }
                } else if (mPm10CheckBox.isChecked()) {
                    // PM10 reads hourly data only. With no hourly records the single set stays
                    // empty, and there is no k = 1 set because getMaxCount is 1.
                    if (k == 0) {
                        if (weatherHour != null) {
                            if (weatherHour.size() > 0) {
                                for (int j = 0; j < weatherHour.size(); j++) {

                                    int hour = weatherHour.get(j).getHour();

                                    if (hour == i) {
                                        val = weatherHour.get(j).getPm10();

                                        entries.add(new Entry(val, i));
                                    }
                                }
                            }
                        }
                    }
                } else if (mTempCheckBox.isChecked()) {
                    if (k == 0) {
                        if (weatherHour != null) {
                            if (weatherHour.size() > 0) {
                                for (int j = 0; j < weatherHour.size(); j++) {

                                    int hour = weatherHour.get(j).getHour();

                                    if (hour == i) {
                                        val = weatherHour.get(j).getTempC();

                                        entries.add(new Entry(val, i));
                                    }
                                }
                            } else {
                                for (int j = 0; j < way.size(); j++) {
                                    if (way.get(j).get_id().getHour() == Integer.parseInt(xVal.get(i))) {
                                        // The temperature point is the midpoint of the record's
                                        // range; a min of 10 and a max of 20 plot 15.
                                        float min = way.get(j).getMin();
                                        float max = way.get(j).getMax();

                                        val = (min + max) / 2;

                                        entries.add(new Entry(val, i));
                                    }
                                }
                            }
                        } else {
                            for (int j = 0; j < way.size(); j++) {
                                if (way.get(j).get_id().getHour() == Integer.parseInt(xVal.get(i))) {
                                    float min = way.get(j).getMin();
                                    float max = way.get(j).getMax();

                                    val = (min + max) / 2;

                                    entries.add(new Entry(val, i));
                                }
                            }
                        }
                    } else {
                        for (int j = 0; j < way.size(); j++) {
                            if (way.get(j).get_id().getHour() == Integer.parseInt(xVal.get(i))) {
                                float min = way.get(j).getMin();
                                float max = way.get(j).getMax();

                                val = (min + max) / 2;

                                entries.add(new Entry(val, i));
                            }
                        }
                    }
                }
            }

            LineDataSet set;

            set = new LineDataSet(entries, "");


            // Colors are picked by the checked type and by k from the two-element arrays, while
            // PM10 uses a single resource color for its one set.
            if (mUvCheckBox.isChecked()) {
                set.setColor(mUvTodayColor[k]);
                set.setCircleColor(mUvTodayColor[k]);
            } else if (mHumidityCheckBox.isChecked()) {
                set.setColor(mHumidityTodayColor[k]);
                set.setCircleColor(mHumidityTodayColor[k]);
            } else if (mPm10CheckBox.isChecked()) {
                set.setColor(getResources().getColor(R.color.graph_pm10));
                set.setCircleColor(getResources().getColor(R.color.graph_pm10));
            } else if (mTempCheckBox.isChecked()) {
                set.setColor(mTemperatureColor[k]);
                set.setCircleColor(mTemperatureColor[k]);
            }

            set.setLineWidth(1.5f);
            set.setDrawCircleHole(false);
            set.setCircleRadius(2.0f);
            set.setDrawValues(false);
            set.setValueTextSize(10f);
            set.setHighlightEnabled(false);
            // A transparent highlight color means a tapped point draws no crosshair; only the
            // marker view shows the selection.
            set.setHighLightColor(getResources().getColor(android.R.color.transparent));


            d.addDataSet(set);
        }

        return d;
    }


    /**
     * Starts every day at a (0, 0) placeholder and then overwrites the days whose basic_date
     * equals the yyyy-MM-dd key, so the entry count always equals xVal.size(). If two records
     * share a date, the later one wins.
     */
    private CandleData generateDataCandleWeather(ArrayList<EnvironmentRecordWeather> result) {
        CandleData d = new CandleData();

        ArrayList<CandleEntry> entries = new ArrayList<>();

        ArrayList<CandleMinMax> value = new ArrayList<>();

        for (int i = 0; i < xVal.size(); i++) {
            value.add(new CandleMinMax(0, 0));
        }

        for (int i = 0; i < xVal.size(); i++) {
            for (int j = 0; j < result.size(); j++) {
                if (xVal.get(i).equals(result.get(j).getBasic_date())) {
                    value.set(i, new CandleMinMax(result.get(j).getMin_temperatureC(), result.get(j).getMax_temperatureC()));
                }
            }
        }

        for (int i = 0; i < value.size(); i++) {
            // High and open are both set to max, and low and close to min. A candle with max above
            // min therefore has open above close, is drawn as decreasing, and is why only the
            // decreasing color is set.
            entries.add(new CandleEntry(i, value.get(i).getMax(), value.get(i).getMin(), value.get(i).getMax(), value.get(i).getMin()));
        }

        CandleDataSet set = new CandleDataSet(entries, "");
        set.setDecreasingColor(getResources().getColor(R.color.graph_temperature));
        // A shadow color of 0 is fully transparent, so the candle wicks are not visible.
        set.setShadowColor(0);
        set.setBarSpace(0.3f);
        set.setDrawValues(false);
        set.setHighLightColor(getResources().getColor(android.R.color.transparent));


        d.addDataSet(set);

        return d;
    }


    /**
     * Plots one midpoint per matching day from the third list. Days without a match, or with a
     * missing value, get no entry, which leaves a gap in the line.
     */
    private LineData generateDataLineWay(ArrayList<EnvironmentRecordWay> result) {
        LineData d = new LineData();

        ArrayList<Entry> entris = new ArrayList<>();

        for (int i = 0; i < xVal.size(); i++) {

            for (int j = 0; j < result.size(); j++) {
                // The id fields are zero-padded to match the yyyy-MM-dd keys; month 3 and day 9
                // become "03" and "09".
                String compareDate = String.format("%d-%02d-%02d" , result.get(j).get_id().getYear(),
                        result.get(j).get_id().getMonth(), result.get(j).get_id().getDay());

                if (xVal.get(i).equals(compareDate)) {

                    float min = result.get(j).getMin();
                    float max = result.get(j).getMax();

                    // Records where either bound equals Integer.MAX_VALUE are skipped, so no point
                    // is drawn for that day.
                    if (min != Integer.MAX_VALUE && max != Integer.MAX_VALUE) {
                        entris.add(new Entry((min + max) / 2, i));
                    }

                }
            }
        }

        LineDataSet set;

        set = new LineDataSet(entris, "");
        set.setColor(getResources().getColor(R.color.graph_condition));
        set.setLineWidth(1.5f);
        set.setCircleColor(getResources().getColor(R.color.graph_condition));
        set.setDrawCircleHole(false);
        set.setCircleRadius(2.0f);
        set.setDrawValues(false);
        set.setValueTextSize(10f);
        set.setHighlightEnabled(false);
        set.setHighLightColor(getResources().getColor(android.R.color.transparent));
        d.addDataSet(set);


        return d;
    }

    /**
     * Builds one candle per day from the min and max of the third list, matched by the same
     * zero-padded date key as generateDataLineWay. Unmatched days keep the (0, 0) placeholder.
     */
    protected CandleData generateLineDataWeekCandleWay(ArrayList<EnvironmentRecordWay> result) {
        CandleData d = new CandleData();

        ArrayList<CandleEntry> entries = new ArrayList<>();

        ArrayList<CandleMinMax> value = new ArrayList<>();
        for (int i = 0; i < xVal.size(); i++) {
            value.add(new CandleMinMax(0, 0));
        }

        for (int i = 0; i < xVal.size(); i++) {
            for (int j = 0; j < result.size(); j++) {
                String compareDate = String.format("%d-%02d-%02d", result.get(j).get_id().getYear(),
                        result.get(j).get_id().getMonth(), result.get(j).get_id().getDay());
                if (xVal.get(i).equals(compareDate)) {
                    value.set(i, new CandleMinMax(result.get(j).getMin(), result.get(j).getMax()));
                }
            }
        }

        for (int i = 0; i < value.size(); i++) {
            entries.add(new CandleEntry(i, value.get(i).getMax(), value.get(i).getMin(), value.get(i).getMax(), value.get(i).getMin()));
        }

        CandleDataSet set = new CandleDataSet(entries, "");
        set.setDecreasingColor(getResources().getColor(R.color.graph_condition));
        set.setShadowColor(0);
        set.setBarSpace(0.3f);
        set.setDrawValues(false);
        set.setHighLightColor(getResources().getColor(android.R.color.transparent));


        d.addDataSet(set);

        return d;
    }

    /**
     * The plotted value is chosen by the checked button while the color is chosen by the type
     * argument. Only UV, humidity and PM10 produce entries, so a temperature selection would leave
     * the set empty.
     */
    private LineData generateLineDataWeekLineWeather(ArrayList<EnvironmentRecordWeather> result, String type) {
        LineData d = new LineData();

        ArrayList<Entry> entries = new ArrayList<>();

        int val;

        for (int h = 0; h < xVal.size(); h++) {
            for (int j = 0; j < result.size(); j++) {
                if (xVal.get(h).equals(result.get(j).getBasic_date())) {
                    if (mUvCheckBox.isChecked()) {
                        val = result.get(j).getUv();

                        if (val != Integer.MAX_VALUE) {
                            entries.add(new Entry(val, h));
                        }
                    } else if (mHumidityCheckBox.isChecked()) {
                        // Humidity uses the day's minimum humidity field; values equal to
                        // Integer.MAX_VALUE are skipped like the other fields.
                        val = result.get(j).getMin_humidity();

                        if (val != Integer.MAX_VALUE) {
                            entries.add(new Entry(val, h));
                        }
                    } else if (mPm10CheckBox.isChecked()) {
                        val = result.get(j).getPm10();

                        if (val != Integer.MAX_VALUE) {
                            entries.add(new Entry(val, h));
                        }
                    }
                }
            }
        }

        LineDataSet set;

        set = new LineDataSet(entries, "");
        set.setColor(mLineColor[getLineColor(type)]);
        set.setLineWidth(1.5f);
        set.setCircleColor(mLineColor[getLineColor(type)]);
        set.setDrawCircleHole(false);
        set.setCircleRadius(2.0f);
        set.setDrawValues(false);
        set.setValueTextSize(10f);
        set.setHighlightEnabled(false);
        set.setHighLightColor(getResources().getColor(android.R.color.transparent));
        d.addDataSet(set);


        return d;
    }

    /**
     * Maps a type string to its index in mLineColor; any string other than the first three maps to
     * 3.
     */
    private int getLineColor(String type) {

        return type.equals("uv") ? 0 : type.equals("humidity") ? 1 : type.equals("pm10") ? 2 : 3;
    }

    /**
     * Rebuilds the x labels for the term, then requests data for the type. Term 1 has 24 hourly
     * labels "1" to "24", term 2 has seven days ending today, and term 3 has thirty-one days
     * ending today. Earlier requests are not cancelled, but only the response to the latest one
     * is drawn.
     */
    private void getEnvironmentRecord(final int term, String type) {
        // The value is captured for this request's callback; a later call increments the field and
        // makes this response stale.
        final int requestSeq = ++mRequestSeq;


        // The shared lists are cleared in place rather than replaced. A runnable from an older
        // request that runs later reads these new contents, but it returns early because its
        // sequence number no longer matches.
        if (xVal != null) {
            if (xVal.size() > 0) {
                xVal.clear();
            }
        } else {
            xVal = new ArrayList<>();
        }

        if (xVal1 != null) {
            if (xVal1.size() > 0) {
                xVal1.clear();
            }
        } else {
            xVal1 = new ArrayList<>();
        }

        if (uv != null) {
            if (uv.size() > 0) {
                uv.clear();
            }
        } else {
            uv = new ArrayList<>();
        }

        if (humidity != null) {
            if (humidity.size() > 0) {
                humidity.clear();
            }
        } else {
            humidity = new ArrayList<>();
        }



        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(System.currentTimeMillis());

        // Term 1 produces 24 labels "1" to "24", plus 24 zeros in the uv and humidity lists.
        if (term == 1) {
            for (int i = 1; i <= 24; i++) {
                String X = String.format("%d", i);
                xVal.add(X);
                uv.add(0.f);
                humidity.add(0.f);
            }
        } else if (term == 2) {
            // Steps back six days, so the seven labels run from six days ago through today.
            calendar.add(Calendar.DATE, -6);

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            for (int i = 0; i <= 6; i++) {
                // Both lists derive from the same start-day string plus i days, keeping the key
                // and the display label aligned at every index.
                xVal.add(setPreviousDate(formatter.format(calendar.getTime()), i));
                xVal1.add(setPreviousDate1(formatter.format(calendar.getTime()), i));
            }
        } else if (term == 3) {
            // Steps back thirty days, so the thirty-one labels end at today.
            calendar.add(Calendar.DATE, -30);

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            for (int i = 0; i <= 30; i++) {
                xVal.add(setPreviousDate(formatter.format(calendar.getTime()), i));
                xVal1.add(setPreviousDate1(formatter.format(calendar.getTime()), i));
            }
        }

        // term and today are always sent, along with the timezone id and IP. Latitude and
        // longitude are added only when location services are on and the stored latitude is not
        // -1.
        HashMap<String, Object> params = new HashMap<>();

        params.put("term", term);
        params.put("today", Utils.getNowDate());

        if (locationState.locationServicesEnabled()) {
            if (PreferencesManager.getInstance().getFloatValue("lat") != -1) {
                params.put("latitude", PreferencesManager.getInstance().getFloatValue("lat"));
                params.put("longitude", PreferencesManager.getInstance().getFloatValue("lng"));
                params.put("address", TimeZone.getDefault().getID());
                params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
            } else {
                params.put("address", TimeZone.getDefault().getID());
                params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
            }
        } else {
            params.put("address", TimeZone.getDefault().getID());
            params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
        }

        // The stored username and the type string go into the call, with the map as extra
        // parameters. The callback may run after newer requests have started, which is why
        // requestSeq travels with it.
        RestClient.getInstance().get().getEnvironmentRecord(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), type, params).enqueue(new MyCallback<EnvironmentRecord>() {

            @Override
            public void success(Response<EnvironmentRecord> response) {
                // Only a successful response reaches the chart; the other callbacks just log, so
                // the previous data stays on screen.
                if (response.isSuccessful()) {
                    onUiUpdate(response.body(), term, requestSeq);
                }
            }

            @Override
            public void clientError(Response<?> response) {
                // Parses the error body only to log its code; the returned value is not used here.
                getErrorCode(response);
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
            }
        });
    }


    /**
     * Parses a yyyy-MM-dd string and adds i days through Calendar, which carries over month and
     * year ends; for example, the last day of a month plus 1 gives the first day of the next
     * month.
     */
    private String setPreviousDate(String lastdate, int i) {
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

    /**
     * Same day arithmetic as setPreviousDate, but formatted as month/day with no leading zeros,
     * for display labels.
     */
    private String setPreviousDate1(String lastdate, int i) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatter1 = new SimpleDateFormat("M/d");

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

        return formatter1.format(weekago);
    }

    /**
     * Converts the error body to DefaultResponseData with Retrofit's converter and returns its
     * code, or 0 when reading or parsing fails.
     */
    private int getErrorCode(Response response) {
        DefaultResponseData error;
        try {
            Converter<ResponseBody, DefaultResponseData> converter = RestClient.getInstance().getRetrofit().responseBodyConverter(DefaultResponseData.class, DefaultResponseData.class.getAnnotations());
            error = converter.convert(response.errorBody());

            LogUtil.e(TAG, "error code : " + error.getCode());

            return error.getCode();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException | JsonSyntaxException exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * Points the marker at the right value kind. Candle entries in the week and month views use
     * data-set index 1, and the hourly view keeps the index the chart reports.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

        if (mHumidityCheckBox.isChecked()) {
            if (mWeekButton.isChecked() || mMonthButton.isChecked()) {
                // In the combined data the candle set is reported with its own index, so it is
                // forced to 1 so that the marker treats it as the second series.
                if (e instanceof CandleEntry) {
                    mUvMarkerView.setCandle(true);
                    dataSetIndex = 1;
                } else {
                    mUvMarkerView.setCandle(false);
                }
            } else {
                mUvMarkerView.setCandle(false);
            }
            mUvMarkerView.onImageChange("humidity", dataSetIndex);
        } else if (mUvCheckBox.isChecked()) {
            if (mWeekButton.isChecked() || mMonthButton.isChecked()) {
                if (e instanceof CandleEntry) {
                    mUvMarkerView.setCandle(true);
                    dataSetIndex = 1;
                } else {
                    mUvMarkerView.setCandle(false);
                }
            } else {
                mUvMarkerView.setCandle(false);
            }
            LogUtil.e(TAG, "dataSetIndex : " + dataSetIndex);

            mUvMarkerView.onImageChange("uv", dataSetIndex);
        } else if (mPm10CheckBox.isChecked()) {

            // PM10 has a single line set, so the marker always uses index 0 without a candle.
            mUvMarkerView.setCandle(false);
            mUvMarkerView.onImageChange("pm10", 0);
        }  else if (mTempCheckBox.isChecked()) {

            // For temperature in the week and month views both the candle and the midpoint line
            // use index 1, and only the candle flag tells them apart.
            mUvMarkerView.setType("temperature");
            if (mWeekButton.isChecked() || mMonthButton.isChecked()) {
                if (e instanceof CandleEntry) {
                    mUvMarkerView.setCandle(true);
                    dataSetIndex = 1;
                } else {
                    mUvMarkerView.setCandle(false);
                    dataSetIndex = 1;
                }
            } else {
                mUvMarkerView.setCandle(false);
            }
            mUvMarkerView.onImageChange("temperature", dataSetIndex);

        }
    }

    @Override
    public void onNothingSelected() {

    }
}
