/*
 * Shows the user's skin type test result and, for a signed-in user, a list of recommended
 * cosmetics grouped by category. On each resume it either uses a result passed in the arguments or
 * fetches one, then fills the keyword and description views. It then starts a chain of requests,
 * one category at a time, driven through mCosmeticHandler with mCount as the category index. Each
 * response is appended to mCosmeticList, and after the last category the list is handed to a
 * RecommendSkinCosmeticAdapter. mRequestGeneration is captured by every request, posted runnable
 * and handler message, and is bumped on pause or on a retest, so work from an older chain is
 * dropped. Failures end in a default, timeout or invalid-session dialog.
 */
package co.melsato.skincare.View.Fragment.Recommend;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.FragmentObserver;
import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.Interface.RecommendDetailListener;
import co.melsato.skincare.Interface.SkinTypeCase;
import co.melsato.skincare.Model.Cosmetic.EnvironmentItem;
import co.melsato.skincare.Model.Cosmetic.MySkinItemResult;
import co.melsato.skincare.Model.Cosmetic.SendItem;
import co.melsato.skincare.Model.Default.DefaultResponseMessage;
import co.melsato.skincare.Model.SkinType.SkinTypeComplete;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.CurrentLocaleLanguage;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Fragment.BaseFragment;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.HeaderData;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.RecommendSkinCosmeticAdapter;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Dialog.DefaultDlg;
import co.melsato.skincare.Widget.Dialog.InvalidSessionDlg;
import co.melsato.skincare.Widget.Dialog.SkinTypeQuestionDlg;
import co.melsato.skincare.Widget.TextView.ExpandableTextView;

import com.google.gson.JsonSyntaxException;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

/**
 * The four tappable views all route to onClick. Registration with the application's
 * FragmentObserver lasts from onViewCreated to onDestroyView.
 */
public class RecommendSkinTypeFragment extends BaseFragment implements View.OnClickListener, Observer {

    private static final String TAG = RecommendSkinTypeFragment.class.getSimpleName();

    /**
     * Host activity callbacks are set in onAttach and cleared in onDetach. Every use checks for
     * null because network callbacks can arrive after detach.
     */
    private HomeBasicInterface mListener;
    private Context           mContext;

    private RelativeLayout mBackBtn;
    private RelativeLayout mSearchBtn;

    private ProgressBar mProgressBar;

    /* Skin Type Result */

    private RelativeLayout mLoadingView;

    private TextView mRecommendSkinTypeResultTitleText;
    private TextView mRecommendSkinTypeResultTitleText1;


    private NestedScrollView         mScrollView;
    private ExpandableTextView       mRecommendSkinTypeDescText;

    private TextView                 mSkinColorText;
    private TextView                 mSkinDryText;
    private TextView                 mSkinSensitiveText;
    private TextView                 mSkinElasticText;
    private TextView                 mSkinPoreText;

    private RelativeLayout           mMoreLayout;
    private ImageView                mMoreArrowImageView;
    private Button                   mSkinTypeChangeBtn;

    /* Recommend Cosmetic */

    private RecyclerView             mRecyclerView;
    /**
     * Headers are collected in category order, since only one category request is in flight at a
     * time and each is sent only after the previous response is handled.
     */
    private ArrayList<HeaderData> mCosmeticList;
    /**
     * Holds the index of the next cosmetic category to request. Zero starts the chain, and once it
     * reaches the category count the chain ends and the adapter is built.
     */
    private int                      mCount = 0;
    /**
     * Invalidates stale work: requests, posted runnables and handler messages record this value
     * and are ignored if it has changed by the time they run. Example: a request is sent at 3,
     * then onPause makes it 4, so the late response is dropped.
     */
    private int                      mRequestGeneration = 0;

    /* Recommend Param1 */
    private SendItem                 mParam1;
    private String mParam2;

    /**
     * True only between onResume and onPause. It gates onDefaultUpdate, new category requests and
     * error dialogs.
     */
    private boolean                  isForeground = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The SendItem under "param1" may already carry a completed skin type result. When it
            // does, onResume shows it directly instead of fetching it.
            mParam1 = getArguments().getParcelable("param1");
            mParam2 = getArguments().getString("param2");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_recommend_skin_type, container, false);

        return rootView;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Returning null supplies no custom animation for this fragment's transitions.
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered here and removed in onDestroyView, so the observer lives exactly as long as
        // the view.
        WaySkinCareApplication.getInstance().getFragmentObserver().addObserver(this);

        mBackBtn                        = (RelativeLayout) view.findViewById(R.id.back_btn);
        mSearchBtn = (RelativeLayout) view.findViewById(R.id.search_ly);
        mRecyclerView                   = (RecyclerView) view.findViewById(R.id.recommend_cosmetic_recycler_view);
        // mContext was set in onAttach, which runs before the view is created.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Nested scrolling is off so the list moves with the surrounding NestedScrollView instead
        // of scrolling on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        mCosmeticList = new ArrayList<>();

        mScrollView = (NestedScrollView) view.findViewById(R.id.skin_type_recommend_lay_bt);
        mLoadingView                    = (RelativeLayout) view.findViewById(R.id.Loading_View);
        mProgressBar = (ProgressBar) view.findViewById(R.id.Progress_Loading);

        mRecommendSkinTypeResultTitleText  = (TextView) view.findViewById(R.id.recommend_skin_type_result_title_text);
        mRecommendSkinTypeResultTitleText1 = (TextView) view.findViewById(R.id.recommend_skin_type_result_title_text1);
        mRecommendSkinTypeDescText         = (ExpandableTextView) view.findViewById(R.id.recommend_skin_type_desc_text);

        mSkinColorText                      = (TextView) view.findViewById(R.id.skin_color_text);
        mSkinDryText                        = (TextView) view.findViewById(R.id.skin_dry_text);
        mSkinSensitiveText                  = (TextView) view.findViewById(R.id.skin_sensitive_text);
        mSkinElasticText                    = (TextView) view.findViewById(R.id.skin_elastic_text);
        mSkinPoreText = (TextView) view.findViewById(R.id.skin_pore_text);

        mMoreLayout                         = (RelativeLayout) view.findViewById(R.id.more_desc_layout);
        mMoreArrowImageView                 = (ImageView)      view.findViewById(R.id.more_arrow);

        mSkinTypeChangeBtn                  = (Button) view.findViewById(R.id.skin_type_change_btn);

        // All four listeners point at this fragment, and onClick dispatches on the view id.
        mMoreLayout.setOnClickListener(this);
        mSkinTypeChangeBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement HomeBasicInterface; any other context fails at attach time with
        // a RuntimeException.
        if (context instanceof HomeBasicInterface) {
            mListener = (HomeBasicInterface) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resetting the index means a reattached fragment starts the category chain again from the
        // first category.
        mCount    = 0;
        mListener = null;

    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtil.e(TAG, "onResume()");

        isForeground = true;


        // The reset and load are posted to the main looper, so they run after onResume returns and
        // on the thread that owns the views.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                mCount = 0;

                // Either branch leaves an empty list before reloading, so headers from a previous
                // visit are not shown twice.
                if (mCosmeticList != null && mCosmeticList.size() > 0) {
                    mCosmeticList.clear();
                } else {
                    mCosmeticList = new ArrayList<>();
                }

                // The loading overlay stays up until the chain finishes, an error path hides it,
                // or a signed-out user skips the chain.
                mLoadingView.setVisibility(View.VISIBLE);

                // With a result already in mParam1 the views are filled at once. Otherwise the
                // result is fetched, and onDefaultUpdate runs from its success callback.
                if (mParam1 != null && mParam1.getSkinTypeCompleteResult() != null) {
                    onDefaultUpdate();
                }else{
                    getQuestionnaireResult();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        LogUtil.e(TAG, "onPause()");

        isForeground = false;
        // Bumping here invalidates every request and queued message of the current chain, so
        // pausing mid-chain stops it. The next onResume starts a new chain at index 0.
        mRequestGeneration++;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        LogUtil.e(TAG, "onDestroyView()");

        // Matches the addObserver call in onViewCreated.
        WaySkinCareApplication.getInstance().getFragmentObserver().deleteObserver(this);
    }

    /**
     * Fills the result views from the skin type result held in mParam1. For a signed-in user it
     * then starts the category request chain.
     */
    private void onDefaultUpdate() {

        // A result that arrives after onPause is not shown; the next onResume reloads it.
        if (!isForeground) {
            return;
        }

        StringBuilder AgeBuild = new StringBuilder();

        if (mParam1.getSkinTypeCompleteResult().getSkin_keyword() != null && !mParam1.getSkinTypeCompleteResult().getSkin_keyword().isEmpty()) {
            AgeBuild.append(mParam1.getSkinTypeCompleteResult().getSkin_keyword());
            AgeBuild.append(", ");
        }
        if (mParam1.getSkinTypeCompleteResult().getSensitive_keyword() != null && !mParam1.getSkinTypeCompleteResult().getSensitive_keyword().isEmpty()) {
            AgeBuild.append(mParam1.getSkinTypeCompleteResult().getSensitive_keyword());
            AgeBuild.append(", ");
        }

        if (mParam1.getSkinTypeCompleteResult().getPigment_keyword() != null && !mParam1.getSkinTypeCompleteResult().getPigment_keyword().isEmpty()) {
            AgeBuild.append(mParam1.getSkinTypeCompleteResult().getPigment_keyword());
            AgeBuild.append(", ");
        }
        if (mParam1.getSkinTypeCompleteResult().getWrinkle_keyword() != null && !mParam1.getSkinTypeCompleteResult().getWrinkle_keyword().isEmpty()) {
            AgeBuild.append(mParam1.getSkinTypeCompleteResult().getWrinkle_keyword());
            AgeBuild.append(", ");
        }
        if (mParam1.getSkinTypeCompleteResult().getPore_keyword() != null && !mParam1.getSkinTypeCompleteResult().getPore_keyword().isEmpty()) {
            AgeBuild.append(mParam1.getSkinTypeCompleteResult().getPore_keyword());
        }

        String resultTitle = getResources().getString(R.string.recommend_skin_type_result_title_text);
        mRecommendSkinTypeResultTitleText.setText(""+resultTitle);

        // The sensitivity row is hidden when its keyword is null or empty. Inside this branch the
        // keyword is already known to be non-empty, so its fallback text is never picked.
        if(mParam1.getSkinTypeCompleteResult().getSensitive_keyword() != null && !mParam1.getSkinTypeCompleteResult().getSensitive_keyword().isEmpty()) {
            mSkinSensitiveText.setText(mParam1.getSkinTypeCompleteResult().getSensitive_keyword() != null && !mParam1.getSkinTypeCompleteResult().getSensitive_keyword().isEmpty() ? mParam1.getSkinTypeCompleteResult().getSensitive_keyword() : getResources().getString(R.string.skin_type_no_result));
        }
        else{
            mSkinSensitiveText.setVisibility(View.GONE);
        }
        String resultTitle1 = getResources().getString(R.string.recommend_skin_type_result_title_text1);
        mRecommendSkinTypeResultTitleText1.setText(""+resultTitle1);
        // The other four rows are not hidden. They fall back to the skin_type_no_result string
        // when their keyword is null or empty.
        mSkinDryText.setText(mParam1.getSkinTypeCompleteResult().getSkin_keyword() != null && !mParam1.getSkinTypeCompleteResult().getSkin_keyword().isEmpty() ? mParam1.getSkinTypeCompleteResult().getSkin_keyword() : getResources().getString(R.string.skin_type_no_result));
        mSkinColorText.setText(mParam1.getSkinTypeCompleteResult().getPigment_keyword() != null && !mParam1.getSkinTypeCompleteResult().getPigment_keyword().isEmpty() ? mParam1.getSkinTypeCompleteResult().getPigment_keyword() :getResources().getString(R.string.skin_type_no_result));
        mSkinElasticText.setText(mParam1.getSkinTypeCompleteResult().getWrinkle_keyword() != null && !mParam1.getSkinTypeCompleteResult().getWrinkle_keyword().isEmpty() ? mParam1.getSkinTypeCompleteResult().getWrinkle_keyword() : getResources().getString(R.string.skin_type_no_result));
        mSkinPoreText.setText(mParam1.getSkinTypeCompleteResult().getPore_keyword() != null && !mParam1.getSkinTypeCompleteResult().getPore_keyword().isEmpty() ? mParam1.getSkinTypeCompleteResult().getPore_keyword() : getResources().getString(R.string.skin_type_no_result));

        StringBuilder Builder = new StringBuilder();
        
        // Description entries are joined with no separator, then one line break, then the feature
        // entries joined the same way. Example: descriptions ["A","B"] and features ["C"] give
        // "AB\nC".
        for(int i = 0 ; i < mParam1.getSkinTypeCompleteResult().getSkin_description().size() ; i++){
            Builder.append(mParam1.getSkinTypeCompleteResult().getSkin_description().get(i));
        }

        Builder.append("\n");

        for(int i = 0 ; i < mParam1.getSkinTypeCompleteResult().getSkin_feature().size() ; i++){
            Builder.append(mParam1.getSkinTypeCompleteResult().getSkin_feature().get(i));
        }

        mRecommendSkinTypeDescText.setText(Builder.toString());

        // Recommendations are fetched only when there is a user session. Otherwise the loading
        // view is hidden and only the skin type result is shown.
        if (WaySkinCareApplication.getInstance().isUserSession()) {

            // This is the first message of the chain. arg1 carries the category index (mCount, 0
            // after a reset) and arg2 the current generation, which the handler checks before
            // sending the request.
            Message msg = new Message();
            msg.what = 1000;
            msg.arg1 = mCount;
            msg.arg2 = mRequestGeneration;
            mCosmeticHandler.sendMessage(msg);

        }else{
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Appends one category's recommendation to mCosmeticList. It then either asks the handler for
     * the next category or, after the last category, builds the adapter.
     */
    private void UpdateRecommendCosmetic(final EnvironmentItem item) {

        // The generation is captured before posting, so a bump in between makes run() return
        // without touching the list or the counter.
        final int generation = mRequestGeneration;
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                if (generation != mRequestGeneration) {
                    return;
                }

                // A null item list adds no header, but the chain still advances to the next
                // category.
                if(item.getResult().getItems() != null){

                    // The first item becomes the header's lead item, and items from index 1 onward
                    // go into resortItem. Example: items [a, b, c] give header a with list [b, c].
                    ArrayList<MySkinItemResult> resortItem = new ArrayList<>();

                    for(int i = 0; i < item.getResult().getItems().size(); i++){
                        if(i > 0){
                            resortItem.add(item.getResult().getItems().get(i));
                        }
                    }
                    mCosmeticList.add(new HeaderData(item.getResult().getItems().get(0),resortItem,item.getResult().getCategory()));
                }

                final Message msg = new Message();
                msg.what = 1000;
                // Pre-increment makes arg1 the index of the next category while mCount keeps the
                // same value for the end check below.
                msg.arg1 = ++mCount;
                msg.arg2 = mRequestGeneration;

                // Worked example: with three categories, requests go out for indices 0, 1 and 2.
                // After the third response mCount is 3, the test 3 <= 2 fails, and the adapter is
                // built with the collected headers.
                if(mCount <= mParam1.getSkinTypeCompleteResult().getCosmetic_category().size()-1){   // skin type 추천 레이블 개수만큼 실행
                    mCosmeticHandler.sendMessage(msg);
                }else{

                    mLoadingView.setVisibility(View.GONE);

                    mRecyclerView.setNestedScrollingEnabled(false);
                    // Tapping a recommended product opens its detail through the host; the skin
                    // type test callback does nothing here.
                    mRecyclerView.setAdapter(new RecommendSkinCosmeticAdapter(mContext, mCosmeticList).setListener(new RecommendDetailListener() {
                        @Override
                        public void onRecommendDetail(String id) {
                            if(mListener != null) {
                                mListener.onStartDetailRecommend(id,false);
                            }
                        }

                        @Override
                        public void onSkinTypeTest() {

                        }
                    }));
                }
            }
        });

    }

    /**
     * 추천제품 정보 FAIL Case
     * @param message
     */
    private void ErrorRecommendCosmetic(final String message) {
        // Runs on the main looper because it changes views. The loading view is always hidden, but
        // a dialog appears only while the fragment is in the foreground.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoadingView.setVisibility(View.GONE);

                if (isForeground) {
                    // Only a message exactly equal to "timeout" selects the timeout text. Null,
                    // which the client and server error paths pass, and any other message get the
                    // default error text.
                    if ("timeout".equals(message)) {
                        new DefaultDlg(getContext()).setButtonText(getResources().getString(R.string.ok_btn)).setText(getResources().getString(R.string.common_timeout_error)).setOnClickListener(new DefaultDlg.onDefaultDialogListener() {
                            @Override
                            public void onOk(DefaultDlg dialog) {
                                dialog.dismiss();
                                // OK also pops the top entry of this fragment's child back stack
                                // when one exists; closing only dismisses the dialog.
                                if(getChildFragmentManager().getBackStackEntryCount() > 0){
                                    getChildFragmentManager().popBackStack();
                                }
                            }

                            @Override
                            public void onClose(DefaultDlg dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                    } else {
                        new DefaultDlg(getContext()).setButtonText(getResources().getString(R.string.ok_btn)).setText(getResources().getString(R.string.common_default_error)).setOnClickListener(new DefaultDlg.onDefaultDialogListener() {
                            @Override
                            public void onOk(DefaultDlg dialog) {
                                dialog.dismiss();
                                if(getChildFragmentManager().getBackStackEntryCount() > 0){
                                    getChildFragmentManager().popBackStack();
                                }
                            }

                            @Override
                            public void onClose(DefaultDlg dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                }
            }
        });

    }


    /**
     * 카테고리 체크하면서 해당 제품 추천 요청하기
     * @param category
     */
    private void getRecommendItemForMySkinWhitCategory(String category) {

        // Sends the request for one category. Nothing is sent while the fragment is in the
        // background, which also ends the chain until the next resume.
        LogUtil.e(TAG, "getRecommendItemForMySkinWhitCategory = " + category);

        if (isForeground) {

            // This generation, taken at send time, is compared again when the response arrives.
            final int generation = mRequestGeneration;
            HashMap<String, Object> params = new HashMap<>();

            // For language, a non-empty stored app_locale_language selects the app language from
            // Utils; otherwise the current locale language is sent.
            if (!SecurePrefManager.with(mContext).get("app_locale_language").defaultValue("").go().isEmpty()) {
                params.put("language", Utils.getAppLanguage(getContext()));
            }else{
                params.put("language", CurrentLocaleLanguage.CurrentLocale());
            }

            // For locale, the stored "locale" value is sent if it is non-empty, else the device
            // default country code.
            if (SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty()) {
                params.put("locale",Locale.getDefault().getCountry());
            }else{
                params.put("locale",SecurePrefManager.with(getContext()).get("locale").defaultValue("").go());
            }

            // The app version sent is a fixed string in the code, not read from the installed
            // package.
            params.put("app_version","1.8.0");

            // The username comes from secure preferences; an empty string is sent if none is
            // stored.
            RestClient.getInstance().get().getRecommendItemForMySkinWhitCategory(category,SecurePrefManager.with(mContext).get("username").defaultValue("").go(),params).enqueue(new MyCallback<EnvironmentItem>() {
                @Override
                public void success(Response<EnvironmentItem> response) {
                    // A response from an older generation is ignored, so a paused or restarted
                    // chain cannot add stale headers.
                    if (response.isSuccessful() && generation == mRequestGeneration) {
                        UpdateRecommendCosmetic(response.body());
                    }
                }

                @Override
                public void clientError(Response<?> response) {

                    LogUtil.e(TAG, "clientError");

                    // getErrorCode returns 0 when the error body cannot be read, and 0 falls to
                    // the default error branch.
                    int errorCode = getErrorCode(response);

                    // Codes -102 and -101 show the shared invalid-session dialog; any other client
                    // error code shows the default error dialog.
                    if(errorCode == -102 || errorCode == -101) {
                        onSessionErrDlg();
                    } else {
                        ErrorRecommendCosmetic(null);
                    }
                }

                @Override
                public void serverError(Response<?> response) {
                    LogUtil.e(TAG, "serverError");
                    ErrorRecommendCosmetic(null);
                }

                @Override
                public void networkError(IOException e) {
                    LogUtil.e(TAG, "networkError");

                    // The exception message decides the dialog text in ErrorRecommendCosmetic.
                    ErrorRecommendCosmetic(e.getMessage());
                }

                @Override
                public void unexpectedError(Throwable t) {

                    LogUtil.e(TAG, "unexpectedError");
                }
            });
        }
    }

    /**
     * 피부 타입 테스트 결과 요청하기
     */
    private void getQuestionnaireResult() {
        // Fetches the user's latest skin type result. On success it replaces mParam1 with a new
        // SendItem holding only that result, then fills the views.
        LogUtil.e(TAG, "getQuestionnaireResult()");

        final HashMap<String, Object> params = new HashMap<>();

        params.put("inflow", "recommendation");
        RestClient.getInstance().get().getQuestionnaireResult(SecurePrefManager.with(mContext).get("username").defaultValue("").go(),params).enqueue(new MyCallback<SkinTypeComplete>() {
            @Override
            public void success(Response<SkinTypeComplete> response) {
                if (response.isSuccessful()) {
                    // Replacing mParam1 drops what came from the arguments. Later resumes find
                    // this result and do not fetch again.
                    mParam1 = new SendItem();
                    mParam1.setSkinTypeResult(response.body().getResult());

                    Handler mHandler = new Handler(Looper.getMainLooper());
                    // onDefaultUpdate touches views, so it is posted to the main looper. It still
                    // returns early if the fragment was paused in the meantime.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDefaultUpdate();
                        }
                    });
                }
            }

            @Override
            public void clientError(Response<?> response) {

                LogUtil.e(TAG, "clientError");

                int errorCode = getErrorCode(response);

                // Code -4 and any other unmatched client code are only logged; no dialog is shown
                // and the views are not filled.
                if(errorCode == -4){
                    LogUtil.e(TAG,"NO_DATA_CODE");
                }else if(errorCode == -102 || errorCode == -101) {
                    LogUtil.e(TAG,"SESSION_EXISTS_CODE | NOT_EXIST_SESSION_CODE");
                    onSessionErrDlg();
                }

            }

            @Override
            public void serverError(Response<?> response) {
                LogUtil.e(TAG, "serverError : " + response.body());
                // Server and network failures share the error dialog path used by the category
                // requests.
                ErrorRecommendCosmetic(null);
            }

            @Override
            public void networkError(IOException e) {
                LogUtil.e(TAG, "networkError");
                ErrorRecommendCosmetic(e.getMessage());
            }

            @Override
            public void unexpectedError(Throwable t) {

                LogUtil.e(TAG, "unexpectedError");
            }
        });

    }

    /**
     * Sets the arrow's rotation to its final angle first, then runs a RotateAnimation whose start
     * offset cancels that change and which ends at 0. The arrow therefore appears to turn from its
     * old angle to its new one over 200 ms. Example: when expanding, rotation 180 plus an
     * animation from 180 to 0 starts at a visual 360 and ends at 180.
     */
    private void onToggleImage(boolean expand) {
        RotateAnimation anim;

        if(expand){
            mMoreArrowImageView.setRotation(180);
            anim = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        }else{
            mMoreArrowImageView.setRotation(0);
            anim = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        }
        anim.setDuration(200);
        // Keeps the end transform, which adds zero, so the rotation set above stays in effect.
        anim.setFillAfter(true);
        mMoreArrowImageView.startAnimation(anim);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.search_ly:
                if(mListener != null){
                    mListener.onStartSearchRecommendActivity();
                }

                break;
            case R.id.back_btn:
                if(mListener != null){
                    mListener.onRecommendPopStack();
                }

                break;
            case R.id.skin_type_change_btn:
                onSkinType();
                break;

            case R.id.more_desc_layout:
                // The text's current expanded state decides the direction, which keeps the arrow
                // and the text in step.
                if(mRecommendSkinTypeDescText.isExpanded()){
                    onToggleImage(false);
                    mRecommendSkinTypeDescText.collapse();
                }else{
                    onToggleImage(true);
                    mRecommendSkinTypeDescText.expand();
                }
                break;
        }
    }

    /**
     * Reloads the result and the recommendations after the skin type question dialog ends.
     */
    private void onSkinTypeAfter() {

        // Bumped at once, before the post, so any category response or handler message still
        // pending from the old chain is dropped.
        mRequestGeneration++;
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                mCount = 0;

                if (mCosmeticList != null) {
                    mCosmeticList.clear();
                } else {
                    mCosmeticList = new ArrayList<>();
                }

                mLoadingView.setVisibility(View.VISIBLE);
            }
        });

        // The fetched result triggers onDefaultUpdate, which starts a fresh chain at index 0 under
        // the new generation.
        getQuestionnaireResult();
    }

    /**
     * 스킨 테스트 시작하기
     */
    private void onSkinType() {

        // The question dialog opens only when this check returns -1; any other value skips it.
        int toastMessage = Utils.checkNetWorkAndAirPlaneMode(mContext, Html.fromHtml(getResources().getString(R.string.error_network)), Html.fromHtml(getResources().getString(R.string.error_network_title)));

        if (toastMessage == -1) {
            // Both closing and finishing the dialog call onSkinTypeAfter before dismissing, so
            // either way the screen reloads.
            new SkinTypeQuestionDlg(mContext).setCase(SkinTypeCase.RECOMMEND_TEST_CASE).setListener(new SkinTypeQuestionDlg.onSkinTypeQuestionDlgListener() {
                @Override
                public void onClose(SkinTypeQuestionDlg dlg) {

                    onSkinTypeAfter();

                    dlg.dismiss();
                }

                @Override
                public void onFinish(SkinTypeQuestionDlg dlg) {

                    onSkinTypeAfter();

                    dlg.dismiss();
                }
            }).show();

        }
    }

    /**
     * 카테고리별 추천 제품 요청 Handler
     */
    private Handler mCosmeticHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    // Messages from an older generation are dropped. Otherwise arg1 indexes the
                    // category list of the current result, and what 1000 is the only message type
                    // handled.
                    if (msg.arg2 == mRequestGeneration) {
                        getRecommendItemForMySkinWhitCategory(mParam1.getSkinTypeCompleteResult().getCosmetic_category().get(msg.arg1));
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof FragmentObserver) {
            FragmentObserver node = (FragmentObserver) o;
            // Reacts only to the pager position 1 while the fragment is added, and then only logs.
            if (node.getNode().getHorizontalPagerPosition() == 1) {
                if (isAdded()) {
                    LogUtil.e(TAG, "update : ");
                }
            }
        }
    }

    /**
     * Decodes the error body into DefaultResponseMessage through Retrofit's registered converter
     * and returns its code. It returns 0 when reading or parsing fails.
     */
    private int getErrorCode(Response response){
        DefaultResponseMessage error;
        try {
            Converter<ResponseBody, DefaultResponseMessage> errorConverter =
                    RestClient.getInstance().getRetrofit().responseBodyConverter(DefaultResponseMessage.class, DefaultResponseMessage.class.getAnnotations());
            error = errorConverter.convert(response.errorBody());

            LogUtil.e(TAG,"error code : "+error.getCode());
            LogUtil.e(TAG,"error message : "+error.getMessage());

            return error.getCode();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException | JsonSyntaxException exception) {
            exception.printStackTrace();
        }

        return 0;
    }

    private void onSessionErrDlg(){
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {

            @Override
            public void run() {

                // The dialog is a shared instance from getInstance. Checking isShowing keeps
                // several failing requests from stacking dialogs, and confirming dismisses the
                // dialog before notifying the host.
                if(!InvalidSessionDlg.getInstance(getContext()).isShowing()) {
                    InvalidSessionDlg.getInstance(getContext()).setOnClickListener(new InvalidSessionDlg.onInvalidSessionListener() {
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
}
