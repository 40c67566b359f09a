/*
 * Shows one humidity reading from a DashBoardHumidity in an inflated layout. It draws the current
 * value with a band color and level label, an optional device reading, the change since yesterday
 * and a comment. Callers chain the setters before the view is attached, because the data is read
 * only in onAttachedToWindow, which hands off to onCheckNoneData; data set after attaching shows
 * only on the next attach. Integer.MAX_VALUE marks any missing number in the model, and taps on
 * the main layout go to the listener's onShowToolTip.
 */
package co.melsato.skincare.Widget.Home.Weather;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.Home.DashBoard.DashBoardHumidity;
import co.melsato.skincare.R;

public class HumidityMainView extends LinearLayout {
    private TextView mHumidityValueText;
    private TextView mPercentText;
    private TextView mLevelText;
    private TextView mDeviceHumidityText;
    private TextView mHumidityDiffText;

    private TextView mCommentText;
    private TextView mLocationText;

    private DashBoardHumidity mDashBoardHumidity;
    private boolean isClick=false;
    private DbToolTipListener mListener;
    private String mLocationString;

    /**
     * Level labels are indexed by getCurrentHumidityLevel, which returns 0 to 4, so the
     * humidity_real_time_level array needs at least five entries.
     */
    private String[] mHumidityRealTimeLevel;
    private int[] mHumidityColorArray;
    private RelativeLayout mMainLayout;
    private RelativeLayout mDiffLayout;

    private TextView mHumidityDiffText1;
    public HumidityMainView(Context context) {
        super(context);
        init(context);
    }

    /**
     * This only stores the model and draws nothing; returning this lets the setters be chained.
     */
    public HumidityMainView setDashBoardhumdity(DashBoardHumidity humdity){
        this.mDashBoardHumidity=humdity;
        return this;
    }

    public HumidityMainView setLocationText(String locationText){
        this.mLocationString=locationText;
        return this;
    }

    public HumidityMainView setListener(DbToolTipListener listener){
        this.mListener=listener;
        return this;
    }
    private void init(Context context){
        // This inflates with this view as the root, so the findViewById lookups below search the
        // inflated children and must come after it.
        inflate(context, R.layout.humidity_main_view,this);
        mHumidityValueText=(TextView)findViewById(R.id.txt_humidity_value);
        mPercentText=(TextView)findViewById(R.id.txt_percent);
        mLevelText=(TextView)findViewById(R.id.txt_humidity_level);
        mHumidityDiffText=(TextView)findViewById(R.id.txt_humidity_diff);
        mDeviceHumidityText=(TextView)findViewById(R.id.txt_device_humidity);
        mCommentText=(TextView)findViewById(R.id.txt_humidity_comment);
        mLocationText=(TextView)findViewById(R.id.txt_location);
        mMainLayout=(RelativeLayout)findViewById(R.id.relayout_temperature);
        mDiffLayout =(RelativeLayout)findViewById(R.id.layout_humidity_diff);
        mHumidityDiffText1=(TextView)findViewById(R.id.txt_humidity_diff_1);
        mHumidityRealTimeLevel =getContext().getResources().getStringArray(R.array.humidity_real_time_level);
        mHumidityColorArray=getContext().getResources().getIntArray(R.array.humidity_real_time_color);
        // The listener is read when the tap happens, so setListener may run after init; with no
        // listener set, the tap does nothing.
        mMainLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener!=null)mListener.onShowToolTip(view);

            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A null or empty location keeps whatever text the layout supplies.
        if(mLocationString!=null&&!mLocationString.isEmpty()){
            mLocationText.setText(mLocationString);
        }
        // Without a model, no value field is touched and the layout defaults stay.
        if(mDashBoardHumidity!=null)onCheckNoneData();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }
    /**
     * Requires mDashBoardHumidity to be non-null. A real current value gets its digits, its band
     * color and a level label. The MAX_VALUE sentinel shows "-" in gray and makes the percent sign
     * INVISIBLE, not GONE, so its space is kept.
     */
    private void onCheckNoneData(){
        if(mDashBoardHumidity.getCurrentValue()!=Integer.MAX_VALUE) {
            mHumidityValueText.setText(Integer.toString(mDashBoardHumidity.getCurrentValue()));
            mHumidityValueText.setTextColor(getColor(mDashBoardHumidity.getCurrentValue()));
            mPercentText.setVisibility(View.VISIBLE);
            mPercentText.setTextColor(getColor(mDashBoardHumidity.getCurrentValue()));
            // Example: 65 falls in level 3, so the fourth label is shown, colored red by getColor;
            // Math.round gets the int widened to float and gives it back unchanged for values in
            // the percent range.
            mLevelText.setText(mHumidityRealTimeLevel[getCurrentHumidityLevel(Math.round(mDashBoardHumidity.getCurrentValue()))]);
            mLevelText.setTextColor(getColor(mDashBoardHumidity.getCurrentValue()));
        }else{
            mHumidityValueText.setText("-");
            mHumidityValueText.setTextColor(getResources().getColor(R.color.text_gray));
            mPercentText.setVisibility(View.INVISIBLE);
            mLevelText.setText("-");
            mLevelText.setTextColor(getResources().getColor(R.color.text_gray));

        }

        // With a device reading, the diff goes in mDiffLayout next to the device line and
        // mHumidityDiffText1 is hidden. Without one, that layout is hidden and the same diff
        // formatting goes to mHumidityDiffText1.
        if(mDashBoardHumidity.getWayValue()!= Integer.MAX_VALUE){
            mDiffLayout.setVisibility(VISIBLE);
            mHumidityDiffText1.setVisibility(GONE);
            StringBuilder sb=new StringBuilder(getContext().getResources().getString(R.string.text_real_device_humidity));
            sb.append("\n");
            // For a device value of 55 the text becomes the resource label, a newline, then 55
            // followed by the level label in brackets.
            sb.append(mDashBoardHumidity.getWayValue());
            sb.append("(");
            sb.append(mHumidityRealTimeLevel[getCurrentHumidityLevel(Math.round(mDashBoardHumidity.getWayValue()))]);
            sb.append(")");
            mDeviceHumidityText.setText(sb.toString());
            // A missing difference leaves the diff text as it was.
            if(mDashBoardHumidity.getDifferenceValue()!= Integer.MAX_VALUE){
                if(mDashBoardHumidity.getDifferenceValue()>0){
                    mHumidityDiffText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_plus, 0, 0, 0);
                    mHumidityDiffText.setText(String.format(getContext().getResources().getString(R.string.text_humidity_diff_yesterday),Integer.toString(mDashBoardHumidity.getDifferenceValue())));

                }else if(mDashBoardHumidity.getDifferenceValue()==0){
                    mHumidityDiffText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_zero, 0, 0, 0);
                    mHumidityDiffText.setText(R.string.text_no_humidity_diff_yesterday);

                }else{
                    // For a negative change the minus icon carries the sign and the absolute value
                    // is formatted, so -5 shows as 5.
                    mHumidityDiffText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_minus, 0, 0, 0);
                    mHumidityDiffText.setText(String.format(getContext().getResources().getString(R.string.text_humidity_diff_yesterday1),Integer.toString(Math.abs(mDashBoardHumidity.getDifferenceValue()))));
                }

            }
        }else{
            mDiffLayout.setVisibility(GONE);
            mHumidityDiffText1.setVisibility(VISIBLE);
            if(mDashBoardHumidity.getDifferenceValue()!= Integer.MAX_VALUE){
                if(mDashBoardHumidity.getDifferenceValue()>0){
                    mHumidityDiffText1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_plus, 0, 0, 0);
                    mHumidityDiffText1.setText(String.format(getContext().getResources().getString(R.string.text_humidity_diff_yesterday),Integer.toString(mDashBoardHumidity.getDifferenceValue())));

                }else if(mDashBoardHumidity.getDifferenceValue()==0){
                    mHumidityDiffText1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_zero, 0, 0, 0);
                    mHumidityDiffText1.setText(R.string.text_no_humidity_diff_yesterday);

                }else{
                    mHumidityDiffText1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_minus, 0, 0, 0);
                    mHumidityDiffText1.setText(String.format(getContext().getResources().getString(R.string.text_humidity_diff_yesterday1),Integer.toString(Math.abs(mDashBoardHumidity.getDifferenceValue()))));
                }

            }
        }
        // Gray is set only for the missing-comment text; a real comment keeps the layout's text
        // color.
        if(mDashBoardHumidity.getComment()!=null){
            mCommentText.setText(mDashBoardHumidity.getComment());
        }else{
            mCommentText.setText(R.string.text_error_api);
            mCommentText.setTextColor(getResources().getColor(R.color.text_gray_5));
        }
    }
    /**
     * Maps a percentage to a level index: 0-20 gives 0, 21-39 gives 1, 40-60 gives 2 and 61-79
     * gives 3. Anything else, both 80 and up and negatives, gives 4.
     */
    private int getCurrentHumidityLevel(int humidityValue){

        if(humidityValue>=0&&humidityValue<=20){
            return 0;
        }else if(humidityValue>=21&&humidityValue<=39){
            return 1;
        }else if(humidityValue>=40&&humidityValue<=60){
            return 2;
        }else if(humidityValue>=61&&humidityValue<=79){
            return 3;
        }else{
            return 4;
        }

    }
    /**
     * Band colors are 0-19 blue, 20-39 yellow, 40-60 gray, 61-80 red and anything else yellow. The
     * edges differ from getCurrentHumidityLevel: 20 is level 0 but yellow, and 80 is level 4 but
     * red.
     */
    private int getColor(int value){

        if(value>=0&&value<=19){
            return getResources().getColor(R.color.text_blue);
        }else if(value>=20&&value<=39){
            return getResources().getColor(R.color.yellow);

        }else if(value>=40&&value<=60){
            return getResources().getColor(R.color.text_gray);
        }else if(value>=61&&value<=80){
            return getResources().getColor(R.color.text_red);
        }else{
            return getResources().getColor(R.color.yellow);
        }

    }
}
