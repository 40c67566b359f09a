/*
 * Builds the product recommendation screen. For a user with an active session and a stored
 * username, it hands clicks from each recommendation section view to the host activity through
 * HomeBasicInterface; anyone else sees the no-login layout. On every start it asks the server two
 * things: whether the user has a cosmetic list, and whether a skin type result exists. The first
 * answer sets the flag passed to the analysis screen, and the second may trigger a promotion
 * dialog shown once. The fragment registers as an observer of the application's skin type test
 * object in onViewCreated and unregisters in onDetach. Network callbacks post their UI work to the
 * main looper.
 */
package co.melsato.skincare.View.Fragment.Recommend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.Interface.RecommendCaseType;
import co.melsato.skincare.Interface.onSkinTypeTestObserver;
import co.melsato.skincare.Model.Cosmetic.RecommendAdBannerItem;
import co.melsato.skincare.Model.Cosmetic.RecommendTopBannerItem;
import co.melsato.skincare.Model.Cosmetic.Search.MyCosmeticList;
import co.melsato.skincare.Model.Cosmetic.UserCategory.UserCategory;
import co.melsato.skincare.Model.Default.DefaultResponseData;
import co.melsato.skincare.Model.Default.DefaultResponseMessage;
import co.melsato.skincare.Model.SkinType.SkinTypeComplete;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.CurrentLocaleLanguage;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Activity.ContentWebViewActivity;
import co.melsato.skincare.View.Activity.SkinTypeTestActivity;
import co.melsato.skincare.View.Fragment.Recommend.RecommendMainView.RecommendAdView;
import co.melsato.skincare.View.Fragment.Recommend.RecommendMainView.RecommendBottomView;
import co.melsato.skincare.View.Fragment.Recommend.RecommendMainView.RecommendTopBannerView;
import co.melsato.skincare.View.Fragment.Recommend.RecommendMainView.RecommendationAgeItemView;
import co.melsato.skincare.View.Fragment.Recommend.RecommendMainView.RecommendationConcernedView;
import co.melsato.skincare.View.Fragment.Recommend.RecommendMainView.RecommendationRegionItemView;
import co.melsato.skincare.View.Fragment.Recommend.RecommendMainView.RecommendationSkinTypeItemView;
import co.melsato.skincare.View.Fragment.Recommend.RecommendMainView.RecommendationUserCategoryView;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Dialog.DateDialog;
import co.melsato.skincare.Widget.Dialog.InvalidSessionDlg;
import co.melsato.skincare.Widget.Dialog.PromotionSkinTypeTestDlg;
import co.melsato.skincare.Widget.Showcase.PrefsManager;

import com.google.gson.JsonSyntaxException;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import retrofit2.Response;

/**
 * Acts as the click listener for the list layout and the login button, and as the Observer that
 * learns when a skin type test asks for a refresh.
 */
public class RecommendMainRevisionFragment extends Fragment
        implements View.OnClickListener, Observer {

    /**
     * Tag passed to every LogUtil call in this class.
     */
    private static final String TAG = RecommendMainRevisionFragment.class.getSimpleName();

    /**
     * Created in onViewCreated; it records the "recommend_main_skin_type" key so the skin type
     * promotion dialog fires once per stored preference state.
     */
    private PrefsManager prefsManager;
    /**
     * Read from the "param1" and "param2" arguments in onCreate; both stay null when the fragment
     * was created without arguments.
     */
    private String mParam1;
    private String mParam2;

    /**
     * mNoneMainView is the layout shown without a session; mListLayout is the clickable area
     * handled in onClick.
     */
    private RelativeLayout mNoneMainView, mListLayout;
    private Button mLoginBtn;

    /**
     * The host activity, set in onAttach and cleared in onDetach; every use checks for null
     * because network replies and dialogs can arrive after detach.
     */
    private HomeBasicInterface mListener;

    private RecommendTopBannerView mRecommendTopBannerView;
    private RecommendAdView mRecommendAdView;
    private RecommendationAgeItemView mRecommendationAgeItemView;
    private RecommendationRegionItemView mRecommendationRegionItemView;
    private RecommendationSkinTypeItemView mRecommendationSkinTypeItemView;
    private RecommendBottomView mRecommendBottomView;
    private RecommendationConcernedView mRecommendationConcernedView;
    private RecommendationUserCategoryView mRecommendationUserCategoryView;

    /**
     * False until getMyCosmeticItemList gets a successful reply, so a tap on "my list" before that
     * reply passes false to the host.
     */
    private boolean isMyCosmeticList = false;
    /**
     * True from onStart until onPause; network callbacks use it to decide whether the session
     * dialog or network message may be shown.
     */
    private boolean isForeground = false;
    /**
     * Set by update() and cleared the first time onResume runs after it, so one notification gives
     * one refresh of the skin type section.
     */
    private boolean isSkinTypeTestRefresh = false;

    /**
     * Created at the end of onViewCreated and nulled in onDetach only if it was showing; the
     * promotion runnable returns early while this is null.
     */
    private PromotionSkinTypeTestDlg mPromotionSkinTypeTestDlg;
    /**
     * Built in onCreate, separately from prefsManager, which is built in onViewCreated.
     */
    public PrefsManager mPrefsManager;

    /**
     * Stores both strings in the fragment arguments so they come back in onCreate, also when the
     * system re-creates the fragment from its saved state.
     */
    public static RecommendMainRevisionFragment newInstance(String param1, String param2) {
        RecommendMainRevisionFragment fragment = new RecommendMainRevisionFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the plain constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }

        mPrefsManager = new PrefsManager(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.recommend_main_view_revision, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The page event and the screen name are sent with the same screen label each time the
        // host activity is created for this fragment.
        Utils.setAnalysis("PAGE", "PRODUCT RECOMMENDATION ",
                "PR",
                "\uc81c\ud488\ucd94\ucc9c");
        Utils.setScreenGoogleAnalysis("\uc81c\ud488\ucd94\ucc9c");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.e(TAG, "onViewCreated()");
        // This registration is matched by deleteObserver in onDetach; without that call the
        // application-wide object would keep a reference to this fragment.
        WaySkinCareApplication.getInstance().getSkinTypeTestObserver().addObserver(this);

        prefsManager = new PrefsManager(getContext());

        mNoneMainView = (RelativeLayout) view.findViewById(R.id.none_main_layout);
        mLoginBtn = (Button) view.findViewById(R.id.login_btn);
        mListLayout = (RelativeLayout) view.findViewById(R.id.recommendation_input_btn);
        mRecommendTopBannerView = (RecommendTopBannerView) view.findViewById(R.id.recommend_top_banner_view);
        mRecommendAdView = (RecommendAdView) view.findViewById(R.id.recommend_ad_banner_view);
        mRecommendationAgeItemView = (RecommendationAgeItemView) view.findViewById(R.id.recommend_age_item_view);
        mRecommendationRegionItemView = (RecommendationRegionItemView) view.findViewById(R.id.recommend_region_view);
        mRecommendationSkinTypeItemView = (RecommendationSkinTypeItemView) view.findViewById(R.id.recommend_skin_type_view);
        mRecommendBottomView = (RecommendBottomView) view.findViewById(R.id.recommend_go_test_view);
        mRecommendationConcernedView = (RecommendationConcernedView) view.findViewById(R.id.interesting_item_view);
        mRecommendationUserCategoryView = (RecommendationUserCategoryView) view.findViewById(R.id.user_category_item_view);

        // The session test needs both an active session and a non-empty stored username; onStart
        // uses the same test before sending requests, so without a session no section listener is
        // set and nothing is fetched.
        if (WaySkinCareApplication.getInstance().isUserSession() &&
                !SecurePrefManager.with(getContext()).get("username").defaultValue("").go()
                        .isEmpty()) {
            mNoneMainView.setVisibility(View.GONE);

            // Top banner taps are routed by content type. "WeatherSkincare" and "BrandContent" go
            // to the host, "Webkit" logs analytics and opens the in-app web view, and any other
            // type opens the target URL in an external viewer.
            mRecommendTopBannerView.setListener(new RecommendTopBannerView.onItemClick() {
                @Override
                public void onItemClick(RecommendTopBannerItem item) {
                    if (item.getContent_type().equals("WeatherSkincare")) {
                        if (mListener != null) {
                            mListener.onRecommendWeatherContent(item);
                        }
                    } else if (item.getContent_type().equals("Webkit")) {
                        Utils.setAnalysis("PAGE",
                                "PRODUCT RECOMMENDATION ",
                                "PR_CONTENTS_INTRO",
                                "\uc81c\ud488\ucd94\ucc9c");
                        Utils.setScreenGoogleAnalysis("\uc81c\ud488\ucd94\ucc9c");
                        Intent i =
                                new Intent(getContext(), ContentWebViewActivity.class);
                        i.putExtra("content_url", item.getTarget_url());
                        // CLEAR_TOP with SINGLE_TOP reuses an existing web view activity instead
                        // of stacking a new one, and NEW_TASK lets the intent start a task if
                        // needed.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    } else if (item.getContent_type().equals("BrandContent")) {
                        if (mListener != null) {
                            mListener.onRecommendThisMonthBrand(item);
                        }
                    } else {
                        // A null or empty target URL makes the tap do nothing instead of firing an
                        // ACTION_VIEW intent with no address.
                        if (!TextUtils.isEmpty(item.getTarget_url())) {
                            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(item
                                    .getTarget_url()));
                            startActivity(launchBrowser);
                        }
                    }
                }
            });
            // Ad banners follow the same routing as the top banner's "Webkit" branch, without the
            // analytics call; every other content type goes to the external viewer.
            mRecommendAdView.setListener(new RecommendAdView.onAdBannerClickListener() {
                @Override
                public void onItemClick(RecommendAdBannerItem item) {
                    if (item.getContent_type().equals("Webkit")) {
                        Intent i =
                                new Intent(getContext(), ContentWebViewActivity.class);
                        i.putExtra("content_url", item.getTarget_url());
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    } else {
                        if (!TextUtils.isEmpty(item.getTarget_url())) {
                            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(item
                                    .getTarget_url()));
                            startActivity(launchBrowser);
                        }
                    }
                }
            });

            // Age section: item taps open a recommendation detail with the flag false. The
            // birthday request opens a date dialog whose result is saved by setSendProfileSetting,
            // which then refreshes this view.
            mRecommendationAgeItemView.setListener(new RecommendationAgeItemView.onItemClickListener() {
                @Override
                public void onItemClick(String id) {
                    if (mListener != null) {
                        mListener.onStartDetailRecommend(id, false);
                    }
                }

                @Override
                public void onInputBirthDay() {
                    onBirthDayDlgShow();
                }

                @Override
                public void onList(String type) {
                    if (mListener != null) {
                        mListener.onRecommendCaseList(type);
                    }
                }
            });

            mRecommendationRegionItemView.setListener(new RecommendationRegionItemView.onItemClickListener() {
                @Override
                public void onItemClick(String id) {
                    if (mListener != null) {
                        mListener.onStartDetailRecommend(id, false);
                    }
                }

                @Override
                public void onRegionList(String type) {
                    if (mListener != null) {
                        mListener.onRecommendCaseList(type);
                    }
                }

                // Opens the system location source settings. Request code 1808 is matched in
                // onActivityResult, so the region section reloads when the user comes back.
                @Override
                public void onLocationCall() {
                    Intent viewIntent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(viewIntent,
                            1808);
                }
            });

            // Skin type section: items and lists go to the host, while the test request goes
            // through onSkinType so the network is checked first.
            mRecommendationSkinTypeItemView.setListener(new RecommendationSkinTypeItemView.onItemClickListener() {
                @Override
                public void onItemClick(String id) {
                    if (mListener != null) {
                        mListener.onStartDetailRecommend(id, false);
                    }
                }

                @Override
                public void onSkinTypeTest() {
                    onSkinType();
                }

                @Override
                public void onSkinList(String type) {
                    if (mListener != null) {
                        mListener.onRecommendCaseList(type);
                    }
                }
            });

            mRecommendBottomView.setListener(new RecommendBottomView.onItemClickListener() {
                @Override
                public void onSkinTypeQuestion() {
                    onSkinType();
                }

                @Override
                public void onMyList() {
                    if (mListener != null) {
                        // Passes whatever the last cosmetic list reply set, which is false if no
                        // reply has arrived yet.
                        mListener.onStartAnalysisRecommendActivity(isMyCosmeticList);
                    }
                }
            });

            // Each concern tap forwards only the type string; the host decides which detail screen
            // to show.
            mRecommendationConcernedView.setListener(new RecommendationConcernedView.onConcernItemClickListener() {
                @Override
                public void onItemClick(String type) {
                    if (mListener != null) {
                        mListener.onRecommendConcernDetail(type);
                    }
                }
            });

            // "More" in a user category passes the whole UserCategory object to the host, while a
            // single item passes only its id.
            mRecommendationUserCategoryView.setListener(new RecommendationUserCategoryView.onUserCategoryListener() {
                @Override
                public void onItemDetail(String id) {
                    if (mListener != null) {
                        mListener.onStartDetailRecommend(id, false);
                    }
                }

                @Override
                public void onMoreCategory(UserCategory userCategory) {
                    if (mListener != null) {
                        mListener.onUserRecommendationCategoryDetail(userCategory);
                    }
                }
            });
        } else {
            // Without a session none of the section listeners above are set, so only the list
            // layout and the login button react.
            mNoneMainView.setVisibility(View.VISIBLE);
        }

        // These two listeners are set in both branches, so the login button and the list layout
        // also work on the no-session layout.
        mListLayout.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);

        // Created here, before onStart sends the questionnaire request, so the promotion runnable
        // normally finds a dialog to show.
        mPromotionSkinTypeTestDlg = new PromotionSkinTypeTestDlg(getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked: any return carrying request code 1808 refreshes the region
        // section.
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the location source settings screen
        if (requestCode == 1808) {
            mRecommendationRegionItemView.onRefresh();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement HomeBasicInterface; otherwise attaching fails at once with a
        // RuntimeException instead of failing later at the first click.
        if (context instanceof HomeBasicInterface) {
            mListener = (HomeBasicInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.e(TAG, "onStart()");
        // Set before the requests start, so a session error that arrives quickly can already show
        // its dialog.
        isForeground = true;

        // Both requests run on every start, so the list flag and the promotion check are updated
        // again after returning from other screens.
        if (WaySkinCareApplication.getInstance().isUserSession() &&
                !SecurePrefManager.with(getContext()).get("username").defaultValue("").go()
                        .isEmpty()) {
            getMyCosmeticItemList();
            getQuestionnaireResult();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume()");

        // The refresh waits for onResume because update() can arrive while another activity, such
        // as the skin type test, is in front; the flag is cleared before the reload.
        if (isSkinTypeTestRefresh) {
            isSkinTypeTestRefresh = false;
            mRecommendationSkinTypeItemView.onRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e(TAG, "onPause()");
        // From here on, callbacks skip the session dialog and the network message until the next
        // onStart.
        isForeground = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A promotion dialog still on screen is dismissed so it does not stay open after the
        // fragment leaves its activity.
        if (mPromotionSkinTypeTestDlg != null) {
            if (mPromotionSkinTypeTestDlg.isShowing()) {
                mPromotionSkinTypeTestDlg.dismiss();
                mPromotionSkinTypeTestDlg = null;
            }
        }

        // With the listener null, any pending callback's host calls become no-ops, and removing
        // the observer stops further update() calls.
        mListener = null;
        WaySkinCareApplication.getInstance().getSkinTypeTestObserver().deleteObserver(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; ids other than these two fall through with no action.
        switch (v.getId()) {
            case R.id.recommendation_input_btn:
                // This check uses only the session state, not the stored username that
                // onViewCreated also requires.
                if (WaySkinCareApplication.getInstance().isUserSession()) {
                    if (mListener != null) {
                        mListener.onStartSearchRecommendActivity();
                    }
                } else {
                    if (mListener != null) {
                        // Users without a session are sent to the host's prompt screen for the
                        // cosmetic analysis case instead of to search.
                        mListener.onInduceRecommend(RecommendCaseType.RECOMMEND_ANALYSIS_COSMETIC_TYPE);
                    }
                }
                break;
            case R.id.login_btn:
                if (mListener != null) {
                    mListener.onStartWayActivity();
                }
                break;
        }
    }

    /**
     * Called from a network callback, so the work is posted to the main looper. The dialog shows
     * only if the user has not chosen never to see it and the key has not fired yet. The key is
     * set before show(): the first -4 reply shows the dialog, and later replies on each onStart
     * return early.
     */
    private void onSkinTypeResultNoData() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null context means the fragment is already detached, and a null dialog means
                // onDetach has run; either way nothing is shown.
                if (getContext() == null || mPromotionSkinTypeTestDlg == null) {
                    return;
                }
                if (!SecurePrefManager.with(getContext()).get("skin_type_service_never_show")
                        .defaultValue(false).go()) {
                    boolean isSkinTypePromotionFired = prefsManager.hasFired("recommend_main_skin_type");
                    if (!isSkinTypePromotionFired) {
                        prefsManager.setFired("recommend_main_skin_type");
                        mPromotionSkinTypeTestDlg.setListener(new PromotionSkinTypeTestDlg.onSkinTypePromotionListener() {
                            @Override
                            public void onCallSkinTypeQuestion() {
                                onSkinType();
                            }
                        }).show();
                    }
                }
            }
        });
    }

    /**
     * Sends the stored username with inflow set to "recommendation". In the shown callbacks, a
     * successful reply changes nothing; only a client error with code -4 leads to the promotion
     * dialog.
     */
    private void getQuestionnaireResult() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("inflow", "recommendation");

        RestClient.getInstance().get().getQuestionnaireResult(SecurePrefManager.with(getContext())
                .get("username").defaultValue("").go(), params)
                .enqueue(new MyCallback<SkinTypeComplete>() {
                    @Override
                    public void success(retrofit2.Response<SkinTypeComplete> response) {
                        if (response.isSuccessful()) {
                        }
                    }

                    @Override
                    public void clientError(Response<?> response) {
                        LogUtil.e(TAG, "clientError");
                        // getErrorCode returns null when the error body cannot be read or parsed,
                        // and the callback then stops.
                        DefaultResponseMessage errorMessage = getErrorCode(response);
                        if (errorMessage == null) {
                            return;
                        }
                        int code = errorMessage.getCode();
                        // -4: no skin type result for this user yet
                        if (code == -4) {
                            onSkinTypeResultNoData();
                        }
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
     * Asks the server whether the user has a cosmetic list, with check set to "exist". Language
     * comes from the app language setting when a stored app locale language exists, and from the
     * current locale otherwise. Locale uses the stored "locale" value, or else the device country;
     * with nothing stored and a device locale of en_US, "US" is sent.
     */
    private void getMyCosmeticItemList() {
        LogUtil.e(TAG, "getMyCosmeticItemList()");
        HashMap<String, Object> params = new HashMap<>();
        params.put("check", "exist");
        if (!SecurePrefManager.with(getContext()).get("app_locale_language")
                .defaultValue("")
                .go().isEmpty()) {
            params.put("language", Utils.getAppLanguage(getContext()));
        } else {
            params.put("language", CurrentLocaleLanguage.CurrentLocale());
        }

        if (SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty()) {
            params.put("locale", Locale.getDefault().getCountry());
        } else {
            params.put("locale",
                    SecurePrefManager.with(getContext()).get("locale").defaultValue("").go());
        }

        // The app version is sent as a fixed string, not read from the package.
        params.put("app_version", "1.8.0");

        RestClient.getInstance().get().getMyCosmeticItemList(SecurePrefManager.with(getContext())
                .get("username").defaultValue("").go(), params)
                .enqueue(new MyCallback<MyCosmeticList>() {
                    @Override
                    public void success(retrofit2.Response<MyCosmeticList> response) {
                        if (response.isSuccessful()) {
                            LogUtil.e(TAG, "isSuccessful");
                            // Only a successful reply changes the flag; every error path leaves
                            // the previous value.
                            isMyCosmeticList = response.body().isExist();
                        }
                    }

                    @Override
                    public void clientError(Response<?> response) {
                        LogUtil.e(TAG, "clientError");
                        DefaultResponseMessage errorMessage = getErrorCode(response);
                        if (errorMessage == null) {
                            return;
                        }
                        int code = errorMessage.getCode();
                        // Code -4 is only logged, so the list flag keeps its previous value.
                        if (code == -4) {
                            LogUtil.e(TAG, "NO_DATA_CODE");
                        } else if (code == -102 ||
                                code == -101) {
                            LogUtil.e(TAG,
                                    "SESSION_EXISTS_CODE | NOT_EXIST_SESSION_CODE");
                            // The session error dialog is shown only while the fragment is between
                            // onStart and onPause, so it never pops up over another screen.
                            if (isForeground) {
                                onSessionErrDlg();
                            }
                        }
                    }

                    @Override
                    public void serverError(Response<?> response) {
                        LogUtil.e(TAG, "serverError");
                    }

                    @Override
                    public void networkError(final IOException e) {
                        LogUtil.e(TAG, "networkError : " + e.getMessage());
                        if (isForeground) {
                            // The UI calls are posted to the main looper because this callback can
                            // run off the main thread. The code marks the application's network
                            // state and then calls the same check helper that onSkinType uses.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    WaySkinCareApplication.getInstance().setNetWorkAndAirPlaneMode(true);
                                    Utils.checkNetWorkAndAirPlaneMode(getContext(), Html
                                                    .fromHtml(getResources()
                                                            .getString(R.string
                                                                    .common_interrupt_network_message)),
                                            Html.fromHtml(getResources()
                                                    .getString(R.string.recosmeticlist_server_no_message)));
                                }
                            });
                        }
                    }

                    @Override
                    public void unexpectedError(Throwable t) {
                        LogUtil.e(TAG, "unexpectedError");
                    }
                });
    }

    /**
     * Runs the network and airplane mode check with the interruption and no-server messages. Only
     * a result of -1 starts the test; any other value returns without starting it.
     */
    private void onSkinType() {
        int isAirPlaneModeOn =
                Utils.checkNetWorkAndAirPlaneMode(getContext(), Html
                                .fromHtml(getResources()
                                        .getString(R.string
                                                .common_interrupt_network_message)),
                        Html.fromHtml(getResources()
                                .getString(R.string.recosmeticlist_server_no_message)));
        // -1: network is available, so the test can be started
        if (isAirPlaneModeOn == -1) {
            Utils.setAnalysis("POPUP",
                    "PRODUCT RECOMMENDATION ",
                    "P_D_IP_SKINTYPETEST",
                    "\ud53c\ubd80\ud0c0\uc785\ud14c\uc2a4\ud2b8\ud31d\uc5c5_\uc81c\ud488\ucd94\ucc9c");
            Utils.setScreenGoogleAnalysis("\ud53c\ubd80\ud0c0\uc785\ud14c\uc2a4\ud2b8\ud31d\uc5c5_\uc81c\ud488\ucd94\ucc9c");
            Intent i = new Intent(getContext(), SkinTypeTestActivity.class);
            // SINGLE_TOP keeps a second tap from stacking another test activity on top of a
            // running one.
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }

    /**
     * Opens a birth date picker with an empty description. A date of 15 March 1990 is formatted as
     * "19900315" and handed to setSendProfileSetting.
     */
    private void onBirthDayDlgShow() {
        new DateDialog(getContext()).setTitle(getResources()
                .getString(R.string.recommendation_input_date_title_text)).setDescText("")
                .setType(DateDialog.DateType.BIRTH_TYPE)
                .setOnDateCallbackListener(new DateDialog.onDateCallBack() {
                    @Override
                    public void onDate(Date date) {
                        // The pattern yields exactly eight digits for four-digit years, which is
                        // what the integer parse in setSendProfileSetting expects.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                        setSendProfileSetting(formatter.format(date));
                    }
                }).show();
    }

    private void setSendProfileSetting(String userbirthday) {
        HashMap<String, Object> params = new HashMap<>();
        // birthDate is sent as a number; an eight-digit yyyyMMdd value such as 19900315 fits
        // easily below the int maximum of 2147483647.
        params.put("birthDate", Integer.parseInt(userbirthday));

        // Saves the birth date as part of the "profile" settings for the stored username; every
        // error path only logs.
        RestClient.getInstance().get().onSendUserSetting(SecurePrefManager.with(getContext()).get
                ("username").defaultValue("").go(), "profile", params)
                .enqueue(new MyCallback<DefaultResponseData>() {
                    @Override
                    public void success(retrofit2.Response<DefaultResponseData> response) {
                        if (response.isSuccessful()) {
                            LogUtil.e(TAG, "setSendProfileSetting");
                            // The age section reloads on the main thread after a successful save,
                            // so its content reflects the new birth date.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mRecommendationAgeItemView.onRefresh();
                                }
                            });
                        }
                    }

                    @Override
                    public void clientError(Response<?> response) {
                        LogUtil.e(TAG, "clientError");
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
     * The invalid session dialog is one shared instance and is shown only if it is not already
     * showing, so several session errors give a single dialog. Confirming closes it and asks the
     * host to handle the invalid session.
     */
    private void onSessionErrDlg() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!InvalidSessionDlg.getInstance(getContext()).isShowing()) {
                    InvalidSessionDlg.getInstance(getContext()).setOnClickListener(new InvalidSessionDlg
                            .onInvalidSessionListener() {
                        @Override
                        public void onConfirm(InvalidSessionDlg dialog) {
                            dialog.dismiss();
                            if (mListener != null) {
                                mListener.onInvalidSession();
                            }
                        }
                    }).show();
                }
            }
        });
    }

    /**
     * Turns a failed response's error body into a DefaultResponseMessage with Retrofit's converter
     * for that class. Read errors, illegal state and malformed JSON are printed and return null,
     * and both callers then return early.
     */
    private DefaultResponseMessage getErrorCode(Response response) {
        try {
            return RestClient.getInstance().getRetrofit()
                    .<DefaultResponseMessage>responseBodyConverter(DefaultResponseMessage.class,
                            DefaultResponseMessage.class.getAnnotations())
                    .convert(response.errorBody());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException | JsonSyntaxException exception) {
            exception.printStackTrace();
        }
        return null;
    }

    @Override
    public void update(final Observable o, final Object arg) {
        // Notifications from any other Observable, and those where isRefresh() is false, are
        // ignored; the flag is only set here and is cleared in onResume.
        if (o instanceof onSkinTypeTestObserver) {
            onSkinTypeTestObserver t = (onSkinTypeTestObserver) o;
            if (t.isRefresh()) {
                isSkinTypeTestRefresh = true;
            }
        }
    }
}
