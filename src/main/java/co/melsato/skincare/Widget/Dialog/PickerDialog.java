/*
 * Offers album, camera or cancel choices for obtaining an image. Each button dismisses the dialog,
 * and album and camera then call the matching listener method. setListener must be called before
 * album or camera is tapped, because onClick calls the listener without a null check.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import co.melsato.skincare.R;

/**
 * One click handler serves all three buttons by switching on the clicked view's id.
 */
public class PickerDialog extends Dialog implements View.OnClickListener {
    private Button mAlbemText, mCameraText;
    private RelativeLayout mCancelBtn;
    private onPickerListener mListener;
    private String mTitle;

    public interface onPickerListener {
        public void getAlbum();
        public void getCamera();
    }

    public PickerDialog(Context context, String title) {
        super(context);
        this.mTitle = title;
    }

    public void setListener(onPickerListener listener){
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, as window features cannot be requested after content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131427662);

        mAlbemText = (Button) findViewById(R.id.image_picker_dlg_album);
        mCameraText = (Button) findViewById(R.id.image_picker_dlg_camera);
        mCancelBtn = (RelativeLayout) findViewById(R.id.image_picker_dlg_cancel_btn);

        mAlbemText.setOnClickListener(this);
        mCameraText.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_picker_dlg_album:
                // Dismisses before the callback, so the dialog is already closing when the
                // listener starts its album or camera flow.
                dismiss();
                mListener.getAlbum();
                break;
            case R.id.image_picker_dlg_camera:
                dismiss();
                mListener.getCamera();
                break;
            // Cancel only dismisses and does not notify the listener.
            case R.id.image_picker_dlg_cancel_btn:
                dismiss();
                break;
        }
    }
}
