/*
 * Shows a skin-type card with two click targets. The button asks to take the test and the detail
 * layout asks for details, both through one optional listener. setSkinTypeKeyword only stores the
 * title keyword, which is copied into the text view on attach.
 */
package co.melsato.skincare.Widget.Home.UserCase;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.DbSkinTypeTestListener;
import co.melsato.skincare.R;

/**
 * PACKAGE : co.melsato.skincare.Widget.Home.UserCase
 */
public class UserSkinTypeTestView extends RelativeLayout implements View.OnClickListener{

    private LinearLayout mLayout;
    private Button mButton;
    private TextView mTextView;

    /**
     * Empty by default, which leaves the layout's own title text in place.
     */
    private String mKeyword = "";

    private DbSkinTypeTestListener mListener;

    public UserSkinTypeTestView(Context context) {
        this(context, null);
    }

    public UserSkinTypeTestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserSkinTypeTestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public UserSkinTypeTestView setListener(DbSkinTypeTestListener listener) {
        mListener = listener;
        return UserSkinTypeTestView.this;
    }



    public UserSkinTypeTestView setSkinTypeKeyword(String keyword) {
        // Does not update the text. A keyword set after attachment appears only when the view is
        // attached again.
        mKeyword = keyword;
        return UserSkinTypeTestView.this;
    }

    private void init(Context context) {
        inflate(context, R.layout.view_db_user_case_skin, this);
        mLayout = (LinearLayout) this.findViewById(R.id.item_db_detail_layout);
        mTextView = (TextView) this.findViewById(R.id.item_db_detail_title_text);
        mButton = (Button) this.findViewById(R.id.item_db_detail_btn);
        mButton.setOnClickListener(this);
        mLayout.setOnClickListener(this);


    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A null or empty keyword is skipped, so this method never blanks the title.
        if (!TextUtils.isEmpty(mKeyword)) {
            mTextView.setText(mKeyword);
        }
    }

    @Override
    public void onClick(View v) {
        // Two click sources share this handler, and the view id decides whether the test or the
        // detail callback fires. With no listener set, both clicks do nothing.
        switch (v.getId()) {
            case R.id.item_db_detail_btn:
                if (mListener != null) {
                    mListener.onSkinTypeTest();
                }
                break;

            case R.id.item_db_detail_layout:
                if (mListener != null) {
                    mListener.onSkinTypeDetail();
                }
                break;

        }
    }
}
