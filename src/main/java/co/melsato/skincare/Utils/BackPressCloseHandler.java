/*
 * Implements press-back-twice-to-exit: the first back press records the time and shows a short
 * toast, and a second press within two seconds calls the listener, if one is set, and cancels that
 * toast.
 */
package co.melsato.skincare.Utils;

import android.app.Activity;
import android.widget.Toast;

public class BackPressCloseHandler {

    private long backKeyPressedTime = 0;

    private Toast toast;

    private onFinishListener mListener;

    private Activity activity;

    public BackPressCloseHandler(Activity context) {
        this.activity = context;
    }

    public BackPressCloseHandler onSetListener(onFinishListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * Example: a press at 5000 ms stores 5000; a press at 6500 falls within 5000+2000 and
     * finishes, while a press at 7500 restarts the cycle.
     */
    public void onBackPressed() {
        if (System.currentTimeMillis() > backKeyPressedTime + 2000) {
            backKeyPressedTime = System.currentTimeMillis();
            showGuide();
            return;
        }
        if (System.currentTimeMillis() <= backKeyPressedTime + 2000) {
            if (mListener != null) {
                mListener.onFinish();
            }
            toast.cancel();
        }
    }

    public void showGuide() {
        toast = Toast.makeText(activity,
                activity.getResources().getString(2131689527), Toast.LENGTH_SHORT);
        toast.show();
    }

    public interface onFinishListener {
        void onFinish();
    }
}
