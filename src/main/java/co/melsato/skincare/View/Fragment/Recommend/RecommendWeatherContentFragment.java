/*
 * Shows a list of weather-based recommended content for one weather index id, with a title and a
 * back button. The id comes in through the arguments bundle, is read in onCreate, and is sent from
 * onViewCreated in a query built from location, IP, time zone, language and locale settings. The
 * response is posted to the main thread, where the title and the adapter are filled. Item taps and
 * the back button are passed to the hosting activity, which must implement HomeBasicInterface.
 */
package co.melsato.skincare.View.Fragment.Recommend;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.Model.Cosmetic.WeathContent.WeatherContentDetail;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Fragment.BaseFragment;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.RecommendWeatherContentAdapter;
import co.melsato.skincare.WaySkinCareApplication;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Response;

public class RecommendWeatherContentFragment extends BaseFragment implements View.OnClickListener
{
    private static final String TAG = RecommendWeatherContentFragment.class.getSimpleName();

    /**
     * mParam1 holds the weather index id that getWeatherContent sends as weatherIndexId.
     */
    private String mParam1;
    private String mParam2;


    /**
     * Host callback, set in onAttach and cleared in onDetach; uses check it for null because a
     * click can arrive after the fragment has been detached.
     */
    private HomeBasicInterface mListener;

    public RecommendWeatherContentFragment()
    {
        // Required empty public constructor
    }

    /**
     * Storing the values in the arguments bundle lets them survive fragment recreation; param1
     * becomes the weatherIndexId of the request.
     */
    public static RecommendWeatherContentFragment newInstance(String param1, String param2)
    {
        RecommendWeatherContentFragment fragment = new RecommendWeatherContentFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the empty constructor instead of
        // newInstance; mParam1 then stays null and weatherIndexId is sent as null.
        if (getArguments() != null)
        {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_recommend_weather_content, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Logs this page view to analytics once the host activity exists.
        Utils.setAnalysis("PAGE",
                "PRODUCT RECOMMENDATION ",
                "PR_CONTENTS_WEATHER", "제품추천");
        Utils.setScreenGoogleAnalysis("제품추천");
    }

    private LinearLayoutManager mLayoutManager;
    private RecommendWeatherContentAdapter mAdapter;
    private TextView mTextView;
    private RelativeLayout mBackBtn;
    private RecyclerView mWeatherContentList;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The views and adapter must be bound before getWeatherContent runs, because onUpdate
        // writes to mTextView and mAdapter.
        mBackBtn = (RelativeLayout) view.findViewById(R.id.rl_back_btn);
        mTextView = (TextView) view.findViewById(R.id.tv);

        mWeatherContentList = (RecyclerView) view.findViewById(R.id.rv_recommend_weather_content_list);
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mWeatherContentList.setLayoutManager(mLayoutManager);
        // A tapped item's id is handed to the host to open its detail, with false as the second
        // argument.
        mAdapter = new RecommendWeatherContentAdapter(getContext()).setListener(new RecommendWeatherContentAdapter.onItemClickListener() {
            @Override
            public void onItemClick(String id) {
                if (mListener != null)
                    mListener.onStartDetailRecommend(id, false);
            }
        });

        mWeatherContentList.setAdapter(mAdapter);
        mBackBtn.setOnClickListener(this);

        // A new request is sent each time the view is created, such as after returning from the
        // back stack.
        getWeatherContent(mParam1);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement HomeBasicInterface makes attaching fail with a
        // RuntimeException.
        if (context instanceof HomeBasicInterface) {
            mListener = (HomeBasicInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mListener = null;
    }

    /**
     * Runs the view updates on the main thread, whatever thread delivers the response. If the
     * weather type is empty, the title keeps its current text and only the list is refreshed.
     */
    private void onUpdate(final WeatherContentDetail item)
    {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run()
            {
                if (!TextUtils.isEmpty(item.getWeather_main().getType()))
                    mTextView.setText(item.getWeather_main().getType());
                mAdapter.setItems(item);
            }
        });
    }

    private void getWeatherContent(String id)
    {

        // Coordinates are added only when location services are enabled and a stored latitude
        // exists (-1 means none). The ip key is added only when the app has a non-empty IP.
        // address always gets the device time zone id, for example "Asia/Seoul".
        HashMap<String,Object> params = new HashMap<>();

        if(mLocationState.locationServicesEnabled()){
            if(PreferencesManager.getInstance().getFloatValue("lat")!=-1)
            {
                params.put("latitude", PreferencesManager.getInstance().getFloatValue("lat"));
                params.put("longitude", PreferencesManager.getInstance().getFloatValue("lng"));
                if(!TextUtils.isEmpty(WaySkinCareApplication.getInstance().getMyIp())){
                    params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
                }
                params.put("address", TimeZone.getDefault().getID());
            }
            else{
                if(!TextUtils.isEmpty(WaySkinCareApplication.getInstance().getMyIp())){
                    params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
                }
                params.put("address", TimeZone.getDefault().getID());
            }
        }
        else{
            if(!TextUtils.isEmpty(WaySkinCareApplication.getInstance().getMyIp())){
                params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
            }
            params.put("address", TimeZone.getDefault().getID());
        }

        // A language saved in the app wins. Otherwise Chinese devices send "zh" for China and "tw"
        // for any other region (for example zh-TW or zh-HK), and all other devices send their
        // language code, such as "en".
        if(!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()){
            params.put("language",Utils.getAppLanguage(getContext()));
        }
        else{
            if(Locale.getDefault().getLanguage().equals("zh")) {
                if(Locale.getDefault().getCountry().equals("CN"))
                    params.put("language","zh");
                else
                    params.put("language","tw");
            }
            else {
                params.put("language", Locale.getDefault().getLanguage());
            }
        }

        // A saved locale is used if present; otherwise the device country code is sent, for
        // example "KR".
        if(SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty())
            params.put("locale", Locale.getDefault().getCountry());
        else
            params.put("locale", SecurePrefManager.with(getContext()).get("locale").defaultValue("").go());


        // The remaining keys are always sent; the app version here is a fixed string.
        params.put("off_set", Utils.getOffset());
        params.put("weatherIndexId",id);
        params.put("device_type", "android");
        params.put("app_version", "1.8.0");

        // The stored username, or an empty string when none is saved, identifies the user. enqueue
        // runs the call asynchronously, so this method returns before any result arrives.
        RestClient.getInstance().get().getWeatherContentSkinDetail(SecurePrefManager.with
                        (getContext()).get("username").
                defaultValue("").
                go(),
                params).enqueue
                (new MyCallback<WeatherContentDetail>
                        () {
                    @Override
                    public void success(Response<WeatherContentDetail> response)
                    {
                        // Only a successful response fills the view. The error callbacks below
                        // only log, so the title and list stay as they were.
                        if(response.isSuccessful())
                        {
                            onUpdate(response.body());
                        }
                    }

                    @Override
                    public void clientError(Response<?> response) {
                        Log.e(TAG, "clientError");
                    }

                    @Override
                    public void serverError(Response<?> response) {
                        Log.e(TAG, "serverError");
                    }

                    @Override
                    public void networkError(IOException e) {
                        Log.e(TAG, "networkError : " + e.getMessage());
                    }

                    @Override
                    public void unexpectedError(Throwable t) {
                        Log.e(TAG, "unexpectedError : " + t.getMessage());
                    }
                });
    }

    @Override
    public void onClick(View v)
    {
        // Only the back button is handled; it asks the host to pop this fragment off the stack.
        switch (v.getId())
        {
            case R.id.rl_back_btn:
                if (mListener != null)
                    mListener.onRecommendPopStack();
                break;
            default:
                break;
        }
    }

}
