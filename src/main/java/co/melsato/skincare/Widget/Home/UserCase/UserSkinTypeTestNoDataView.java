/*
 * Shows a fixed placeholder whose single button asks the caller to start the skin-type test. The
 * listener is optional: a click before setListener, or with a null listener, does nothing.
 */
package co.melsato.skincare.Widget.Home.UserCase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import co.melsato.skincare.Interface.DbSkinTypeTestListener;
import co.melsato.skincare.R;

/**
 * PACKAGE : co.melsato.skincare.Widget.Home.UserCase
 */
public class UserSkinTypeTestNoDataView extends RelativeLayout implements View.OnClickListener{

    private Button mButton;
    private DbSkinTypeTestListener mListener;

    public UserSkinTypeTestNoDataView(Context context) {
        this(context, null);
    }

    public UserSkinTypeTestNoDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserSkinTypeTestNoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns this so that setup calls can be chained. It can be called at any time, because
     * onClick reads the field when the click happens.
     */
    public UserSkinTypeTestNoDataView setListener(DbSkinTypeTestListener listener) {
        mListener = listener;
        return UserSkinTypeTestNoDataView.this;
    }

    private void init(Context context) {
        inflate(context, R.layout.view_db_user_case_no_data, this);
        mButton = (Button) this.findViewById(R.id.item_db_detail_btn);
        mButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the button is registered with this handler, so its id is the only case.
        switch (v.getId()) {
            case R.id.item_db_detail_btn:
                if (mListener != null) {
                    mListener.onSkinTypeTest();
                }
                break;
        }
    }
}
