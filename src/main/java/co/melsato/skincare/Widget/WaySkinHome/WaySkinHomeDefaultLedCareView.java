/*
 * Inflates the default LED care layout and forwards taps on its start button to a
 * WayHomeLedCareListener as onCareStart(0). The listener is set through a setter that returns this
 * for chaining. It may be null, in which case taps do nothing.
 */
package co.melsato.skincare.Widget.WaySkinHome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import co.melsato.skincare.R;
import co.melsato.skincare.View.Fragment.WaySkinHome.common.WayHomeLedCareListener;

public class WaySkinHomeDefaultLedCareView extends LinearLayout {

    private WayHomeLedCareListener mListener;
    private Button mCareStartBtn;

    public WaySkinHomeDefaultLedCareView(Context context) {
        this(context, null);
    }

    public WaySkinHomeDefaultLedCareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaySkinHomeDefaultLedCareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WaySkinHomeDefaultLedCareView setListener(WayHomeLedCareListener listener){
        mListener = listener;
        return this;
    }

    private void init(Context context){
        inflate(context, R.layout.view_way_skin_home_led_default_care, this);

        mCareStartBtn = (Button)findViewById(R.id.view_way_skin_home_led_care_start_btn);
        mCareStartBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    // The argument is always 0, since this view has no input that could change it.
                    mListener.onCareStart(0);
                }
            }
        });
    }

}
