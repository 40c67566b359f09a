/*
 * Shows a DashBoardTemperature as a card in Celsius or Fahrenheit, with the current temperature,
 * the change since yesterday, the day's low and high, and a comment. Setters are chained before
 * attaching. onAttachedToWindow reads the unit preference and calls onCelsius or onFahrenheit,
 * which each set the title and unit label and then fill the numbers from the matching C or F
 * getters. Integer.MAX_VALUE marks a missing number, and the value color comes from a comfort test
 * done in Celsius, so the Fahrenheit path converts first. Taps on the main layout reach the
 * listener.
 */
package co.melsato.skincare.Widget.Home.Weather;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.Home.DashBoard.DashBoardTemperature;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;

import com.devspark.robototextview.widget.RobotoTextView;

public class TemperatureMainView extends LinearLayout implements  View.OnClickListener{
    private TextView mTitleText;
    private RobotoTextView mTemperatureValueText;
    private RobotoTextView mTemperatureUnitText;
    private TextView mTemperatureDiffText;
    private TextView mTemperatureHighestText;
    private TextView mTemperatureLowestText;
    private TextView mCommentText;
    private DashBoardTemperature mDashBoardTemperature;
    private RelativeLayout mLayout;
    private DbToolTipListener mListener;
    private TextView mLocationText;
    private String mLocationString;
    /**
     * This is kept from init and used by the color methods to reach resources.
     */
    private Context mContext;
    public TemperatureMainView(Context context) {
        super(context);
        init(context);
    }
    public TemperatureMainView setDashBoardTemperature(DashBoardTemperature temperature){
        this.mDashBoardTemperature =temperature;
        return this;
    }
    public TemperatureMainView setLocationText(String mLocationText){
        this.mLocationString =mLocationText;
        return this;
    }
    public TemperatureMainView setListener(DbToolTipListener listener){
        this.mListener=listener;
        return this;
    }

    private void init(Context context){
        this.mContext=context;
        // This inflates into this view, so the findViewById calls below find its children and must
        // come after it.
        inflate(context, R.layout.temperature_main_view,this);
        mTitleText=(TextView)findViewById(R.id.txt_title);
        mTemperatureValueText =(RobotoTextView)findViewById(R.id.txt_temperature);
        mTemperatureUnitText=(RobotoTextView)findViewById(R.id.txt_temperature_1);
        mTemperatureDiffText=(TextView) findViewById(R.id.txt_temperature_diff);
        mTemperatureHighestText=(TextView)findViewById(R.id.txt_temperature_highest);
        mTemperatureLowestText=(TextView)findViewById(R.id.txt_temperature_lowest);
        mCommentText=(TextView)findViewById(R.id.txt_temperature_comment);
        mLayout=(RelativeLayout)findViewById(R.id.layout_temperature_main);
        mLocationText=(TextView)findViewById(R.id.txt_location);
        mLayout.setOnClickListener(this);

    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A null or empty location keeps the layout's text.
        if(mLocationString!=null&&!mLocationString.isEmpty()){
            mLocationText.setText(mLocationString);
        }
        if(mDashBoardTemperature!=null){
            // The celsius flag is checked first, so if both flags are true Celsius wins, and if
            // neither is set Celsius is the default.
            if(PreferencesManager.getInstance().getBooleanValue("celsius")){
                onCelsius();
            }else if(PreferencesManager.getInstance().getBooleanValue("fahrenheit")){
                onFahrenheit();
            }else{
                onCelsius();
            }
            // The comment does not depend on the unit, so it is filled once after the unit branch;
            // gray is applied only when the comment is missing.
            if(mDashBoardTemperature.getComment()!=null){
                mCommentText.setText(mDashBoardTemperature.getComment());
            }else{
                mCommentText.setText(R.string.text_error_api);
                mCommentText.setTextColor(getResources().getColor(R.color.text_gray_5));
            }
        }
    }
    /**
     * Fills the card in Celsius and requires mDashBoardTemperature to be non-null. The number and
     * unit label share the color from getCelsiusColor, and a missing value shows "-" with both in
     * gray.
     */
    private void onNoneCheckData(){
        if(mDashBoardTemperature.getCurrentValueC()!= Integer.MAX_VALUE){
            mTemperatureValueText.setText(String.format("%d",mDashBoardTemperature.getCurrentValueC()));
            mTemperatureValueText.setTextColor(getCelsiusColor(mDashBoardTemperature.getCurrentValueC()));
            mTemperatureUnitText.setTextColor(getCelsiusColor(mDashBoardTemperature.getCurrentValueC()));
        }else{
            mTemperatureValueText.setText("-");
            mTemperatureValueText.setTextColor(getResources().getColor(R.color.text_gray_1));
            mTemperatureUnitText.setTextColor(getResources().getColor(R.color.text_gray_1));
        }

        // A positive or negative change gets a plus or minus icon, with the absolute value for a
        // fall, so -3 shows as 3. Zero sets no drawable, so any icon the layout declares stays. A
        // missing difference leaves the text as it was.
        if(mDashBoardTemperature.getDifferenceValueC()!=Integer.MAX_VALUE){
            if(mDashBoardTemperature.getDifferenceValueC()>0){
                mTemperatureDiffText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_plus, 0, 0, 0);
                mTemperatureDiffText.setText(String.format(getContext().getResources().getString(R.string.text_humidity_diff_yesterday),Integer.toString(mDashBoardTemperature.getDifferenceValueC())));

            }else if(mDashBoardTemperature.getDifferenceValueC()==0){
                mTemperatureDiffText.setText(String.format(getResources().getString(R.string.sub_text_temperature_diff_yesterday_1),mDashBoardTemperature.getDifferenceValueC()));
            }else{
                mTemperatureDiffText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_minus, 0, 0, 0);
                mTemperatureDiffText.setText(String.format(getContext().getResources().getString(R.string.text_humidity_diff_yesterday1),Integer.toString(Math.abs(mDashBoardTemperature.getDifferenceValueC()))));
            }
        }

        // The low is written with a trailing slash, so 12 becomes "12/", and the high as plain
        // digits; a missing value leaves its text unchanged.
        if(mDashBoardTemperature.getMinValueC()!=Integer.MAX_VALUE){
            mTemperatureLowestText.setText(String.format("%d/",mDashBoardTemperature.getMinValueC()));
        }
        if(mDashBoardTemperature.getMaxValueC()!=Integer.MAX_VALUE){
            mTemperatureHighestText.setText(String.format("%d",mDashBoardTemperature.getMaxValueC()));
        }
    }


    /**
     * Sets the title and the Celsius unit label before the numbers are filled.
     */
    private void onCelsius(){
        mTitleText.setText(R.string.sub_text_temperature_diff_yesterday);
        mTemperatureUnitText.setText(R.string.text_celsius);
        onNoneCheckData();

    }
    /**
     * Fills the card in Fahrenheit with the same rules as onNoneCheckData, reading the F getters
     * and coloring through getFahrenheitColor.
     */
    private void onNoneCheckDataF(){
        if(mDashBoardTemperature.getCurrentValueF()!= Integer.MAX_VALUE){
            mTemperatureValueText.setText(String.format("%d",mDashBoardTemperature.getCurrentValueF()));
            mTemperatureValueText.setTextColor(getFahrenheitColor(mDashBoardTemperature.getCurrentValueF()));
            mTemperatureUnitText.setTextColor(getFahrenheitColor(mDashBoardTemperature.getCurrentValueF()));
        }else{
            mTemperatureValueText.setText("-");
            mTemperatureValueText.setTextColor(getResources().getColor(R.color.text_gray_1));
            mTemperatureUnitText.setTextColor(getResources().getColor( R.color.text_gray_1));
        }

        if(mDashBoardTemperature.getDifferenceValueF()!=Integer.MAX_VALUE){
            if(mDashBoardTemperature.getDifferenceValueF()>0){
                mTemperatureDiffText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_plus, 0, 0, 0);
                mTemperatureDiffText.setText(String.format(getContext().getResources().getString(R.string.text_humidity_diff_yesterday),Integer.toString(mDashBoardTemperature.getDifferenceValueF())));

            }else if(mDashBoardTemperature.getDifferenceValueF()==0){
                mTemperatureDiffText.setText(String.format(getResources().getString(R.string.sub_text_temperature_diff_yesterday_1),mDashBoardTemperature.getDifferenceValueF()));
            }else{
                mTemperatureDiffText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_minus, 0, 0, 0);
                mTemperatureDiffText.setText(String.format(getContext().getResources().getString(R.string.text_humidity_diff_yesterday1),Integer.toString(Math.abs(mDashBoardTemperature.getDifferenceValueF()))));
            }
        }

        if(mDashBoardTemperature.getMinValueF()!=Integer.MAX_VALUE){
            mTemperatureLowestText.setText(String.format("%d/",mDashBoardTemperature.getMinValueF()));
        }
        if(mDashBoardTemperature.getMaxValueF()!=Integer.MAX_VALUE){
            mTemperatureHighestText.setText(String.format("%d",mDashBoardTemperature.getMaxValueF()));
        }
    }
    /**
     * Sets the title and the Fahrenheit unit label before the numbers are filled.
     */
    private void onFahrenheit(){
        mTitleText.setText(R.string.sub_text_temperature_diff_yesterday);
        mTemperatureUnitText.setText(R.string.text_fahrenheit);
        onNoneCheckDataF();

    }

    /**
     * Maps the model's color name: "RED" gives red, "GREY" gives gray and any other name gives
     * blue. getTextColor must not return null, since equals is called on its result.
     */
    private int getColor(){

        if(mDashBoardTemperature.getTextColor().equals("RED")){
            return mContext.getResources().getColor(R.color.text_red_1);
        }else if(mDashBoardTemperature.getTextColor().equals("GREY")){
            return mContext.getResources().getColor(R.color.text_gray_1);
        }else{
            return mContext.getResources().getColor(R.color.text_blue_1);
        }

    }

    /**
     * Returns gray only when all of these hold: the value is above -12; the value is above 3 or
     * yesterday's minimum is less than 10 above it; today's maximum is below 33; and today's range
     * (max minus min) is below 8. Otherwise it returns red. Example: value 2, yesterday's min 10,
     * max 20, min 15 gives 8<10 and range 5, so gray. With yesterday's min at 14 the gap is 12, so
     * red. A missing maximum (MAX_VALUE) fails the below-33 test and gives red.
     */
    private int getCelsiusColor(int value){
        if(value>-12&&(value>3||mDashBoardTemperature.getMinYesterdayValueC()-value<10)&&mDashBoardTemperature.getMaxValueC()<33&&mDashBoardTemperature.getMaxValueC()-mDashBoardTemperature.getMinValueC()<8){
            return mContext.getResources().getColor(R.color.text_gray_1);
        }else{
            return mContext.getResources().getColor(R.color.text_red_1);
        }
    }
    /**
     * Converts the current value and today's maximum with (F-32)/1.8, and the int cast truncates
     * toward zero. It then applies the same test as getCelsiusColor, with yesterday's minimum
     * already read in Celsius. Examples: 60°F gives 15 (from 15.56) and 30°F gives -1 (from
     * -1.11). A 100°F maximum gives 37, which fails the below-33 test, and a 15°F range gives 8,
     * which fails the below-8 test.
     */
    private int getFahrenheitColor(int value){

        int currentValueC=0, maxValueC=0,minMaxValueDiffF=0;
        currentValueC=(int)((value-32)/1.8);
        maxValueC=(int)((mDashBoardTemperature.getMaxValueF()-32)/1.8);
        minMaxValueDiffF=(mDashBoardTemperature.getMaxValueF()-mDashBoardTemperature.getMinValueF());
        // a temperature difference converts to Celsius without the 32 offset
        minMaxValueDiffF=(int)(minMaxValueDiffF/1.8);
        if(currentValueC>-12&&(currentValueC>3||(mDashBoardTemperature.getMinYesterdayValueC()-currentValueC)<10)&&maxValueC<33&&minMaxValueDiffF<8){

            return mContext.getResources().getColor(R.color.text_gray_1);
        }else{
            return mContext.getResources().getColor(R.color.text_red_1);
        }
    }
    /**
     * Only mLayout registers this listener; with no listener set, a tap does nothing.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.layout_temperature_main:
                if(mListener!=null)mListener.onShowToolTip(v);
                break;

        }
    }
}
