/*
 * Shows a list item with one skin-test button; taps on it are passed to an
 * OnMyCosmeticSkinTestListener when a listener is set.
 */
package co.melsato.skincare.Widget.Cosmetic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;

public class MyCosmeticListItemNoneSkinTestView extends RelativeLayout {
    private TextView mSkinTestBtn;

    private OnMyCosmeticSkinTestListener mListener;

    public MyCosmeticListItemNoneSkinTestView(Context context) {
        this(context, null);
    }

    public MyCosmeticListItemNoneSkinTestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public MyCosmeticListItemNoneSkinTestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * The listener is read at click time, so it can be set before or after the view is attached.
     */
    public MyCosmeticListItemNoneSkinTestView setListener(OnMyCosmeticSkinTestListener listener) {
        mListener = listener;
        return this;
    }

    private void init(Context context) {
        inflate(context, R.layout.widget_mycosmetic_list_item_none_skin_test_view, this);

        mSkinTestBtn = (TextView) findViewById(R.id.skinTestBtn);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The click handler is set again on each attach, replacing the earlier one; taps are
        // ignored while no listener is set.
        mSkinTestBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSkinTest();
                }
            }
        });
    }

    /**
     * Implemented by whatever should start the skin test when the button is tapped.
     */
    public interface OnMyCosmeticSkinTestListener {
        void onSkinTest();
    }
}
