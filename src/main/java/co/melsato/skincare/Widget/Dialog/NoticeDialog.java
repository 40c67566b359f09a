/*
 * Shows a modal notice whose text and buttons come from a ReceiverAfterStartNoticeData record. It
 * reports which button was tapped to a listener, together with the matching URL or id, the force
 * flag and the order. The record is passed in the constructor and the order through a chained
 * setter. onCreate copies values out of the record, hides buttons that have no label and wires the
 * clicks.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import co.melsato.skincare.Model.Device.ReceiverAfterStart.ReceiverAfterStartNoticeData;
import co.melsato.skincare.R;

public class NoticeDialog extends Dialog {

    private Context mContext;
    private TextView mNoticeText;
    private Button mBtnOk;
    private Button mBtnNever;
    private Button mBtnGo;
    private onNoticeBtnListener mListener;

    private int mNoticeBtnNum;      // 버튼 개수
    private String mNoticeBtnUrl1;  // 버튼에 따른 분기점 URL 값
    private String mNoticeBtnUrl2;
    private String mNoticeStartDate; // 팝업 사용 공고 시작 시간
    private String mNoticeFinishDate; // 팝업 사용 공고 종료 시간
    /**
     * Passed back in every callback, so the caller can tell apart notices shown one after another.
     */
    private int mOrder;

    private ReceiverAfterStartNoticeData mData;

    public NoticeDialog(Context context, ReceiverAfterStartNoticeData data) {
        super(context);
        mContext = context;
        mData = data;
    }

    public NoticeDialog setOnClickListener(final onNoticeBtnListener listener) {
        mListener = listener;
        return this;
    }

    public NoticeDialog setNoticeOrder(int order) {
        mOrder = order;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.noticedialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mNoticeText = findViewById(R.id.nt_tv);
        mBtnOk = findViewById(R.id.nt_btn_ok);
        mBtnNever = findViewById(R.id.nt_btn_never);
        mBtnGo = findViewById(R.id.nt_btn_go);

        mNoticeBtnNum = mData.getBtnNum();
        // Null URLs become empty strings, so the callbacks never receive null for them.
        mNoticeBtnUrl1 = mData.getmNoticeButtonUrl1() != null ? mData.getmNoticeButtonUrl1() : "";
        mNoticeBtnUrl2 = mData.getmNoticeButtonUrl2() != null ? mData.getmNoticeButtonUrl2() : "";

        mNoticeStartDate = mData.getmNoticeStartDate() != null ?  mData.getmNoticeStartDate() : "";
        mNoticeFinishDate = mData.getmNoticeEndDate() != null ? mData.getmNoticeEndDate() : "";

        mNoticeText.setText(mData.getmNoticeContenxt());

        // 버튼 세팅
        if(!mData.getmNoticeButtonAction1().isEmpty()) {
            // The first action label goes on the Go button, which later reports the first URL.
            mBtnGo.setText(mData.getmNoticeButtonAction1());
        }else {
            mBtnGo.setVisibility(View.GONE);
        }

        // Each action label must be non-null because isEmpty is called on it directly; an empty
        // label hides its button, so a notice can show zero, one or two action buttons.
        if(!mData.getmNoticeButtonAction2().isEmpty()) {
            mBtnOk.setText(mData.getmNoticeButtonAction2());
        }else {
            mBtnOk.setVisibility(View.GONE);
        }

        // A forced notice cannot be suppressed, so the Never button is removed.
        if (mData.isForce()) {
            mBtnNever.setVisibility(View.GONE);
        }

        mBtnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // None of the handlers checks for a null listener or dismisses the dialog; the
                // listener must be set before show and must close the dialog itself.
                mListener.onGo(NoticeDialog.this, mNoticeBtnUrl1, mData.isForce(), mOrder);
            }
        });
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onOk(NoticeDialog.this, mNoticeBtnUrl2, mData.isForce(), mOrder);
            }
        });
        mBtnNever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the notice id instead of a URL, for the caller to record.
                mListener.onNever(NoticeDialog.this, mData.getId(), mData.isForce(), mOrder);
            }
        });
    }

    /**
     * Every callback carries the dialog, the force flag and the order set by setNoticeOrder.
     */
    public interface onNoticeBtnListener {
        void onGo(NoticeDialog dialog, String url, boolean force, int order);
        void onNever(NoticeDialog dialog, String id, boolean force, int order);
        void onOk(NoticeDialog dialog, String url, boolean force, int order);
    }
}
