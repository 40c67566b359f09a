/*
 * Shows one temperature reading with its subtitle, formatting the number in Celsius or Fahrenheit
 * according to flags stored in PreferencesManager. setItem only stores the value, and the texts
 * are written in onAttachedToWindow, so the item must be set before attachment.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater.WeatherContent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.Cosmetic.WeathContent.WeatherValue;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;

public class RecommendWeatherTemperatureMinMaxView extends RelativeLayout {
    private TextView mTitleText;
    private TextView mCircleText;

    private WeatherValue mWeatherValue;

    public RecommendWeatherTemperatureMinMaxView(Context context) {
        this(context, null);
    }

    public RecommendWeatherTemperatureMinMaxView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RecommendWeatherTemperatureMinMaxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public RecommendWeatherTemperatureMinMaxView setItem(WeatherValue item) {
        mWeatherValue = item;
        return this;
    }

    private void init(Context context) {
        inflate(context, R.layout.view_weather_temperature_min_max, this);
        mTitleText = (TextView)findViewById(R.id.view_weather_temperature_min_max_text);
        mCircleText = (TextView)findViewById(R.id.view_weather_temperature_min_max_number);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without an item, the layout's default texts stay in place.
        if (mWeatherValue == null) {
            return;
        }

        mTitleText.setText(mWeatherValue.getSub_title());

        StringBuilder builder = new StringBuilder();
        // The stored value is treated as whole degrees Celsius. The celsius flag is checked first,
        // so it wins when both flags are true, and Celsius is also used when neither flag is set.
        if (PreferencesManager.getInstance().getBooleanValue("celsius")) {
            builder.append(Integer.toString(mWeatherValue.getValue()));
            builder.append(getResources().getString(R.string.str_labeling_centigrade));
        }else if(PreferencesManager.getInstance().getBooleanValue("fahrenheit")) {
            // The product is cast to int before adding 32, which drops the fraction toward zero:
            // 25 gives 45.0, then 45 + 32 = 77, and -3 gives -5.4, then -5 + 32 = 27.
            builder.append(Integer.toString((int) (mWeatherValue.getValue() * 1.8) + 32));
            builder.append(getResources().getString(R.string.str_labeling_fahrenheit));
        }else {
            builder.append(Integer.toString(mWeatherValue.getValue()));
            builder.append(getResources().getString(R.string.str_labeling_centigrade));
        }
        mCircleText.setText(builder.toString());
    }
}
