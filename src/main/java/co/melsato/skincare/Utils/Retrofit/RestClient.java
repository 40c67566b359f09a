/*
 * Keeps one process-wide Retrofit setup. initializeInstance must run once before getInstance, or
 * getInstance throws; it keeps the application context of whatever Context it is given. The
 * constructor builds the API client on the configured URL, and setupPort later replaces mRetrofit
 * and mApi with a client on a new port. EmergencyNoticeService builds the emergency client
 * separately, and that client stays null until it is called. Every Retrofit built here posts its
 * callbacks through a main-looper Handler and uses MyCall's call adapter and Gson conversion.
 */
package co.melsato.skincare.Utils.Retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import co.melsato.skincare.Model.Emergency.EmergencyResult;
import co.melsato.skincare.R;
import co.melsato.skincare.RestApi.IWayApiMethods;

import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Holds the Retrofit clients of the backend named by R.string.api_url. setupPort points the API
 * client at that host on the given port; callbacks run on the Android main thread.
 */
public class RestClient {
    private static RestClient sInstance;

    private final String mApiUrl;
    /**
     * Posts each Retrofit callback to the main thread, so callback code may touch views directly.
     */
    private final Executor mMainThreadExecutor;
    private Retrofit mRetrofit;
    private IWayApiMethods mApi;
    private EmergencyNotice mEmergencyClient;

    /**
     * The emergency notice is read from the URL the caller passes, before any port is chosen.
     */
    public interface EmergencyNotice {
        @GET
        Call<EmergencyResult> getEmergencyNotice(@Url String url);
    }

    private RestClient(Context context) {
        mApiUrl = context.getString(R.string.api_url);
        final Handler handler = new Handler(Looper.getMainLooper());
        mMainThreadExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
        build(HttpUrl.get(mApiUrl));
    }

    public static synchronized void initializeInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RestClient(context.getApplicationContext());
        }
    }

    public static synchronized RestClient getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException(RestClient.class.getSimpleName()
                    + " is not initialized, call initializeInstance(..) method first.");
        }
        return sInstance;
    }

    private Retrofit newRetrofit(HttpUrl baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(mMainThreadExecutor)
                .addCallAdapterFactory(new MyCall.Factory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    private void build(HttpUrl baseUrl) {
        mRetrofit = newRetrofit(baseUrl);
        mApi = mRetrofit.create(IWayApiMethods.class);
    }

    /**
     * Rebuilds the API client on R.string.api_url's host with the given port.
     */
    public void setupPort(String port) {
        // Always starts from mApiUrl rather than the current client, so repeated calls replace the
        // port instead of stacking. For example, " 8080 " is trimmed and parsed to 8080. A
        // non-numeric string throws NumberFormatException before build runs, which leaves the old
        // client in place. Anyone still holding an earlier get() result keeps the old port.
        build(HttpUrl.get(mApiUrl).newBuilder().port(Integer.parseInt(port.trim())).build());
    }

    public IWayApiMethods get() {
        return mApi;
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }

    public void EmergencyNoticeService() {
        // Uses the unmodified api_url base and ignores any port set by setupPort.
        mEmergencyClient = newRetrofit(HttpUrl.get(mApiUrl)).create(EmergencyNotice.class);
    }

    public EmergencyNotice getEmergencyClient() {
        return mEmergencyClient;
    }
}
