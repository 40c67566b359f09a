package co.melsato.skincare.Widget.Switch;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * SwitchCompat whose state can also be set without telling its listener, for showing a stored
 * setting.
 */
public class BetterSwitch extends SwitchCompat {

    private OnCheckedChangeListener mListener;

    public BetterSwitch(Context context) {
        super(context);
    }

    public BetterSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BetterSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * With silent true the state changes without firing the checked-change listener.
     */
    public void setChecked(boolean checked, boolean silent) {
        if (!silent) {
            setChecked(checked);
            return;
        }
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(mListener);
    }
}
