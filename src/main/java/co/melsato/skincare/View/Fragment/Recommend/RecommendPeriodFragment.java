/*
 * Shows the user's estimated period stage, a description of it and cosmetics recommended for that
 * stage. On each resume with a user session, getPeriodData asks the server for the current period
 * using today's date. A result tagged as an existing period is drawn on the main thread by
 * onPeriodUiUpdate, which then passes the stage to getRecommendItemForPeriod; that response fills
 * the RecyclerView through the inner adapter. Card clicks travel back through
 * RecommendDetailListener either to the hosting HomeBasicInterface or to the skin type
 * questionnaire, and closing or finishing the questionnaire re-runs the period request. While its
 * view exists the fragment is registered with the application's FragmentObserver, and it shows the
 * shared session dialog when the period request fails with certain client error codes.
 */
package co.melsato.skincare.View.Fragment.Recommend;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.FragmentObserver;
import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.Interface.RecommendCosmeticListener;
import co.melsato.skincare.Interface.RecommendDetailListener;
import co.melsato.skincare.Interface.SkinTypeCase;
import co.melsato.skincare.Model.Cosmetic.EnvironmentCategoryItem;
import co.melsato.skincare.Model.Cosmetic.MySkinItemResult;
import co.melsato.skincare.Model.Cosmetic.PeriodItem;
import co.melsato.skincare.Model.Cosmetic.SendItem;
import co.melsato.skincare.Model.Default.DefaultResponseMessage;
import co.melsato.skincare.Model.Period.ReceivePeriod;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.CurrentLocaleLanguage;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Fragment.BaseFragment;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Cosmetic.RecommendationDetailItemView;
import co.melsato.skincare.Widget.Dialog.InvalidSessionDlg;
import co.melsato.skincare.Widget.Dialog.SkinTypeQuestionDlg;
import co.melsato.skincare.Widget.TextView.ExpandableTextView;
import co.melsato.skincare.Widget.View.PeriodView;

import com.google.gson.JsonSyntaxException;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import retrofit2.Response;

/**
 * Shows the estimated period stage with its description and the cosmetics
 * recommended for that stage. The hosting activity must implement
 * {@link HomeBasicInterface}.
 */
public class RecommendPeriodFragment extends BaseFragment implements View.OnClickListener, Observer {

    /**
     * Log tag for every LogUtil call in this class, including the error code and message logged by
     * getErrorCode.
     */
    private static final String TAG = RecommendPeriodFragment.class.getSimpleName();

    // UI
    private TextView mEstimatedPeriodText;
    /**
     * Holds the stage comment and optional tip; the more layout toggles it between expanded and
     * collapsed, and onClick reads isExpanded to choose the direction.
     */
    private ExpandableTextView mPeriodDescText;
    private PeriodView mPeriodView;
    private RecyclerView mRecommendPeriodCategory;
    private RelativeLayout mMoreLayout;
    private ImageView mMoreArrowImageView;
    /**
     * mBackBtn is bound to the skin_test_btn id and pops the recommend stack through the host;
     * mSearchBtn opens the search screen through the host.
     */
    private RelativeLayout mBackBtn, mSearchBtn;

    /**
     * Argument keys read back in onCreate; both are absent when the fragment is created without
     * arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Stays null unless onCreate finds arguments.
     */
    private SendItem mParam1;
    private String mParam2;

    /**
     * Set in onAttach and cleared in onDetach, so every use is null-checked because network
     * callbacks and dialogs can fire after the fragment has detached.
     */
    private HomeBasicInterface mListener;
    private Context mContext;

    /**
     * Indexed by the server stage minus one, so stages run from 1 to 4: stage 1 reads
     * text_period_stage1 and stage 4 reads text_period_stage4.
     */
    private int[] mPeriodTextLevel = new int[] {R.string.text_period_stage1, R.string.text_period_stage2, R.string.text_period_stage3, R.string.text_period_stage4};

    public RecommendPeriodFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getParcelable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_recommend_period, container, false);
    }

    /**
     * Returning null supplies no custom Animation for this fragment's enter or exit transitions.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Registering here pairs with deleteObserver in onDestroyView, so update is only delivered
     * while the views found below exist.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WaySkinCareApplication.getInstance().getFragmentObserver().addObserver(this);
        mEstimatedPeriodText = view.findViewById(R.id.estimated_period_text_view);
        mPeriodDescText = view.findViewById(R.id.period_text_view);
        mPeriodView = view.findViewById(R.id.period_view);
        mRecommendPeriodCategory = view.findViewById(R.id.recommend_period_category_recyclerview);
        mMoreLayout = view.findViewById(R.id.more_textview_layout);
        mMoreArrowImageView = view.findViewById(R.id.more_textview_imageview);
        // The id skin_test_btn is stored as the back button; onClick routes it to
        // onRecommendPopStack.
        mBackBtn = view.findViewById(R.id.skin_test_btn);
        mSearchBtn = view.findViewById(R.id.search_btn);

        mBackBtn.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
        mMoreLayout.setOnClickListener(this);
    }

    /**
     * Any host that does not implement HomeBasicInterface fails fast with a RuntimeException at
     * attach time instead of later at a click.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof HomeBasicInterface) {
            mListener = (HomeBasicInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Unregisters so the application-wide observable stops holding this fragment once its views
     * are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.e(TAG, "onDestroyView()");
        WaySkinCareApplication.getInstance().getFragmentObserver().deleteObserver(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Reloads on every resume so data changed on other screens shows on return; without a user
     * session no request is sent and the views keep whatever they last showed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (WaySkinCareApplication.getInstance().isUserSession()) {
            getPeriodData();
        }
    }

    /**
     * Posts to the main looper so views are touched on the UI thread, whatever thread delivers the
     * response.
     */
    private void onPeriodUiUpdate(final ReceivePeriod receivePeriod) {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The response can arrive after the fragment is removed; getResources and the
                // views are only used while it is still added.
                if (!isAdded()) return;
                // Example: stage 3 reads index 2, so the header shows text_period_stage3.
                mEstimatedPeriodText.setText(getResources().getString(mPeriodTextLevel[receivePeriod.getStage() - 1]));
                // PeriodView receives the same zero-based stage together with the server's mark
                // and cycle values.
                mPeriodView.setMark(receivePeriod.getStage() - 1, receivePeriod.getPeriod_mark(), receivePeriod.getPeriod_cycle());
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(receivePeriod.getComment());
                // The tip is appended on a new line only when present; otherwise the description
                // is the comment alone.
                if (receivePeriod.getTip() != null) {
                    stringBuilder.append("\n");
                    stringBuilder.append(receivePeriod.getTip());
                }
                mPeriodDescText.setText(stringBuilder.toString());
                // The recommendation request is chained here, so recommendations load only after
                // an existing-period response and always use its one-based stage.
                getRecommendItemForPeriod(receivePeriod.getStage());
            }
        });
    }

    /**
     * Each response builds a fresh layout manager and adapter instead of updating the old ones, so
     * the list is fully replaced on every reload.
     */
    private void onRecommendPeriodUpdate(final PeriodItem item) {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // With nested scrolling off, the list does not scroll on its own inside its
                // parent.
                mRecommendPeriodCategory.setNestedScrollingEnabled(false);
                mRecommendPeriodCategory.setLayoutManager(new LinearLayoutManager(mContext));
                mRecommendPeriodCategory.setAdapter(new RecommendPeriodAdapter(mContext, item.getResult()).setListener(new RecommendDetailListener() {
                    @Override
                    public void onRecommendDetail(String id) {
                        if (mListener != null) mListener.onStartDetailRecommend(id, false);
                    }

                    @Override
                    public void onSkinTypeTest() {
                        // A skin-test request from any card opens the questionnaire through
                        // onSkinType.
                        onSkinType();
                    }
                }));
            }
        });
    }

    /**
     * One card per EnvironmentCategoryItem; each card has three RecommendationDetailItemView slots
     * filled by item type, and card events are forwarded to the RecommendDetailListener given
     * through setListener.
     */
    private class RecommendPeriodAdapter extends RecyclerView.Adapter {
        private Context mContext;
        private ArrayList<EnvironmentCategoryItem> results;
        private RecommendDetailListener mListener;

        /**
         * Returns this adapter so the listener can be chained onto the constructor call, as
         * onRecommendPeriodUpdate does.
         */
        public RecommendPeriodAdapter setListener(RecommendDetailListener listener) {
            mListener = listener;
            return RecommendPeriodAdapter.this;
        }

        public RecommendPeriodAdapter(Context context, ArrayList<EnvironmentCategoryItem> item) {
            this.mContext = context;
            this.results = item;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecommendPeriodCardHolder(LayoutInflater.from(mContext).inflate(R.layout.recommend_period_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because onCreateViewHolder only ever creates
            // RecommendPeriodCardHolder.
            RecommendPeriodCardHolder mHolder = (RecommendPeriodCardHolder) holder;
            mHolder.mCategoryTextView.setText(results.get(position).getCategory());

            /**
             *  추천뷰클릭 콜백
             */
            mHolder.recommendationDetailItemView.setListener(new RecommendCosmeticListener() {
                @Override
                public void onRecommendDetail(String id) {

                }

                @Override
                public void onSkinTypeTest() {
                    if (mListener != null) mListener.onSkinTypeTest();
                }
            });

            // Before this loop the first slot gets a listener that forwards only the skin-type
            // test. The loop then places each item by its type string: myskin goes to the first
            // slot, popularity to the second and recommendation to the third, and other types are
            // skipped. If two items share a type, the later one overwrites the earlier one in that
            // slot.
            for (int i = 0; i < results.get(position).getChildList().size(); i++) {
                if (((MySkinItemResult) results.get(position).getItems().get(i)).getType().equals("myskin")) {        // 나의피부 추천 값이 있을경우
                    // The listener chained here replaces the one set before the loop, and it
                    // forwards both the detail click and the skin-type test.
                    mHolder.recommendationDetailItemView.setItem((MySkinItemResult) results.get(position).getItems().get(i)).setListener(new RecommendCosmeticListener() {
                        @Override
                        public void onRecommendDetail(String id) {
                            if (mListener != null) mListener.onRecommendDetail(id);
                        }

                        @Override
                        public void onSkinTypeTest() {
                            if (mListener != null) mListener.onSkinTypeTest();
                        }
                    });
                } else if (((MySkinItemResult) results.get(position).getItems().get(i)).getType().equals("popularity")) { // 화장품 인기리뷰 추천 값이 있을경우
                    // The popularity slot forwards only detail clicks; its skin-type callback does
                    // nothing.
                    mHolder.recommendationDetailItemView1.setItem((MySkinItemResult) results.get(position).getItems().get(i)).setListener(new RecommendCosmeticListener() {
                        @Override
                        public void onRecommendDetail(String id) {
                            if (mListener != null) mListener.onRecommendDetail(id);
                        }

                        @Override
                        public void onSkinTypeTest() {

                        }
                    });
                } else if (((MySkinItemResult) results.get(position).getItems().get(i)).getType().equals("recommendation")) { // 성분 추천 값이 있을경우
                    // Like the popularity slot, the recommendation slot forwards only detail
                    // clicks.
                    mHolder.recommendationDetailItemView2.setItem((MySkinItemResult) results.get(position).getItems().get(i)).setListener(new RecommendCosmeticListener() {
                        @Override
                        public void onRecommendDetail(String id) {
                            if (mListener != null) mListener.onRecommendDetail(id);
                        }

                        @Override
                        public void onSkinTypeTest() {

                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // One row per category in the server result.
            return results.size();
        }

        /**
         * Caches the category label and the three slot views, so binding does not repeat
         * findViewById.
         */
        public class RecommendPeriodCardHolder extends RecyclerView.ViewHolder {

            private TextView mCategoryTextView;
            private RecommendationDetailItemView recommendationDetailItemView, recommendationDetailItemView1, recommendationDetailItemView2;

            public RecommendPeriodCardHolder(View view) {
                super(view);
                mCategoryTextView = view.findViewById(R.id.environment_category_textview);
                recommendationDetailItemView = view.findViewById(R.id.recommend_period_first_view_1);
                recommendationDetailItemView1 = view.findViewById(R.id.recommend_period_first_view_2);
                recommendationDetailItemView2 = view.findViewById(R.id.recommend_period_first_view_3);
            }
        }
    }

    private void onSkinType() {
        // Utils.checkNetWorkAndAirPlaneMode receives an alert title and message, and the
        // questionnaire opens only when it returns -1.
        if (Utils.checkNetWorkAndAirPlaneMode(mContext, Html.fromHtml(getResources().getString(R.string.dialog_alert_title)), Html.fromHtml(getResources().getString(R.string.dialog_alert_title_message_network))) == -1) {
            SkinTypeQuestionDlg skinTypeQuestionDlg = new SkinTypeQuestionDlg(mContext);
            // Close and finish both refresh the period data before dismissing, so the screen
            // reloads however the questionnaire ends.
            skinTypeQuestionDlg.setCase(SkinTypeCase.RECOMMEND_TEST_CASE).setListener(new SkinTypeQuestionDlg.onSkinTypeQuestionDlgListener() {
                @Override
                public void onClose(SkinTypeQuestionDlg dialog) {
                    onSkinTypeAfter();
                    dialog.dismiss();
                }

                @Override
                public void onFinish(SkinTypeQuestionDlg dialog) {
                    onSkinTypeAfter();
                    dialog.dismiss();
                }
            }).show();
        }
    }

    private void onSkinTypeAfter() {
        // Same session guard as onResume, so a questionnaire closed after the session has ended
        // sends no request.
        if (WaySkinCareApplication.getInstance().isUserSession()) getPeriodData();
    }

    private void getPeriodData() {
        // The only query value is today's date; the stored username is passed as a separate
        // argument and is an empty string when none is saved.
        HashMap<String, Object> params = new HashMap<>();

        params.put("today", Utils.getNowDate());
        RestClient.getInstance().get()
                .onReceivePeriod(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), params)
                .enqueue(new MyCallback<ReceivePeriod>() {
                    @Override
                    public void success(Response<ReceivePeriod> response) {
                        if (response.isSuccessful()) {
                            // Only the existing-period result drives the UI; the no-period and
                            // no-start-day results leave the current views unchanged.
                            if (response.body().getResult().equals("__SVR_MSG_EXISTPERIOD__")) {

                                onPeriodUiUpdate(response.body());
                            } else if (response.body().getResult().equals("__SVR_MSG_NOPERIOD__")) {

                            } else if (response.body().getResult().equals("__SVR_MSG_NOSTARTDAY__")) {
                            }
                        }
                    }

                    @Override
                    public void clientError(Response<?> response) {
                        // getErrorCode returns 0 when the error body cannot be parsed, and 0 never
                        // opens the dialog.
                        int errorCode = getErrorCode(response);

                        // Only codes -101 and -102 open the session dialog; any other client error
                        // is ignored.
                        if (errorCode == -102 || errorCode == -101) {
                            onSessionErrDlg();
                        }
                    }

                    // Server, network and unexpected failures are ignored here, so the screen
                    // keeps its previous content.
                    @Override
                    public void serverError(Response<?> response) {

                    }

                    @Override
                    public void networkError(IOException e) {

                    }

                    @Override
                    public void unexpectedError(Throwable t) {

                    }
                });
    }

    /**
     * Takes the one-based stage from the period response. Username is sent only when a non-empty
     * one is stored. Language comes from Utils.getAppLanguage when an app language has been saved,
     * and from CurrentLocaleLanguage otherwise. Locale is the stored value, or the device country
     * when none is stored; for example, with nothing stored on a device whose default locale is
     * en_US, locale is sent as "US".
     */
    private void getRecommendItemForPeriod(int period) {
        LogUtil.e(TAG, "getRecommendItemForPeriod()");
        HashMap<String, Object> params = new HashMap<>();

        if (!SecurePrefManager.with(mContext).get("username").defaultValue("").go().isEmpty()) {
            params.put("username", SecurePrefManager.with(mContext).get("username").defaultValue("").go());
        }
        if (!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()) {//설정된 언어 정보가 있으면
            params.put("language", Utils.getAppLanguage(getContext()));
        }
        else{
            params.put("language", CurrentLocaleLanguage.CurrentLocale());
        }
        if (SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty()) {
            params.put("locale", Locale.getDefault().getCountry());
        } else {
            params.put("locale", SecurePrefManager.with(getContext()).get("locale").defaultValue("").go());
        }
        params.put("app_version", "1.8.0");

        // The stage is passed as is, one-based, unlike the zero-based index used for the header
        // text and PeriodView.
        RestClient.getInstance().get().getRecommendItemForPeriod(period, params).enqueue(new MyCallback<PeriodItem>() {
            @Override
            public void success(Response<PeriodItem> response) {
                // A non-successful response draws nothing; every failure path only logs.
                if(response.isSuccessful()){
                    onRecommendPeriodUpdate(response.body());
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
                LogUtil.e(TAG, "unexpectedError : " + t.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back and search buttons forward to the host only while it is attached; the more
        // layout is handled locally.
        switch (v.getId()) {
            case R.id.skin_test_btn:
                if (mListener != null) mListener.onRecommendPopStack();
                break;

            case R.id.search_btn:
                if (mListener != null) mListener.onStartSearchRecommendActivity();
                break;

            case R.id.more_textview_layout:
                // The arrow is turned before the text changes state, and the state read here
                // decides both the arrow direction and whether to expand or collapse.
                if (mPeriodDescText.isExpanded()) {
                    onToggleImage(false);
                    mPeriodDescText.collapse();
                } else {
                    onToggleImage(true);
                    mPeriodDescText.expand();
                }
                break;
        }
    }

    /**
     * Both branches set the final rotation first and then play a 200 ms half turn that ends at
     * rest. Opening: the rotation is 180 and the animation goes 180 to 0, so the drawn angle moves
     * from 360 to 180. Closing: the rotation is 0 and the animation goes -180 to 0, so the drawn
     * angle ends at 0.
     */
    private void onToggleImage(boolean open) {
        if (open) { // 접어진다는 아이콘으로 변경
            mMoreArrowImageView.setRotation(180);
            RotateAnimation rotate = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(200);
            // fillAfter keeps the end frame, so the arrow does not snap back when the animation
            // ends.
            rotate.setFillAfter(true);
            mMoreArrowImageView.startAnimation(rotate);
        } else { // 펼쳐진다는 아이콘으로 변경
            mMoreArrowImageView.setRotation(0);

            RotateAnimation rotate = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(200);
            rotate.setFillAfter(true);
            mMoreArrowImageView.startAnimation(rotate);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof FragmentObserver) {
            FragmentObserver observer = (FragmentObserver) o;
            if (observer.getNode().getHorizontalPagerPosition() == 1) {
                if (isAdded()) {
                    LogUtil.e(TAG, "update : ");
                }
            }
        }
    }

    /**
     * Converts the error body into DefaultResponseMessage with Retrofit's own response converter
     * and returns its code. It returns 0 when conversion throws IOException, IllegalStateException
     * or JsonSyntaxException.
     */
    private int getErrorCode(Response<?> response) {
        DefaultResponseMessage errorResponse = null;
        try {
            errorResponse = (DefaultResponseMessage) RestClient.getInstance().getRetrofit()
                    .responseBodyConverter(DefaultResponseMessage.class, DefaultResponseMessage.class.getAnnotations())
                    .convert(response.errorBody());

            LogUtil.e(TAG, "error code : " + errorResponse.getCode());
            LogUtil.e(TAG, "error message : " + errorResponse.getMessage());
            return errorResponse.getCode();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException | JsonSyntaxException exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    private void onSessionErrDlg() {
        // Posted to the main looper because it is reached from a network callback and shows a
        // dialog.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // InvalidSessionDlg comes from getInstance, and the isShowing check keeps several
                // failing requests from showing it more than once.
                if (!InvalidSessionDlg.getInstance(getContext()).isShowing()) {
                    InvalidSessionDlg.getInstance(getContext()).setOnClickListener(new InvalidSessionDlg.onInvalidSessionListener() {
                        @Override
                        public void onConfirm(InvalidSessionDlg dialog) {
                            // Dismisses first, then lets the host handle the invalid session if it
                            // is still attached.
                            dialog.dismiss();
                            if (mListener != null) mListener.onInvalidSession();
                        }
                    }).show();
                }
            }
        });
    }
}
