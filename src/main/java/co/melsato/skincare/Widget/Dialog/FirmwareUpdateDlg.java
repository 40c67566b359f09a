/*
 * Shows a non-cancellable dialog for a firmware file download and keeps the screen on while it is
 * open. onStartDownload runs a background task that saves the URL's body to a fixed file under
 * external storage, holding a partial wake lock until the task finishes. On success the status
 * text changes and the listener receives the saved file path; on failure only the lock is
 * released. showProgress is a separate entry point that updates the percentage bar from any
 * thread.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.Widget.Progress.TextProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FirmwareUpdateDlg extends Dialog {

    private Context mContext;


    public interface onFirmUpdateListener {
        public void onUpdateStart(String filePath);
    }

    private onFirmUpdateListener mListener;

    private DownloadTask downloadTask;
    private TextView mStatusTextView;
    private TextProgress mTextProgress;

    /**
     * Path of the saved file, set only after a successful download.
     */
    private String mPath;


    public FirmwareUpdateDlg(Context context) {
        super(context);
        this.mContext = context;
    }

    public FirmwareUpdateDlg setFirmUpdateListener(onFirmUpdateListener listener) {
        this.mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.firmware_update_dlg);
        // The task is created here, so onStartDownload works only after the dialog has been shown.
        // An AsyncTask can execute only once, so each dialog instance supports one download.
        downloadTask = new DownloadTask(mContext);

        mStatusTextView = (TextView) findViewById(R.id.firm_update_desc_textView);
        mTextProgress = (TextProgress)findViewById(R.id.firm_update_progressBar);

        setCancelable(false);

    }

    /**
     * Posts to the main thread so worker threads can call it. The float division keeps fractions:
     * 250 of 1000 sets progress 250, max 1000 and the text 25%. A total of zero gives NaN or
     * infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
     */
    public void showProgress(float fileLineNos, float totalLines)
    {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
        mTextProgress.setProgress((int)fileLineNos);
        mTextProgress.setMax((int)totalLines);
        mTextProgress.setProgressText((int)((fileLineNos / totalLines) * 100.0f) + "%");
            }
        });
    }

    public FirmwareUpdateDlg onStartDownload(String URL)
    {
        downloadTask.execute(URL);

        return this;
    }

    private class DownloadTask extends AsyncTask<String, Integer, String> {
        private Context context;
        private PowerManager.WakeLock mWakeLock;
        /**
         * Tells a saved path apart from an error message, since both come back as the String
         * result.
         */
        private boolean mSucceeded;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // A non-200 response returns its status text and saves nothing; mSucceeded
                    // stays false, so onPostExecute ignores it.
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // Creates the WayUpdate folder on first use and deletes any earlier Update.cyacd,
                // so each download starts from an empty file.
                File f = new File(Environment.getExternalStorageDirectory(),"WayUpdate");

                if(!f.exists())
                {
                    f.mkdirs();
                }

                String path = f.getAbsolutePath() + "/Update.cyacd";


                // delete the file
                File file = new File(path);

                if (file.exists()) {
                    file.delete();
                }

                // download the file
                input = connection.getInputStream();
                output = new FileOutputStream(path);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                // Reads in 4 KB chunks until the stream ends, checking for cancellation before
                // each write; a cancelled task returns null.
                while ((count = input.read(data)) != -1) {
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    // 2048 of 8192 bytes publishes 25. With an unknown length of -1 nothing is
                    // published. The long total keeps the product from overflowing int on large
                    // files.
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }

                mSucceeded = true;
                return path;

            } catch (Exception e) {
                // Any exception comes back as its text, again with mSucceeded false.
                return e.toString();
            } finally {
                // The streams are closed and the connection dropped on every exit, including the
                // error returns above.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during download
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // Taken on the main thread before the background work starts, and released in
            // onPostExecute.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            mWakeLock.acquire();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(String result) {

            // Released before the result check, so the lock is given up whether or not the
            // download succeeded.
            mWakeLock.release();
            if (result != null && mSucceeded) {
                mPath = result;

                mStatusTextView.setText(getContext().getResources().getString(R.string.firmware_is_complete));

                if(null != mListener)
                    mListener.onUpdateStart(mPath);
            }
        }
    }
}
