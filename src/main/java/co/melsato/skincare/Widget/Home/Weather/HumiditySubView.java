/*
 * A compact humidity card that shows the current value, the change since yesterday with an up or
 * down icon, and a comment from a DashBoardHumidity. setHumidityData and setListener must be
 * called before attaching, since onAttachedToWindow is the only place the fields are filled.
 * Integer.MAX_VALUE marks a missing number, and taps on the status layout reach the listener
 * through onClick.
 */
package co.melsato.skincare.Widget.Home.Weather;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.Home.DashBoard.DashBoardHumidity;
import co.melsato.skincare.R;
import co.melsato.skincare.Widget.View.VerticalImageSpan;

public class HumiditySubView extends RelativeLayout implements View.OnClickListener{
    private TextView mValueText;
    private TextView mPercentText;
    private TextView mDiffValueText;
    private TextView mCommentText;
    private DashBoardHumidity mHumidity;
    private DbToolTipListener mListener;
    private LinearLayout mLayout;
    private ImageView mImageView;
    public HumiditySubView(Context context) {
        super(context);
        init(context);
    }
    private void init(Context context){
        // This inflates into this view, so the lookups below find the children and must follow it.
        inflate(context, R.layout.humidity_sub_view, this);
        mValueText=(TextView)findViewById(R.id.txt_humidity);
        mPercentText=(TextView)findViewById(R.id.txt_humidity_percent);
        mDiffValueText=(TextView)findViewById(R.id.txt_humidity_sub_diff);
        mCommentText=(TextView)findViewById(R.id.txt_humidity_sub_comment);
        mLayout=(LinearLayout)findViewById(R.id.layout_humidity_status);
        mImageView=(ImageView)findViewById(R.id.icon_humidity_status);
        // The view itself is the click listener, and onClick dispatches on the id of the tapped
        // view.
        mLayout.setOnClickListener(this);
    }
    public HumiditySubView setHumidityData(DashBoardHumidity humidity){
        this.mHumidity =humidity;
        return this;
    }

    public HumiditySubView setListener(DbToolTipListener listener){
        this.mListener=listener;
        return this;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without data, the layout's default texts stay as they are.
        if(mHumidity!=null) onCheckNoneData();
    }


    /**
     * Requires mHumidity to be non-null. Unlike the main view, the percent text stays visible for
     * a missing value and is only turned gray.
     */
    private void onCheckNoneData(){
        if(mHumidity.getCurrentValue()!=Integer.MAX_VALUE){
            // String.format with %d follows the default locale's digits.
            mValueText.setText(String.format("%d",mHumidity.getCurrentValue()));
            mValueText.setTextColor(getColor(mHumidity.getCurrentValue()));
            mPercentText.setTextColor(getColor(mHumidity.getCurrentValue()));
        }else{
            mValueText.setText("-");
            mValueText.setTextColor(getResources().getColor(R.color.text_gray));
            mPercentText.setTextColor(getResources().getColor(R.color.text_gray));
        }

        // A missing difference leaves the diff text untouched.
        if(mHumidity.getDifferenceValue()!=Integer.MAX_VALUE){
            if(mHumidity.getDifferenceValue()>0){

                // The formatted resource string carries the number, for example 7 for a rise of 7.
                // The icon span is then set on its second-to-last character (length-2 to
                // length-1), so the result must be at least two characters long.
                SpannableStringBuilder ssb = new SpannableStringBuilder(String.format(getResources().getString(R.string.text_humidity_diff_yesterday_1), mHumidity.getDifferenceValue()));
                try {
                    Drawable d = getResources().getDrawable(R.drawable.up_icon);
                    d.setBounds(0,0,d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    VerticalImageSpan span = new VerticalImageSpan (d);
                    ssb.setSpan(span,ssb.length()-2,ssb.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }catch (Exception e){
                    e.printStackTrace();
                }
                mDiffValueText.setText(ssb);

            }else if(mHumidity.getDifferenceValue()==0){
                // No change shows plain formatted text with no icon span.
                mDiffValueText.setText(String.format(getResources().getString(R.string.sub_text_temperature_diff_yesterday_1),mHumidity.getDifferenceValue()));

            }else{
                // A fall is formatted as its absolute value with the down icon, so -4 shows as 4.
                SpannableStringBuilder ssb = new SpannableStringBuilder(String.format(getResources().getString(R.string.text_humidity_diff_yesterday_1), Math.abs(mHumidity.getDifferenceValue())));
                try {
                    Drawable d = getResources().getDrawable(R.drawable.down_icon);
                    d.setBounds(0,0,d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    VerticalImageSpan span = new VerticalImageSpan (d);
                    ssb.setSpan(span,ssb.length()-2,ssb.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }catch (Exception e){
                    e.printStackTrace();
                }
                mDiffValueText.setText(ssb);
            }


        }
        // Gray is applied only to the missing-comment text; a real comment keeps the layout's
        // color.
        if(mHumidity.getComment()!=null){
            mCommentText.setText(mHumidity.getComment());
        }else{
            mCommentText.setText(R.string.text_error_api);
            mCommentText.setTextColor(getResources().getColor(R.color.text_gray_5));
        }

    }

    /**
     * These are the same bands as HumidityMainView: 0-19 blue, 20-39 yellow, 40-60 gray, 61-80
     * red, anything else yellow. Example: 70 gives red and 85 gives yellow.
     */
    private int getColor(int value){

        if(value>=0&&value<=19){
            return getResources().getColor(R.color.text_blue);
        }else if(value>=20&&value<=39){
            return getResources().getColor(R.color.yellow);

        }else if(value>=40&&value<=60){
            return getResources().getColor(R.color.text_gray);
        }else if(value>=61&&value<=80){
            return getResources().getColor(R.color.text_red);
        }else{
            return getResources().getColor(R.color.yellow);
        }

    }

    /**
     * Only the status layout registers this listener; with no listener set, a tap is ignored.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.layout_humidity_status:
                if(mListener!=null)mListener.onShowToolTip(v);
                break;

        }
    }
}
