/*
 * Shows a one-button message dialog with an optional title and a close icon, and routes both
 * buttons to onDefaultDialogListener, passing the dialog itself. The back key and outside touches
 * cannot cancel it, and neither button dismisses it, so the listener decides when it closes. Text
 * from the chained setters is applied in onAttachedToWindow, after onCreate has bound the views.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import co.melsato.skincare.R;

/**
 * 기본 뷰 다이얼로그
 */
public class DefaultDlg extends Dialog {
    // 확인 버튼
    private Button mButton;
    // 닫기 버튼
    private ImageButton mCloseBtn;
    // 내용 텍스트
    private TextView mTextView;
    // 제목 텍스트
    private TextView mTitleTextView;
    // 제목 텍스트
    private String mTitleTextString = "";
    // 내용 문자열
    private String mTextString;
    // 버튼 문자열
    private String mButtonText;
    // 버튼 콜백
    private onDefaultDialogListener mListener;
    // 닫기 버튼 보임 여부
    private Boolean isClose = true;

    public DefaultDlg(Context context) {
        super(context);
    }

    public DefaultDlg setTitleText(String str) {
        this.mTitleTextString = str;
        return this;
    }

    public DefaultDlg setText(String str) {
        this.mTextString = str;
        return this;
    }

    public DefaultDlg setButtonText(String str) {
        this.mButtonText = str;
        return this;
    }

    public DefaultDlg setOnClickListener(onDefaultDialogListener listener) {
        this.mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.default_dlg);

        // With both flags off, the dialog stays up until the listener acts on a button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mTitleTextView = (TextView) findViewById(R.id.textView_Title);
        mCloseBtn = (ImageButton) findViewById(R.id.imageButton_Close);
        mTextView = (TextView) findViewById(R.id.textView_dialogText);
        mButton = (Button) findViewById(R.id.button_ok);

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so a listener must be set before either button can
                // be pressed.
                mListener.onOk(DefaultDlg.this);
            }
        });
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mListener.onClose(DefaultDlg.this);
            }
        });
    }

    /**
     * Text is applied here rather than in onCreate; by this point onCreate has already found the
     * views.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A null or empty title leaves the layout's own title text in place.
        if (null != mTitleTextString && !mTitleTextString.isEmpty()) {
            mTitleTextView.setText(mTitleTextString);
        }
        // The message and button text are set even when they are null.
        mTextView.setText(mTextString);
        mButton.setText(mButtonText);
        if (!isClose) {
            mCloseBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 콜백 함수
     */
    public interface onDefaultDialogListener {
        /**
         * 확인 버튼
         */
        void onOk(DefaultDlg dlg);

        /**
         * 닫기 버튼
         */
        void onClose(DefaultDlg dlg);
    }
}
