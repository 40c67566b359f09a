/*
 * Offers actions for one item in the user's cosmetic list: toggle its in-use status, delete it, or
 * close the dialog. The caller supplies the item and the listener through chained setters.
 * onCreate inflates the layout and routes all three controls to this class's onClick, and
 * onAttachedToWindow labels the toggle button from the item's current status. Each action reaches
 * the listener as a status code plus the item's id, and only the close control dismisses the
 * dialog itself.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.Cosmetic.Search.MyCosmeticListResult;
import co.melsato.skincare.R;

public class RecommendMyListDeleteDialog extends Dialog implements View.OnClickListener {

    private TextView mBottomText;
    private RelativeLayout mCloseBtn;
    private Button mUnUseBtn;
    private Button mDeleteBtn;
    private onCosmeticDeleteListener mListener;
    /**
     * The item being acted on; its status picks the toggle label and the code that is sent, and
     * its id goes to the listener.
     */
    private MyCosmeticListResult mItem;

    public RecommendMyListDeleteDialog(Context context) {
        super(context, 2131755197);
    }

    public RecommendMyListDeleteDialog setListener(onCosmeticDeleteListener listener){
        mListener = listener;
        return this;
    }

    public RecommendMyListDeleteDialog setItem(MyCosmeticListResult item){
        mItem = item;
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131427718);


        // Outside taps do not dismiss the dialog.
        setCanceledOnTouchOutside(false);

        mCloseBtn = (RelativeLayout)findViewById(R.id.dlg_cosmetic_close_img);
        mUnUseBtn = (Button)findViewById(R.id.dlg_cosmetic_une_use_btn);
        mDeleteBtn = (Button)findViewById(R.id.dlg_cosmetic_delete_btn);
        mBottomText = (TextView)findViewById(R.id.dlg_bottom_text);

        mUnUseBtn.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Without an item, the labels from the layout stay as they are; any status other than 1 or
        // 2 also leaves them unchanged.
        if (mItem != null){
            // status 1: in use, status 2: not in use
            switch (mItem.getStatus()){
                case 1:
                    mUnUseBtn.setText(2131689802);
                    break;
                case 2:
                    mUnUseBtn.setText(2131689806);
                    // The bottom text is hidden only for items that are already out of use.
                    mBottomText.setVisibility(View.GONE);
                    break;
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.dlg_cosmetic_close_img:
                this.dismiss();
                break;

            case R.id.dlg_cosmetic_une_use_btn:
                // Sends the opposite status, so the listener receives the target state: status 1
                // sends 2 and status 2 sends 1. Any other status sends nothing.
                switch (mItem.getStatus()){
                    case 1:
                        if (mListener != null)
                            mListener.setStatusChange(this, 2, mItem.get_id());
                        break;
                    case 2:
                        if (mListener != null)
                            mListener.setStatusChange(this, 1, mItem.get_id());
                        break;
                }
                break;

            case R.id.dlg_cosmetic_delete_btn:
                 // status 3: delete
                 if (mListener != null)
                    mListener.setStatusChange(this, 3, mItem.get_id());
                break;
        }
    }

    /**
     * Receives this dialog, the target status code (1, 2 or 3) and the item's id.
     */
    public interface onCosmeticDeleteListener{
        void setStatusChange(RecommendMyListDeleteDialog dlg, int type, String itemIndex);
    }
}
