/*
 * Builds a vertical card in code: a tip button at the end edge, a 120 dp PeriodView and a cycle
 * text. Each time the card is attached to a window during a user session, it requests today's
 * period. Only a response carrying the existing-period marker is stored in mPeriod and drawn.
 * Picking a new cycle sends it with today's date and, on success, requests the period again, which
 * redraws the card. Every failure is dropped, so the card keeps its last content.
 */
package co.melsato.skincare.Widget.Home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.HashMap;

import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.Interface.RecommendCaseType;
import co.melsato.skincare.Interface.TipClickListener;
import co.melsato.skincare.Model.Default.DefaultResponseData;
import co.melsato.skincare.Model.Period.ReceivePeriod;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Dialog.PeriodCyclenDayDlg;
import co.melsato.skincare.Widget.Dialog.PeriodDetailDlg;
import co.melsato.skincare.Widget.View.PeriodView;
import retrofit2.Response;

/**
 * Home card with the user's period cycle: a tip button above a PeriodView and the cycle length.
 * When attached with a user session it loads today's stage, mark and cycle from the server; the
 * view opens the stage details (or, with no period stored, the period entry), the cycle text the
 * cycle picker, which saves the new cycle.
 */
public class PeriodGraphView extends LinearLayout {

    private final PeriodView mPeriodView;
    private final TextView mCycleText;
    private TipClickListener mListener;
    /**
     * Last period received with the existing-period marker. It stays null until then, and while it
     * is null a click on the view opens the period entry instead of the details.
     */
    private ReceivePeriod mPeriod;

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
                // The tip button does nothing until setListener supplies a listener.
                if (mListener != null) {
                    mListener.onTipClick();
                }
            }
        });
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipParams.gravity = Gravity.END;
        addView(tipButton, tipParams);

        mPeriodView = new PeriodView(context);
        // 120 dp in pixels, e.g. 360 px at density 3.
        int height = Math.round(120 * getResources().getDisplayMetrics().density);
        addView(mPeriodView, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        mPeriodView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no period is stored, the hosting context must implement HomeBasicInterface,
                // or the cast in the other branch throws.
                if (mPeriod != null) {
                    new PeriodDetailDlg(getContext()).setDetailData(mPeriod).show();
                } else {
                    // No period stored yet: the card leads to the period entry.
                    ((HomeBasicInterface) getContext()).onInduceRecommend(RecommendCaseType.RECOMMEND_PERIOD_TYPE);
                }
            }
        });

        mCycleText = new TextView(context);
        mCycleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new PeriodCyclenDayDlg(getContext())
                        .setText(getResources().getString(R.string.menstrual_period))
                        .setType(PeriodCyclenDayDlg.CycleAndDayType.CYCLE_TYPE)
                        .setListener(new PeriodCyclenDayDlg.onPeriodSettingConfirmListener() {
                            @Override
                            public void onPeriodSetting(PeriodCyclenDayDlg dialog, String value) {
                                dialog.dismiss();
                                // Integer.parseInt throws NumberFormatException if the dialog
                                // returns text that is not a whole number. The dialog is dismissed
                                // before the save starts.
                                saveCycle(Integer.parseInt(value));
                            }
                        }).show();
            }
        });
        addView(mCycleText);
    }

    public PeriodGraphView setListener(TipClickListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The load runs only during a user session, and it runs again on every re-attach, so the
        // card refreshes whenever it returns to a window.
        if (WaySkinCareApplication.getInstance().isUserSession()) {
            getPeriodData();
        }
    }

    private void getPeriodData() {
        HashMap<String, Object> params = new HashMap<>();
        // The request carries today's date, and the account is the user name read from secure
        // preferences.
        params.put("today", Utils.getNowDate());
        RestClient.getInstance().get()
                .onReceivePeriod(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), params)
                .enqueue(new SuccessOnly<ReceivePeriod>() {
                    @Override
                    public void success(final Response<ReceivePeriod> response) {
                        // Only an existing period has a stage to show.
                        if (response.isSuccessful() && "__SVR_MSG_EXISTPERIOD__".equals(response.body().getResult())) {
                            // The fields and views are changed on the main looper, so they are
                            // updated on the UI thread whichever thread runs the callback.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    mPeriod = response.body();
                                    // The stage is reduced by one before PeriodView receives it
                                    // along with the mark and cycle, e.g. stage 3 reaches setMark
                                    // as 2.
                                    mPeriodView.setMark(mPeriod.getStage() - 1, mPeriod.getPeriod_mark(), mPeriod.getPeriod_cycle());
                                    // The repeat_period string is formatted with the cycle length,
                                    // e.g. 28.
                                    mCycleText.setText(getResources().getString(R.string.repeat_period, mPeriod.getPeriod_cycle()));
                                }
                            });
                        }
                    }
                });
    }

    /** Saves the picked cycle for the stored period and shows the stage it gives. */
    private void saveCycle(int cycle) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("today", Utils.getNowDate());
        // The cycle is sent with today's date. The stage is not set here; the reload on success
        // reads it back.
        params.put("period_cycle", cycle);
        RestClient.getInstance().get()
                .onInsertPeriod(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), params)
                .enqueue(new SuccessOnly<DefaultResponseData>() {
                    @Override
                    public void success(Response<DefaultResponseData> response) {
                        if (response.isSuccessful()) {
                            // A successful save starts a fresh load, so the card shows the stage
                            // for the new cycle. An unsuccessful response leaves the card as it
                            // was.
                            getPeriodData();
                        }
                    }
                });
    }

    /** A callback that ignores every failure: the card keeps what it shows. */
    private abstract static class SuccessOnly<T> extends MyCallback<T> {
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
    }
}
