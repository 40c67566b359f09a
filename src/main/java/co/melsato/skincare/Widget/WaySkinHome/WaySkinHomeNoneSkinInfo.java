/*
 * Inflates an empty-state card whose single button forwards a click to the listener's onSkinTest.
 * When no listener is set, the click is ignored.
 */
package co.melsato.skincare.Widget.WaySkinHome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import co.melsato.skincare.R;

public class WaySkinHomeNoneSkinInfo extends LinearLayout {

    private Button mButton;

    private WaySkinHomeNoneSkinInfoListener mListener;

    public WaySkinHomeNoneSkinInfo(Context context) {
        this(context, null);
    }

    public WaySkinHomeNoneSkinInfo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaySkinHomeNoneSkinInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Returns this for chaining. The click handler reads the field at click time, so a later
     * replacement applies to the next click.
     */
    public WaySkinHomeNoneSkinInfo setListener(WaySkinHomeNoneSkinInfoListener mListener) {
        this.mListener = mListener;
        return this;
    }

    private void init(Context context) {
        inflate(context, R.layout.item_way_home_none_skin_info, this);

        mButton = (Button) findViewById(R.id.none_skin_record_btn);

        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSkinTest();
                }
            }
        });
    }

    /**
     * Adds no behavior beyond the superclass.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Implemented by the screen that starts a skin test when the card's button is pressed.
     */
    public interface WaySkinHomeNoneSkinInfoListener {
        void onSkinTest();
    }
}
