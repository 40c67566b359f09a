/*
 * Shows skin condition on a home-screen chart over either the last 7 days or the last 31 days,
 * picked with a two-button radio group. When a button is checked, getWeekendSkinData rebuilds the
 * shared day lists mDayList (yyyy-MM-dd) and mDayList1 (M/d) and requests daily averages for that
 * term. A successful response goes to onUiUpdate. A client error whose body carries code -4 goes
 * to onEmptyUiUpdate. Both post to the main thread, rebuild x labels and value lists from the day
 * lists, and hand them to generateCandleData (min–max range per day) and generateLineData (daily
 * condition), which skip days marked -1.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import co.melsato.skincare.Model.Default.DefaultResponseData;
import co.melsato.skincare.Model.RecentlyEntry;
import co.melsato.skincare.Model.SkinAnalysis.SkinDailyAverage;
import co.melsato.skincare.Model.SkinAnalysis.SkinDailyAverageResult;
import co.melsato.skincare.Model.Weather.CandleMinMax;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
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

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

public class SkinChangeWeekendView extends LinearLayout {

    private static final String TAG = SkinChangeWeekendView.class.getSimpleName();

    private RadioGroup mWeekendRroup;
    private RadioButton mThisWeekCheck, mPreviousWeekCheck;

    private ArrayList<Float> mValueList;
    private ArrayList<Float> mSkinAverageList;
    private ArrayList<CandleMinMax> mMinMaxArrayList;
    private ArrayList<String> mDayList, mDayList1;

    private CombinedChart mBarChart;

    /**
     * Opaque colors built with rgb from hex strings; the first two entries are equal.
     */
    public static final int[] Y_TEXT_COLOR = {
            rgb("#fb5e64"), rgb("#fb5e64"), rgb("#f37d38"), rgb("#ffb400"),
            rgb("#3cb878"), rgb("#0ab0f9")
    };

    private int[] VORDIPLOM_COLORS = new int[7];
    private String[] DRAW_LABEL_TEXT = new String[7];


    /**
     * Strips '#', parses the rest as base-16 and keeps only the low 24 bits, so any alpha digits
     * are dropped and the result is always opaque; "#fb5e64" gives r=0xfb=251, g=0x5e=94,
     * b=0x64=100. Parsing as long lets an 8-digit string above Integer.MAX_VALUE parse before the
     * cast truncates it.
     */
    public static int rgb(String hex) {
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = (color >> 0) & 0xFF;
        return Color.rgb(r, g, b);
    }

    public SkinChangeWeekendView(Context context) {
        this(context, null);
    }

    public SkinChangeWeekendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so inflation and chart setup run exactly once whichever one
     * the layout inflater or code calls.
     */
    public SkinChangeWeekendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        // Inflates into this LinearLayout itself, so the findViewById calls below search the
        // inflated children.
        inflate(context, R.layout.view_skin_change_weekend, this);

        mWeekendRroup = (RadioGroup) findViewById(R.id.radiogroup_week);
        mThisWeekCheck = (RadioButton) findViewById(R.id.check_today_week);
        mPreviousWeekCheck = (RadioButton) findViewById(R.id.check_previous_week);

        mBarChart = (CombinedChart) findViewById(R.id.chart_weekend);

        mDayList = new ArrayList<>();
        mSkinAverageList = new ArrayList<>();
        mMinMaxArrayList = new ArrayList<>();
        mDayList = new ArrayList<>();
        mDayList1 = new ArrayList<>();

        mBarChart.setDescription("");
        mBarChart.setDrawGridBackground(false);
        mBarChart.setDrawBarShadow(false);
        mBarChart.setDoubleTapToZoomEnabled(false);
        // Values grow upward over 2.5 seconds whenever data is first drawn.
        mBarChart.animateY(2500);
        mBarChart.getAxisLeft().setDrawZeroLine(false);

        mBarChart.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mBarChart.setDrawGridBackground(false);

        mBarChart.setTouchEnabled(false);

        // Candles are drawn first and the line last, so the condition line sits on top of the
        // min–max bars.
        mBarChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE
        });

        mBarChart.getAxisLeft().setDrawLabels(false);
        mBarChart.getAxisRight().setDrawLabels(false);

        // The left viewport offset is twice the pixel width of this string measured with a default
        // Paint, which leaves room beside the plot; the bottom offset is a dimension resource,
        // which leaves room for the x labels.
        String offsetText = getResources().getString(R.string.skin_graph_offset_text);
        Paint mOffsetPaint = new Paint();
        Rect offsetBounds = new Rect();
        mOffsetPaint.getTextBounds(offsetText, 0, offsetText.length(), offsetBounds);

        String axisLabelText = getResources().getString(R.string.main_graph_avg);
        Paint mAxisLabelPaint1 = new Paint();
        Rect axisLabelBounds = new Rect();
        mAxisLabelPaint1.getTextBounds(axisLabelText, 0, axisLabelText.length(), axisLabelBounds);

        mBarChart.setViewPortOffsets(offsetBounds.width() * 2, 0, 20,
                getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_main_skin_value_text_height));

        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setCompareText(getResources().getString(R.string.main_graph_avg));
        xAxis.setCompareTextColor(getResources().getColor(2131100429));
        xAxis.setTextColor(getResources().getColor(R.color.color_a9a9a9));
        xAxis.setSpaceBetweenLabels(0);

        Typeface.createFromAsset(getResources().getAssets(), "fonts/NanumGothic.ttf");

        YAxis leftAxis = mBarChart.getAxisLeft();

        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Both axes are fixed to 0–100 in steps of 20, so the grid does not rescale with the data
        // and -1 placeholders never enter a data set.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setAxisMaxValue(100f);
        leftAxis.setGranularity(20f);

        YAxis rightAxis = mBarChart.getAxisRight();

        rightAxis.setDrawGridLines(true);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(false);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightAxis.setAxisMinValue(0f);
        rightAxis.setAxisMaxValue(100f);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setGranularity(20f);

        mBarChart.getLegend().setEnabled(false);


        // Selection drives loading: the week button requests term 1 and shows every x label, and
        // the other button requests term 6 and skips 4 labels between shown ones, so about every
        // fifth of the 31 days is labelled.
        mWeekendRroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.check_today_week:
                        Utils.setAnalysis("ButtonAction", "DASHBOARD", "BTN_DB_SKINGRAPH_WEEKLY", "대시보드");
                        mBarChart.getXAxis().resetLabelsToSkip();
                        getWeekendSkinData(1);
                        break;
                    case R.id.check_previous_week:
                        Utils.setAnalysis("ButtonAction", "DASHBOARD", "BTN_DB_SKINGRAPH_MONTHLY", "대시보드");
                        mBarChart.getXAxis().setLabelsToSkip(4);
                        getWeekendSkinData(6);
                        break;
                }
            }
        });

        // Must come after the listener is set: checking the button fires onCheckedChanged, which
        // makes the first term-1 request when the view is built.
        mThisWeekCheck.setChecked(true);

    }

    // Returns lastdate shifted by the given number of days, as yyyy-MM-dd
    private String setPreviousDate(String lastdate, int day) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            // Both helpers parse with a default-locale formatter and re-add the day count through
            // Calendar, so month and year rollovers are handled by Calendar.
            date = formatter.parse(lastdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar mCal = Calendar.getInstance();
        mCal.setTime(date);
        mCal.add(Calendar.DAY_OF_MONTH, day);
        Date weekago = mCal.getTime();
        return formatter.format(weekago);
    }

    // Returns lastdate shifted by the given number of days, as M/d
    private String setPreviousDate1(String lastdate, int day) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatter1 = new SimpleDateFormat("M/d");
        Date date = null;
        try {
            date = formatter.parse(lastdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar mCal = Calendar.getInstance();
        mCal.setTime(date);
        mCal.add(Calendar.DAY_OF_MONTH, day);
        Date weekago = mCal.getTime();
        return formatter1.format(weekago);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    /**
     * Draws a chart with labels but no data points: each day gets -1 and (-1, -1), which both
     * generators drop. It also sets the no-data text shown when the chart has no data set.
     */
    private void onEmptyUiUpdate(final int term) {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(TAG, "onEmptyUiUpdate");
                // A response for a tab that is no longer selected does not match the day lists.
                if ((term == 6) != mPreviousWeekCheck.isChecked()) {
                    return;
                }

                ArrayList<String> xVals = new ArrayList<>();

                // The three value lists are cleared in place, or created if null, so a redraw
                // never carries values from the previous term.
                if (mValueList != null) {
                    if (mValueList.size() > 0) {
                        mValueList.clear();
                    }
                } else {
                    mValueList = new ArrayList<>();
                }

                if (mSkinAverageList != null) {
                    if (mSkinAverageList.size() > 0) {
                        mSkinAverageList.clear();
                    }
                } else {
                    mSkinAverageList = new ArrayList<>();
                }

                if (mMinMaxArrayList != null) {
                    if (mMinMaxArrayList.size() > 0) {
                        mMinMaxArrayList.clear();
                    }
                } else {
                    mMinMaxArrayList = new ArrayList<>();
                }

                // The language is only logged; labels come from resources and Utils helpers.
                Locale locale = Locale.getDefault();
                String language = locale.getLanguage();
                LogUtil.e(TAG, "language : " + language);

                // Term 1 labels each day with its weekday name, and term 6 uses the M/d strings
                // from mDayList1. term 1 never reads mDayList1, which getWeekendSkinData leaves
                // empty for that term. In both cases the entry equal to Utils.getNowDate1 is
                // replaced by the main_graph_avg string.
                if (term == 1) {
                    for (int i = 0; i < mDayList.size(); i++) {
                        if (Utils.getNowDate1().equals(mDayList.get(i))) {
                            xVals.add(getResources().getString(R.string.main_graph_avg));
                        } else {
                            xVals.add(Utils.getDayOfWeek(getContext(), Utils.stringToDate(mDayList.get(i), "yyyy-MM-dd")));
                        }
                    }
                } else {
                    for (int i = 0; i < mDayList.size(); i++) {
                        if (Utils.getNowDate1().equals(mDayList.get(i))) {
                            xVals.add(getResources().getString(R.string.main_graph_avg));
                        } else {
                            xVals.add(mDayList1.get(i));
                        }
                    }
                }

                // Fills placeholders so every list has one slot per day and index i in the chart
                // always means mDayList[i].
                for (int i = 0; i < mDayList.size(); i++) {
                    mValueList.add(-1f);
                    mMinMaxArrayList.add(new CandleMinMax(-1f, -1f));
                }

                CombinedData mCombinedData = new CombinedData(xVals);
                mCombinedData.setData(generateCandleData(mMinMaxArrayList));
                mCombinedData.setData(generateLineData(mValueList));

                mBarChart.setNoDataText(getResources().getString(R.string.chart_no_data_text));
                mBarChart.setData(mCombinedData);
                mBarChart.invalidate();
            }
        });
    }

    /**
     * Same label and placeholder steps as onEmptyUiUpdate, then fills in days that have a server
     * result. The term check at the top drops responses that arrive after the user has switched
     * tabs, because the day lists were already rebuilt for the other term.
     */
    private void onUiUpdate(final RecentlyEntry result, final int term) {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(TAG, "onUiUpdate");
                // A response for a tab that is no longer selected does not match the day lists.
                if ((term == 6) != mPreviousWeekCheck.isChecked()) {
                    return;
                }
                ArrayList<String> xVals = new ArrayList<>();

                if (mValueList != null) {
                    if (mValueList.size() > 0) {
                        mValueList.clear();
                    }
                } else {
                    mValueList = new ArrayList<>();
                }

                if (mSkinAverageList != null) {
                    if (mSkinAverageList.size() > 0) {
                        mSkinAverageList.clear();
                    }
                } else {
                    mSkinAverageList = new ArrayList<>();
                }

                if (mMinMaxArrayList != null) {
                    if (mMinMaxArrayList.size() > 0) {
                        mMinMaxArrayList.clear();
                    }
                } else {
                    mMinMaxArrayList = new ArrayList<>();
                }

                Locale locale = Locale.getDefault();
                String language = locale.getLanguage();
                LogUtil.e(TAG, "language : " + language);

                if (term == 1) {
                    for (int i = 0; i < mDayList.size(); i++) {
                        if (Utils.getNowDate1().equals(mDayList.get(i))) {
                            xVals.add(getResources().getString(R.string.main_graph_avg));
                        } else {
                            xVals.add(Utils.getDayOfWeek(getContext(), Utils.stringToDate(mDayList.get(i), "yyyy-MM-dd")));
                        }
                    }
                } else {
                    for (int i = 0; i < mDayList.size(); i++) {
                        if (Utils.getNowDate1().equals(mDayList.get(i))) {
                            xVals.add(getResources().getString(R.string.main_graph_avg));
                        } else {
                            xVals.add(mDayList1.get(i));
                        }
                    }
                }

                for (int i = 0; i < mDayList.size(); i++) {
                    mValueList.add(-1f);
                    // Days without a result keep (-1, -1) here, as in onEmptyUiUpdate, which
                    // generateCandleData skips.
                    mMinMaxArrayList.add(new CandleMinMax(-1f, -1f));
                }

                // Matches every day against every result by diagnosis_date (days × results
                // comparisons). If two results share a date, the later one overwrites the earlier.
                // Results whose date is outside mDayList are ignored.
                for (int i = 0; i < mDayList.size(); i++) {
                    for (int j = 0; j < result.getSkinDailyAverage().getSkin_result().size(); j++) {
                        if (mDayList.get(i).equals(result.getSkinDailyAverage().getSkin_result().get(j).getDiagnosis_date())) {
                            mValueList.set(i, result.getSkinDailyAverage().getSkin_result().get(j).getCondition());
                            mMinMaxArrayList.set(i, new CandleMinMax(
                                    result.getSkinDailyAverage().getSkin_result().get(j).getMin_condition(),
                                    result.getSkinDailyAverage().getSkin_result().get(j).getMax_condition()
                            ));
                        }
                    }
                }

                CombinedData mCombinedData = new CombinedData(xVals);
                mCombinedData.setData(generateCandleData(mMinMaxArrayList));
                mCombinedData.setData(generateLineData(mValueList));

                mBarChart.setData(mCombinedData);
                mBarChart.invalidate();
            }
        });
    }

    /**
     * Each kept day becomes a candle with open and high set to max and low and close set to min.
     * So whenever max exceeds min the candle is decreasing and uses the decreasing color, and with
     * a transparent shadow only the body from min to max is visible; for example min 40, max 75
     * gives a bar spanning 40–75 at x index i.
     */
    protected CandleData generateCandleData(ArrayList<CandleMinMax> data) {

        CandleData d = new CandleData();

        ArrayList<CandleEntry> entries = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            // (-1, -1) marks a day without data
            if (data.get(i).getMin() != -1 || data.get(i).getMax() != -1) {
                entries.add(new CandleEntry(i, data.get(i).getMax(), data.get(i).getMin(), data.get(i).getMax(), data.get(i).getMin()));
            }
        }

        CandleDataSet set = new CandleDataSet(entries, "");

        set.setDecreasingColor(getResources().getColor(R.color.color_gender_woman));
        set.setShadowColor(Color.TRANSPARENT);
        set.setBarSpace(0.3f);
        set.setValueTextSize(10f);
        set.setDrawValues(false);

        d.addDataSet(set);

        return d;
    }

    /**
     * Builds the condition line from values at their day index, leaving out -1 days, so the line
     * joins the neighbouring days across a gap.
     */
    private LineData generateLineData(ArrayList<Float> data) {

        LineData d = new LineData();

        ArrayList<Entry> entries = new ArrayList<Entry>();

        for (int index = 0; index < data.size(); index++) {
            // -1 marks a day without data
            if (data.get(index) != -1f) {
                entries.add(new Entry(data.get(index), index));
            }
        }

        LineDataSet set = new LineDataSet(entries, "");

        set.setColor(getResources().getColor(R.color.colorPrimary));
        set.setLineWidth(1.5f);
        set.setCircleColor(getResources().getColor(R.color.colorPrimary));
        set.setDrawCircleHole(false);
        set.setCircleRadius(2.0f);
        set.setDrawValues(false);
        set.setValueTextSize(10f);
        set.setHighlightEnabled(false);
        set.setValueTextColor(getResources().getColor(R.color.colorPrimary));

        // Divides by 10 and rounds to a whole number, for example 87 becomes "9". It only takes
        // effect if value drawing is turned on, since setDrawValues(false) above hides values.
        ValueFormatter mValueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.format("%.0f", (value / 10.0f));
            }
        };

        set.setValueFormatter(mValueFormatter);
        d.addDataSet(set);

        return d;
    }

    /**
     * Rebuilds mDayList (and for term 6 mDayList1) before the request goes out. The callbacks then
     * read these shared lists, which is why onUiUpdate and onEmptyUiUpdate check that the result
     * still matches the checked tab.
     */
    private void getWeekendSkinData(final int term) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        if (term == 6) {

            if (mDayList != null) {
                if (mDayList.size() > 0) {
                    mDayList.clear();
                }
            } else {
                mDayList = new ArrayList<>();
            }

            if (mDayList1 != null) {
                if (mDayList1.size() > 0) {
                    mDayList1.clear();
                }
            } else {
                mDayList1 = new ArrayList<>();
            }
            // Starting 30 days back and adding i from 0 to 30 gives 31 consecutive dates ending
            // today, held in both formats at the same index.
            calendar.add(Calendar.DAY_OF_MONTH, -30);

            SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            for (int i = 0; i <= 30; i++) {
                mDayList.add(setPreviousDate(sdfTime.format(calendar.getTime()), i));
                mDayList1.add(setPreviousDate1(sdfTime.format(calendar.getTime()), i));
            }

        } else if (term == 1) {

            if (mDayList != null) {
                if (mDayList.size() > 0) {
                    mDayList.clear();
                }
            } else {
                mDayList = new ArrayList<>();
            }

            if (mDayList1 != null) {
                if (mDayList1.size() > 0) {
                    mDayList1.clear();
                }
            } else {
                mDayList1 = new ArrayList<>();
            }

            // Starting 6 days back and adding i from 0 to 6 gives 7 dates ending today; only the
            // yyyy-MM-dd list is filled for this term.
            calendar.add(Calendar.DAY_OF_MONTH, -6);

            SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            for (int i = 0; i <= 6; i++) {
                mDayList.add(setPreviousDate(sdfTime.format(calendar.getTime()), i));
            }
        }

        // The request carries today's date and the term (1 or 6); username is added to the map
        // only when a non-empty one is stored, and the stored value (possibly "") is also passed
        // as the call's first argument.
        HashMap<String, Object> params = new HashMap<>();
        params.put("today", Utils.getNowDate());
        params.put("term", term);

        if (!SecurePrefManager.with(getContext()).get("username").defaultValue("").go().isEmpty()) {
            params.put("username", SecurePrefManager.with(getContext()).get("username").defaultValue("").go());
        }

        RestClient.getInstance().get()
                .getSkinDailyAverageIndex100(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), params)
                .enqueue(new MyCallback<SkinDailyAverage>() {
                    @Override
                    public void success(Response<SkinDailyAverage> response) {
                        // Only a successful HTTP response is drawn; the body is wrapped in a
                        // RecentlyEntry for onUiUpdate.
                        if (response.isSuccessful()) {
                            RecentlyEntry result = new RecentlyEntry();
                            result.setSkinDailyAverage(response.body());

                            onUiUpdate(result, term);
                        }
                    }

                    @Override
                    public void clientError(Response<?> response) {
                        LogUtil.e(TAG, "clientError : " + response.code());

                        // Only server code -4 clears the chart to the empty state; other client
                        // errors, and server, network and unexpected errors, are just logged and
                        // leave the previous chart showing.
                        int code = getErrorCode(response);

                        if (code == -4) {
                            onEmptyUiUpdate(term);
                        }
                    }

                    @Override
                    public void serverError(Response<?> response) {
                        LogUtil.e(TAG, "serverError : " + response.code());
                    }

                    @Override
                    public void networkError(IOException e) {
                        LogUtil.e(TAG, "networkError : " + e.getMessage());
                    }

                    @Override
                    public void unexpectedError(Throwable t) {
                        LogUtil.e(TAG, "clientError : " + t.getMessage());
                    }
                });
    }

    /**
     * Converts the error body into DefaultResponseData with the same Retrofit instance's converter
     * and returns its code. On I/O, illegal-state or JSON syntax failures it returns 0, which the
     * caller treats like any non -4 error.
     */
    private int getErrorCode(Response response) {
        DefaultResponseData entry;
        try {
            Converter<ResponseBody, DefaultResponseData> errorConverter = RestClient.getInstance().getRetrofit().responseBodyConverter(DefaultResponseData.class, DefaultResponseData.class.getAnnotations());
            entry = errorConverter.convert(response.errorBody());

            LogUtil.e(TAG, "error code : " + entry.getCode());

            return entry.getCode();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException | JsonSyntaxException e) {
            e.printStackTrace();
        }

        return 0;
    }
}
