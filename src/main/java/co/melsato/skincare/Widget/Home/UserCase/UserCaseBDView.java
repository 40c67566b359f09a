/*
 * A home card with one button whose taps go to an onDeviceShopListener. The layout is inflated at
 * construction, but the click handler is attached only in onAttachedToWindow, so the button does
 * nothing before the first attach. The listener is read at click time, so setListener may be
 * called before or after attach.
 */
package co.melsato.skincare.Widget.Home.UserCase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import co.melsato.skincare.R;

public class UserCaseBDView extends RelativeLayout {
    private Button mButton;
    private onDeviceShopListener mListener;

    public UserCaseBDView(Context context) {
        this(context, null);
    }

    public UserCaseBDView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserCaseBDView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public interface onDeviceShopListener {
        void onClick();
    }

    /**
     * Returns this so that it can be chained after construction; passing null simply turns clicks
     * into no-ops.
     */
    public UserCaseBDView setListener(onDeviceShopListener listener) {
        mListener = listener;
        return this;
    }

    private void init(Context ctx) {
        inflate(ctx, R.layout.user_case_b_d_view, this);
        mButton = (Button) findViewById(R.id.user_case_b_d_button);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set again on every attach, replacing the earlier handler rather than stacking another
        // one.
        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick();
                }
            }
        });
    }
}
