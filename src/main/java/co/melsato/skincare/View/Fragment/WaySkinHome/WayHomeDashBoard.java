/*
 * Shows a skin-care device's home screen as a fragment. A device panel at the top switches between
 * a scan card and a connected-device card. Below it sits a fixed four-row list of skin-test,
 * LED-care and detail cards, and a login bar appears only without a user session. The case held in
 * mParam1 drives the device panel: it comes from the arguments and is replaced whenever the shared
 * connection-state observable reports a change, after which onResume is re-run to redraw. For a
 * logged-in user, a refresh chains several steps: fetch the dashboard, feed the adapter, fetch
 * account settings, then fill the shared header item and broadcast an UPDATE state; callback work
 * is posted to the main looper and user actions go to the host through the listener set in
 * onAttach.
 */
package co.melsato.skincare.View.Fragment.WaySkinHome;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.melsato.skincare.Interface.WayHome.ConnectionState;
import co.melsato.skincare.Interface.WayHome.WayHomeConnectionStateObserver;
import co.melsato.skincare.Interface.WayHome.WayHomeInteractionListener;
import co.melsato.skincare.Model.Setting.ReceiveUserSetting;
import co.melsato.skincare.Model.Setting.receiveSetting;
import co.melsato.skincare.Model.WaySkinHome.DashBoard.DashBoard;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Service.WayDeviceNode;
import co.melsato.skincare.Utils.CurrentLocaleLanguage;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Fragment.WaySkinHome.common.WayHomeLedCareListener;
import co.melsato.skincare.View.Fragment.WaySkinHome.common.WaySkinHomeUserCase;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.WaySkinHome.SimpleTestInfoView;
import co.melsato.skincare.Widget.WaySkinHome.SkinTestInfoView;
import co.melsato.skincare.Widget.WaySkinHome.WaySkinHomeConnectView;
import co.melsato.skincare.Widget.WaySkinHome.WaySkinHomeDefaultLedCareView;
import co.melsato.skincare.Widget.WaySkinHome.WaySkinHomeDetailView;
import co.melsato.skincare.Widget.WaySkinHome.WaySkinHomeDisConnectView;
import co.melsato.skincare.Widget.WaySkinHome.WaySkinHomeLedCareView;
import co.melsato.skincare.Widget.WaySkinHome.WaySkinHomeNoneCareInfo;
import co.melsato.skincare.Widget.WaySkinHome.WaySkinHomeNoneSkinInfo;
import co.melsato.skincare.Widget.WaySkinHome.stickyheader.HeaderItem;
import co.melsato.skincare.Widget.WaySkinHome.stickyheader.StickyItem;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements Observer so the application-wide connection-state observable can push state changes
 * here; the fragment registers in onViewCreated and unregisters in onDetach, so it only hears
 * events while attached with a created view.
 */
public class WayHomeDashBoard extends Fragment implements Observer {

    private static final String TAG = WayHomeDashBoard.class.getSimpleName();
    /**
     * Bundle keys used by newInstance to store the arguments and by onCreate to read them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Current dashboard case: CASE_A draws the scan card, while CASE_B and CASE_D draw the
     * connected-device card. It starts from the arguments, is forced to CASE_A when the stored
     * status is "disconnected", and is rewritten by update() on each connection event.
     */
    private WaySkinHomeUserCase mParam1;
    /**
     * Device node from the arguments; this class only checks it for null before asking the host to
     * open care analysis.
     */
    private WayDeviceNode mParam2;

    /**
     * Host activity, set in onAttach and cleared in onDetach; every forward checks it for null
     * because delayed or network callbacks can fire after detach.
     */
    private WayHomeInteractionListener mListener;

    private RelativeLayout mPageBack;
    private RelativeLayout mDeviceView;
    private LinearLayoutManager mLayoutManager;

    private RecyclerView mWaySkinHomeBoardList;
    private WaySkinHomeBoardAdapter mWaySkinHomeBoardAdapter;

    private LinearLayout mBottomView;
    private Button mLoginBtn;
    private StickyItem mStickyItem;
    /**
     * A single header instance that gathers the user case, device address, account name and
     * firmware link. It is handed to each connected-device card and sent in the UPDATE broadcast,
     * so later setter calls write to the same object those receivers were given.
     */
    private HeaderItem mHeaderItem;
    /**
     * Gates getSettingData so a REGISTER_FIRMWARE event starts it at most once per fragment
     * instance; nothing in this class sets it back to true.
     */
    private boolean isOnece = true;

    public WayHomeDashBoard() {

    }


    /**
     * The case is stored as Serializable and the device node as Parcelable, so both survive the
     * fragment being recreated from its arguments.
     */
    public static WayHomeDashBoard newInstance(WaySkinHomeUserCase param1, WayDeviceNode param2) {
        WayHomeDashBoard fragment = new WayHomeDashBoard();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        args.putParcelable(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When there are no arguments, both fields stay null until update() assigns a case.
        if (getArguments() != null) {
            mParam1 = (WaySkinHomeUserCase) getArguments().getSerializable(ARG_PARAM1);
            mParam2 = getArguments().getParcelable(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_way_home_dash_board, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LogUtil.e(TAG,"onViewCreated");
        // java.util.Observable skips an observer that is already registered, so recreating the
        // view does not double the deliveries to update().
        WaySkinCareApplication.getInstance().getWayHomeConnectionStateObserver().addObserver(this);
        mPageBack = (RelativeLayout) view.findViewById(R.id.page_back);
        mDeviceView = (RelativeLayout) view.findViewById(R.id.device_view);
        mBottomView = (LinearLayout) view.findViewById(R.id.bottom_view);
        mLoginBtn = (Button)view.findViewById(R.id.btn_login);
        mWaySkinHomeBoardList = (RecyclerView)view.findViewById(R.id.dash_board_list);
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mWaySkinHomeBoardList.setLayoutManager(mLayoutManager);
        mWaySkinHomeBoardAdapter = new WaySkinHomeBoardAdapter(getContext());
        mWaySkinHomeBoardList.setAdapter(mWaySkinHomeBoardAdapter);
        // The login bar is hidden for a session user and shown otherwise; its button only forwards
        // to the host's login handler.
        if(WaySkinCareApplication.getInstance().isUserSession()){
            mBottomView.setVisibility(View.GONE);
        }else{
            mBottomView.setVisibility(View.VISIBLE);
        }
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener!=null){
                    mListener.onLogIn();
                }
            }
        });

        mPageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onFinish();
                }
            }
        });
        mStickyItem = new StickyItem();
        mHeaderItem = new HeaderItem();
    }


    /**
     * Only CASE_A, CASE_B and CASE_D reach onSuccess; any other case leaves the device panel
     * untouched, since onSuccess is the step that clears it.
     */
    public void onDashBoardType(WaySkinHomeUserCase homeType){
       switch (homeType){
           case CASE_A:
               onSuccess(WaySkinHomeUserCase.CASE_A);
               break;
           case CASE_B:
               onSuccess(WaySkinHomeUserCase.CASE_B);
               break;
           case CASE_D:
               onSuccess(WaySkinHomeUserCase.CASE_D);
               break;
       }
    }

    /**
     * Posting to the main looper lets callers on any thread use this; the redraw runs after the
     * current message finishes rather than immediately.
     */
    public void onSuccess(final WaySkinHomeUserCase homeType){
       Handler handler = new Handler(Looper.getMainLooper());
       handler.post(new Runnable() {
           @Override
           public void run() {
               // Emptying the panel first means it holds exactly one card after each call, however
               // many times onResume re-runs.
               mDeviceView.removeAllViews();
               switch (homeType) {
                   case CASE_A:
                       mDeviceView.addView(new WaySkinHomeDisConnectView(getContext())
                               .setListener(new WaySkinHomeDisConnectView.WaySkinHomeScanListener() {
                                   @Override
                                   public void onDeviceScan() {
                                       if(mListener!=null){
                                           mListener.onDeviceScan();
                                       }
                                   }
                               }), new LinearLayout.LayoutParams(
                               LinearLayout.LayoutParams.MATCH_PARENT,
                               LinearLayout.LayoutParams.WRAP_CONTENT)
                       );
                       break;
                   case CASE_B:
                   case CASE_D:
                       // CASE_B and CASE_D share one card, and each new card receives the same
                       // mHeaderItem, which already holds any address and account set earlier.
                       mDeviceView.addView(new WaySkinHomeConnectView(getContext()).setHeaderItem(mHeaderItem)
                               .setListener(new WaySkinHomeConnectView.WayHomeDeviceInfoListener() {
                                   @Override
                                   public void onDeviceFind() {
                                       if(mListener!=null){
                                           mListener.onWayHomeFind();
                                       }
                                   }

                                   @Override
                                   public void onDeviceClose() {
                                        if(mListener!=null){
                                            mListener.onWayHomeClose();
                                        }
                                   }

                                   @Override
                                   public void onFirmwareUpdate(String url) {
                                        if(mListener!=null){
                                            mListener.onFirmwareUpdate(url);
                                        }
                                   }
                               }), new LinearLayout.LayoutParams(
                               LinearLayout.LayoutParams.MATCH_PARENT,
                               LinearLayout.LayoutParams.WRAP_CONTENT)
                       );
                       break;
               }
           }
       });


    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener interface fails here at attach time, instead
        // of failing later on a cast at the first user action.
        if (context instanceof WayHomeInteractionListener) {
            mListener = (WayHomeInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e(TAG,"onResume");

        // A session alone is not enough for the logged-in path: the stored username must also be
        // non-empty, because it is the path key for every request made from here.
        if(WaySkinCareApplication.getInstance().isUserSession() && !SecurePrefManager.with(getContext()).get("username").defaultValue("").go().isEmpty()){
            if(PreferencesManager.getInstance().getStringValue("way_skin_home_status").equals("connected")) {
                // Care analysis opens only when the stored status is "connected" and a device node
                // was passed in; with either condition false, the screen just refreshes.
                if(mParam2!=null) {
                    if (mListener != null) {
                        mListener.onGotoCareAnalysis();
                    }
                }
            }
            // In this branch, the mode request is not sent from onResume; it comes later from
            // onAccountUpdate, once the dashboard and settings requests have both succeeded.
            onRefresh();
        }else{
            if (PreferencesManager.getInstance().getStringValue("way_skin_home_status").equals("connected")) {
                if (mParam2 != null) {
                    if (mListener != null) {
                        mListener.onGotoCareAnalysis();
                    }
                }
                // Without the logged-in fetch chain, nothing else would send the mode request, so
                // it is sent here 1500 ms after resume whenever the stored status is "connected".
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onWayHomeModeRequest();
                        }
                    }
                }, 1500L);
            }
            onRefresh();
        }
    }

    private void onRefresh(){
        // The stored status overrides the current case: "disconnected" forces the scan card even
        // if the arguments or an earlier event chose a connected case.
        if(PreferencesManager.getInstance().getStringValue("way_skin_home_status").equals("disconnected")){
            mParam1 = WaySkinHomeUserCase.CASE_A;
        }
        // The header learns the case before the panel is redrawn, so a connected card built in
        // onSuccess reads the updated header.
        mHeaderItem.setWaySkinHomeUserCase(mParam1);
        onDashBoardType(mParam1);
        // The same session-and-username test as onResume guards the network fetch, so a guest only
        // gets the local redraw.
        if(WaySkinCareApplication.getInstance().isUserSession() && !SecurePrefManager.with(getContext()).get("username").defaultValue("").go().isEmpty()){
            getWayHomeSkinDashboard();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.e(TAG,"onDetach");
        // Clearing the listener first makes any callback still pending from a posted runnable or a
        // request a no-op; unregistering stops further update() calls.
        mListener = null;
        WaySkinCareApplication.getInstance().getWayHomeConnectionStateObserver().deleteObserver(this);
    }



    /**
     * Shows a fixed list of four rows whose content depends on the session state and the last
     * dashboard received; no row is built from a data list.
     */
    private class WaySkinHomeBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        /**
         * Null until the first successful dashboard response, so logged-in rows show their "none"
         * cards until then.
         */
        private DashBoard mDashBoardItems;
        private Context mContext;

        private WaySkinHomeBoardAdapter(Context context){
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // Every row inflates the same container layout; the view type only chooses which
            // holder class wraps it, and the card itself is added at bind time.
            switch (viewType){
                case 1:
                    holder = new SkinTestInfoHolder(LayoutInflater.from(mContext).
                            inflate(R.layout.linear_layout, parent, false));
                    break;
                case 2:
                    holder = new LedInfoHolder(LayoutInflater.from(mContext).
                            inflate(R.layout.linear_layout, parent, false));
                    break;
                case 3:
                    holder = new MoreInfoHolder(LayoutInflater.from(mContext).
                            inflate(R.layout.linear_layout, parent, false));
                    break;
                // Type 0, used by position 0, lands here and gets a SkinTestInfoHolder.
                default:
                    holder = new SkinTestInfoHolder(LayoutInflater.from(mContext).
                            inflate(R.layout.linear_layout, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The switch has no case for type 0, so the row at position 0 is inflated but never
            // gets a card added at bind time.
            switch (holder.getItemViewType()) {
                case 1:
                    SkinTestInfoHolder skinTestInfoHolder = (SkinTestInfoHolder)holder;
                    // Holders are recycled, so the previous card is removed before adding a new
                    // one; otherwise cards would stack inside a reused row.
                    skinTestInfoHolder.mLayout.removeAllViews();
                    // Guests always get the simple-test card, whatever dashboard data is held.
                    if(!WaySkinCareApplication.getInstance().isUserSession()){
                        skinTestInfoHolder.mLayout.addView(new SimpleTestInfoView(mContext)
                                .setListener(new SimpleTestInfoView.onSimpleTestListener() {
                                    @Override
                                    public void onSimpleTest() {
                                        if(mListener!=null){
                                            mListener.onSimpleSkinTest();
                                        }
                                    }
                                }), new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT)
                        );
                    }else {
                        // The full skin card needs both a dashboard and a recent skin result; with
                        // either missing, a session user sees the empty-state card that offers a
                        // test.
                        if (mDashBoardItems!=null&&mDashBoardItems.getSkin_result().getRecent() != null) {
                            skinTestInfoHolder.mLayout.addView(
                                    new SkinTestInfoView(mContext)
                                            .setListener(new SkinTestInfoView.onWayHomeSkinTestCardListener() {
                                                @Override
                                                public void onList(String path) {
                                                    if(mListener!=null){
                                                        mListener.onSkinList(path);
                                                    }
                                                }
                                                @Override
                                                public void onSkinTest() {
                                                    if(mListener!=null){
                                                        mListener.onSkinTest();
                                                    }
                                                }
                                            }).setItem(mDashBoardItems), new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT)
                            );
                        } else {
                            skinTestInfoHolder.mLayout.addView(new WaySkinHomeNoneSkinInfo(mContext)
                                            .setListener(new WaySkinHomeNoneSkinInfo.WaySkinHomeNoneSkinInfoListener() {
                                                @Override
                                                public void onSkinTest() {
                                                    if(mListener!=null){
                                                        mListener.onSkinTest();
                                                    }
                                                }
                                            }), new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT)
                            );

                        }
                    }
                    break;
                case 2:
                    LedInfoHolder ledInfoHolder = (LedInfoHolder)holder;
                    ledInfoHolder.mLayout.removeAllViews();
                    // Guests get the default LED card; its onList is left empty, so only starting
                    // a care reaches the host.
                    if(!WaySkinCareApplication.getInstance().isUserSession()){
                        ledInfoHolder.mLayout.addView(new WaySkinHomeDefaultLedCareView(mContext)
                                .setListener(new WayHomeLedCareListener() {
                                    @Override
                                    public void onList() {

                                    }

                                    @Override
                                    public void onCareStart(int type) {
                                        if(mListener!=null){
                                            mListener.onWayHomeCareSelection(type);
                                        }
                                    }
                                }), new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT)
                        );
                    }else {
                        // For a session user, the LED card with history appears only when the
                        // dashboard carries a care result; otherwise the empty-state card is
                        // shown.
                        if (mDashBoardItems!=null&&mDashBoardItems.getCare_result() != null) {

                            ledInfoHolder.mLayout.addView(new WaySkinHomeLedCareView(mContext)
                                            .setItems(mDashBoardItems)
                                            .setListener(new WayHomeLedCareListener() {
                                                @Override
                                                public void onList() {
                                                    if(mListener!=null){
                                                        mListener.onCareList();
                                                    }
                                                }

                                                @Override
                                                public void onCareStart(int type) {
                                                    if(mListener!=null){
                                                        mListener.onWayHomeCareSelection(type);
                                                    }
                                                }
                                            }), new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT)
                            );
                        } else {
                            ledInfoHolder.mLayout.addView(new WaySkinHomeNoneCareInfo(mContext)
                                            .setListener(new WaySkinHomeNoneCareInfo.WaySkinHomeNoneCareInfoListener() {
                                                @Override
                                                public void onCareTest() {
                                                    if(mListener!=null){
                                                        // The empty-state card always starts care selection
                                                        // with type 0, since it has no care type of its own
                                                        // to pass.
                                                        mListener.onWayHomeCareSelection(0);
                                                    }
                                                }
                                            }), new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT)
                            );

                        }
                    }
                    break;
                case 3:
                    MoreInfoHolder moreInfoHolder = (MoreInfoHolder)holder;
                    moreInfoHolder.mLayout.removeAllViews();
                    // The detail card is the same for guests and session users and is given a
                    // listener with no overridden callbacks.
                    moreInfoHolder.mLayout.addView(new WaySkinHomeDetailView(mContext)
                            .setListenr(new WaySkinHomeDetailView.onWayHomeMoreListener() {

                            }), new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT)
                    );

                    break;
            }
        }

        @Override
        public int getItemCount() {
            // The count is fixed at four and does not change with the dashboard contents, so
            // setDashBoardItem only rebinds existing rows.
            return 4;
        }



        @Override
        public int getItemViewType(int position) {
            // Positions 1, 2 and 3 map to the view types of the same number; every other position,
            // which in practice is only 0, keeps type 0.
            int viewType = 0;
            switch (position){
                case 1:
                    viewType = 1;
                    break;
                case 2:
                    viewType = 2;
                    break;
                case 3:
                    viewType = 3;
                    break;
            }
            return viewType;
        }

        public void setDashBoardItem(DashBoard dashBoardItem){
            mDashBoardItems = dashBoardItem;
            // A full rebind makes all three bound rows re-check the session and the new dashboard;
            // passing null returns logged-in rows to their empty-state cards.
            notifyDataSetChanged();
        }

        public class SkinTestInfoHolder extends RecyclerView.ViewHolder {
            private RelativeLayout mLayout;
            public SkinTestInfoHolder(View itemView) {
                super(itemView);
                mLayout = (RelativeLayout)itemView.findViewById(R.id.dash_item_layout);
            }
        }

        private class LedInfoHolder extends RecyclerView.ViewHolder {
            private RelativeLayout mLayout;
            private LedInfoHolder(View itemView) {
                super(itemView);
                mLayout = (RelativeLayout)itemView.findViewById(R.id.dash_item_layout);

            }
        }

        private class MoreInfoHolder extends RecyclerView.ViewHolder {
            private RelativeLayout mLayout;
            private MoreInfoHolder(View itemView) {
                super(itemView);
                mLayout = (RelativeLayout)itemView.findViewById(R.id.dash_item_layout);
            }
        }
    }

    @Override
    public void update(Observable observable, Object object) {

        // Only connection-state events are handled; any other observable that might call this is
        // ignored.
        if(observable instanceof WayHomeConnectionStateObserver){
            WayHomeConnectionStateObserver homeConnectionState = (WayHomeConnectionStateObserver)observable;
            LogUtil.e(TAG,"update : "+homeConnectionState.getConnectionState().getState());
            switch (homeConnectionState.getConnectionState().getState()){
                // A failure is treated the same as a disconnect: the case falls back to CASE_A so
                // the scan card returns.
                case DISCONNECTED:
                case FAIL:
                    mParam1 = WaySkinHomeUserCase.CASE_A;
                    // On a disconnect, the redraw only happens while the fragment is resumed; a
                    // paused fragment picks up the CASE_A value at its next real onResume.
                    if(isResumed()&&isAdded()) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Calling onResume again re-runs the full refresh path, including
                                // the status checks and the network fetch, using the case just
                                // stored.
                                onResume();
                            }
                        });
                    }
                    break;
                case CONNECTED:
                    // The connected case depends on the session at event time: CASE_B with a
                    // session, CASE_D without one; both draw the same connected card.
                    if(WaySkinCareApplication.getInstance().isUserSession()){
                        mParam1 = WaySkinHomeUserCase.CASE_B;
                    }else{
                        mParam1 = WaySkinHomeUserCase.CASE_D;
                    }
                    mHeaderItem.setAddress(homeConnectionState.getConnectionState().getAddress());
                    // Unlike the disconnect branch, a connect redraws whenever the fragment is
                    // added, even if it is not resumed.
                    if(isAdded()) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                onResume();
                            }
                        });
                    }

                    break;
                case REGISTER_FIRMWARE:
                    // Firmware info is fetched once per instance and only while attached, because
                    // getSettingData needs a non-null context to read the stored username.
                    if(isAdded()&&isOnece){
                        isOnece = false;
                       new Handler(Looper.getMainLooper()).post(new Runnable() {
                           @Override
                           public void run() {
                                getSettingData();
                           }
                       });
                    }
                    break;
            }
        }
    }

    private void getWayHomeSkinDashboard() {
        HashMap<String, Object> params = new HashMap<>();
        // A non-empty stored app language selects the app's own language setting; otherwise the
        // current locale's language is sent.
        if(!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()) {
            params.put("language", Utils.getAppLanguage(getContext()));
        } else {
            params.put("language", CurrentLocaleLanguage.CurrentLocale());
        }

        // Without a stored "locale", the device's default country is sent; for example, a default
        // locale of en_US sends "US".
        if(SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty()){
            params.put("locale", Locale.getDefault().getCountry());
        }else{
            params.put("locale", SecurePrefManager.with(getContext()).get("locale").defaultValue("").go());
        }
        // These fields are the same on every call and tag the request with the platform, the app
        // version string and the device family.
        params.put("off_set", Utils.getOffset());
        params.put("device_type", "android");
        params.put("app_version", "1.8.0");
        params.put("wayDeviceType", "WayskinHome");

        // The stored username becomes the request path key; the response body goes to
        // onDashBoardUpdate only on a 2xx status, and each error path just logs.
        Call<DashBoard> call = RestClient.getInstance().get().getSkinCareWaySkinHome(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(),params);
        call.enqueue(new MyCallback<DashBoard>() {
            @Override
            public void success(Response<DashBoard> response) {
                if (response.isSuccessful()) {
                    onDashBoardUpdate(response.body());

                }
            }

            @Override
            public void clientError(Response<?> response) {
                // Only client errors log the error body; the other failure paths log a fixed tag
                // with no details.
                LogUtil.e(TAG, "clientError : "+response.errorBody().toString());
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



    private void onDashBoardUpdate(final DashBoard dashBoard) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mWaySkinHomeBoardAdapter.setDashBoardItem(dashBoard);
                // The settings request reads the context for the username, which
                // Fragment.getContext returns as null once detached, so the chain only continues
                // while added.
                if (isAdded()) {
                    getSetting();
                }
            }
        });

    }

    private void getSetting() {
        // Account settings are fetched only after a successful dashboard update, or as the
        // fallback when the firmware request gets a client error.
        final Call<receiveSetting> call = RestClient.getInstance().get().getSetting(SecurePrefManager.with(getContext()).get("username").defaultValue("").go());
        call.enqueue(new MyCallback<receiveSetting>() {

            @Override
            public void success(Response<receiveSetting> response) {
                if (response.isSuccessful()) {
                    onAccountUpdate(response.body());
                }
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, " clientError");
            }

            @Override
            public void serverError(Response<?> response) {

                LogUtil.e(TAG, " serverError");
            }

            @Override
            public void networkError(IOException e) {

                LogUtil.e(TAG, " networkError");
            }

            @Override
            public void unexpectedError(Throwable t) {

                LogUtil.e(TAG, " unexpectedError");
            }
        });
    }

    private void onAccountUpdate(final receiveSetting setting) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(setting.getResult().getUsername().contains("@facebook.sns")){
                    if(setting.getResult().getEmail()!=null) {
                        mHeaderItem.setAccount(setting.getResult().getEmail());
                    }else{
                        mHeaderItem.setAccount("");
                    }
                }else{
                    mHeaderItem.setAccount(setting.getResult().getUsername());
                }
                // The UPDATE broadcast carries the filled header to other observers; this
                // fragment's own update() has no UPDATE case, so it ignores its own broadcast.
                ConnectionState connectionState = new ConnectionState();
                connectionState.setState(ConnectionState.State.UPDATE);
                connectionState.setHeaderItem(mHeaderItem);
                WaySkinCareApplication.getInstance().getWayHomeConnectionStateObserver().triggerObservers(connectionState);
                // This is the logged-in path's counterpart to the delayed mode request in
                // onResume, sent 1500 ms after the account is shown if the stored status is still
                // "connected".
                if (PreferencesManager.getInstance().getStringValue("way_skin_home_status").equals("connected")) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onWayHomeModeRequest();
                            }
                        }
                    }, 1500L);
                }
            }
        });

    }

    private void getSettingData() {
        HashMap<String, Object> params = new HashMap<>();
        // Unlike the dashboard request, this one sends no language, locale or offset, only the
        // app, platform and device-family fields.
        params.put("app_version", "1.8.0");
        params.put("device_type", "android");
        params.put("wayDeviceType", "WayskinHome");

        Call<ReceiveUserSetting> call = RestClient.getInstance().get().onReceiveUserSetting(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), params);
        call.enqueue(new MyCallback<ReceiveUserSetting>() {

            @Override
            public void success(Response<ReceiveUserSetting> response) {
                if (response.isSuccessful()) {
                     ReceiveUserSetting receiveUserSetting = response.body();
                     onFirmWareUpdate(receiveUserSetting);
                }
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, " clientError");
                // A client error on the firmware request still refreshes the account header
                // through getSetting, as long as the fragment is attached.
                if (isAdded()) {
                    getSetting();
                }
            }

            @Override
            public void serverError(Response<?> response) {

                LogUtil.e(TAG, " serverError");
            }

            @Override
            public void networkError(IOException e) {

                LogUtil.e(TAG, " networkError");
            }

            @Override
            public void unexpectedError(Throwable t) {

                LogUtil.e(TAG, " unexpectedError");
            }
        });
    }

    private void onFirmWareUpdate(final ReceiveUserSetting receiveUserSetting) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // With no home firmware data, the header keeps its earlier link and visibility.
                if(receiveUserSetting.getFirmware_data_home()!=null){
                    // The update URL is stored in both branches, but the header is made visible
                    // only when the result is exactly "NEW_VERSION".
                    if(receiveUserSetting.getFirmware_data_home().getFirmware_result().equals("NEW_VERSION")){
                        mHeaderItem.setUrl(receiveUserSetting.getFirmware_data_home().getFirmware_update_url());
                        mHeaderItem.setVisible(true);
                    }else{
                        mHeaderItem.setUrl(receiveUserSetting.getFirmware_data_home().getFirmware_update_url());
                        mHeaderItem.setVisible(false);
                    }
                }
            }
        });


    }

}
