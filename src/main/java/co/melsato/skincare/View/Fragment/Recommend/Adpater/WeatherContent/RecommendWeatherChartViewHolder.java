/*
 * Builds one weather card for a UV, humidity, fine-dust ("pm10") or temperature item: a headline
 * value, a level message and a daily chart. setItem only stores the item; the work starts in
 * onAttachedToWindow. That method fills the texts and colours, then builds two parallel date lists
 * covering getCount() days that end on the result's last date. It then hands the records to
 * onChartUpdate, which runs on the main looper. There the type string picks the axis setup, which
 * also fills the left-hand legend, and the data builder: a line for uv and humidity, bars for
 * pm10, candles for anything else. Chart taps return through onValueSelected, which configures the
 * shared marker view.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater.WeatherContent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.Model.Cosmetic.WeathContent.WeatherContentDetail;
import co.melsato.skincare.Model.Weather.CandleMinMax;
import co.melsato.skincare.Model.Weather.EnvironmentRecordWeather;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.Utils.LocationState;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.Widget.Graph.UvMarkerView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.YAxisLabelPosition;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Registers itself as the chart's selection listener in init, so a tap on a plotted value arrives
 * at onValueSelected below.
 */
public class RecommendWeatherChartViewHolder extends RelativeLayout implements OnChartValueSelectedListener {

    private static final String TAG = RecommendWeatherChartViewHolder.class.getSimpleName();

    private LocationState locationState;

    /**
     * Read only when the view is attached and in the chart callbacks. While it is null, attaching
     * leaves the layout as inflated.
     */
    private WeatherContentDetail mItem;

    /**
     * One marker instance is reused for every selection; onValueSelected reconfigures it for the
     * current type before it is drawn.
     */
    private UvMarkerView mMarkerView;

    /**
     * Both flags are reset to false in onDetachedFromWindow.
     */
    private boolean isMin = false;
    private boolean isMax = false;

    private CombinedChart mCombinedChart;

    /**
     * Day keys in yyyy-MM-dd form, oldest first. They are matched against each record's
     * getBasic_date() to place values on the x axis, and the index in this list is the entry's x
     * index.
     */
    private ArrayList<String> xDateValue;
    /**
     * Same days as xDateValue at the same indexes, formatted as M/d for the axis labels. The two
     * lists must stay equal in length, because onChartUpdate reads both with one index.
     */
    private ArrayList<String> xDateValue1;
    /**
     * Emptied on every attach together with the two date lists.
     */
    private ArrayList<Float> mChartValue;

    /**
     * Field initializers run after super(...) returns and before init, so getResources() is
     * already usable here. The index into this array comes from getLineColor: 0 uv, 1 humidity, 2
     * pm10, 3 anything else.
     */
    private int[] mLineColor = {
            getResources().getColor(R.color.m_white),
            getResources().getColor(R.color.m_azure_blue),
            getResources().getColor(R.color.m_green_blue),
            getResources().getColor(R.color.m_green_white),
    };

    private LinearLayout mChartLeftLayout;
    /**
     * Shown instead of mChartLeftLayout only for pm10; onAttachedToWindow switches the pair so
     * exactly one is visible.
     */
    private LinearLayout mPm10LevelDescLayout;

    private TextView mChartText;
    private TextView mChartTitleText;
    private TextView mChartStepTitleText;
    private TextView mChartStepText;

    /**
     * Holds one min/max view per entry of the average index's value_array, and is shown only for
     * the temperature type.
     */
    private LinearLayout mTemperatureList;

    private TextView mTypeText;
    private TextView mTypeDescText;

    // 좌측텍스트
    private TextView mLeftText1;
    private TextView mLeftText2;
    private TextView mLeftText3;
    private TextView mLeftText4;
    private TextView mLeftText5;

    /**
     * Each shorter constructor chains to the three-argument one, so init runs exactly once
     * whichever constructor creates the view.
     */
    public RecommendWeatherChartViewHolder(Context context) {
        this(context, null);
    }

    public RecommendWeatherChartViewHolder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendWeatherChartViewHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only stores the item and returns this for chaining. Nothing is drawn until the next
     * onAttachedToWindow, so a view that is already attached shows the new item only after it is
     * detached and reattached.
     */
    public RecommendWeatherChartViewHolder setItem(WeatherContentDetail item) {
        this.mItem = item;

        return this;
    }

    /**
     * Inflates the card layout into this view and looks up its children, then applies the chart
     * settings that do not depend on the item. Per-type axis settings are applied later, in the
     * Axis methods.
     */
    private void init(Context context) {
        inflate(context, R.layout.fragment_recommend_weather_chart_item_layout, this);

        locationState = LocationState.with(context);

        mTypeText = (TextView) findViewById(R.id.weather_type_text);
        mTypeDescText = (TextView) findViewById(R.id.weather_type_desc_text);

        mCombinedChart = (CombinedChart) findViewById(R.id.weather_chart);

        mTemperatureList = (LinearLayout) findViewById(R.id.weather_candle_min_max_layout);

        mChartTitleText = (TextView) findViewById(R.id.weather_content_chart_title);
        mChartText = (TextView) findViewById(R.id.weather_content_chart_text);


        mChartStepTitleText = (TextView) findViewById(R.id.weather_content_level_title_text);
        mChartStepText = (TextView) findViewById(R.id.weather_content_level_text);

        mLeftText1 = (TextView) findViewById(R.id.weather_chart_left_text1);
        mLeftText2 = (TextView) findViewById(R.id.weather_chart_left_text2);
        mLeftText3 = (TextView) findViewById(R.id.weather_chart_left_text3);
        mLeftText4 = (TextView) findViewById(R.id.weather_chart_left_text4);
        mLeftText5 = (TextView) findViewById(R.id.weather_chart_left_text5);

        mChartLeftLayout = (LinearLayout) findViewById(R.id.weather_chart_left_layout);

        mPm10LevelDescLayout = (LinearLayout) findViewById(R.id.weather_type_pm10_layout);

        // Created empty here and refilled on each attach, so the chart code never sees null lists.
        xDateValue = new ArrayList<String>();
        xDateValue1 = new ArrayList<>();
        mChartValue = new ArrayList<>();

        // Zooming and scaling are turned off so the chart keeps all days in view at the fixed axis
        // ranges set per type.
        mCombinedChart.setDoubleTapToZoomEnabled(false);
        mCombinedChart.setPinchZoom(false);
        mCombinedChart.animateY(2500);
        mCombinedChart.setBackgroundColor(getResources().getColor(android.R.color.transparent));// 배경컬러
        mCombinedChart.setDrawGridBackground(false);// 그리드 배경색 없애기
        mCombinedChart.setDescription("");

        // Touch stays on so taps can select values and raise the marker, while dragging is off
        // because the chart never zooms and has nothing to pan.
        mCombinedChart.setTouchEnabled(true);
        mCombinedChart.setDragEnabled(false);
        mCombinedChart.setScaleEnabled(false);

        // The marker and listener are installed before any data exists; onValueSelected sets the
        // marker's mode from the item type each time.
        mMarkerView = new UvMarkerView(getContext(), R.layout.custom_marker_view);
        mCombinedChart.setMarkerView(mMarkerView);
        mCombinedChart.setOnChartValueSelectedListener(this);

        // Bars are drawn first, then candles, then lines, so a line always sits on top of any
        // other layer in the same CombinedData.
        mCombinedChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE
        });

        mCombinedChart.getLegend().setEnabled(false);

        XAxis x = mCombinedChart.getXAxis();
        x.setDrawGridLines(false);
        x.setPosition(XAxisPosition.BOTTOM);
        // Receives the same today string that onChartUpdate substitutes for the current day's
        // label, together with its own colour.
        x.setCompareText(getResources().getString(R.string.today));
        x.setCompareTextColor(getResources().getColor(R.color.m_sky_blue));
        x.setTextColor(getResources().getColor(R.color.m_sky_blue_alpha_60));
        // With no forced spacing and a skip of 1, only every second day label is drawn.
        x.setSpaceBetweenLabels(0);
        x.setTextSize(11f);
        x.setLabelsToSkip(1);
    }

    @Override
    protected void onAttachedToWindow() {
        // Fills the card each time the view is attached, so a view that is reattached with a new
        // item is repopulated. The title text uses the pm10, uv and humidity strings for those
        // types, and any other type string falls through to the temperature wording.
        super.onAttachedToWindow();

        if(mItem != null) {

            if(mItem.getWeather().getType().equals("uv")) {
                mTypeText.setText(R.string.fragment_recommend_content_item_uv);
                mTypeDescText.setText(R.string.fragment_recommend_content_item_uv_desc);
            } else if(mItem.getWeather().getType().equals("humidity")) {
                mTypeText.setText(R.string.fragment_recommend_content_item_humidity);
                mTypeDescText.setText(R.string.fragment_recommend_content_item_humidity_desc);
            } else if(mItem.getWeather().getType().equals("pm10")) {
                mTypeText.setText(R.string.fragment_recommend_content_item_fine_dust);
                mTypeDescText.setText(R.string.fragment_recommend_content_item_fine_dust_desc);
            } else {
                mTypeText.setText(R.string.fragment_recommend_content_item_temperature);
                mTypeDescText.setText(R.string.fragment_recommend_content_item_temperature_desc);
            }

            // The left legend column is filled by onLeftText from the axis setup. For pm10 it is
            // replaced by the fine-dust level description layout.
            if(mItem.getWeather().getType().equals("pm10")) {
                mChartLeftLayout.setVisibility(GONE);
                mPm10LevelDescLayout.setVisibility(VISIBLE);
            } else {
                mChartLeftLayout.setVisibility(VISIBLE);
                mPm10LevelDescLayout.setVisibility(GONE);
            }

            mChartTitleText.setText(mItem.getWeather().getAverage_index().getTitle());
            // Temperature shows a row of min/max views instead of the single number. For every
            // other type the number goes into mChartText.
            if(mItem.getWeather().getType().equals("temperature")) {
                mTemperatureList.setVisibility(VISIBLE);

                if(mItem.getWeather().getAverage_index().getValue_array() != null
                        && mItem.getWeather().getAverage_index().getValue_array().size() > 0) {
                    // Existing children are removed first so that reattaching does not append a
                    // second set of min/max views.
                    mTemperatureList.removeAllViews();

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    // A weight of 1 on every child, with one shared params object, splits the row
                    // evenly. For example, three entries each get a third of the width.
                    params.weight = 1;

                    // 최대, 최소 온도 표시
                    for(int i =0; i < mItem.getWeather().getAverage_index().getValue_array().size();i++) {
                        // Builds one min/max view from each value_array element, in array order.
                        RecommendWeatherTemperatureMinMaxView view = new RecommendWeatherTemperatureMinMaxView(getContext()).setItem(
                                mItem.getWeather().getAverage_index().getValue_array().get(i)
                        );
                        view.setLayoutParams(params);

                        mTemperatureList.addView(view);
                    }
                }
            } else {
                mTemperatureList.setVisibility(GONE);

                // Integer.MAX_VALUE marks a missing average. In that case the number view keeps
                // whatever text and colour it already had.
                if(mItem.getWeather().getAverage_index().getValue() != Integer.MAX_VALUE) {
                    mChartText.setText(Integer.toString(mItem.getWeather().getAverage_index().getValue()));

                    // Humidity is coloured with the humidity bands, and every other type uses the
                    // pm10 bands. For example, an average of 45 is teal for humidity but falls in
                    // the 31–80 band for the others.
                    if(mItem.getWeather().getType().equals("uv")) {
                        mChartText.setTextColor(getPm10ValueColor(mItem.getWeather().getAverage_index().getValue()));
                    } else if(mItem.getWeather().getType().equals("humidity")) {
                        mChartText.setTextColor(getHumidityValueColor(mItem.getWeather().getAverage_index().getValue()));
                    } else if(mItem.getWeather().getType().equals("pm10")) {
                        mChartText.setTextColor(getPm10ValueColor(mItem.getWeather().getAverage_index().getValue()));
                    } else {
                        mChartText.setTextColor(getPm10ValueColor(mItem.getWeather().getAverage_index().getValue()));
                    }
                }
            }

            // Whatever the type, the level colour comes from the server's text colour string
            // through Color.parseColor, which throws IllegalArgumentException for a string it
            // cannot parse.
            mChartStepTitleText.setText(mItem.getWeather().getLevel().getTitle());
            mChartStepText.setText(mItem.getWeather().getLevel().getComment());
            if(mItem.getWeather().getType().equals("uv")) {
                mChartStepText.setTextColor(Color.parseColor(mItem.getWeather().getLevel().getTextColor()));
            } else if(mItem.getWeather().getType().equals("humidity")) {
                mChartStepText.setTextColor(Color.parseColor(mItem.getWeather().getLevel().getTextColor()));
            } else if(mItem.getWeather().getType().equals("pm10")) {
                mChartStepText.setTextColor(Color.parseColor(mItem.getWeather().getLevel().getTextColor()));
            } else {
                mChartStepText.setTextColor(Color.parseColor(mItem.getWeather().getLevel().getTextColor()));
            }

            // The lists persist across attaches, so they must be emptied before they are refilled.
            // Otherwise each reattach would append another run of days and misalign the x indexes.
            if (xDateValue != null && xDateValue.size() > 0) {
                xDateValue.clear();
            }

            if (xDateValue1 != null && xDateValue1.size() > 0) {
                xDateValue1.clear();
            }

            if (mChartValue != null && mChartValue.size() > 0) {
                mChartValue.clear();
            }

            // Without a result the texts above stay filled, but the chart is left as it was, with
            // the date lists now empty.
            if (mItem.getWeather_result() == null)
                return;

            // The calendar is moved back count - 1 days from the last date, so it points at the
            // first day. With a count of 7 it moves back 6 days, and offsets 0 to 6 reach the last
            // date.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mItem.getWeather_result().getLast_date());

            calendar.add(Calendar.DATE, -(mItem.getWeather_result().getCount() - 1));

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            // The calendar itself is not advanced inside the loop. Each call adds the offset i to
            // the same starting day, and both lists receive that day at index i.
            for (int i = 0; i < mItem.getWeather_result().getCount(); i++) {
                xDateValue.add(setPreviousDate(formatter.format(calendar.getTime()),
                        i));

                xDateValue1.add(setPreviousDate1(formatter.format(calendar.getTime()),
                        i));
            }

            // Reached only with a non-null result, because of the return above. The records are
            // plotted against the date lists just built.
            if (mItem.getWeather_result() != null) {
                onChartUpdate(mItem.getWeather_result().getWeather_array());
            }

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears both flags so a reattached view starts with them false.
        super.onDetachedFromWindow();

        isMax = false;
        isMin = false;
    }

    /**
     * Chart UI 업데이트
     */
    public void onChartUpdate(final ArrayList<EnvironmentRecordWeather> environmentRecord) {

        // Posting to the main looper defers the chart build until after onAttachedToWindow
        // returns. The runnable reads xDateValue, xDateValue1 and mItem at the moment it runs, not
        // when it was posted.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> xVals = new ArrayList<String>();

                // Labels come from the M/d list, except that the day whose yyyy-MM-dd key equals
                // Utils.getNowDate1() is labelled with the today string. The comparison only
                // matches if getNowDate1 returns the same pattern.
                for (int i = 0; i < xDateValue.size(); i++) {

                    if (Utils.getNowDate1().equals(xDateValue.get(i))) {
                        xVals.add(getResources().getString(R.string.today));
                    } else {
                        xVals.add(xDateValue1.get(i));
                    }
                }

                // The x labels fix how many slots the chart has. Every data builder uses positions
                // in xDateValue as x indexes, so entries and labels line up.
                CombinedData mCombinedData = new CombinedData(xVals);

                // Each branch sets up the axes before building data. The axis methods also fill
                // the left legend for uv, humidity and temperature, and the type string is the
                // only thing that picks between line, bar and candle data.
                if (mItem.getWeather().getType().equals("uv")) {
                    AxisUv();

                    mCombinedData.setData(generateLineDataWeekLineWeather(environmentRecord, mItem.getWeather().getType()));
                } else if (mItem.getWeather().getType().equals("humidity")) {
                    AxisHumidity();

                    mCombinedData.setData(generateLineDataWeekLineWeather(environmentRecord, mItem.getWeather().getType()));
                } else if (mItem.getWeather().getType().equals("pm10")) {
                    AxisPm10();

                    mCombinedData.setData(generateBarDataWeekLineWeather(environmentRecord, mItem.getWeather().getType()));
                } else {
                    AxisTemperature();

                    mCombinedData.setData(generateDataCandleWeather(environmentRecord));
                }


                // Highlighting is enabled on the data as a whole after it is attached, and
                // invalidate redraws the chart with the new data.
                mCombinedChart.setData(mCombinedData);
                mCombinedChart.getData().setHighlightEnabled(true);
                mCombinedChart.invalidate();

                // 미세먼지는 가장 큰 값을 하이라이트
                if (mItem.getWeather().getType().equals("pm10")) {
                    // Walks the bars in order and compares each value with the data's overall
                    // maximum. The first bar that equals it is highlighted on data set 0, so for
                    // values 40, 120, 120 the first 120 is chosen. With no bars the loop does
                    // nothing.
                    for (int i = 0; i < mCombinedChart.getData().getBarData().getYValCount(); i++) {

                        if (mCombinedChart.getData().getYMax() == mCombinedChart.getData().getBarData().getDataSetByIndex(0).getEntryForIndex(i).getVal()) {
                            mCombinedChart.highlightValue(mCombinedChart.getData().getBarData().getDataSetByIndex(0).getEntryForIndex(i).getXIndex(), 0);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds one candle per day from the daily minimum and maximum temperatures. Every date slot
     * gets an entry, so the candle count always equals the number of labels.
     */
    private CandleData generateDataCandleWeather(ArrayList<EnvironmentRecordWeather> result) {

        CandleData data = new CandleData();

        ArrayList<CandleEntry> entries = new ArrayList<>();
        ArrayList<CandleMinMax> value = new ArrayList<>();

        // Each day starts as a 0/0 placeholder. A day with no matching record therefore becomes a
        // flat candle at zero rather than a gap.
        for (int i = 0; i < xDateValue.size(); i++) {
            value.add(new CandleMinMax(0,0));
        }

        // Records are matched to days by date string. If two records share a date, the later one
        // in the list overwrites the earlier.
        for (int i = 0; i < xDateValue.size(); i++) {
            for (int j = 0; j < result.size(); j++) {
                if(xDateValue.get(i).equals(result.get(j).getBasic_date())) {
                    value.set(i, new CandleMinMax(result.get(j).getMin_temperatureC(), result.get(j).getMax_temperatureC()));
                }
            }
        }

        for (int index = 0; index < value.size(); index++) {
            // The candle uses the maximum as both high and open and the minimum as both low and
            // close. With open above close the library draws the candle as decreasing, which is
            // why only the decreasing colour is set below. For example, a min of 3 and a max of 11
            // spans 3 to 11.
            entries.add(new CandleEntry(index, value.get(index).getMax(), value.get(index).getMin(), value.get(index).getMax(), value.get(index).getMin()));
        }
        CandleDataSet set = new CandleDataSet(entries, "");
        set.setDecreasingColor(getResources().getColor(R.color.m_green_white)); // 캔들
        // A transparent shadow hides the wick, and with open and close equal to high and low the
        // wick would overlap the body anyway.
        set.setShadowColor(Color.TRANSPARENT); // 필요 없는 라인 컬러값
        set.setBarSpace(0.3f); // 중간값 넓이
        set.setDrawValues(false);
        set.setHighLightColor(getResources().getColor(android.R.color.transparent)); // 터치시 라인값
        data.addDataSet(set);

        return data;
    }

    /**
     * Builds one bar per matched record, using the position of its date in xDateValue as the x
     * index. The value is chosen by the item's type, not by the type parameter, and "uv" doubles
     * as the default case.
     */
    private BarData generateBarDataWeekLineWeather(ArrayList<EnvironmentRecordWeather> result, String type) {
        BarData data = new BarData();

        ArrayList<BarEntry> entries = new ArrayList<>();

        for(int i = 0; i < xDateValue.size(); i++){

            for(int j = 0; j < result.size(); j++) {
                if(xDateValue.get(i).equals(result.get(j).getBasic_date())) {
                    switch (mItem.getWeather().getType()) {
                        case "uv":
                        default:
                            int uValue = result.get(j).getUv();
                            // Integer.MAX_VALUE marks a missing reading. Such a day gets no bar,
                            // which leaves an empty slot instead of a zero bar.
                            if(uValue != Integer.MAX_VALUE)
                                entries.add(new BarEntry(uValue, i));
                            break;
                        case "humidity":
                            int hValue = result.get(j).getMin_humidity();
                            if(hValue != Integer.MAX_VALUE)
                                entries.add(new BarEntry(hValue, i));
                            break;
                        case "pm10":
                            int pm10Value = result.get(j).getPm10();
                            if(pm10Value != Integer.MAX_VALUE)
                                entries.add(new BarEntry(pm10Value, i));
                            break;
                        case "temperature":
                            break;
                    }
                }
            }
        }

        BarDataSet set = new BarDataSet(entries, "");
        // Colours are given per entry, in the same order as the entries list, so every bar is
        // coloured by its own value.
        set.setColors(getColor(entries));
        set.setDrawValues(false);
        set.setBarSpacePercent(50f);
        set.setValueTextSize(10f);
        set.setHighlightEnabled(false);
        set.setHighLightAlpha(0);
        set.setHighLightColor(getResources().getColor(android.R.color.transparent));
        data.addDataSet(set);

        return data;
    }

    /**
     * Maps each bar value to a colour band: 0 to 30, above 30 up to 80, above 80 up to 150, and
     * everything else. For example, 95 falls in the third band, while 200 or any negative value
     * falls in the last.
     */
    private int[] getColor(ArrayList<BarEntry> entries) {
        int []colors = new int[entries.size()];

        for(int i = 0; i < entries.size(); i++) {
            if(entries.get(i).getVal() >= 0 && entries.get(i).getVal() <= 30) {
                colors[i] = getResources().getColor(R.color.m_green_blue);
            } else if(entries.get(i).getVal() > 30 && entries.get(i).getVal() <= 80) {
                colors[i] = getResources().getColor(R.color.m_blue);
            } else if(entries.get(i).getVal() > 80 && entries.get(i).getVal() <= 150) {
                colors[i] = getResources().getColor(R.color.m_green_white);
            } else {
                colors[i] = getResources().getColor(R.color.m_green_yellow);
            }
        }

        return colors;
    }

    /**
     * Same day matching and missing-value rule as the bar builder, but it produces line entries.
     * Days without a reading are skipped, so the line joins the neighbouring days across the gap.
     */
    private LineData generateLineDataWeekLineWeather(ArrayList<EnvironmentRecordWeather> result, String type) {

        LineData data = new LineData();

        ArrayList<Entry> entries = new ArrayList<>();

        for(int i = 0; i < xDateValue.size(); i++){

            for(int j = 0; j < result.size(); j++) {
                if(xDateValue.get(i).equals(result.get(j).getBasic_date())) {
                    switch (mItem.getWeather().getType()) {
                        case "uv":
                        default:
                            int uValue = result.get(j).getUv();
                            if(uValue != Integer.MAX_VALUE)
                                entries.add(new Entry(uValue, i));
                            break;
                        case "humidity":
                            int hValue = result.get(j).getMin_humidity();
                            if(hValue != Integer.MAX_VALUE)
                                entries.add(new Entry(hValue, i));
                            break;
                        case "pm10":
                            int pm10Value = result.get(j).getPm10();
                            if(pm10Value != Integer.MAX_VALUE)
                                entries.add(new Entry(pm10Value, i));
                            break;
                        case "temperature":
                            break;
                    }
                }
            }
        }

        LineDataSet set = new LineDataSet(entries, "");
        // The line and its dots use the same colour, looked up from mLineColor by type. For
        // example, humidity selects index 1.
        set.setColor(mLineColor[getLineColor(type)]);
        set.setLineWidth(1.5f);
        set.setCircleColor(mLineColor[getLineColor(type)]);
        set.setDrawCircleHole(false);
        set.setCircleRadius(2f);
        set.setDrawValues(false);
        set.setValueTextSize(10f);
        // Highlight lines and highlighting are turned off on this data set.
        set.setDrawHighlightIndicators(false);
        set.setHighlightEnabled(false);
        set.setHighLightColor(getResources().getColor(android.R.color.transparent)); // 터치시 라인값
        data.addDataSet(set);

        return data;
    }

    /**
     * 선그래프 컬러 인덱스 리턴
     */
    private int getLineColor(String type) {
        int value = 0;

        switch (type) {
            case "uv":
                value = 0;
                break;
            case "humidity":
                value = 1;
                break;
            case "pm10":
                value = 2;
                break;
            // Temperature and any unrecognised type share index 3, the last of the four colours in
            // mLineColor.
            default:
                value = 3;
                break;
        }

        return value;
    }

    /**
     * 습도컬러값 리턴
     */
    private int getHumidityValueColor(int value) {
        // Bands are inclusive integer ranges: 0–19, 20–39, 40–60 and 61–80. Values above 80, and
        // negative values, get the same colour as the 20–39 band. For example, 50 returns greenish
        // teal.
        int temp = 0;

        if(value >= 0 && value <= 19) {
            temp = getResources().getColor(R.color.m_green_yellow_alpha95);
        } else if (value >= 20 && value <= 39) {
            temp = getResources().getColor(R.color.m_green_white);
        } else if (value >= 40 && value <= 60) {
            temp = getResources().getColor(R.color.m_greenish_teal);
        } else if (value >= 61 && value <= 80) {
            temp = getResources().getColor(R.color.m_azure_blue_alpha95);
        } else {
            temp = getResources().getColor(R.color.m_green_white);
        }

        return temp;
    }

    /**
     * pm10 컬러값 리턴
     */
    private int getPm10ValueColor(int value) {
        // Bands are inclusive integer ranges: 0–30, 31–80 and 81–150. Anything above 150, or any
        // negative value, takes the last colour. For example, 120 returns the third colour.
        int temp = 0;

        if(value >= 0 && value <= 30) {
            temp = getResources().getColor(R.color.m_green_blue_alpha95);
        } else if (value >= 31 && value <= 80) {
            temp = getResources().getColor(R.color.m_blue_alpha93);
        } else if (value >= 81 && value <= 150) {
            temp = getResources().getColor(R.color.m_green_white_alpha95);
        } else {
            temp = getResources().getColor(R.color.m_green_yellow_alpha95);
        }

        return temp;
    }

    /**
     * 기준일에서 i일 뒤 날짜 (yyyy-MM-dd)
     */
    private String setPreviousDate(String lastdate, int i) {
        // Parses the yyyy-MM-dd string, adds i days and formats the result back in the same
        // pattern. Because the caller passes a string made with that same pattern, the parse
        // succeeds. Calendar handles month and year rollover, so the day after the last of a month
        // is the first of the next month.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = formatter.parse(lastdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, i);
        Date weekago = calendar.getTime();

        return formatter.format(weekago);
    }

    /**
     * 기준일에서 i일 뒤 날짜 (M/d)
     */
    private String setPreviousDate1(String lastdate, int i) {
        // Same day arithmetic as setPreviousDate, but the output uses the M/d pattern, without
        // leading zeros, for the axis labels. For example, the ninth day of March becomes 3/9.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatter1 = new SimpleDateFormat("M/d");
        Date date = null;
        try {
            date = formatter.parse(lastdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, i);
        Date weekago = calendar.getTime();
        return formatter1.format(weekago);
    }

    /**
     * 좌측 텍스트 및 색
     */
    private void onLeftText() {

        // Fills the five legend texts down the chart's left edge, from the top slot to the bottom
        // one, so that they line up with the horizontal grid lines of the current type's axis.
        if (mItem.getWeather().getType().equals("uv")) {
            mLeftText1.setText(getResources().getString(R.string.height));
            mLeftText1.setTextColor(getResources().getColor(R.color.m_white));

            mLeftText2.setVisibility(VISIBLE);
            mLeftText3.setVisibility(VISIBLE);
            mLeftText4.setVisibility(VISIBLE);

            mLeftText2.setText(getResources().getString(R.string.little_high));
            mLeftText3.setText(getResources().getString(R.string.low));
            mLeftText4.setText(getResources().getString(R.string.little_low));

            mLeftText2.setTextColor(getResources().getColor(R.color.m_white));
            mLeftText3.setTextColor(getResources().getColor(R.color.m_green_white));
            mLeftText4.setTextColor(getResources().getColor(R.color.m_green_blue));

            mLeftText5.setText(getResources().getString(R.string.none));
            mLeftText5.setTextColor(getResources().getColor(R.color.m_white_alpha_38));
        } else if (mItem.getWeather().getType().equals("humidity")) {
            mLeftText1.setText(getResources().getString(R.string.outdoor_humidity_height));
            mLeftText1.setTextColor(getResources().getColor(R.color.m_green_white));

            mLeftText2.setVisibility(VISIBLE);
            mLeftText2.setText(getResources().getString(R.string.outdoor_humidity_little_high));
            mLeftText2.setTextColor(getResources().getColor(R.color.m_green_blue));

            mLeftText3.setVisibility(VISIBLE);
            mLeftText3.setText(getResources().getString(R.string.outdoor_humidity_proper));
            mLeftText3.setTextColor(getResources().getColor(R.color.m_greenish_teal));

            mLeftText4.setVisibility(VISIBLE);
            mLeftText4.setText(getResources().getString(R.string.outdoor_humidity_little_low));
            mLeftText4.setTextColor(getResources().getColor(R.color.m_green_white));

            mLeftText5.setText(getResources().getString(R.string.outdoor_humidity_low));
            mLeftText5.setTextColor(getResources().getColor(R.color.m_blue));
        } else if (mItem.getWeather().getType().equals("pm10")) {
            mLeftText1.setText(getResources().getString(R.string.outdoor_very_low));
            mLeftText1.setTextColor(getResources().getColor(R.color.m_white));

            mLeftText2.setVisibility(VISIBLE);
            mLeftText2.setText(getResources().getString(R.string.outdoor_little_low));
            mLeftText2.setTextColor(getResources().getColor(R.color.m_green_white));

            mLeftText3.setVisibility(GONE);

            mLeftText4.setVisibility(VISIBLE);
            mLeftText4.setText(getResources().getString(R.string.outdoor_little_very_low));
            mLeftText4.setTextColor(getResources().getColor(R.color.m_green_blue));

            mLeftText5.setText(getResources().getString(R.string.normal));
            mLeftText5.setTextColor(getResources().getColor(R.color.m_white_alpha_38));
        } else {
            // The top temperature label shows the axis maximum in the chosen unit: 40 °C, or 104
            // °F, since 40 × 9/5 + 32 = 104.
            StringBuilder builder = new StringBuilder(getResources().getString(R.string.fragment_home_weather_chart_high_temperature_text));
            builder.append("\n");
            builder.append("(");
            // Celsius is checked first, and when neither preference is set the label falls back to
            // Celsius.
            if(PreferencesManager.getInstance().getBooleanValue("celsius")) {
                builder.append(Integer.toString(40));
                builder.append(getResources().getString(R.string.celsius_temperature));
            } else if(PreferencesManager.getInstance().getBooleanValue("fahrenheit")) {
                builder.append(Integer.toString(104));
                builder.append(getResources().getString(R.string.fahrenheit_temperature));
            } else {
                builder.append(Integer.toString(40));
                builder.append(getResources().getString(R.string.celsius_temperature));
            }
            builder.append(")");

            mLeftText1.setText(builder.toString());
            mLeftText1.setTextColor(getResources().getColor(R.color.m_white));

            // INVISIBLE, unlike GONE, keeps the middle slot's space, so the remaining texts stay
            // in line with their grid lines.
            mLeftText3.setVisibility(INVISIBLE);

            StringBuilder minbuilder = new StringBuilder(getResources().getString(R.string.fragment_home_weather_chart_low_temperature_text));
            minbuilder.append("\n");
            minbuilder.append("(");
            if(PreferencesManager.getInstance().getBooleanValue("celsius")) {
                // The bottom label matches the axis minimum of -20 °C; in Fahrenheit -20 × 9/5 +
                // 32 = -4.
                minbuilder.append(Integer.toString(-20));
                minbuilder.append(getResources().getString(R.string.celsius_temperature));
            } else if(PreferencesManager.getInstance().getBooleanValue("fahrenheit")) {
                minbuilder.append(Integer.toString(-4));
                minbuilder.append(getResources().getString(R.string.fahrenheit_temperature));
            } else {
                minbuilder.append(Integer.toString(-20));
                minbuilder.append(getResources().getString(R.string.celsius_temperature));
            }
            minbuilder.append(")");

            mLeftText5.setText(minbuilder.toString());
            mLeftText5.setTextColor(getResources().getColor(R.color.m_white_alpha_38));
        }
    }

    /**
     * 미세먼지 Y축설정
     */
    private void AxisPm10() {
        // Configures both y axes for fine dust. Unlike the other Axis methods it does not call
        // onLeftText, since the pm10 card hides the left legend column.
        LogUtil.e(TAG, "AxisPm10");

        // 바닥숫자 길이
        Paint mPaint = new Paint(); // Our Paint Object ( needed for text width )
        Rect r = new Rect();
        String YEARS = "23:59";
        // The chart margins come from the text bounds of sample strings measured with a default
        // Paint. The left margin is twice the width of the time-like string, the top margin twice
        // the height of "100", the right margin five widths of "100", and the bottom margin is a
        // dimension resource.
        mPaint.getTextBounds(YEARS, 0, YEARS.length(), r);

        Paint mPaint1 = new Paint(); // Our Paint Object ( needed for text width )
        Rect r1 = new Rect();
        String YEARS1 = "100";
        mPaint1.getTextBounds(YEARS1, 0, YEARS1.length(), r1);

        // 여백 설정
        mCombinedChart.setViewPortOffsets(r.width() * 2, r1.height() * 2, r1.width() * 5, getContext().getResources().getDimensionPixelOffset(R.dimen.margin_2dp));


        YAxis mYAxis = mCombinedChart.getAxisLeft();
        mYAxis.removeAllLimitLines();
        // Forcing exactly 5 labels over 0–300 puts grid lines every 75 units. The left and right
        // axes get identical settings so both scale the bars alike.
        mYAxis.setLabelCount(5, true);
        mYAxis.setDrawGridLines(true);
        mYAxis.setDrawAxisLine(false);
        mYAxis.setDrawLabels(false);
        mYAxis.setPosition(YAxisLabelPosition.INSIDE_CHART);
        mYAxis.setAxisMinValue(0);
        mYAxis.setAxisMaxValue(300);

        YAxis mYAxis1 = mCombinedChart.getAxisRight();
        mYAxis1.removeAllLimitLines();
        mYAxis1.setLabelCount(5, true);
        mYAxis1.setDrawGridLines(true);
        mYAxis1.setDrawAxisLine(false);
        mYAxis1.setDrawLabels(false);
        mYAxis1.setPosition(YAxisLabelPosition.INSIDE_CHART);
        mYAxis1.setAxisMinValue(0);
        mYAxis1.setAxisMaxValue(300);
    }

    /**
     * 습도 Y축설정
     */
    private void AxisHumidity() {
        // Fills the humidity legend, then fixes both axes to 0–100 so values plot as percentages.
        onLeftText();

        // 바닥숫자 길이
        Paint mPaint = new Paint(); // Our Paint Object ( needed for text width )
        Rect r = new Rect();
        String YEARS = "23:59";
        mPaint.getTextBounds(YEARS, 0, YEARS.length(), r);

        Paint mPaint1 = new Paint(); // Our Paint Object ( needed for text width )
        Rect r1 = new Rect();
        String YEARS1 = "100";
        mPaint1.getTextBounds(YEARS1, 0, YEARS1.length(), r1);

        // Same margin formula as fine dust, except the right margin is four widths of "100"
        // instead of five.
        mCombinedChart.setViewPortOffsets(r.width() * 2, r1.height() * 2, r1.width() * 4, getContext().getResources().getDimensionPixelOffset(R.dimen.margin_2dp));

        YAxis mYAxis = mCombinedChart.getAxisLeft();
        mYAxis.removeAllLimitLines();
        mYAxis.setDrawGridLines(true);
        mYAxis.setDrawAxisLine(false);
        mYAxis.setDrawLabels(false);
        mYAxis.setPosition(YAxisLabelPosition.INSIDE_CHART);
        mYAxis.setAxisMinValue(0);
        mYAxis.setAxisMaxValue(100f);
        mYAxis.setGranularity(1f);


        YAxis mYAxis1 = mCombinedChart.getAxisRight();
        mYAxis1.setDrawGridLines(true);
        mYAxis1.setDrawLabels(false);
        mYAxis1.setDrawAxisLine(false);
        mYAxis1.setPosition(YAxisLabelPosition.INSIDE_CHART);
        mYAxis1.setAxisMinValue(0);
        mYAxis1.setAxisMaxValue(100f);
        mYAxis1.setGranularity(1f);
    }

    /**
     * 기온 Y축설정
     */
    private void AxisTemperature() {
        // Fills the temperature legend, then fixes both axes to -20 through 40, the same span the
        // legend labels show.
        LogUtil.e(TAG, "AxisTemperature");
        onLeftText();

        // 바닥숫자 길이
        Paint mPaint = new Paint(); // Our Paint Object ( needed for text width )
        Rect r = new Rect();
        String YEARS = "23:59";
        mPaint.getTextBounds(YEARS, 0, YEARS.length(), r);

        Paint mPaint1 = new Paint(); // Our Paint Object ( needed for text width )
        Rect r1 = new Rect();
        String YEARS1 = "100";
        mPaint1.getTextBounds(YEARS1, 0, YEARS1.length(), r1);

        // 여백 설정
        mCombinedChart.setViewPortOffsets(r.width(), r1.height() * 2, r1.width() * 5, getContext().getResources().getDimensionPixelOffset(R.dimen.margin_2dp));

        YAxis mYAxis = mCombinedChart.getAxisLeft();
        // The automatic bounds are reset before the fixed bounds are set, on both the left and the
        // right axis.
        mYAxis.resetAxisMaxValue();
        mYAxis.resetAxisMinValue();
        mYAxis.removeAllLimitLines();
        mYAxis.setDrawLimitLinesBehindData(true);
        mYAxis.setDrawGridLines(true);
        mYAxis.setDrawAxisLine(false);
        mYAxis.setDrawLabels(false);
        mYAxis.setPosition(YAxisLabelPosition.INSIDE_CHART);
        mYAxis.setAxisMinValue(-20);
        mYAxis.setAxisMaxValue(40);

        // Over a span of 60, a granularity of 20 keeps grid steps at least 20 apart, which gives
        // lines at -20, 0, 20 and 40.
        mYAxis.setGranularity(20f);

        YAxis mYAxis1 = mCombinedChart.getAxisRight();
        mYAxis1.resetAxisMaxValue();
        mYAxis1.resetAxisMinValue();
        mYAxis1.setDrawGridLines(true);
        mYAxis1.setDrawLabels(false);
        mYAxis1.setDrawAxisLine(false);
        mYAxis1.setPosition(YAxisLabelPosition.INSIDE_CHART);
        mYAxis1.setAxisMinValue(-20);
        mYAxis1.setAxisMaxValue(40);

        mYAxis1.setGranularity(20f);

    }

    /**
     * 자외선 Y축설정
     */
    private void AxisUv() {
        // Fills the UV legend and fixes both axes to 0–15 with whole-number steps.
        onLeftText();

        // 바닥숫자 길이
        Paint XAxisPaint = new Paint();
        Rect XAxisRect = new Rect();
        String XAxisString = "23:59";
        XAxisPaint.getTextBounds(XAxisString, 0, XAxisString.length(), XAxisRect);

        Paint YAxisPaint = new Paint();
        Rect YAxisRect = new Rect();
        // Here the top margin is a single height of the sample "12", not twice the height of
        // "100", so the UV plot starts closer to the top edge.
        String YAxisString = "12";
        YAxisPaint.getTextBounds(YAxisString, 0, YAxisString.length(), YAxisRect);

        // 여백 설정
        mCombinedChart.setViewPortOffsets(XAxisRect.width() * 2, YAxisRect.height(), YAxisRect.width() * 5, getContext().getResources().getDimensionPixelOffset(R.dimen.margin_2dp));

        YAxis YAxisLeft = mCombinedChart.getAxisLeft();
        YAxisLeft.removeAllLimitLines();
        YAxisLeft.setDrawLimitLinesBehindData(true);
        YAxisLeft.setDrawGridLines(true);
        YAxisLeft.setDrawAxisLine(false);
        YAxisLeft.setDrawLabels(false);
        YAxisLeft.setPosition(YAxisLabelPosition.INSIDE_CHART);
        YAxisLeft.setAxisMinValue(0);
        YAxisLeft.setAxisMaxValue(15);

        YAxisLeft.setGranularity(1f);

        YAxis YAxisRight = mCombinedChart.getAxisRight();
        YAxisRight.setDrawGridLines(true);
        YAxisRight.setDrawLabels(false);
        YAxisRight.setDrawAxisLine(false);
        YAxisRight.setPosition(YAxisLabelPosition.INSIDE_CHART);
        YAxisRight.setAxisMinValue(0);
        YAxisRight.setAxisMaxValue(15);

        YAxisRight.setGranularity(1f);
    }

    /**
     * Sets the marker's mode from the item type before it is drawn. Humidity and UV pass the data
     * set index to onImageChange; pm10 also passes the tapped value and always uses index 0. A
     * type outside the four named ones leaves the marker unchanged.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        LogUtil.e(TAG, "onValueSelected()");

        if (mItem.getWeather().getType().equals("humidity")) {
            mMarkerView.setCandle(false);
            mMarkerView.onImageChange("humidity", dataSetIndex);
        } else if(mItem.getWeather().getType().equals("uv")) {
            mMarkerView.setCandle(false);
            mMarkerView.onImageChange("uv", dataSetIndex);
        } else if(mItem.getWeather().getType().equals("pm10")) {
            mMarkerView.setCandle(false);
            mMarkerView.setValue(e.getVal());
            mMarkerView.onImageChange("pm10", 0);
        } else if(mItem.getWeather().getType().equals("temperature")) {

            mMarkerView.setType("temperature");

            // The temperature chart holds candle data, so a tapped CandleEntry switches the marker
            // to candle mode. Both branches use image index 1.
            if (e instanceof CandleEntry) {
                mMarkerView.setCandle(true);
                mMarkerView.onImageChange("temperature", 1);

            } else {
                mMarkerView.setCandle(false);
                mMarkerView.onImageChange("temperature", 1);

            }
        }
    }

    /**
     * Deselecting needs no action; the marker keeps the settings from the last selection.
     */
    @Override
    public void onNothingSelected() {

    }

}
