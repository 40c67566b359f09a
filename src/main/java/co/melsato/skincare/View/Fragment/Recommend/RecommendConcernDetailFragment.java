/*
 * Shows the detail page for one skin concern in the recommendation flow. After the view is created
 * it requests the user's questionnaire result, records whether a skin type exists, then requests
 * the concern detail and fills the header, a product list and a related-concern strip on the main
 * thread. The calls form one chain: getQuestionnaireResult, then onSkinTypeResult, then
 * getSkinConcernDetail, then onUiUpdate. Back, product and related-concern clicks are handed to
 * the HomeBasicInterface host captured in onAttach.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.Interface.RecommendDetailListener;
import co.melsato.skincare.Model.Cosmetic.Concern.Detail.ConcernDetail;
import co.melsato.skincare.Model.Cosmetic.RecommendationItem;
import co.melsato.skincare.Model.Default.DefaultResponseMessage;
import co.melsato.skincare.Model.SkinType.SkinTypeComplete;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Fragment.BaseFragment;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.RecommendConcernItemAdapter;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.RecommendConcernRelationAdapter;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.Region.RecommendRegionSortChildItem;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.Region.RecommendRegionSortParentItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.JsonSyntaxException;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

public class RecommendConcernDetailFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = RecommendConcernDetailFragment.class.getSimpleName();

    /**
     * Concern type read from the "param1" argument; it is logged and sent as the concern_type
     * request parameter.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Host activity, set in onAttach and cleared in onDetach; callbacks check it for null because
     * a network response can arrive after the fragment is detached.
     */
    private HomeBasicInterface mListener;

    private RecommendConcernItemAdapter mItemAdapter;
    private LinearLayoutManager mItemListLayoutManager;

    private RecommendConcernRelationAdapter mRelationAdapter;
    private LinearLayoutManager mRelationListLayoutManager;

    private RelativeLayout mBackBtn;
    private TextView mToolBarText;
    private ImageView mImageView;
    private TextView mTitleTextView;
    private TextView mKeywordTextView;
    private RecyclerView mItemList;
    private LinearLayout mRelationLayout;
    private RecyclerView mRelationList;

    /**
     * Records whether the questionnaire request succeeded; onUiUpdate uses it to choose the method
     * string handed to the item adapter.
     */
    private enum SKIN_TYPE {
        EXIST_SKIN_TYPE,
        NONE_SKIN_TYPE
    }
    /**
     * Stays NONE_SKIN_TYPE until a questionnaire response sets it through onSkinTypeResult.
     */
    private SKIN_TYPE mSkinType = SKIN_TYPE.NONE_SKIN_TYPE;

    /**
     * Stores both strings in the arguments bundle under "param1" and "param2", so onCreate can
     * read them back, including when the fragment is recreated.
     */
    public static RecommendConcernDetailFragment newInstance(String param1, String param2) {
        RecommendConcernDetailFragment fragment = new RecommendConcernDetailFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    public RecommendConcernDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment was built without arguments, mParam1 stays null and that null is what
        // the detail request sends as the concern type.
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_recommend_concern_detail, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Utils.setAnalysis("PAGE", "PRODUCT RECOMMENDATION ", "PR_LIST_CONCERN", "제품추천");
        Utils.setScreenGoogleAnalysis("제품추천");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LogUtil.e(TAG, "onViewCreated()");
        mBackBtn = view.findViewById(R.id.recommend_concern_detail_btn);

        mToolBarText = view.findViewById(R.id.toolbar_text);
        mImageView = view.findViewById(R.id.concern_image);
        mTitleTextView = view.findViewById(R.id.concern_title);
        mKeywordTextView = view.findViewById(R.id.concern_keyword);
        mRelationLayout = view.findViewById(R.id.relation_concern_list_layout);
        mItemList = view.findViewById(R.id.item_list);
        mRelationList = view.findViewById(R.id.relation_concern_list);

        // The product list is vertical and does not take part in nested scrolling with its parent.
        mItemListLayoutManager = new LinearLayoutManager(getContext());
        mItemListLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mItemList.setLayoutManager(mItemListLayoutManager);
        mItemList.setNestedScrollingEnabled(false);

        // The related-concern list scrolls horizontally and also does not take part in nested
        // scrolling.
        mRelationListLayoutManager = new LinearLayoutManager(getContext());
        mRelationListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRelationList.setLayoutManager(mRelationListLayoutManager);
        mRelationList.setNestedScrollingEnabled(false);

        Log.e(TAG, "concern_type : " + mParam1);

        mBackBtn.setOnClickListener(this);

        // Starts the request chain; the concern detail is fetched only after the questionnaire
        // answer arrives.
        getQuestionnaireResult();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement HomeBasicInterface, otherwise attaching throws, so every later
        // use of mListener can rely on that type.
        if (context instanceof HomeBasicInterface) {
            mListener = (HomeBasicInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Called only from the questionnaire callbacks; it stores the skin-type state before fetching
     * the detail, because onUiUpdate reads mSkinType.
     */
    private void onSkinTypeResult(SKIN_TYPE result) {
        mSkinType = result;
        getSkinConcernDetail(mParam1);
    }

    /**
     * Posts the work to the main looper so view updates run on the UI thread whichever thread
     * delivers the response. It returns early when the fragment is no longer attached. The code
     * expects detail and its skin concern to be non-null.
     */
    private void onUiUpdate(ConcernDetail detail) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null) {
                    return;
                }
                // The image, title and keyword are each set only when non-empty; otherwise the
                // views keep what the layout gives them.
                if (!TextUtils.isEmpty(detail.getSkin_concern().getImages())) {
                    Glide.with(getContext()).
                            load(detail.getSkin_concern().getImages()).
                            diskCacheStrategy(DiskCacheStrategy.SOURCE).
                            into(mImageView);
                }

                if (!TextUtils.isEmpty(detail.getSkin_concern().getTitle())) {
                    mTitleTextView.setText(detail.getSkin_concern().getTitle());
                }

                if (!TextUtils.isEmpty(detail.getSkin_concern().getKeyword())) {
                    mKeywordTextView.setText(detail.getSkin_concern().getKeyword());
                    // The keyword also becomes the toolbar title.
                    mToolBarText.setText(detail.getSkin_concern().getKeyword());
                }

                // The first child wraps a placeholder RecommendationItem with header "Desc",
                // followed by one child per result. With 3 results the loop runs i = 0..3 and
                // builds [Desc, r0, r1, r2].
                if (detail.getResult() != null && detail.getResult().size() > 0) {
                    RecommendationItem item = new RecommendationItem();
                    item.setHeader("Desc");
                    List<RecommendRegionSortChildItem> childList = new ArrayList<>();
                    List<RecommendRegionSortParentItem> parentList = new ArrayList<>();

                    for (int i = 0; i < detail.getResult().size() + 1; i++) {
                        if (i == 0) {
                            childList.add(new RecommendRegionSortChildItem(item));
                        } else {
                            childList.add(new RecommendRegionSortChildItem(detail.getResult().get(i - 1)));
                        }
                    }

                    // Each child becomes its own parent, titled with its item's header and holding
                    // two children: the child itself and an empty child. With 4 children this
                    // gives 4 parents of 2 children each.
                    for (int i = 0; i < childList.size(); i++) {
                        parentList.add(new RecommendRegionSortParentItem(
                                childList.get(i).getItem().getHeader(), Arrays.asList(
                                childList.get(i), new RecommendRegionSortChildItem())));
                    }

                    // When a skin type exists, the method is the last entry of the concern's
                    // skin-type list, or stays empty if that list is null or empty. Without a skin
                    // type it is "none_skin_type".
                    String method = "";
                    if (mSkinType.equals(SKIN_TYPE.EXIST_SKIN_TYPE)) {
                        if (detail.getSkin_concern().getSkinType() != null && detail.getSkin_concern().getSkinType().size() > 0) {
                            method = detail.getSkin_concern().getSkinType().get(detail.getSkin_concern().getSkinType().size() - 1);
                        }
                    } else {
                        method = "none_skin_type";
                    }

                    // A product click asks the host to open that product's detail, passing the id
                    // and false. The skin-type-test callback does nothing.
                    mItemAdapter = new RecommendConcernItemAdapter(getContext(), parentList).setMethodItem(method).setListener(new RecommendDetailListener() {
                        @Override
                        public void onRecommendDetail(String id) {
                            if (mListener != null) {
                                mListener.onStartDetailRecommend(id, false);
                            }
                        }

                        @Override
                        public void onSkinTypeTest() {

                        }
                    });
                    mItemList.setAdapter(mItemAdapter);
                    // This block runs only when there is at least one result, so parentList holds
                    // at least 2 entries. With 4 parents the call is expandParentRange(1, 3),
                    // which leaves the leading "Desc" parent out of the range.
                    mItemAdapter.expandParentRange(1, parentList.size() - 1);

                }

                // The related-concern section is shown only when relations exist and is hidden
                // otherwise. Tapping one asks the host to open that concern's detail page.
                if (detail.getRelations() != null && detail.getRelations().size() > 0) {
                    mRelationLayout.setVisibility(View.VISIBLE);
                    mRelationAdapter = new RecommendConcernRelationAdapter(getContext(), detail.getRelations()).setListener(new RecommendConcernRelationAdapter.onRelationClickListener() {
                        @Override
                        public void onItemClick(String concernType) {
                            if (mListener != null) {
                                mListener.onRecommendConcernDetail(concernType);
                            }
                        }
                    });
                    mRelationList.setAdapter(mRelationAdapter);
                } else {
                    mRelationLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns early when detached, because building the parameters and reading preferences need a
     * context. Starts from the common parameters built from mLocationState, then adds concern_type
     * and the screen dpi. The stored username, or "" when it is absent, goes with the request.
     */
    private void getSkinConcernDetail(String type) {
        if (getContext() == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params = Utils.getCommonParam(mLocationState, getContext());
        params.put("concern_type", type);
        params.put("dpi", Utils.getDpi(getContext()));
        RestClient.getInstance().get().getSkinConcernDetail(SecurePrefManager.with(getContext()).
                get("username").defaultValue("").go(), params).enqueue(new MyCallback<ConcernDetail>() {
            @Override
            public void success(Response<ConcernDetail> response) {
                // Only a successful response fills the screen; every error callback below only
                // logs, so a failure leaves the page with its layout defaults.
                if (response.isSuccessful()) {
                    onUiUpdate(response.body());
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

    /**
     * Success means a skin type exists. A client error with code -4 means there is none, and both
     * outcomes go on to fetch the concern detail. Any other failure only logs, so the detail is
     * never requested.
     */
    private void getQuestionnaireResult() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("inflow", "recommendation");
        RestClient.getInstance().get().getQuestionnaireResult(SecurePrefManager.
                with(getContext()).get("username").defaultValue("").go(), params).enqueue(
                new MyCallback<SkinTypeComplete>() {
                    @Override
                    public void success(Response<SkinTypeComplete> response) {
                        if (response.isSuccessful()) {
                            onSkinTypeResult(SKIN_TYPE.EXIST_SKIN_TYPE);
                        }
                    }

                    @Override
                    public void clientError(Response<?> response) {
                        LogUtil.e(TAG, "clientError");
                        // Parses the error body into a DefaultResponseMessage; this gives null
                        // when the body cannot be read or parsed.
                        DefaultResponseMessage errorResponse = getErrorCode(response);
                        // error body could not be parsed
                        if (errorResponse == null) {
                            return;
                        }
                        int code = errorResponse.getCode();

                        // Only code -4 continues the chain; any other client error code stops
                        // here.
                        if (code == -4) {
                            onSkinTypeResult(SKIN_TYPE.NONE_SKIN_TYPE);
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
     * Looks up Retrofit's registered converter for DefaultResponseMessage and runs it on the error
     * body. It returns null after an IOException, IllegalStateException or JsonSyntaxException
     * instead of throwing.
     */
    private DefaultResponseMessage getErrorCode(Response response) {
        Converter<ResponseBody, DefaultResponseMessage> converter = null;
        try {
            converter =
                    RestClient.getInstance().getRetrofit().responseBodyConverter(DefaultResponseMessage.class, DefaultResponseMessage.class.getAnnotations());
            DefaultResponseMessage errorResponse = converter.convert(response.errorBody());
            return errorResponse;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException | JsonSyntaxException exception) {
            exception.printStackTrace();
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        // Only the back button is wired to this listener; it asks the host to pop the
        // recommendation stack.
        switch (view.getId()) {
            case R.id.recommend_concern_detail_btn:
                if (mListener != null) {
                    mListener.onRecommendPopStack();
                }
                break;
        }
    }
}
