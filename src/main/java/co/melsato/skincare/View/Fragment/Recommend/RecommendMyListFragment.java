/*
 * Shows the user's list of cosmetics in use, fetched from a REST endpoint each time the fragment
 * resumes and drawn in a RecyclerView by an inner adapter. Row actions go from the adapter through
 * onMyCosmeticListListener back to the fragment. The fragment opens dialogs for them, and for a
 * status or usage-period change it sends a change request and then refetches the whole list on
 * success. The host activity must implement HomeBasicInterface, which receives every navigation
 * call: pop stack, detail, search, skin test, device screen and invalid session. Network results
 * reach the views through posts to the main looper. An empty result or a -4 error pops this
 * screen, and a -101 or -102 error shows the invalid-session dialog.
 */
package co.melsato.skincare.View.Fragment.Recommend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.Interface.RecommendCaseType;
import co.melsato.skincare.Model.Cosmetic.CosmeticDetail;
import co.melsato.skincare.Model.Cosmetic.DetailRevision.CosmeticRevisionDetail;
import co.melsato.skincare.Model.Cosmetic.Search.MyCosmeticList;
import co.melsato.skincare.Model.Cosmetic.Search.MyCosmeticListResult;
import co.melsato.skincare.Model.Default.DefaultResponseMessage;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.CurrentLocaleLanguage;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.Widget.Cosmetic.LeftDragCoordinatorLayout;
import co.melsato.skincare.Widget.Cosmetic.MyCosmeticListItemMoistureView;
import co.melsato.skincare.Widget.Cosmetic.MyCosmeticListItemNoneSkinTestView;
import co.melsato.skincare.Widget.Dialog.CosmeticDeviceDialog;
import co.melsato.skincare.Widget.Dialog.CosmeticSkinTestDialog;
import co.melsato.skincare.Widget.Dialog.InvalidSessionDlg;
import co.melsato.skincare.Widget.Dialog.RecommendAddDialog;
import co.melsato.skincare.Widget.Dialog.RecommendMyListDeleteDialog;
import co.melsato.skincare.Widget.RatingBar.StarRatingBar;
import co.melsato.skincare.Widget.RecyclerView.DividerItemDecorationMyList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.JsonSyntaxException;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Response;

/**
 * Handles its own header, search and skin-test-prompt clicks via onClick, and receives row actions
 * through the adapter listener built in onViewCreated.
 */
public class RecommendMyListFragment extends Fragment implements View.OnClickListener {

    /**
     * Log tag for every LogUtil call in this class.
     */
    private static final String TAG = RecommendMyListFragment.class.getSimpleName();
    private String mParam1;
    private String mParam2;

    /**
     * Host activity, set in onAttach and cleared in onDetach; every use checks for null because
     * network callbacks and dialog clicks can arrive after the fragment is detached.
     */
    private HomeBasicInterface mListener;

    private RelativeLayout mBackBtn;
    private RelativeLayout mSearchBtn;
    /**
     * Skin test prompt area: shown only when the fetched list reports no skin test, and a click on
     * it starts the skin test or device flow.
     */
    private RelativeLayout mLayout;

    private RecyclerView mRecyclerView;
    private CosmeticMyListAdapter mCosmeticMyListAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Loading overlay; it is hidden when a list arrives or when the fetch fails with a server,
     * network or unexpected error, but not on a client error.
     */
    private RelativeLayout mLoadingView;

    public RecommendMyListFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments go into the Bundle so they survive fragment recreation; onCreate reads them back
     * under the same keys.
     */
    public static RecommendMyListFragment newInstance(String param1, String param2) {
        RecommendMyListFragment fragment = new RecommendMyListFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reports this page view with a fixed screen label, and sends the same label as the screen
        // name on the next line.
        Utils.setAnalysis("PAGE", "PRODUCT RECOMMENDATION ", "PR_MYLIST", "\uc0ac\uc6a9\uc911\uc778\uc81c\ud488\ubaa9\ub85d");
        Utils.setScreenGoogleAnalysis("\uc0ac\uc6a9\uc911\uc778\uc81c\ud488\ubaa9\ub85d");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_recommend_my_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tells the host which toolbar text to show for this screen before the views are wired.
        if(mListener != null){
            mListener.onRecommendToolbarText(RecommendCaseType.RECOMMEND_MY_LIST_TYPE);
        }

        mLoadingView = (RelativeLayout)view.findViewById(R.id.relativeLayoutLoading);
        mBackBtn = (RelativeLayout)view.findViewById(R.id.relativeLayoutBack);
        mSearchBtn =(RelativeLayout) view.findViewById(R.id.relativeLayoutSearch);
        mSearchBtn.setOnClickListener(this);

        mBackBtn.setOnClickListener(this);

        mLayout = (RelativeLayout)view.findViewById(R.id.relativeLayout);
        mRecyclerView =(RecyclerView) view.findViewById(R.id.recyclerView);

        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        // Adds the divider between rows; the 1 is passed through to the divider class unchanged.
        mRecyclerView.addItemDecoration(new DividerItemDecorationMyList(getContext(), 1));

        // The adapter starts with an empty list; rows appear only after getMyCosmeticItemList
        // returns in onResume.
        mCosmeticMyListAdapter = new CosmeticMyListAdapter(getContext());
        // Routes each row action to a fragment method: delete opens the status dialog, period
        // opens the term dialog, skin test opens the device or skin test flow, and detail hands
        // the item id to the host.
        mCosmeticMyListAdapter.setListener(new onMyCosmeticListListener() {
            @Override
            public void onDelete(MyCosmeticListResult item) {

                setItemStatusChangeShow(item);
            }

            @Override
            public void setUseOfPeriod(MyCosmeticListResult item) {

                setPeriodOfUseDayCosmetic(item);
            }

            @Override
            public void onSkinTest() {

                onSkinTestShow();
            }

            @Override
            public void onDetailPage(String id) {

                if(mListener != null){
                    mListener.onStartDetailRecommend(id, false);
                }
            }
        });
        mRecyclerView.setAdapter(mCosmeticMyListAdapter);
        mLayout.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at attach time if the host does not implement HomeBasicInterface, so later calls
        // can rely on its methods existing.
        if (context instanceof HomeBasicInterface) {
            mListener = (HomeBasicInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtil.e(TAG, "onResume");

        // The list is refetched on every resume, so coming back from a detail or search screen
        // reloads it from the server.
        getMyCosmeticItemList();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Applies a fetched list on the main looper, whatever thread the callback ran on. A non-empty
     * list hides the skin test prompt when skin_test is true and hands the rows and flag to the
     * adapter. An empty list pops this screen instead of showing an empty list.
     */
    private void onMyCosmeticListUpdate(final MyCosmeticList list){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mLoadingView.setVisibility(View.GONE);
                if(list.getResult().size() > 0){
                    if(list.isSkin_test()){
                        mLayout.setVisibility(View.GONE);
                    }else{
                        mLayout.setVisibility(View.VISIBLE);
                    }
                    mCosmeticMyListAdapter.setItemList(list.isSkin_test(), list.getResult());
                    mCosmeticMyListAdapter.notifyDataSetChanged();
                }else{

                    if(mListener != null){
                        mListener.onRecommendPopStack();
                    }
                }
            }
        });
    }

    /**
     * Opens the delete/status dialog for one row; the dialog returns a status and an item id, and
     * an empty term is passed on so the change request carries only the status.
     */
    private void setItemStatusChangeShow(MyCosmeticListResult item){
        RecommendMyListDeleteDialog dlg = new RecommendMyListDeleteDialog(getContext());
        dlg.setItem(item);
        dlg.setListener(new RecommendMyListDeleteDialog.onCosmeticDeleteListener() {
            @Override
            public void setStatusChange(RecommendMyListDeleteDialog dlg, int status, String id) {
                dlg.dismiss();
                setChangeMyCosmeticStatus(status, "", id);
            }
        }).show();
    }

    /**
     * Opens the usage period dialog for a row; of the three onAdd overloads only the
     * MyCosmeticListResult one acts, and it sends the chosen term with status 0 so that no status
     * is sent.
     */
    private void setPeriodOfUseDayCosmetic(MyCosmeticListResult item){
        RecommendAddDialog dlg = new RecommendAddDialog(getContext());
        dlg.setAddItem(item);
        dlg.setListener(new RecommendAddDialog.onCosmeticAddListener() {
            @Override
            public void onAdd(RecommendAddDialog dlg, CosmeticDetail item, String term) {
            }

            @Override
            public void onAdd(RecommendAddDialog dlg, MyCosmeticListResult item, String term) {
                dlg.dismiss();
                setChangeMyCosmeticStatus(0, term, item.get_id());
            }

            @Override
            public void onAdd(RecommendAddDialog dlg, CosmeticRevisionDetail item, String term) {
            }
        }).show();
    }

    /**
     * Requests the current user's cosmetic list. The language is taken from the app setting when a
     * stored "app_locale_language" exists, and otherwise from the device locale helper. The locale
     * is the stored "locale" value, or the device country when none is stored. The username comes
     * from secure preferences, defaulting to an empty string.
     */
    private void getMyCosmeticItemList(){

        HashMap<String, Object> params = new HashMap<>();

        if(!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()){
            params.put("language", Utils.getAppLanguage(getContext()));
        }else{
            params.put("language", CurrentLocaleLanguage.CurrentLocale());
        }
        if(SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty()){
            params.put("locale", Locale.getDefault().getCountry());
        }else{
            params.put("locale", SecurePrefManager.with(getContext()).get("locale").defaultValue("").go());
        }
        // Sends a fixed app version string with every request from this screen.
        params.put("app_version", "1.8.0");

        RestClient.getInstance().get().getMyCosmeticItemList(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), params).enqueue(new MyCallback<MyCosmeticList>() {
            @Override
            public void success(Response<MyCosmeticList> response) {

                // Only a successful response body is applied; an unsuccessful one reaching this
                // callback leaves the loading view as it is.
                if(response.isSuccessful()){

                    onMyCosmeticListUpdate(response.body());
                }
            }

            @Override
            public void clientError(Response<?> response) {

                LogUtil.e(TAG, "clientError");
                // getErrorCode returns 0 when the error body can't be parsed, so such errors match
                // no case below and are only logged.
                int errorCode = getErrorCode(response);
                switch (errorCode){
                    // Codes -101 and -102 both lead to the invalid session dialog, which sends the
                    // host to its invalid session handling.
                    case -102:
                    case -101:

                        onSessionErrDlg();
                    break;
                    // A -4 code means the list is empty on the server, so the screen is popped on
                    // the main looper, as in onMyCosmeticListUpdate for an empty result.
                    case -4:

                        LogUtil.e(TAG, "No Data");
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                if(mListener != null){
                                    mListener.onRecommendPopStack();
                                }
                            }
                        });
                    break;

                }
            }

            @Override
            public void serverError(Response<?> response) {

                LogUtil.e(TAG, "serverError");
                // Server, network and unexpected errors only hide the loading view; the previously
                // shown rows, if any, stay in the adapter.
                hideLoadingView();
            }

            @Override
            public void networkError(IOException e) {

                LogUtil.e(TAG, "networkError" + e.toString());
                hideLoadingView();
            }

            @Override
            public void unexpectedError(Throwable t) {

                LogUtil.e(TAG, "unexpectedError");
                hideLoadingView();
            }
        });
    }

    /**
     * Sends a status or term change for one item, then refetches the list on success. A status of
     * 0 and an empty term are left out of the request. For example, the delete dialog passes its
     * status with an empty term, so the request carries only status. The period dialog passes
     * status 0 and its term, so the request carries only term. The language, locale and
     * app_version params are built the same way as in getMyCosmeticItemList.
     */
    private void setChangeMyCosmeticStatus(int status, String term, String id){
        HashMap<String, Object> params = new HashMap<>();

        if(status != 0){
            params.put("status", status);
        }

        if(!term.isEmpty()){
            params.put("term", term);
        }

        if(!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()){
            params.put("language", Utils.getAppLanguage(getContext()));
        }else{
            params.put("language", CurrentLocaleLanguage.CurrentLocale());
        }
        if(SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty()){
            params.put("locale", Locale.getDefault().getCountry());
        }else{
            params.put("locale", SecurePrefManager.with(getContext()).get("locale").defaultValue("").go());
        }
        params.put("app_version", "1.8.0");

        RestClient.getInstance().get().setChangeMyCosmeticStatus(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), id, params).enqueue(new MyCallback<DefaultResponseMessage>() {
            @Override
            public void success(Response<DefaultResponseMessage> response) {

                // The list is refetched only while the fragment is still attached (mListener set),
                // so a late response does not start a fetch for a detached fragment.
                if(response.isSuccessful() && mListener != null){

                    getMyCosmeticItemList();
                }
            }

            @Override
            public void clientError(Response<?> response) {

                LogUtil.e(TAG, "clientError");
                int errorCode = getErrorCode(response);
                switch (errorCode){
                    case -102:
                    case -101:

                        onSessionErrDlg();
                        break;
                    // Unlike the list fetch, a -4 here is only logged and the screen stays.
                    case -4:

                        LogUtil.e(TAG, "No Data");
                        break;
                }
            }

            // Failures of the change request are only logged; the list is not refetched, so rows
            // keep their old state.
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
     * Posts to the main looper because the error callbacks that call this may run off the UI
     * thread.
     */
    private void hideLoadingView(){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mLoadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Turns an error response body into DefaultResponseMessage using the Retrofit instance's own
     * body converter, logs its code and message, and returns the code. An IOException,
     * IllegalStateException or JsonSyntaxException during conversion is printed and 0 is returned,
     * which no caller treats as a known error.
     */
    private int getErrorCode(Response response){
        try {
            DefaultResponseMessage error = (DefaultResponseMessage)RestClient.getInstance().getRetrofit().responseBodyConverter(
                    DefaultResponseMessage.class, DefaultResponseMessage.class.getAnnotations())
                    .convert(response.errorBody());

            LogUtil.e(TAG, "error code : " + error.getCode());
            LogUtil.e(TAG, "error message : " + error.getMessage());

            return error.getCode();
        }catch (IOException e){
            e.printStackTrace();
        }catch (IllegalStateException | JsonSyntaxException ex){
            ex.printStackTrace();
        }

        return 0;
    }

    /**
     * Shows the shared InvalidSessionDlg on the main looper; the isShowing check keeps a second
     * session error from stacking another listener and show call on the dialog already on screen.
     * Confirming dismisses it and tells the host the session is invalid.
     */
    private void onSessionErrDlg(){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                if(!InvalidSessionDlg.getInstance(getContext()).isShowing()){
                    InvalidSessionDlg.getInstance(getContext()).setOnClickListener(new InvalidSessionDlg.onInvalidSessionListener() {
                        @Override
                        public void onConfirm(InvalidSessionDlg dialog) {

                            dialog.dismiss();

                            if(mListener != null){
                                mListener.onInvalidSession();
                            }
                        }
                    }).show();
                }
            }
        });
    }

    /**
     * Chooses the flow by the stored "waystatus" value. When it equals "connected", a skin test
     * dialog is shown that leads to the host's skin test screen. Otherwise a device dialog is
     * shown, where connect opens the device activity and buy opens a store page in the browser.
     */
    private void onSkinTestShow(){

        if (PreferencesManager.getInstance().getStringValue("waystatus").equals("connected")) {

            CosmeticSkinTestDialog skinDlg = new CosmeticSkinTestDialog(getContext());
            skinDlg.setListener(new CosmeticSkinTestDialog.onCosmeticSkinTestListener() {
                @Override
                public void onSkinTest(CosmeticSkinTestDialog dlg) {
                    dlg.dismiss();

                    if (mListener != null) {
                        mListener.onSkinTest(false, true);
                    }

                }
            }).show();
        } else {
            CosmeticDeviceDialog dlg = new CosmeticDeviceDialog(getContext());
            dlg.setListener(new CosmeticDeviceDialog.onCosmeticDeviceListener() {
                @Override
                public void onConnect(CosmeticDeviceDialog dlg) {
                    dlg.dismiss();

                    if (mListener != null) {

                        mListener.onStartWayDeviceActivity();
                    }
                }

                @Override
                public void onBuy(CosmeticDeviceDialog dlg) {
                    dlg.dismiss();

                    Uri uriUrl;
                    // Any device language other than Korean gets the English store page; Korean
                    // gets the default page.
                    if (!Locale.getDefault().getLanguage().equals("ko")) {
                        uriUrl = Uri.parse( "http://device-store.example/?lang=en");
                    } else {
                        uriUrl = Uri.parse( "http://device-store.example");
                    }

                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                    startActivity(launchBrowser);
                }
            }).show();
        }
    }

    @Override
    public void onClick(View view) {

        // Back pops the screen, search opens the host's search activity, and the skin test prompt
        // area starts the same flow as a row's skin test button.
        switch (view.getId()){
            case R.id.relativeLayoutBack:

                if(mListener != null){
                    mListener.onRecommendPopStack();
                }
                break;
            case R.id.relativeLayoutSearch:

                if(mListener != null){
                    mListener.onStartSearchRecommendActivity();
                }
            break;
            case R.id.relativeLayout:

                onSkinTestShow();
                break;
        }
    }

    /**
     * Callbacks from the adapter rows to the fragment; each takes the row's item or its item id as
     * it was at click time.
     */
    public interface onMyCosmeticListListener{

        void onDelete(MyCosmeticListResult item);
        void setUseOfPeriod(MyCosmeticListResult item);
        void onSkinTest();
        void onDetailPage(String id);

    }

    /**
     * Keeps its own copy of the rows and the skin test flag from the last setItemList call; the
     * flag decides which end view each row shows.
     */
    private class CosmeticMyListAdapter extends RecyclerView.Adapter<CosmeticMyListAdapter.ItemHolder>{

        private boolean isSkinTest = false;

        private Context mContext;
        private ArrayList<MyCosmeticListResult> mItemList;
        private onMyCosmeticListListener mListener;

        /**
         * Scratch fields overwritten on each bind with the current row's term description entries;
         * they hold no state between rows.
         */
        private String mTerm, mMonth, mStatus;

        public CosmeticMyListAdapter(Context context){

            mContext = context;
            mItemList = new ArrayList<>();
        }

        public CosmeticMyListAdapter setListener(onMyCosmeticListListener listener){

            mListener = listener;
            return this;
        }

        /**
         * Reuses the existing list when it has items, or makes a new one, then copies the given
         * items in. Later changes to the caller's list therefore don't reach the adapter until the
         * next call. It notifies the RecyclerView itself.
         */
        public void setItemList(boolean skintest, ArrayList<MyCosmeticListResult> item){
            if(mItemList != null && mItemList.size() > 0){
                mItemList.clear();
            }else{
                mItemList = new ArrayList<>();
            }
            mItemList.addAll(item);
            isSkinTest = skintest;
            notifyDataSetChanged();
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_my_cosmetic_list_items, parent, false));
        }

        /**
         * Rebinds every part of a recycled row: drag state, image, texts, rating, usage text, end
         * view, status flag and the three click listeners.
         */
        @Override
        public void onBindViewHolder(ItemHolder holder, final int position) {

            // Calls init on the row's drag layout before binding; onViewRecycled calls sync on the
            // same layout when the row leaves the screen.
            holder.coordinatorLayout.init();
            Glide.with(mContext)
                    .load(mItemList.get(position).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.mImageView);

            holder.mTextView.setText(mItemList.get(position).getCategoryName());
            holder.mProductTextView.setText(mItemList.get(position).getBrand());
            holder.mNameTextView.setText(mItemList.get(position).getName());
            holder.mStartImageView.setRating(mItemList.get(position).getStar());

            // A term month of -1 shows no text; any other value shows with an "M" suffix, for
            // example 6 shows as "6M".
            if(mItemList.get(position).getTerm_month() != -1){
                holder.mTermMonthTextView.setText(String.valueOf(mItemList.get(position).getTerm_month()) + "M");
            }else{
                holder.mTermMonthTextView.setText("");
            }

            // The term description is read as a list of term number, unit and status, at indexes
            // 0, 1 and 2. For example ["3", "month", "left"] selects the month "end" string
            // formatted with "3".
            if(mItemList.get(position).getTerm_description() != null && mItemList.get(position).getTerm_description().size() > 0) {
                mTerm = mItemList.get(position).getTerm_description().get(0);
                mMonth = mItemList.get(position).getTerm_description().get(1);
                mStatus = mItemList.get(position).getTerm_description().get(2);

                String useDay = "";
                // The unit "month" selects the month strings and any other unit selects the date
                // strings; within each, status "left" selects the "end" string and any other
                // status selects the "happen" string.
                if(mMonth.equals("month")){

                    if(mStatus.equals("left")){

                        // For a term of 0 or 1 in an English locale, the unformatted "_s" string
                        // is used instead of one formatted with the number. For example ["1",
                        // "day", "left"] in English gives recommend_cosmetic_use_end_date_s, while
                        // ["1", "day", "left"] in any other language formats "1" into
                        // recommend_cosmetic_use_end_date.
                        if((Integer.parseInt(mTerm) == 0) || (Integer.parseInt(mTerm) == 1)){
                            if(Locale.getDefault().getLanguage().equals("en")){
                                useDay = getResources().getString(R.string.recommend_cosmetic_use_month_end_s);
                            }else{
                                useDay = String.format(getResources().getString(R.string.recommend_cosmetic_use_month_end), mTerm);
                            }
                        }else {

                            useDay = String.format(getResources().getString(R.string.recommend_cosmetic_use_month_end), mTerm);
                        }
                    }else{

                        if((Integer.parseInt(mTerm) == 0) || (Integer.parseInt(mTerm) == 1)){
                            if(Locale.getDefault().getLanguage().equals("en")){
                                useDay = getResources().getString(R.string.recommend_cosmetic_use_month_happen_s);
                            }else{
                                useDay = String.format(getResources().getString(R.string.recommend_cosmetic_use_month_happen), mTerm);
                            }
                        }else{

                            useDay = String.format(getResources().getString(R.string.recommend_cosmetic_use_month_happen), mTerm);
                        }
                    }
                }else{
                    if(mStatus.equals("left")){

                        if((Integer.parseInt(mTerm) == 0) || (Integer.parseInt(mTerm) == 1)){
                            if(Locale.getDefault().getLanguage().equals("en")){
                                useDay = getResources().getString(R.string.recommend_cosmetic_use_end_date_s);
                            }else{
                                useDay = String.format(getResources().getString(R.string.recommend_cosmetic_use_end_date), mTerm);
                            }
                        }else{

                            useDay = String.format(getResources().getString(R.string.recommend_cosmetic_use_end_date), mTerm);
                        }
                    }else{

                        if((Integer.parseInt(mTerm) == 0) || (Integer.parseInt(mTerm) == 1)){
                            if(Locale.getDefault().getLanguage().equals("en")){
                                useDay = getResources().getString(R.string.recommend_cosmetic_use_happen_date_s);
                            }else{
                                useDay = String.format(getResources().getString(R.string.recommend_cosmetic_use_happen_date), mTerm);
                            }
                        }else{

                            useDay = String.format(getResources().getString(R.string.recommend_cosmetic_use_happen_date), mTerm);
                        }
                    }
                }

                // The shown text is the item's term_use followed by ", " and the chosen usage
                // phrase, with an arrow icon on the right.
                StringBuilder builder = new StringBuilder(mItemList.get(position).getTerm_use());
                builder.append(", ");
                builder.append(useDay);
                holder.mUseDayText.setText(builder.toString());
                holder.mUseDayText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_stroke, 0);
                // Resets the typeface to normal, because a recycled holder may still carry the
                // bold style set below for rows without a term description.
                holder.mUseDayText.setTypeface(Typeface.create(holder.mUseDayText.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
            }

            /*
                Skin Test 여부에 따른 End Layout 처리
             */

            holder.mEndLayout.removeAllViews();
            // The end view shows moisture details only for a skin-tested list whose row has an
            // index100 other than -1. Otherwise it shows the skin test prompt view. Any row
            // without a term description hides the end view and shows the bold flag text instead.
            if(isSkinTest) {
                // An index100 of -1 on a skin-tested list falls through to the same skin test
                // prompt view used when no skin test exists.
                if (mItemList.get(position).getIndex100() != -1) {

                    if (mItemList.get(position).getTerm_description() != null) {
                        holder.mEndLayout.setVisibility(View.VISIBLE);
                        holder.mEndLayout.addView(new MyCosmeticListItemMoistureView(mContext).setItem(mItemList.get(position)));
                    } else {
                        holder.mEndLayout.setVisibility(View.GONE);
                        holder.mUseDayText.setTypeface(holder.mUseDayText.getTypeface(), Typeface.BOLD);
                        holder.mUseDayText.setText(R.string.recommend_cosmetic_custom_flag_text9);
                    }
                } else {
                    if (mItemList.get(position).getTerm_description() != null) {
                        holder.mEndLayout.setVisibility(View.VISIBLE);
                        holder.mEndLayout.addView(new MyCosmeticListItemNoneSkinTestView(mContext)
                                .setListener(new MyCosmeticListItemNoneSkinTestView.OnMyCosmeticSkinTestListener() {
                                    @Override
                                    public void onSkinTest() {

                                        if (mListener != null) {
                                            mListener.onSkinTest();
                                        }
                                    }
                                }));
                    } else {
                        holder.mEndLayout.setVisibility(View.GONE);
                        holder.mUseDayText.setTypeface(holder.mUseDayText.getTypeface(), Typeface.BOLD);
                        holder.mUseDayText.setText(R.string.recommend_cosmetic_custom_flag_text9);
                    }
                }
            }else{
                if (mItemList.get(position).getTerm_description() != null) {
                    holder.mEndLayout.setVisibility(View.VISIBLE);
                    holder.mEndLayout.addView(new MyCosmeticListItemNoneSkinTestView(mContext)
                            .setListener(new MyCosmeticListItemNoneSkinTestView.OnMyCosmeticSkinTestListener() {
                                @Override
                                public void onSkinTest() {

                                    if(mListener != null){
                                        mListener.onSkinTest();
                                    }
                                }
                            }));
                } else {
                    holder.mEndLayout.setVisibility(View.GONE);
                    holder.mUseDayText.setTypeface(holder.mUseDayText.getTypeface(), Typeface.BOLD);
                    holder.mUseDayText.setText(R.string.recommend_cosmetic_custom_flag_text9);
                }
            }

            // Status 1 shows the "use" flag and status 2 shows the "info" flag, each with its own
            // background drawable.
            switch (mItemList.get(position).getStatus()){
                case 1:

                    holder.mFlagImageView.setBackgroundResource(R.drawable.vector);
                    holder.mFlagTextView.setText(R.string.my_cosmetic_list_use);
                    break;
                case 2:

                    holder.mFlagImageView.setBackgroundResource(R.drawable.vector_1);
                    holder.mFlagTextView.setText(R.string.my_cosmetic_list_info);
                    break;
            }

            /*
                삭제 버튼 클릭 이벤트
             */
            holder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
                // The listener reads the item at the bound position when clicked, so it reports
                // whatever row is at that index in mItemList at that moment.
                @Override
                public void onClick(View view) {

                    if(mListener != null){
                        mListener.onDelete(mItemList.get(position));
                    }
                }
            });

            /*
                Term Use 버튼 클릭 이벤트
             */
            holder.mTermLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(mListener != null){
                        mListener.setUseOfPeriod(mItemList.get(position));
                    }
                }
            });

            holder.mRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(mListener != null){
                        // Sends the row's item object id, not its own _id, to the detail screen.
                        mListener.onDetailPage(mItemList.get(position).getItemObject());
                    }
                }
            });
        }

        /**
         * Calls sync on the drag layout as the row is recycled, paired with init in
         * onBindViewHolder.
         */
        @Override
        public void onViewRecycled(ItemHolder holder) {
            super.onViewRecycled(holder);

            holder.coordinatorLayout.sync();
        }

        @Override
        public int getItemCount() {
            return mItemList.size();
        }

        /**
         * Holds the views of one row; the row's root view is itself the LeftDragCoordinatorLayout.
         */
        public class ItemHolder extends RecyclerView.ViewHolder {

            public LeftDragCoordinatorLayout coordinatorLayout;
            private LinearLayout mRootLayout;        // Root Layout
            private ImageView mImageView;           // Item 이미지
            private TextView mTextView;             // Item Category 명
            private TextView mProductTextView;      // Item Brand 명
            private TextView mNameTextView;         // Item 명
            private StarRatingBar mStartImageView;   // Star Image
            private TextView mUseDayText;           // Item 사용까지 남은 기간 명
            private TextView mTermMonthTextView;    // Item 한달 기간 명
            private RelativeLayout mEndLayout;      // Item 사용 현황 Layout
            private LinearLayout mTermLayout;       // Item Use day Layout
            private ImageView mFlagImageView;       // Item의 Flag 표시 Image
            private TextView mFlagTextView;         // Item의 Flag 표시 명
            private ImageButton mDeleteBtn;         // 삭제 버튼

            public ItemHolder(View view) {
                super(view);

                mImageView = (ImageView) view.findViewById(R.id.imageViewItem);
                mTextView = (TextView) view.findViewById(R.id.textViewCategoryName);
                mProductTextView = (TextView) view.findViewById(R.id.textViewBrandName);
                mNameTextView = (TextView) view.findViewById(R.id.textViewItemName);
                mStartImageView = (StarRatingBar) view.findViewById(R.id.ratingBarId);
                mEndLayout = (RelativeLayout) view.findViewById(R.id.relativeLayoutEnd);
                mFlagImageView = (ImageView) view.findViewById(R.id.imageViewFlag);
                mFlagTextView = (TextView) view.findViewById(R.id.textViewFlag);
                mUseDayText = (TextView) view.findViewById(R.id.textViewTermDay);
                mTermMonthTextView = (TextView) view.findViewById(R.id.textViewTermMonth);
                mDeleteBtn = (ImageButton) view.findViewById(R.id.imageButton);
                mRootLayout = (LinearLayout)view.findViewById(R.id.layout);
                mTermLayout = (LinearLayout)view.findViewById(R.id.linearLayoutTerm);

                // The inflated row layout's root must be a LeftDragCoordinatorLayout, or this cast
                // throws a ClassCastException.
                coordinatorLayout = (LeftDragCoordinatorLayout)view;
            }
        }
    }
}
