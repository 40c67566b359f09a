/*
 * Inflates the detail-more layout into itself through any of its constructors. setListenr stores
 * an onWayHomeMoreListener and returns this for chaining; that interface declares no methods.
 */
package co.melsato.skincare.Widget.WaySkinHome;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import co.melsato.skincare.R;

public class WaySkinHomeDetailView extends RelativeLayout {

    private onWayHomeMoreListener mListener;

    public WaySkinHomeDetailView(Context context) {
        this(context, null);
    }

    public WaySkinHomeDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaySkinHomeDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WaySkinHomeDetailView setListenr(onWayHomeMoreListener listenr){
        mListener = listenr;
        return this;
    }

    private void init(Context context){
        inflate(context, R.layout.view_way_skin_home_detail_more, this);
    }

    public interface onWayHomeMoreListener{

    }
}
