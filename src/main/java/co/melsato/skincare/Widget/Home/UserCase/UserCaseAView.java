/*
 * A home-screen card that fetches its own home data each time it is attached, then shows either
 * the latest skin score or a no-record state. getHomeData builds a parameter map and calls getHome
 * only when a username is stored. A successful body goes to onUiUpdate, which posts to the main
 * looper and switches between the record and no-record layouts. The score drives a gauge and a
 * counting text animation, while the stage picks the label and colour from resource arrays. Failed
 * requests change nothing.
 */
package co.melsato.skincare.Widget.Home.UserCase;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.Model.Home.ReceiveHome;
import co.melsato.skincare.Model.Location.LocationData;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.Utils.CurrentLocaleLanguage;
import co.melsato.skincare.Utils.LocationState;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.Widget.Progress.CircleProgressBar;

import com.google.gson.Gson;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class UserCaseAView extends RelativeLayout{
    private CircleProgressBar mCircleProgressBar;
    private Button mButton;
    private ImageView mImageView;
    private onSkinTestListener mListener;
    private TextView mValueText;
    private String[] simple_skin_text_result;
    private TextView mPercentText;
    private TextView mValueStringText;
    /**
     * Static, so every instance shares one array; each init overwrites it with the same resource
     * values.
     */
    private static int[] mSkinResultTextColor;

    private TextView mNoSkinRecordText;
    private LinearLayout mExistSkinRecordLayout;
    private LocationState locationState;
    private RelativeLayout mExistImageLayout;

    public UserCaseAView(Context context) {
        this(context, null);
    }

    public UserCaseAView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserCaseAView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * onSkinTest fires from the button, and onSkinResultPage fires from tapping the result label.
     */
    public interface onSkinTestListener {
        void onSkinTest();

        void onSkinResultPage();
    }

    public UserCaseAView setListener(onSkinTestListener listener) {
        mListener = listener;
        return this;
    }

    private void init(Context ctx) {
        inflate(ctx, R.layout.user_case_a_view, this);
        // Read by getHomeData to decide whether the request carries a location.
        locationState = LocationState.with(getContext());
        mButton = (Button) findViewById(R.id.user_case_a_button);
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.simple_skin_circle_view);
        mValueText = (TextView) findViewById(R.id.simple_skin_test_result_text);
        mPercentText = (TextView) findViewById(R.id.simple_skin_text_result_percent);
        mValueStringText = (TextView) findViewById(R.id.simple_skin_result_text);
        mImageView = (ImageView) findViewById(R.id.user_case_image_a);
        mNoSkinRecordText = (TextView) findViewById(R.id.no_skin_record_text);
        mExistSkinRecordLayout = (LinearLayout) findViewById(R.id.exist_skin_record_layout);
        mExistImageLayout = (RelativeLayout) findViewById(R.id.simple_skin_other_result_layout);
        simple_skin_text_result  = getResources().getStringArray(R.array.simple_skin_text_result);
        mSkinResultTextColor = getResources().getIntArray(R.array.result_condition_color);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so each re-attach sends a fresh request and may redraw the card
        // again.
        getHomeData();
        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSkinTest();
                }
            }
        });

        mValueStringText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSkinResultPage();
                }
            }
        });
    }

    /**
     * Can be called from any thread, since all view work is posted to the main looper. A null home
     * or null skin result leaves the views unchanged.
     */
    public void onUiUpdate(final ReceiveHome home) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                if(home != null) {
                    if (home.getSkinResult() != null) {
                        // Only this exact server marker counts as having a record; any other value
                        // shows the image and no-record text. getSkin_exist must not be null here.
                        if (home.getSkinResult().getSkin_exist().equals("__SVR_MSG_EXISTSKINRECORD__")) {
                            mImageView.setVisibility(View.INVISIBLE);
                            mNoSkinRecordText.setVisibility(View.INVISIBLE);

                            mExistSkinRecordLayout.setVisibility(View.VISIBLE);
                            mExistImageLayout.setVisibility(View.VISIBLE);

                            // Capped at 99; index steps every 10 points, stage every 20 (both 1-based)
                            float percentageValue = home.getSkinResult().getCondition_index100() > 99.0f ? 99.0f : home.getSkinResult().getCondition_index100();
                            // E.g. a raw score of 150 is capped to 99, giving 99.0 here and 99 for
                            // the gauge; the index becomes floor(9.9 + 1) = 10 and the stage
                            // floor(4.95 + 1) = 5, which selects array slot 4.
                            float mFinalValue = (float) (Math.round(percentageValue * 100.0) / 100.0);
                            int mDpValue = Math.round(percentageValue);
                            // These setters change the response model itself, not a copy held by
                            // this view.
                            home.getSkinResult().setCondition_index((int) Math.floor((mFinalValue / 10.0f) + 1.0f));
                            home.getSkinResult().setCondition_stage((int) Math.floor((mFinalValue / 20.0f) + 1.0f));

                            mValueStringText.setText(simple_skin_text_result[home.getSkinResult().getCondition_stage() - 1]);
                            mValueStringText.setTextColor(mSkinResultTextColor[home.getSkinResult().getCondition_stage() - 1]);
                            mValueText.setTextColor(mSkinResultTextColor[home.getSkinResult().getCondition_stage() - 1]);
                            mPercentText.setTextColor(mSkinResultTextColor[home.getSkinResult().getCondition_stage() - 1]);

                            // The gauge fills over 3000 ms while the number counts up over 1400
                            // ms, so the text reaches its final value first.
                            mCircleProgressBar.setProgressDuration(3000);
                            mCircleProgressBar.setProgressWithAnimation(mDpValue);
                            TextCountAnimation(mDpValue);
                        } else {
                            mImageView.setVisibility(View.VISIBLE);
                            mNoSkinRecordText.setVisibility(View.VISIBLE);
                            mExistSkinRecordLayout.setVisibility(View.INVISIBLE);
                            mExistImageLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Counts the score text from 0 to count over 1400 ms. ValueAnimator has no built-in evaluator
     * for object values, so the one below interpolates and rounds each frame to a whole number;
     * e.g. with count 80 at fraction 0.5, it shows 40.
     */
    private void TextCountAnimation(int count) {
        //animation result text
        ValueAnimator animator = new ValueAnimator();
        animator.setObjectValues(0, count);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mValueText.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.setEvaluator(new TypeEvaluator<Integer>() {
            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                return Math.round(startValue + (endValue - startValue) * fraction);
            }
        });
        animator.setDuration(1400);
        animator.start();
    }

    /**
     * Gathers request parameters and fires an asynchronous getHome call, whose result reaches
     * onUiUpdate on a background callback path.
     */
    private void getHomeData(){

        HashMap<String, Object> params = new HashMap<>();
        params.put("observation_time", new Date(System.currentTimeMillis()));
        params.put("today", Utils.getNowDate());

        // Location is sent only while location services are on, using the last lat and lng values
        // stored in preferences, wrapped in a JSONObject.
        if(locationState.locationServicesEnabled()) {
            float lat = PreferencesManager.getInstance().getFloatValue("lat");
            float lng = PreferencesManager.getInstance().getFloatValue("lng");
            JSONObject location = new JSONObject();
            try {
                location.put("latitude", lat);
                location.put("longitude", lng);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Gson gson = new Gson();
            LocationData data = gson.fromJson(location.toString(), LocationData.class);
            params.put("location", location);
        }
        // A non-empty stored app language wins; otherwise the device's current locale language is
        // sent.
        if(!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()) {
            params.put("language", Utils.getAppLanguage(getContext()));
        } else {
            params.put("language", CurrentLocaleLanguage.CurrentLocale());
        }
        params.put("off_set", Utils.getOffset());
        params.put("app_version", "1.8.0");

        // With no stored username, no request is made and the card stays as inflated.
        if (!SecurePrefManager.with(getContext()).get("username").defaultValue("").go().isEmpty()) {
            RestClient.getInstance().get().getHome(
                    SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), params)
                    .enqueue(new MyCallback<ReceiveHome>() {

                @Override
                public void success(Response<ReceiveHome> response) {
                    // Non-2xx responses are dropped here; a null body is passed on and ignored by
                    // onUiUpdate.
                    if(response.isSuccessful()) {
                        onUiUpdate(response.body());
                    }
                }

                // Client, server, network and unexpected errors are all swallowed, leaving the
                // card in its current state.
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
}
