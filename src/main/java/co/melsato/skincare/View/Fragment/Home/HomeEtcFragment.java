/*
 * Shows a fixed five-row vertical list of home cards and decides, from two server calls, which
 * optional cards each row fills. A resume or an app-wide event starts getCardByUserStatus, whose
 * success sets the user-way flag and chains into getSetting. onUiUpdate then hands that flag and
 * the water and period agreement flags to the inner adapter, which rebinds every row. The fragment
 * listens to two application-wide observables from onCreate to onDestroy, and isForground gates
 * the fetches and posted scrolls those events trigger. A top button shows when scrolling stops and
 * hides while the user drags.
 */
package co.melsato.skincare.View.Fragment.Home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.melsato.skincare.Interface.FragmentObserver;
import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.Interface.TipClickListener;
import co.melsato.skincare.Interface.onRefreshObserver;
import co.melsato.skincare.Model.Default.DefaultResponseData;
import co.melsato.skincare.Model.Home.HomeCard;
import co.melsato.skincare.Model.Setting.receiveSetting;
import co.melsato.skincare.Model.SkinAnalysis.EnvironmentData;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.Service.WayDeviceNode;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Fragment.BaseFragment;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Dialog.RealTimeEnvDlg;
import co.melsato.skincare.Widget.Home.EnviromentGraphView;
import co.melsato.skincare.Widget.Home.PeriodGraphView;
import co.melsato.skincare.Widget.Home.RealTimeEnvView;
import co.melsato.skincare.Widget.Home.SkinChangeWeekendView;
import co.melsato.skincare.Widget.Home.WaterInTakeView;

import com.google.gson.JsonSyntaxException;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

import me.henrytao.smoothappbarlayout.R;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;

/**
 * Its host context must implement HomeBasicInterface, or onAttach throws; it also observes both
 * the refresh and fragment observables of the application.
 */
public class HomeEtcFragment extends BaseFragment
        implements View.OnClickListener, Observer
{
    private static final String
            TAG = HomeEtcFragment.class.getSimpleName();

    private Context            mContext;

    /**
     * Copied from the "param1" argument in onCreate when arguments exist.
     */
    private String             mParam1;

    private String             mParam2;

    private LinearLayoutManager
                               mLayoutManager;

    private SimpleRecyclerAdapter mSimpleRecyclerAdapter;

    private RecyclerView       mObservableRecyclerView;

    private HomeBasicInterface mListener;

    /**
     * True only when the latest card response has a middle card whose code is "weekly_test".
     * onUiUpdate passes it to the adapter, where it controls the skin-change row and the
     * environment graph.
     */
    private boolean            mExistUserWay = false;
    /**
     * Set by refresh-type events and cleared on the next onResume.
     */
    private boolean            isRefresh = false;
    /**
     * True between onResume and onPause. update() and the posted runnables check it, so events
     * that arrive in the background start no fetch, scroll or environment update.
     */
    private boolean            isForground = false;
    /**
     * Once a bottom-page-last event sets this, every later onResume scrolls back near the end of
     * the list.
     */
    private boolean            isLastPosition = false;
    /**
     * Set by a promotion event and consumed by the delayed step in onUiUpdate, which broadcasts a
     * bottom-page node and clears it.
     */
    private boolean            isPromotion = false;
    
    private FrameLayout        frameLayout;

    /**
     * Shown when scrolling goes idle and hidden while dragging; a click scrolls to the top.
     */
    private Button             mTopBtn;

    /**
     * Stores both values in the arguments bundle under "param1" and "param2", so they survive
     * fragment recreation and are read back in onCreate.
     */
    public static HomeEtcFragment newInstance(String param1, String param2)
    {
        HomeEtcFragment fragment = new HomeEtcFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    public HomeEtcFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Arguments are null when the public constructor is used without newInstance.
        if (getArguments() != null)
        {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
        // Observers are added here and removed in onDestroy, so events also arrive while the
        // fragment is paused or its view is gone; that is why the handlers check isForground.
        WaySkinCareApplication.getInstance()
                              .getRefreshOverver()
                              .addObserver(this);

        WaySkinCareApplication.getInstance()
                              .getFragmentObserver()
                              .addObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(2131427510, container, false);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        mContext = context;

        // Failing fast here means mListener is set for as long as the fragment is attached. It is
        // nulled in onDetach, so callbacks still check it for null.
        if (context instanceof HomeBasicInterface)
        {
            mListener = (HomeBasicInterface) context;
        }
        else
        {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        LogUtil.e(TAG, "onViewCreated()");

        frameLayout  = (FrameLayout) view.findViewById(2131296924);
        mTopBtn = (Button) view.findViewById(2131298628);

        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The list id comes from the imported R class of the smoothappbarlayout library, not the
        // app's own R.
        mObservableRecyclerView = (RecyclerView) view.findViewById(R.id.scroll);
        mObservableRecyclerView.setLayoutManager(mLayoutManager);
        mObservableRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);

                // Idle shows the top button and dragging hides it; a fling in
                // SCROLL_STATE_SETTLING leaves it as it was.
                switch (newState)
                {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        onTopButtonVisible();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        onTopButtonInVisible();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The adapter starts with all flags false and an empty EnvironmentData, so until settings
        // arrive the skin and water/period rows bind empty. The environment graph row is filled
        // regardless, and the real-time row is filled only when the device status is "connected".
        mSimpleRecyclerAdapter = new SimpleRecyclerAdapter(getContext());
        mObservableRecyclerView.setAdapter(mSimpleRecyclerAdapter);

        mTopBtn.setOnClickListener(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Set before the reload so that events arriving from now on can start fetches.
        isForground = true;

        // Only clears the flag; the reload below runs on every resume whether or not a refresh was
        // pending.
        if (isRefresh) {
            isRefresh = false;
        }

        // The card request's success chains into getSetting, so each resume refreshes both the
        // user-way flag and the service flags.
        getCardByUserStatus();

        // Scrolls to one before the last visible item; for example, with item 4 last visible it
        // scrolls to position 3.
        if (isLastPosition) {
            mObservableRecyclerView.getLayoutManager().scrollToPosition(mLayoutManager.findLastVisibleItemPosition() - 1);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // From here on, update() skips fetches and the posted runnables skip their UI work.
        isForground = false;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        mListener = null;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        LogUtil.e(TAG, "onDestroyView()");
    }

    @Override
    public void onDestroy()
    {
        // Mirrors the registration in onCreate so the application-wide observables stop calling
        // this fragment.
        WaySkinCareApplication.getInstance()
                              .getRefreshOverver()
                              .deleteObserver(this);

        WaySkinCareApplication.getInstance()
                              .getFragmentObserver()
                              .deleteObserver(this);

        super.onDestroy();
    }

    /**
     * Observable delivers update on whatever thread triggered the observers, which is why UI
     * changes below are posted to the main looper.
     */
    @Override
    public void update(Observable o, Object arg)
    {
        // Refresh: if in the foreground, settings are fetched here and once more when the card
        // response succeeds.
        if (o instanceof onRefreshObserver)
        {
            isRefresh = true;

            if (isForground) {
                getSetting();
                getCardByUserStatus();
            }
        }
        else if (o instanceof FragmentObserver)
        {
            FragmentObserver t = (FragmentObserver) o;
            final WayDeviceNode node = t.getNode();

            // Jumps to the top without animation, then broadcasts a top-page node through the same
            // observable, so every registered observer, this one included, receives it.
            if (node.isPreviousPage())
            {
                mObservableRecyclerView.scrollToPosition(0);

                WayDeviceNode isTop = new WayDeviceNode();
                isTop.setTopPage(true);

                WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(isTop);
            }

            // A saved period (MainActivityRevision.onSavePeriod) reloads the cards like a refresh.
            if (t.getNode().isHomeRefresh() || node.isRecommendationPeriod()) {
                // Only the cards are fetched here; settings follow from the card response's
                // success.
                isRefresh = true;

                if (isForground) {
                    getCardByUserStatus();
                }
            }

            // For command type 48 the node's environment value is posted to the main thread. The
            // foreground check runs when the post executes, not when the event arrives.
            if (node.getCommandType() == 48) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isForground) {
                            mSimpleRecyclerAdapter.onEnvRealTimeService(node.getEvironmentValue());
                        }
                    }
                });
            }

            // Records the flag for later resumes and posts a scroll to the last row, index
            // getItemCount() - 1, which is 4.
            if (node.isBottomPageLast()) {
                isLastPosition = true;

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isForground) {
                            mObservableRecyclerView.getLayoutManager().scrollToPosition(mSimpleRecyclerAdapter.getItemCount() - 1);
                        }
                    }
                });
            }

            // If the fragment is in the background, isPromotion stays set until a later settings
            // response reaches onUiUpdate, for example the one chained from onResume.
            if (node.isPromotionService()) {
                isPromotion = true;
                if (isForground) {
                    getSetting();
                }
            }
        }
    }

    /**
     * Called from a successful settings response; the water and period flags come from the
     * result's agreement fields, and the way flag from the last card response.
     */
    public void onUiUpdate(final receiveSetting setting)
    {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                mSimpleRecyclerAdapter.onWaterPeriodService(mExistUserWay, setting.getResult().isWater_agree(), setting.getResult().isPeriod_agree());

                // One second after the adapter update, a pending promotion is turned into a
                // bottom-page broadcast and the flag is cleared, so it fires once per promotion
                // event.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isPromotion) {
                            WayDeviceNode node = new WayDeviceNode();
                            node.setBottomPage(true);

                            WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(node);
                            isPromotion = false;
                        }
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onClick(View view)
    {
        // Only the top button is handled: it animates back to row 0 and tells the host about the
        // previous-page move.
        switch (view.getId())
        {
            case 2131298628:
            {
                mObservableRecyclerView.smoothScrollToPosition(0);

                if (mListener != null)
                {
                    mListener.onPreviousPage();
                }
            }
            break;
        }
    }

    // 탑 버튼 사라짐
    private void onTopButtonInVisible()
    {
        // The visibility change is queued on the main looper instead of being applied inside the
        // scroll callback.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mTopBtn.setVisibility(View.GONE);
            }
        });
    }

    // 탑 버튼 생김
    private void onTopButtonVisible()
    {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mTopBtn.setVisibility(View.VISIBLE);
            }
        });
    }

    private void getSetting()
    {
        // Skipped when the fragment is not attached, since getContext returns null then.
        if (isAdded())
        {
            // Sends the stored username, or an empty string if none is stored.
            Call<receiveSetting> call = RestClient.getInstance().get().getSetting(SecurePrefManager.with(getContext()).get("username").defaultValue("").go());
            call.enqueue(new MyCallback<receiveSetting>() {
                @Override
                public void success(Response<receiveSetting> response) {
                    if (response.isSuccessful()) {
                        onUiUpdate(response.body());
                    }
                }

                @Override
                public void clientError(Response<?> response) {
                    // The parsed error code is not used further here.
                    getErrorCode(response);
                }

                @Override
                public void serverError(Response<?> response) {

                }

                @Override
                public void networkError(IOException e) {
                    // A network failure clears all three adapter flags, which empties the
                    // skin-change, water and period containers on the next bind.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mSimpleRecyclerAdapter.onWaterPeriodService(false, false, false);
                        }
                    });
                }

                @Override
                public void unexpectedError(Throwable t) {

                }
            });
        }
    }

    private void getCardByUserStatus()
    {
        // Takes the part after the first slash of the time zone ID: "Asia/Seoul" gives "Seoul",
        // and "UTC", with no slash, gives "UTC".
        TimeZone zone = TimeZone.getDefault();
        String[] arrayZone = zone.getID().split("/");
        String campus = arrayZone.length > 1 ? arrayZone[1] : arrayZone[0];

        HashMap<String, Object> params = new HashMap<>();

        // The username is sent only when one is stored.
        if (!SecurePrefManager.with(mContext).get("username").defaultValue("").go().isEmpty()) {
            params.put("username", SecurePrefManager.with(mContext).get("username").defaultValue("").go());
        }
        params.put("today", Utils.getNowDate());

        // With location services on and a stored "lat" other than -1, the stored coordinates are
        // sent. Otherwise the cached IP, when known, is sent with the full time zone ID as the
        // address.
        if (mLocationState.locationServicesEnabled()) {
            if (PreferencesManager.getInstance().getFloatValue("lat") != -1) {
                params.put("latitude", PreferencesManager.getInstance().getFloatValue("lat"));
                params.put("longitude", PreferencesManager.getInstance().getFloatValue("lng"));
            } else {
                if (!WaySkinCareApplication.getInstance().getMyIp().isEmpty()) {
                    params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
                }

                params.put("address", TimeZone.getDefault().getID());
            }
        } else {
            if (!WaySkinCareApplication.getInstance().getMyIp().isEmpty()) {
                params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
            }

            params.put("address", TimeZone.getDefault().getID());
        }

        // A stored app language wins. Otherwise the system locale is used: zh with country CN
        // sends "zh", any other zh country such as TW or HK sends "tw", and other languages send
        // their code, such as "ko".
        if (!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()) {
            params.put("language", Utils.getAppLanguage(getContext()));
        } else {
            if (Locale.getDefault().getLanguage().equals("zh")) {
                if (Locale.getDefault().getCountry().equals("CN")) {
                    params.put("language", "zh");
                } else {
                    params.put("language", "tw");
                }
            } else {
                params.put("language", Locale.getDefault().getLanguage());
            }
        }

        params.put("app_version", "1.8.0");
        params.put("off_set", Utils.getOffset());

        // "way" is true only when the stored status equals "connected" exactly.
        if (PreferencesManager.getInstance().getStringValue("waystatus").equals("connected")) {
            params.put("way", true);
        } else {
            params.put("way", false);
        }

        Call<HomeCard> call = RestClient.getInstance().get().getCardByUserStatus(params);
        call.enqueue(new MyCallback<HomeCard>() {
            @Override
            public void success(Response<HomeCard> response) {
                // Anything but a body with a "weekly_test" middle card resets the flag to false.
                // getSetting is chained either way, so the adapter receives the new flag together
                // with fresh settings.
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getMiddle_card() != null) {
                        if (response.body().getMiddle_card().getCode().equals("weekly_test")) {
                            mExistUserWay = true;
                        } else {
                            mExistUserWay = false;
                        }
                    } else {
                        mExistUserWay = false;
                    }

                    getSetting();
                }
            }

            @Override
            public void clientError(Response<?> response) {
                getErrorCode(response);
            }

            @Override
            public void serverError(Response<?> response) {
                LogUtil.e(TAG, "serverError");
            }

            @Override
            public void networkError(IOException e) {
                LogUtil.e(TAG, "networkError");
            }

            @Override
            public void unexpectedError(Throwable t) {
                LogUtil.e(TAG, "unexpectedError");
            }
        });
    }

    /**
     * Converts the error body into DefaultResponseData with Retrofit's converter and returns its
     * code. If conversion throws IOException, IllegalStateException or JsonSyntaxException, the
     * error is printed and 0 is returned.
     */
    private int getErrorCode(Response response)
    {
        try
        {
            Converter<ResponseBody, DefaultResponseData> converter =
                    RestClient.getInstance().getRetrofit().responseBodyConverter(DefaultResponseData.class,
                            DefaultResponseData.class.getAnnotations());
            DefaultResponseData error = converter.convert(response.errorBody());

            return error.getCode();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (IllegalStateException | JsonSyntaxException exception)
        {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * Five fixed positions whose view type equals the position, with 0 the title. Both setters
     * call notifyDataSetChanged, and each bind empties its container before adding fresh views, so
     * rebinding never stacks duplicates.
     */
    private class SimpleRecyclerAdapter extends RecyclerView.Adapter
    {
        private Context          mContext;

        /**
         * Replaced through onEnvRealTimeService and handed to the real-time view on each bind.
         */
        private EnvironmentData  mEnvironmentData;

        private boolean          isWaterService = false;
        private boolean          isPeriodService = false;
        private boolean          isExistUserWay = false;

        public SimpleRecyclerAdapter(Context context)
        {
            mContext = context;

            mEnvironmentData = new EnvironmentData();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            RecyclerView.ViewHolder viewHolder;

            // Types 1 to 4 get their own holders; any other type, including 0, gets the title
            // holder.
            switch (viewType)
            {
                case 1:
                    viewHolder = new HomeEtcSkinHolder(LayoutInflater.from(mContext).inflate(2131427429, parent, false));
                    break;
                case 2:
                    viewHolder = new HomeEtcRealTimeEnvHolder(LayoutInflater.from(mContext).inflate(2131427425, parent, false));
                    break;
                case 3:
                    viewHolder = new HomeEtcEvnHolder(LayoutInflater.from(mContext).inflate(2131427424, parent, false));
                    break;
                case 4:
                    viewHolder = new HomeEtcWaterInTakeHolder(LayoutInflater.from(mContext).inflate(2131427428, parent, false));
                    break;
                default:
                    viewHolder = new HomeEtcTitleHolder(LayoutInflater.from(mContext).inflate(2131427426, parent, false));
                    break;
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            switch (holder.getItemViewType())
            {
                case 1:
                    HomeEtcSkinHolder homeEtcSkinHolder = (HomeEtcSkinHolder) holder;

                    // The skin-change view is added only when the card response marked the
                    // user-way flag.
                    if (homeEtcSkinHolder.mSkinWeekendLayout.getChildCount() > 0) {
                        homeEtcSkinHolder.mSkinWeekendLayout.removeAllViews();
                    }

                    if (isExistUserWay) {
                        homeEtcSkinHolder.mSkinWeekendLayout.addView(new SkinChangeWeekendView(getContext()));
                    }
                    break;
                case 2:
                    HomeEtcRealTimeEnvHolder homeEtcRealTimeEnvHolder = (HomeEtcRealTimeEnvHolder) holder;
                    // The connection status is read at bind time, so a status change shows after
                    // the next rebind.
                    homeEtcRealTimeEnvHolder.mSkinRealTimeEnvLayout.removeAllViews();

                    if (PreferencesManager.getInstance().getStringValue("waystatus")
                                          .equals("connected"))
                    {
                        RealTimeEnvView realTimeEnvView = new RealTimeEnvView(getContext())
                                .setEnvData(mEnvironmentData)
                                .setListener(new RealTimeEnvView.onEnvListener() {
                                    @Override
                                    public void onDetailShow() {
                                        // Dismissing the dialog first asks the host to go to its
                                        // main screen, then closes the dialog.
                                        RealTimeEnvDlg realTimeEnvDlg = new RealTimeEnvDlg(getContext())
                                                .setListener(new RealTimeEnvDlg.onDismissListener() {
                                                    @Override
                                                    public void onDismiss(RealTimeEnvDlg dlg) {
                                                        if (mListener != null)
                                                        {
                                                            mListener.onMain();
                                                        }

                                                        dlg.dismiss();
                                                    }
                                                });
                                        realTimeEnvDlg.show();
                                    }
                                });

                        homeEtcRealTimeEnvHolder.mSkinRealTimeEnvLayout.addView(realTimeEnvView);
                    }
                    break;
                case 3:
                    HomeEtcEvnHolder homeEtcEvnHolder = (HomeEtcEvnHolder) holder;

                    homeEtcEvnHolder.mEnvLayout.removeAllViews();

                    // The graph is rebuilt on every bind with the current way flag; its click
                    // opens the same dialog, and its tip type is passed through to the host
                    // unchanged.
                    homeEtcEvnHolder.mEnvLayout.addView(new EnviromentGraphView(getContext())
                            .isExistUserWay(isExistUserWay)
                            .setOnClickListener(new EnviromentGraphView.onRealTimeListener() {
                                @Override
                                public void onClick()
                                {
                                    RealTimeEnvDlg realTimeEnvDlg = new RealTimeEnvDlg(getContext())
                                                                .setListener(new RealTimeEnvDlg.onDismissListener() {
                                                                    @Override
                                                                    public void onDismiss(RealTimeEnvDlg dlg) {
                                                                        if (mListener != null)
                                                                            mListener.onMain();
                                                                        dlg.dismiss();
                                                                    }
                                                                });
                                    realTimeEnvDlg.show();
                                }

                                @Override
                                public void onTipShow(int type) {
                                    if (mListener != null) {
                                        mListener.onTipShow(type);
                                    }
                                }
                            }));
                    break;
                case 4:
                    HomeEtcWaterInTakeHolder waterInTakeHolder = (HomeEtcWaterInTakeHolder) holder;
                    waterInTakeHolder.mWaterLayout.removeAllViews();

                    // Water and period views can both appear, water above period, in the linear
                    // container; each forwards its own tip code to the host.
                    if (isWaterService) {
                        waterInTakeHolder.mWaterLayout.addView(new WaterInTakeView(getContext())
                                                       .setListener(new TipClickListener() {
                                                           @Override
                                                           public void onTipClick() {
                                                               if (mListener != null) {
                                                                   mListener.onTipShow(13);
                                                               }
                                                           }
                                                       }));
                    }

                    if (isPeriodService) {
                        waterInTakeHolder.mWaterLayout.addView(new PeriodGraphView(getContext())
                                                  .setListener(new TipClickListener() {
                                                      @Override
                                                      public void onTipClick() {
                                                          if (mListener != null) {
                                                              mListener.onTipShow(6);
                                                          }
                                                      }
                                                  }));
                    }
                    break;
            }
        }

        @Override
        public int getItemCount()
        {
            // The count does not depend on the flags; rows whose flag is off bind with an empty
            // container.
            return 5;
        }

        @Override
        public int getItemViewType(int position)
        {
            int itemViewType;

            switch (position)
            {
                case 1:
                    itemViewType = 1;
                    break;
                case 2:
                    itemViewType = 2;
                    break;
                case 3:
                    itemViewType = 3;
                    break;
                case 4:
                    itemViewType = 4;
                    break;
                default:
                    itemViewType = 0;
                    break;
            }

            return itemViewType;
        }

        /**
         * All three flags are replaced together and every row is rebound.
         */
        public void onWaterPeriodService(boolean exist, boolean water, boolean period) {
            isExistUserWay = exist;
            isWaterService = water;
            isPeriodService = period;

            notifyDataSetChanged();
        }

        /**
         * Stores the new data by reference; the real-time row picks it up when it rebinds.
         */
        public void onEnvRealTimeService(EnvironmentData data) {
            mEnvironmentData = data;

            notifyDataSetChanged();
        }

        /**
         * 1번째 ViewHolder
         */
        public class HomeEtcSkinHolder extends RecyclerView.ViewHolder
        {
            /**
             * Emptied and refilled with the skin-change view for type 1.
             */
            private RelativeLayout mSkinWeekendLayout;

            public HomeEtcSkinHolder(View v)
            {
                super(v);

                mSkinWeekendLayout = (RelativeLayout) v.findViewById(2131298193);
            }
        }

        /**
         * 2번째 ViewHolder
         */
        public class HomeEtcRealTimeEnvHolder extends RecyclerView.ViewHolder
        {
            /**
             * Emptied and refilled with the real-time view when the device is connected.
             */
            private RelativeLayout mSkinRealTimeEnvLayout;

            public HomeEtcRealTimeEnvHolder(View v)
            {
                super(v);

                mSkinRealTimeEnvLayout = (RelativeLayout) v.findViewById(2131296565);
            }
        }

        /**
         * 3번째 ViewHolder
         */
        public class HomeEtcEvnHolder extends RecyclerView.ViewHolder
        {
            /**
             * Emptied and refilled with the environment graph on each bind.
             */
            private RelativeLayout mEnvLayout;

            public HomeEtcEvnHolder(View v)
            {
                super(v);

                mEnvLayout = (RelativeLayout) v.findViewById(2131296564);
            }
        }

        /**
         * 4번째 ViewHolder
         */
        public class HomeEtcWaterInTakeHolder extends RecyclerView.ViewHolder
        {
            /**
             * Holds the water view, the period view, both or neither, depending on the settings
             * flags.
             */
            private LinearLayout mWaterLayout;

            public HomeEtcWaterInTakeHolder(View v)
            {
                super(v);

                mWaterLayout = (LinearLayout) v.findViewById(2131296567);
            }
        }

        /**
         * 0번째 ViewHolder
         */
        public class HomeEtcTitleHolder extends RecyclerView.ViewHolder
        {
            /**
             * The title row binds no data, so no child views are looked up.
             */
            public HomeEtcTitleHolder(View v)
            {
                super(v);
            }
        }
    }
}
