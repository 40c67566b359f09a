/*
 * Shows a keyword string inside an inflated layout that holds one TextView. setText only stores
 * the string; it is copied into the inner TextView when the view attaches to a window, so call
 * setText before attaching.
 */
package co.melsato.skincare.Widget.WaySkinHome;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;

public class CareKeyTextView extends RelativeLayout {

    private String mKeyWordText;
    private TextView mTextView;

    public CareKeyTextView(Context context) {
        this(context, null);
    }

    public CareKeyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CareKeyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Chainable. A call made after the view is attached changes nothing on screen until the view
     * attaches again.
     */
    public CareKeyTextView setText(String text) {
        this.mKeyWordText = text;

        return this;
    }

    private void init(Context context) {
        inflate(context, R.layout.item_care_key_word_layout, this);

        mTextView = (TextView) this.findViewById(R.id.key_word_all);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A null or empty string leaves the layout's own text in place.
        if (!TextUtils.isEmpty(mKeyWordText)) {
            mTextView.setText(mKeyWordText);
        }
    }
}
