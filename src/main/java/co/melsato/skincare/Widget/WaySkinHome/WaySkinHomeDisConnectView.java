/*
 * Shows the disconnected state with a status text and a scan button. A tap, when a listener is
 * set, switches to the connecting look and asks the listener to scan. While attached, it observes
 * the application's connection-state observable. DEVICE_SCAN also shows the connecting look, and
 * DISCONNECTED, NOT_FOUND or FAIL restore the not-connected text and re-enable the scan button.
 */
package co.melsato.skincare.Widget.WaySkinHome;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.WayHome.WayHomeConnectionStateObserver;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.WaySkinCareApplication;

import java.util.Observable;
import java.util.Observer;

public class WaySkinHomeDisConnectView extends LinearLayout implements Observer {

    private static final String TAG = WaySkinHomeDisConnectView.class.getSimpleName();
    private WaySkinHomeScanListener mListener;
    private TextView mTextView;
    private Button mDeviceScanBtn;

    public WaySkinHomeDisConnectView(Context context) {
        this(context, null);
    }

    public WaySkinHomeDisConnectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaySkinHomeDisConnectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WaySkinHomeDisConnectView setListener(WaySkinHomeScanListener listener){
        mListener = listener;
        return this;
    }

    private void init(Context context){
        LogUtil.e(TAG, "init");
        inflate(context, R.layout.view_way_skin_home_disconnect, this);

        mTextView = (TextView)findViewById(R.id.view_way_skin_home_conect_text);
        mDeviceScanBtn = (Button)findViewById(R.id.view_way_skin_home_connection_scan_btn);

        mDeviceScanBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing, so the text and button stay unchanged.
                if (mListener != null){
                    // The connecting look is posted before the scan request, so it is applied
                    // after this click handler returns.
                    onConnecting();
                    mListener.onDeviceScan();
                }
            }
        });

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.e(TAG, "onAttachedToWindow");
        // Registered only while attached. onDetachedFromWindow removes it, so the shared
        // observable stops notifying this view.
        WaySkinCareApplication.getInstance().getWayHomeConnectionStateObserver().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.e(TAG, "onDetachedFromWindow");
        WaySkinCareApplication.getInstance().getWayHomeConnectionStateObserver().deleteObserver(this);
    }

    /**
     * Public so the host can report a failure directly. The change is posted to the main looper,
     * so callers on any thread can use it.
     */
    public void onFail(){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mTextView.setText(R.string.way_skin_home_not_connect); // 연결 버튼 활성화 시키고, 텍스트 변경
                mDeviceScanBtn.setEnabled(true);
            }
        });
    }

    /**
     * Disables the scan button so another scan cannot start until onFail re-enables it.
     */
    private void onConnecting(){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mTextView.setText(R.string.connecting); // 텍스트 변경, 연결 버튼 disabled
                mDeviceScanBtn.setEnabled(false);
            }
        });
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof WayHomeConnectionStateObserver){
            WayHomeConnectionStateObserver observer = (WayHomeConnectionStateObserver)o;
            LogUtil.e(TAG, "update : " + observer.getConnectionState().getState());
            switch (observer.getConnectionState().getState()){
                // Covers scans started elsewhere, not only from this view's button.
                case DEVICE_SCAN:
                    onConnecting();
                    break;
                // Any of these three states returns the view to its idle look; other states are
                // ignored.
                case DISCONNECTED:
                case NOT_FOUND:
                case FAIL:
                    onFail();
                break;
            }
        }
    }

    public interface WaySkinHomeScanListener{
        void onDeviceScan();
    }

}
