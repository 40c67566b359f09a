package co.melsato.skincare.Widget.Home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.HashMap;

import co.melsato.skincare.Interface.TipClickListener;
import co.melsato.skincare.Model.Period.ReceivePeriod;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.View.PeriodView;
import retrofit2.Response;

/**
 * Home card with the user's period cycle: a tip button above a PeriodView. When attached with a
 * user session it loads today's stage, mark and cycle from the server.
 */
public class PeriodGraphView extends LinearLayout {

    private final PeriodView mPeriodView;
    private TipClickListener mListener;

    public PeriodGraphView(Context context) {
        this(context, null);
    }

    public PeriodGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        ImageView tipButton = new ImageView(context);
        tipButton.setImageResource(android.R.drawable.ic_menu_help);
        tipButton.setContentDescription("tip");
        tipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTipClick();
                }
            }
        });
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipParams.gravity = Gravity.END;
        addView(tipButton, tipParams);

        mPeriodView = new PeriodView(context);
        int height = Math.round(120 * getResources().getDisplayMetrics().density);
        addView(mPeriodView, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    public PeriodGraphView setListener(TipClickListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (WaySkinCareApplication.getInstance().isUserSession()) {
            getPeriodData();
        }
    }

    private void getPeriodData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("today", Utils.getNowDate());
        RestClient.getInstance().get()
                .onReceivePeriod(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), params)
                .enqueue(new MyCallback<ReceivePeriod>() {
                    @Override
                    public void success(final Response<ReceivePeriod> response) {
                        // Only an existing period has a stage to show.
                        if (response.isSuccessful() && "__SVR_MSG_EXISTPERIOD__".equals(response.body().getResult())) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    ReceivePeriod period = response.body();
                                    mPeriodView.setMark(period.getStage() - 1, period.getPeriod_mark(), period.getPeriod_cycle());
                                }
                            });
                        }
                    }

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
