/*
 * A compound close control that inflates its own layout in the constructor and forwards taps on
 * the inner button to an optional CloseListener. It has two looks: in dashboard mode the image
 * shows and the text is hidden, otherwise the reverse. setDashBoard applies the mode at once, and
 * onAttachedToWindow applies it again. That way the default text form also appears when the mode
 * is never set.
 */
package co.melsato.skincare.View.Fragment.SimpleSkinTest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;

public class SimpleSkinTestCloseView extends RelativeLayout {

    private RelativeLayout  mCloseBtn;
    private ImageView       mCloseImage;
    private TextView        mCloseText;
    private boolean         isDashBoard = false;
    private CloseListener   mListener;

    public SimpleSkinTestCloseView(Context context) {
        this(context, null);
    }

    public interface CloseListener{ void onClose(); }

    public SimpleSkinTestCloseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleSkinTestCloseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public SimpleSkinTestCloseView setListener(CloseListener listener) {
        this.mListener =listener;
        return this;
    }

    /**
     * Inflating with this view as root adds the layout's children here, so the findViewById calls
     * below find them; they must come after the inflate.
     */
    private void init(Context context) {
        inflate(context, R.layout.layout_skintest_close, this);

        mCloseBtn = (RelativeLayout)    findViewById(R.id.closetest_btn);
        mCloseImage = (ImageView)       findViewById(R.id.close_image);
        mCloseText = (TextView)         findViewById(R.id.close_close_text);

        mCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) mListener.onClose();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
            // Reapplies the stored mode on every attach, so a view never configured still shows
            // the text form (isDashBoard defaults to false).
            onIntoDashBoard(isDashBoard);
    }

    public void setDashBoard(boolean dashboard) {
        isDashBoard=dashboard;
        onIntoDashBoard(isDashBoard);
    }

    /**
     * Writes the flag as well as the visibility, so the field and the two children always agree
     * whichever caller runs.
     */
    private void onIntoDashBoard(boolean dashboard) {
        this.isDashBoard=dashboard;
        if(isDashBoard) {
            mCloseImage.setVisibility(View.VISIBLE);
            mCloseText.setVisibility(View.GONE);
        } else {
            mCloseImage.setVisibility(View.GONE);
            mCloseText.setVisibility(View.VISIBLE);
        }
    }
}
