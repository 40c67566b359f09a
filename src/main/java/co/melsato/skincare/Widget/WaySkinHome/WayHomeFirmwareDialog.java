/*
 * Runs a two-stage firmware update dialog. In the READY state it shows an introduction with a next
 * button, and tapping that button disables it and calls the listener's onFirmwareStart. In the
 * START state it hides the button and the close control, then downloads the URL given to setUrl on
 * a background task into a WayUpdate folder on external storage. When the task ends with a
 * non-null result, that text is kept in mPath and passed to the listener's onUpdateStart. The
 * chained setters supply the state, URL and listener, which are read when the window attaches or
 * when onStartUpdate reapplies the state.
 */
package co.melsato.skincare.Widget.WaySkinHome;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.WaySkinCareApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WayHomeFirmwareDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = WayHomeFirmwareDialog.class.getSimpleName();

    public enum FirmWareState {
        READY,
        START
    }

    private RelativeLayout mCloseBtn;
    private TextView mTextView, mTextView1;
    private ImageView mImageView;
    private Button mNextBtn;
    private ProgressBar mFileProgress, mProgressBar;
    private onFirmWareUpdateListener mListener;

    /**
     * Read only by onAttachedToWindow, which uses it to pick the layout and to decide whether the
     * download starts; defaults to READY.
     */
    private FirmWareState firmWareState = FirmWareState.READY;

    public WayHomeFirmwareDialog(Context context) {
        super(context, 2131755205);
    }

    /**
     * Created in onCreate. An AsyncTask can be executed only once, so each created dialog
     * downloads at most once.
     */
    private DownloadTask mDownloadTask;

    public WayHomeFirmwareDialog setState(FirmWareState state) {
        this.firmWareState = state;

        return this;
    }

    public WayHomeFirmwareDialog setListener(onFirmWareUpdateListener listener) {

        mListener = listener;

        return this;
    }

    private String mUrl = "";
    private String mFileName = "";

    public WayHomeFirmwareDialog setUrl(String url) {
        mUrl = url;

        // Takes everything after the last slash as the saved file name, e.g. "a/b/fw.bin" gives
        // "fw.bin". A string with no slash makes lastIndexOf return -1, so the whole string is
        // used.
        mFileName = url.substring(url.lastIndexOf('/') + 1);

        WaySkinCareApplication.getInstance().setWaySkinHomeFirmWareName(mFileName);
        LogUtil.e(TAG, "file name : " + mFileName);
        return this;

    }

    /**
     * Posted to the main looper so a background thread may call it; it hides mFileProgress and
     * shows mProgressBar set to the given value.
     */
    public void showProgress(final int progress) {
        Handler mainHandler = new Handler(Looper.getMainLooper());

        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                mFileProgress.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(progress);

            }
        });


    }

    public void onStartUpdate() {

        // Reruns the state switch, so after setState(START) this shows the download layout and
        // starts the download if it has not run yet.
        onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the screen on while the dialog shows; onDismiss clears this flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(2131427870);
        // Back presses and outside touches are ignored, so the close control is the only way out,
        // and the START state hides it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mCloseBtn = (RelativeLayout) findViewById(R.id.dialog_close_btn);
        mTextView = (TextView) findViewById(R.id.dialog_title);
        mTextView1 = (TextView) findViewById(R.id.dialog_warning_text);
        mImageView = (ImageView) findViewById(R.id.image_view);
        mNextBtn = (Button) findViewById(R.id.next_btn);
        mFileProgress = (ProgressBar) findViewById(R.id.file_progress);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mProgressBar.setVisibility(View.GONE);
        mNextBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        mDownloadTask = new DownloadTask(this.getContext());




    }

    public void onDismiss() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        dismiss();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        switch (firmWareState) {

            case READY:
                mTextView.setText(2131690699);
                mTextView1.setText(2131690700);
                mImageView.setBackgroundResource(2131231648);
                mCloseBtn.setVisibility(View.VISIBLE);
                mFileProgress.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                mNextBtn.setVisibility(View.VISIBLE);
                onNextBtnEnable(true);

                break;
            case START:
                mTextView.setText(2131690701);
                mTextView1.setText(2131690702);
                mImageView.setBackgroundResource(2131231649);
                mNextBtn.setVisibility(View.GONE);
                mFileProgress.setVisibility(View.VISIBLE);
                mCloseBtn.setVisibility(View.INVISIBLE);

                // A second execute on an AsyncTask throws IllegalStateException, so the task runs
                // only while still PENDING; a repeated attach in START starts nothing more.
                if (mDownloadTask.getStatus() == AsyncTask.Status.PENDING) {
                    mDownloadTask.execute(mUrl);
                }
                break;


        }
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.next_btn:

                // Blocks repeated taps until an attach in the READY state re-enables the button.
                onNextBtnEnable(false);
                if (mListener != null) {
                    mListener.onFirmwareStart();
                }
                break;

            case R.id.dialog_close_btn:
                this.onDismiss();
                break;
        }
    }

    /**
     * Posted to the main looper so callers on any thread can toggle the next button.
     */
    public void onNextBtnEnable(final boolean enable) {
        Handler mainHandler = new Handler(Looper.getMainLooper());

        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                mNextBtn.setEnabled(enable);

            }
        });
    }

    private String mPath;

    /**
     * Downloads sUrl[0] and returns a result string: the saved path on success, the HTTP response
     * code as text when it is not 200, the exception's text on any failure, or null when cancelled
     * mid-read.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;
        private PowerManager.WakeLock mWakeLock;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            String path;
            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // only HTTP 200 is saved; otherwise the response code is returned
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // A 404 response, for example, returns the string "404".
                    return String.valueOf(connection.getResponseCode());
                }

                // may be -1 if the server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                File file = new File(Environment.getExternalStorageDirectory(), "WayUpdate");

                // Creates the WayUpdate folder and any missing parents on first use.
                if (!file.exists()) {
                    file.mkdirs();
                }
                // mFileName comes from setUrl; an existing file of the same name is deleted next,
                // so the new download replaces it.
                path = file.getAbsolutePath() + "/" + mFileName;

                file = new File(path);

                if (file.exists()) {
                    file.delete();
                }

                input = connection.getInputStream();
                output = new FileOutputStream(path);

                // Copies in 4096-byte chunks and keeps a running byte count in total for the
                // percentage.
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }


                    total += count;

                    // publishing the progress....
                    if (fileLength > 0) {// only if total length is known
                        // total is a long, so total * 100 does not overflow int for large files;
                        // e.g. 2048 bytes read of 8192 gives 25.
                        publishProgress((int) (total * 100 / fileLength));
                    }
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                return e.toString();
            } finally {
                // Runs on every exit, including the early returns. It closes the file before the
                // input stream and then disconnects, ignoring close failures.
                try {
                    if (output != null) {
                        output.close();
                    }

                    if (input != null) {
                        input.close();
                    }
                } catch (IOException ignored) {
                }

                if (connection != null) {

                    connection.disconnect();

                }
            }
            return path;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            // A partial wake lock keeps the CPU running during the download even if the screen
            // turns off. It is tagged with the task's class name and released in onPostExecute.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire();


        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

        }

        @Override
        protected void onPostExecute(String result) {
            LogUtil.e(TAG, "result : " + result);

            mWakeLock.release();
            // Any non-null result, whether path, response code or error text, is stored and handed
            // to onUpdateStart, so the listener receives failures through the same call.
            if (result != null) {

                mPath = result;

                if (mListener != null) {
                    mListener.onUpdateStart(mPath);
                }


            }
        }
    }

    /**
     * onFirmwareStart fires on the next tap; onUpdateStart receives the download task's result
     * string.
     */
    public interface onFirmWareUpdateListener {

        void onFirmwareStart();

        void onUpdateStart(String path);

    }

}
