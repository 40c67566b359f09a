package co.melsato.skincare.Widget.Picker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

import co.melsato.skincare.Widget.Wheel.WheelPicker;

/**
 * A wheel of strings for DatePicker: the position a scroll settles on goes to the
 * LoopScrollListener, and setInitPosition moves the wheel without a callback.
 */
public class LoopView extends WheelPicker {

    private LoopScrollListener mLoopListener;

    public LoopView(Context context) {
        super(context);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoopListener(LoopScrollListener listener) {
        mLoopListener = listener;
    }

    public void setDataList(List<String> list) {
        setData(list);
    }

    public void setInitPosition(int position) {
        setSelectedItemPosition(position);
    }

    @Override
    protected void onItemSelected(int position) {
        super.onItemSelected(position);
        if (mLoopListener != null) {
            mLoopListener.onItemSelect(position);
        }
    }
}
