/*
 * Shows a dashboard card for LED care: the most recent session's color, length and age, plus a
 * count and total time for the blue, yellow and red care types. The card is built and its buttons
 * are wired when the view is constructed, but data is only drawn when it is attached to a window.
 * setItems must therefore run before attachment, and a later call is not drawn until the view is
 * attached again. The start button and its divider appear only when a stored preference reads
 * "connected".
 */
package co.melsato.skincare.Widget.WaySkinHome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.WaySkinHome.DashBoard.DashBoard;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.View.Fragment.WaySkinHome.common.WayHomeLedCareListener;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class WaySkinHomeLedCareView extends LinearLayout {

    private LinearLayout mLayout;
    private TextView mRecentTestText;
    private ImageView mImageView;
    private TextView mCareTimeText;
    private TextView mCareTimeText1;
    private TextView mBlueCareCountText;
    private TextView mBlueCareTimeText;
    private TextView mYellowCareCountText;
    private TextView mYellowCareTimeText;
    private TextView mRedCareCountText;
    private TextView mRedCareTimeText;
    private Button mRecordListBtn;
    private Button mCareStartBtn;
    private View mDivider;

    /**
     * Set by setItems and read both when the view is attached and when the start button is
     * clicked. While it is null, onAttachedToWindow returns without changing any text.
     */
    private DashBoard mDashBoard;

    /**
     * Optional. Both click handlers read this field at click time and do nothing while it is null.
     */
    private WayHomeLedCareListener mListener;

    public WaySkinHomeLedCareView(Context context) {
        this(context, null);
    }

    public WaySkinHomeLedCareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaySkinHomeLedCareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Returns this so it can be chained with setItems. A replacement takes effect on the next
     * click, because the handlers do not capture the listener.
     */
    public WaySkinHomeLedCareView setListener(WayHomeLedCareListener mListener) {
        this.mListener = mListener;
        return this;
    }

    /**
     * Only stores the dashboard and redraws nothing. The texts are filled in onAttachedToWindow.
     */
    public WaySkinHomeLedCareView setItems(DashBoard mDashBoard) {
        this.mDashBoard = mDashBoard;
        return this;
    }

    private void init(Context context) {
        inflate(context, R.layout.item_way_home_led_care, this);

        mLayout = (LinearLayout) findViewById(R.id.led_care_type_layout);
        mRecentTestText = (TextView) findViewById(R.id.led_care_recent_test_text);
        mImageView = (ImageView) findViewById(R.id.led_care_recent_icon);
        mCareTimeText = (TextView) findViewById(R.id.led_care_recent_period_text);
        mCareTimeText1 = (TextView) findViewById(R.id.led_care_recent_period_text1);
        mBlueCareCountText = (TextView) findViewById(R.id.blue_led_care_count);
        mBlueCareTimeText = (TextView) findViewById(R.id.blue_led_care_time);
        mYellowCareCountText = (TextView) findViewById(R.id.yellow_led_care_count);
        mYellowCareTimeText = (TextView) findViewById(R.id.yellow_led_care_time);
        mRedCareCountText = (TextView) findViewById(R.id.red_led_care_count);
        mRedCareTimeText = (TextView) findViewById(R.id.red_led_care_time);
        mRecordListBtn = (Button) findViewById(R.id.record_btn);
        mCareStartBtn = (Button) findViewById(R.id.led_care_start_btn);
        mDivider = (View) findViewById(R.id.view_divider);

        // The status is read once, at construction, so a later change to the preference is not
        // reflected by an existing card. Any value other than "connected" hides the divider and
        // the start button together.
        if (PreferencesManager.getInstance().getStringValue("way_skin_home_status").equals("connected")) {
            mDivider.setVisibility(VISIBLE);
            mCareStartBtn.setVisibility(VISIBLE);
        } else {
            mDivider.setVisibility(GONE);
            mCareStartBtn.setVisibility(GONE);
        }

        // Forwards to onList with no arguments, so the list button does not depend on the
        // dashboard data.
        mRecordListBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onList();
                }
            }
        });

        mCareStartBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Reads mDashBoard at click time, so it uses whatever the last setItems call
                    // supplied. With no recent session, care starts with type 0 as the empty-state
                    // card does.
                    mListener.onCareStart(mDashBoard.getCare_result().getRecent() != null
                            ? mDashBoard.getCare_result().getRecent().getCare_type() : 0);
                }
            }
        });

    }

    /**
     * Fills the recent-session section and the per-type totals section independently. Each section
     * has its own null checks, so one can be drawn while the other is skipped. Because it runs on
     * every attach, re-attaching the view redraws from the current mDashBoard.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mDashBoard == null) {
            return;
        }
        if (mDashBoard.getCare_result() != null && mDashBoard.getCare_result().getRecent() != null) {
            // A care type of -1 skips the color and time block, but the age text below is still
            // written. A type outside 0 to 2 keeps the layout's default background and icon, yet
            // its times are still shown.
            if (mDashBoard.getCare_result().getRecent().getCare_type() != -1) {
                switch (mDashBoard.getCare_result().getRecent().getCare_type()) {
                    case 0:
                        mLayout.setBackground(getResources().getDrawable(R.drawable.background_blue_care));
                        mImageView.setBackground(getResources().getDrawable(R.drawable.ic_way_home_led_care_recent_full));
                        break;
                    case 1:
                        mLayout.setBackground(getResources().getDrawable(R.drawable.background_yellow_care));
                        mImageView.setBackground(getResources().getDrawable(R.drawable.ic_way_home_led_care_yellow_recent_full));
                        break;
                    case 2:
                        mLayout.setBackground(getResources().getDrawable(R.drawable.background_red_care));
                        mImageView.setBackground(getResources().getDrawable(R.drawable.ic_way_home_led_care_red_recent_full));
                        break;
                    default:
                        break;
                }

                // Care time is treated as seconds and turned into milliseconds. For example, 125
                // gives 125000 ms, so second = 5 and minute = 2. Minutes are not wrapped at 60, so
                // 3700 seconds shows as 61 minutes and 40 seconds.
                long millis = mDashBoard.getCare_result().getRecent().getCare_time() * 1000;

                long second = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
                long minute = TimeUnit.MILLISECONDS.toMinutes(millis);

                // Minutes and seconds go into two separate text views, each with its own format
                // string.
                mCareTimeText.setText(String.format(getResources().getString(R.string.way_home_led_care_time_text), (int) minute));
                mCareTimeText1.setText(String.format(getResources().getString(R.string.way_home_led_care_time_sec_text), (int) second));
            }

            // When the local date is null, the age text keeps its layout value.
            if (mDashBoard.getCare_result().getRecent().getSkincare_date_local() != null) {
                long now = System.currentTimeMillis();
                Date curDate = new Date(now);

                // Counts whole days elapsed, with the remainder dropped by integer division. For
                // example, 36 hours ago gives 1. The absolute value makes a date in the future
                // count like a past one.
                long diffDay = (curDate.getTime() - mDashBoard.getCare_result().getRecent().getSkincare_date_local().getTime()) / (24 * 60 * 60 * 1000);
                diffDay = Math.abs(diffDay);

                StringBuilder builder = new StringBuilder();
                builder.append(getResources().getString(R.string.care_recent_test));

                // The month branch is tested first, so 65 days shows as 65 / 30 = 2 months.
                // Otherwise 0 days reads as today, 1 as yesterday, and 2 to 29 use the day format.
                if (diffDay >= 30) {
                    diffDay = diffDay / 30;
                    builder.append(String.format(Locale.getDefault(), getResources().getString(R.string.care_recent_test_month_format), diffDay));
                } else if (diffDay <= 1) {
                    if (diffDay == 0) {
                        builder.append(getResources().getString(R.string.care_recent_test_today));
                    } else {
                        builder.append(getResources().getString(R.string.care_recent_test_yesterday));
                    }
                } else {
                    builder.append(String.format(Locale.getDefault(), getResources().getString(R.string.care_recent_test_day_format), diffDay));
                }

                mRecentTestText.setText(builder.toString());
            }
        }

        // For a missing color, only the count text changes to no_caring. Its time text keeps
        // whatever the layout or an earlier attach put there.
        if (mDashBoard.getCare_result() != null && mDashBoard.getCare_result().getAll_types() != null) {
            if (mDashBoard.getCare_result().getAll_types().getAqua_blue() != null) {
                mBlueCareCountText.setText(String.format(getResources().getString(R.string.care_already), mDashBoard.getCare_result().getAll_types().getAqua_blue().getCare_count()));

                long millis = mDashBoard.getCare_result().getAll_types().getAqua_blue().getCare_time() * 1000;

                long second = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
                long minute = TimeUnit.MILLISECONDS.toMinutes(millis);

                // time_format takes minutes and seconds together. For example, 125 seconds is
                // formatted with 2 and 5.
                mBlueCareTimeText.setText(String.format(getResources().getString(R.string.time_format), (int) minute, (int) second));
            } else {
                mBlueCareCountText.setText(getResources().getString(R.string.no_caring));
            }

            // Same conversion as the blue type. The time text written first is then replaced by
            // the time_format text built from minutes and seconds.
            if (mDashBoard.getCare_result().getAll_types().getLemon_yellow() != null) {
                mYellowCareCountText.setText(String.format(getResources().getString(R.string.care_already), mDashBoard.getCare_result().getAll_types().getLemon_yellow().getCare_count()));

                mYellowCareTimeText.setText(String.format(getResources().getString(R.string.way_home_led_care_time_text), mDashBoard.getCare_result().getAll_types().getLemon_yellow().getCare_time()));

                long millis = mDashBoard.getCare_result().getAll_types().getLemon_yellow().getCare_time() * 1000;

                long second = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
                long minute = TimeUnit.MILLISECONDS.toMinutes(millis);

                mYellowCareTimeText.setText(String.format(getResources().getString(R.string.time_format), (int) minute, (int) second));
            } else {
                mYellowCareCountText.setText(getResources().getString(R.string.no_caring));
            }

            // Follows the same pattern as the yellow type.
            if (mDashBoard.getCare_result().getAll_types().getRose_red() != null) {
                mRedCareCountText.setText(String.format(getResources().getString(R.string.care_already), mDashBoard.getCare_result().getAll_types().getRose_red().getCare_count()));

                mRedCareTimeText.setText(String.format(getResources().getString(R.string.way_home_led_care_time_text), mDashBoard.getCare_result().getAll_types().getRose_red().getCare_time()));


                long millis = mDashBoard.getCare_result().getAll_types().getRose_red().getCare_time() * 1000;

                long second = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
                long minute = TimeUnit.MILLISECONDS.toMinutes(millis);

                mRedCareTimeText.setText(String.format(getResources().getString(R.string.time_format), (int) minute, (int) second));
            } else {
                mRedCareCountText.setText(getResources().getString(R.string.no_caring));
            }
        }
    }
}
