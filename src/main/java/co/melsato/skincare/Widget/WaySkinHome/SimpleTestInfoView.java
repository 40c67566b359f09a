/*
 * Inflates a card with one button and passes each click to an optional listener. The click handler
 * reads the listener field on every click, so setListener works at any time, even after the view
 * is shown. With no listener set, clicks are ignored.
 */
package co.melsato.skincare.Widget.WaySkinHome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import co.melsato.skincare.R;

public class SimpleTestInfoView extends LinearLayout {

    private onSimpleTestListener mListener;

    private Button mSimpleTestBtn;

    /**
     * Called once per button click. It is only called while a listener is set.
     */
    public interface onSimpleTestListener{
        public void onSimpleTest();
    }

    public SimpleTestInfoView(Context context) {
        this(context, null);
    }

    public SimpleTestInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTestInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Chainable. Passing null turns the button's clicks into no-ops.
     */
    public SimpleTestInfoView setListener(onSimpleTestListener listener) {
        this.mListener = listener;

        return this;
    }

    private void init(Context context) {
        inflate(context, R.layout.item_simple_test_info_layout, this);

        mSimpleTestBtn = (Button) findViewById(R.id.simple_test_tv);

        mSimpleTestBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onSimpleTest();
                }
            }
        });
    }
}
