/*
 * Shows product search results as an expandable list of category headers with product rows beneath
 * them, loading them page by page from one of three server queries: free-text search, brand or
 * category. The query kind comes from the SendItem argument. onViewCreated wires the views,
 * adapter and scroll listener, then sends the first request with an empty "next" cursor. Each
 * response is posted to the main thread, appended to itemList, and its "next" value is kept in
 * mNextQuery so that scrolling near the end asks for the following page. isLoading stops
 * overlapping page requests and tells a failed first page, which shows the empty layout, apart
 * from a failed later page, which keeps the rows already shown.
 */
package co.melsato.skincare.View.Fragment.Recommend;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.Interface.RecommendCosmeticListener;
import co.melsato.skincare.Model.Cosmetic.Search.SearchResult;
import co.melsato.skincare.Model.Cosmetic.Search.SearchResultItems;
import co.melsato.skincare.Model.Cosmetic.Search.SearchResultRowItems;
import co.melsato.skincare.Model.Cosmetic.SendItem;
import co.melsato.skincare.Model.Default.DefaultResponseMessage;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.CurrentLocaleLanguage;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Fragment.Recommend.SearchWidget.CosmeticSearchResultChildHolder;
import co.melsato.skincare.View.Fragment.Recommend.SearchWidget.CosmeticSearchResultChildHolder1;
import co.melsato.skincare.View.Fragment.Recommend.SearchWidget.CosmeticSearchResultHeader;
import co.melsato.skincare.View.Fragment.Recommend.SearchWidget.CosmeticSearchResultHeaderHolder;
import co.melsato.skincare.Widget.Dialog.InvalidSessionDlg;
import co.melsato.skincare.Widget.RecyclerView.expandable.ChildViewHolder;
import co.melsato.skincare.Widget.RecyclerView.expandable.ExpandableRecyclerAdapter;
import co.melsato.skincare.Widget.RecyclerView.expandable.ParentViewHolder;
import co.melsato.skincare.Widget.RecyclerView.expandable.model.Parent;

import com.google.gson.JsonSyntaxException;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

/**
 * The host activity must implement HomeBasicInterface, because onAttach throws otherwise. Back,
 * add-product and detail navigation, as well as session expiry, are all handed to that host.
 */
public class RecommendSearchResultFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = RecommendSearchResultFragment.class.getSimpleName();

    /**
     * These are the bundle keys under which newInstance stores the arguments that onCreate reads
     * back, so the values survive when the fragment is recreated.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * getType() picks the endpoint for both the first load and later pages, getQuery() is passed
     * to that endpoint and used in the title, and getName() is used in the title for category
     * results.
     */
    private SendItem mParam1;
    private String mParam2;

    /**
     * Set in onAttach and cleared in onDetach. Every use checks it for null, because a network
     * callback can finish after the fragment has been detached.
     */
    private HomeBasicInterface mListener;

    private RelativeLayout mBackBtn;        // header의 Back button

    private RelativeLayout mAddProductLayout;
    private Button mAddProductBtn;
    private TextView mTitleText;

    private LinearLayout mResultLayout;
    private RelativeLayout mResultEmptyLayout;
    private RecyclerView mSearchResultList;
    private RecommendSearchResultAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * The adapter is given this same list. Pages are only appended to it and it is never cleared,
     * so earlier pages stay visible as new ones arrive. A new view starts from a fresh empty list.
     */
    private List<CosmeticSearchResultHeader> itemList;      // search result header list

    private String[] mCategoryNameArray;
    private String[] mCategoryID;

    // paging for all
    private int visibleThreshold = 5;       // 스크롤시 것인지 다음페이지 로딩하는 시점
    /**
     * Both are refreshed on every scroll event and compared with visibleThreshold, which is 5, to
     * decide when to fetch the next page.
     */
    private int totalItemCount = 0;
    private int lastVisibleItem = 0;
    /**
     * True from the moment a page request is sent until its response or error is handled. The
     * response handlers read it to tell the first page from later pages, since it is still false
     * while the first request runs.
     */
    private boolean isLoading = false;      // 많은 페이지 스크롤시 data append 중인지
    /**
     * The server's cursor for the next page. An empty or null value means there is nothing more to
     * load, so the scroll listener stops asking for pages.
     */
    private String mNextQuery = "";         // 서버에서 전달 해주는 다음 페이지 쿼리

    public RecommendSearchResultFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the SendItem as a Parcelable and the string into the arguments bundle instead of
     * constructor fields, so the values come back after the system recreates the fragment.
     */
    public static RecommendSearchResultFragment newInstance(SendItem param1, String param2) {
        RecommendSearchResultFragment fragment = new RecommendSearchResultFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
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
        return inflater.inflate(R.layout.fragment_recommend_searchresult, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reports this screen to the app's analytics helpers using fixed page identifiers.
        Utils.setAnalysis("PAGE", "PRODUCT RECOMMENDATION ", "PR_SEARCH_RESULT", "\uac80\uc0c9\uacb0\uacfc");
        Utils.setScreenGoogleAnalysis("\uac80\uc0c9\uacb0\uacfc");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // back button
        mBackBtn = (RelativeLayout) view.findViewById(R.id.back_btn1);
        mBackBtn.setOnClickListener(this);

        // A new list for each created view, so returning to this fragment rebuilds the results
        // from the first page.
        itemList = new ArrayList<>();

        mCategoryNameArray = getResources().getStringArray(R.array.exercise_category_name);
        mCategoryID = getResources().getStringArray(R.array.exercise_category_id);

        // add product btn(result empty)
        mAddProductLayout = (RelativeLayout) view.findViewById(R.id.result_layout);
        mAddProductBtn = (Button) view.findViewById(R.id.add_product_btn);

        mTitleText = (TextView) view.findViewById(R.id.success_title_text);

        // recyclerview
        mResultLayout = (LinearLayout) view.findViewById(R.id.success_layout);
        mResultEmptyLayout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        mSearchResultList = (RecyclerView) view.findViewById(R.id.recommend_result_list);
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSearchResultList.setLayoutManager(mLayoutManager);

        // The adapter is built around itemList itself. onSearchResultUpdate adds to that list and
        // then hands it back to the adapter.
        mAdapter = new RecommendSearchResultAdapter(getContext(), itemList);
        mSearchResultList.setAdapter(mAdapter);

        // Row clicks come up from the child holders through the adapter to here. They are passed
        // to the host as a detail request with the flag set to true.
        mAdapter.setListener(new RecommendCosmeticListener() {
            @Override
            public void onSkinTypeTest() {
                // do nothing.
            }

            @Override
            public void onRecommendDetail(String cosmeticId) {
                if (mListener != null) {
                    mListener.onStartDetailRecommend(cosmeticId, true);
                }
            }
        });

        // paging
        isLoading = false;
        // Paging state is reset before the first request, so an old cursor from an earlier view
        // cannot trigger a stray page load.
        mNextQuery = "";     // 다음 페이지 쿼리문 초기화

        mSearchResultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The item count is the number of rows the layout manager sees. For example, with
                // 20 rows and the last visible row at position 15, the check 20 <= 15 + 5 is true
                // and the next page loads; at position 14, 20 <= 19 is false and nothing loads.
                totalItemCount = mLayoutManager.getItemCount();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold)) && (mNextQuery != null && !mNextQuery.isEmpty())) {
                    LogUtil.e(TAG, "Load more");

                    // Set before the request goes out, so that the many scroll events fired while
                    // it is in flight do not send duplicate page requests.
                    isLoading = true;           // loading중이므로 true 설정
                    // The same three query kinds as the first load, now with the stored cursor in
                    // place of an empty one.
                    switch (mParam1.getType()) {
                        case RECOMMEND_SEARCH_RESULT_TYPE:
                            getSearchResult(mParam1.getQuery(), mNextQuery);
                            break;
                        case RECOMMEND_BRAND_TYPE:
                            getBrandResult(mParam1.getQuery(), mNextQuery);
                            break;
                        case RECOMMEND_CATEGORY_TYPE:
                            getCategoryResult(mParam1.getQuery(), mNextQuery);
                            break;
                    }
                }
            }
        });


        // First load with an empty cursor. An empty free-text query shows the empty layout without
        // any network call, while brand and category queries always call the server.
        switch (mParam1.getType()) {
            case RECOMMEND_SEARCH_RESULT_TYPE:
                if (mParam1.getQuery().isEmpty()) {
                    // result empty layout set
                    onSearchResultEmpty();
                } else {
                    // search result api call
                    getSearchResult(mParam1.getQuery(), "");
                }
                break;
            case RECOMMEND_BRAND_TYPE:
                // brand result api call
                getBrandResult(mParam1.getQuery(), "");
                break;
            case RECOMMEND_CATEGORY_TYPE:
                // category result api call
                getCategoryResult(mParam1.getQuery(), "");
                break;
        }

        // Both the whole result_layout and its button lead to the same add-product screen in
        // onClick.
        mAddProductLayout.setOnClickListener(this);
        mAddProductBtn.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing fast here means every later use of mListener can assume the host type and only
        // has to guard against null after detach.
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
        // Paging state is cleared along with the listener, so a fragment that is attached again
        // starts without a pending load or a stale cursor.
        isLoading = false;
        mNextQuery = "";     // 다음 페이지 쿼리문 초기화
        mListener = null;
    }

    /**
     * Posting to the main looper keeps every view and adapter change on the UI thread, whatever
     * thread delivers the response. The list and the paging flags are also only changed inside
     * this runnable.
     */
    private void onSearchResultUpdate(final SearchResult result) {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mResultLayout.setVisibility(View.VISIBLE);
                // The cursor is stored before the results are checked, so even an empty page
                // updates it. A null or empty "next" ends paging.
                mNextQuery = result.getNext();      // 다음페이지가 있으면 return해서 query string값이 전송
                // A page with a query and at least one group is appended. Any other page counts as
                // empty, and the empty layout is shown only when isLoading is false, which is the
                // first-page case; a later empty page just clears the flag.
                if (result.getQuery() != null && result.getResults().size() > 0) {
                    mResultLayout.setVisibility(View.VISIBLE);
                    // The title reads "query(total)", for example "toner(42)" when the query is
                    // toner and the total is 42. Category results use the SendItem's name instead
                    // of its query.
                    if (result.getTotal() != -1) {      // 검색 개수가 -1이면 개수 표시 안함.
                        switch (mParam1.getType()) {
                            case RECOMMEND_SEARCH_RESULT_TYPE:
                            case RECOMMEND_BRAND_TYPE:
                                mTitleText.setText(mParam1.getQuery() + "(" + Integer.toString(result.getTotal()) + ")");
                                break;
                            case RECOMMEND_CATEGORY_TYPE:
                                mTitleText.setText(mParam1.getName() + "(" + Integer.toString(result.getTotal()) + ")");
                                break;
                        }
                    }

                    // header recyclerview set
                    for (int i = 0; i < result.getResults().size(); i++) {
                        // Each server group becomes one header. Its category is the header text
                        // and its row list becomes the header's children, so one page can add
                        // several headers.
                        itemList.add(new CosmeticSearchResultHeader(((SearchResultItems) result.getResults().get(i)).getCategory(), ((SearchResultItems) result.getResults().get(i)).getResults()));
                    }
                    if (mAdapter != null) {
                        // The whole accumulated list is handed back to the adapter, not just the
                        // new page, and the full redraw afterwards shows the earlier and the new
                        // headers together.
                        mAdapter.setParentList(itemList, false);
                        mAdapter.notifyDataSetChanged();
                    }

                    // Cleared once the page has been handled, so the scroll listener may request
                    // the next one.
                    isLoading = false;
                } else {
                    // 첫페이지 데이타가 없다면
                    if (!isLoading) onSearchResultEmpty();
                    isLoading = false;
                }
            }
        });
    }

    /**
     * The result list is hidden with INVISIBLE rather than GONE, so it keeps its layout space, and
     * the empty layout is shown over it. itemList itself is left as it is.
     */
    private void onSearchResultEmpty() {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mResultLayout.setVisibility(View.INVISIBLE);        // recyclerview 레이아웃 숨김.
                // 결과 없음 레이아웃 표시.
                mResultEmptyLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds the shared request parameters. language is the app's chosen language when one is
     * stored, otherwise the device locale helper. next is the paging cursor, empty for the first
     * page. locale is the stored value, otherwise the device country. username is sent only when
     * one is stored.
     */
    private void getSearchResult(String query, String next) {
        HashMap<String, Object> params = new HashMap<>();
        if (!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty())
            params.put("language", Utils.getAppLanguage(getContext()));
        else
            params.put("language", CurrentLocaleLanguage.CurrentLocale());

        params.put("next", next);

        if (SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty())
            params.put("locale", Locale.getDefault().getCountry());
        else
            params.put("locale", SecurePrefManager.with(getContext()).get("locale").defaultValue("").go());

        if (!SecurePrefManager.with(getContext()).get("username").defaultValue("").go().isEmpty())
            params.put("username", SecurePrefManager.with(getContext()).get("username").defaultValue("").go());

        // The request runs asynchronously and the outcome arrives in MyCallback's handlers. A
        // successful response is passed to onSearchResultUpdate, which does the UI work on the
        // main thread.
        RestClient.getInstance().get().getSearchResult(query, params)
                .enqueue(new MyCallback<SearchResult>() {
                    @Override
                    public void success(Response<SearchResult> response) {
                        if (response.isSuccessful()) {
                            onSearchResultUpdate(response.body());
                        }
                    }

                    @Override
                    public void clientError(Response<?> response) {
                        LogUtil.e(TAG, "clientError");
                        // The flag is cleared before the code is checked, so a -4 "no data" reply
                        // shows the empty layout even during paging. Codes -101 and -102 open the
                        // session dialog instead. Any other code, including the 0 that
                        // getErrorCode returns when it cannot parse the body, changes nothing
                        // else.
                        isLoading = false;
                        int errorCode = getErrorCode(response);
                        if (errorCode == -102 || errorCode == -101) {
                            onSessionErrDlg();
                        } else if (errorCode == -4) {
                            LogUtil.e(TAG, "No Data");
                            onSearchResultEmpty();
                        }
                    }

                    @Override
                    public void serverError(Response<?> response) {
                        LogUtil.e(TAG, "serverError");
                        // Server and network failures blank the screen only when the first page
                        // fails. When a later page fails, the rows already loaded stay visible and
                        // clearing the flag lets the next scroll try again.
                        if (!isLoading) onSearchResultEmpty();
                        isLoading = false;
                    }

                    @Override
                    public void networkError(IOException e) {
                        LogUtil.e(TAG, "networkError : " + e.getMessage());
                        if (!isLoading) onSearchResultEmpty();
                        isLoading = false;
                    }

                    @Override
                    public void unexpectedError(Throwable t) {
                        // Only logs the error and leaves the screen and paging flags unchanged.
                        LogUtil.e(TAG, "unexpectedError");
                    }
                });
    }

    /**
     * Sends the same parameters as getSearchResult to the brand endpoint, with the brand as the
     * path value, and handles the response and errors the same way.
     */
    private void getBrandResult(String brand, String next) {
        LogUtil.e(TAG, "getBrandResult : " + brand);
        HashMap<String, Object> params = new HashMap<>();
        if (!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty())
            params.put("language", Utils.getAppLanguage(getContext()));
        else
            params.put("language", CurrentLocaleLanguage.CurrentLocale());

        params.put("next", next);

        if (SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty())
            params.put("locale", Locale.getDefault().getCountry());
        else
            params.put("locale", SecurePrefManager.with(getContext()).get("locale").defaultValue("").go());

        if (!SecurePrefManager.with(getContext()).get("username").defaultValue("").go().isEmpty())
            params.put("username", SecurePrefManager.with(getContext()).get("username").defaultValue("").go());

        RestClient.getInstance().get().getBrandQuery(brand, params)
                .enqueue(new MyCallback<SearchResult>() {
                    @Override
                    public void success(Response<SearchResult> response) {
                        if (response.isSuccessful()) {
                            onSearchResultUpdate(response.body());
                        }
                    }

                    @Override
                    public void clientError(Response<?> response) {
                        LogUtil.e(TAG, "clientError");
                        isLoading = false;
                        int errorCode = getErrorCode(response);
                        if (errorCode == -102 || errorCode == -101) {
                            onSessionErrDlg();
                        } else if (errorCode == -4) {
                            LogUtil.e(TAG, "No Data");
                            onSearchResultEmpty();
                        }
                    }

                    @Override
                    public void serverError(Response<?> response) {
                        LogUtil.e(TAG, "serverError");
                        if (!isLoading) onSearchResultEmpty();
                        isLoading = false;
                    }

                    @Override
                    public void networkError(IOException e) {
                        LogUtil.e(TAG, "networkError");
                        if (!isLoading) onSearchResultEmpty();
                        isLoading = false;
                    }

                    @Override
                    public void unexpectedError(Throwable t) {
                        LogUtil.e(TAG, "unexpectedError");
                    }
                });
    }

    /**
     * Sends the same parameters as getSearchResult to the category endpoint, with cat as the path
     * value, and handles the response and errors the same way.
     */
    private void getCategoryResult(String cat, String next) {
        HashMap<String, Object> params = new HashMap<>();
        if (!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty())
            params.put("language", Utils.getAppLanguage(getContext()));
        else
            params.put("language", CurrentLocaleLanguage.CurrentLocale());

        params.put("next", next);

        if (SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty())
            params.put("locale", Locale.getDefault().getCountry());
        else
            params.put("locale", SecurePrefManager.with(getContext()).get("locale").defaultValue("").go());

        if (!SecurePrefManager.with(getContext()).get("username").defaultValue("").go().isEmpty())
            params.put("username", SecurePrefManager.with(getContext()).get("username").defaultValue("").go());

        RestClient.getInstance().get().getCategoryQuery(cat, params)
                .enqueue(new MyCallback<SearchResult>() {
                    @Override
                    public void success(Response<SearchResult> response) {
                        if (response.isSuccessful()) {
                            onSearchResultUpdate(response.body());
                        }
                    }

                    @Override
                    public void clientError(Response<?> response) {
                        LogUtil.e(TAG, "clientError");
                        isLoading = false;
                        int errorCode = getErrorCode(response);
                        if (errorCode == -102 || errorCode == -101) {
                            onSessionErrDlg();
                        } else if (errorCode == -4) {
                            LogUtil.e(TAG, "No Data");
                            onSearchResultEmpty();
                        }
                    }

                    @Override
                    public void serverError(Response<?> response) {
                        LogUtil.e(TAG, "serverError");
                        if (!isLoading) onSearchResultEmpty();
                        isLoading = false;
                    }

                    @Override
                    public void networkError(IOException e) {
                        LogUtil.e(TAG, "networkError");
                        if (!isLoading) onSearchResultEmpty();
                        isLoading = false;
                    }

                    @Override
                    public void unexpectedError(Throwable t) {
                        LogUtil.e(TAG, "unexpectedError");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The view id tells the three registered clicks apart. The result layout and the
        // add-product button share one action.
        switch (v.getId()) {
            case R.id.back_btn1:
                if (mListener != null) {
                    mListener.onRecommendPopStack();
                }
                break;
            case R.id.result_layout:
            case R.id.add_product_btn:
                if (mListener != null) {
                    mListener.onStartRecommendAddActivity();
                }
                break;
        }
    }

    /**
     * Shows CosmeticSearchResultHeader parents, each with its SearchResultRowItems children. View
     * type 0 is a header, type 1 is the first row under a header and type 2 is any later row.
     */
    private class RecommendSearchResultAdapter extends ExpandableRecyclerAdapter {
        private LayoutInflater mInflater;
        private Context mContext;
        /**
         * This shadows the fragment's mListener. It holds the listener given through setListener,
         * which goes up to the host.
         */
        private RecommendCosmeticListener mListener;

        /**
         * parentList is the fragment's itemList. mListener stays null until setListener is called,
         * and row clicks do nothing before then.
         */
        public RecommendSearchResultAdapter(Context context, List parentList) {
            super(parentList);
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public ParentViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup, int viewType) {
            CosmeticSearchResultHeaderHolder parentHolder;
            parentHolder = new CosmeticSearchResultHeaderHolder(mInflater.inflate(R.layout.item_search_result_header, parentViewGroup, false));
            return parentHolder;
        }

        @Override
        public ChildViewHolder onCreateChildViewHolder(ViewGroup childViewGroup, int viewType) {
            // The child type from getChildViewType picks the layout: type 1 uses child1 with
            // CosmeticSearchResultChildHolder, and any other type uses child2 with
            // CosmeticSearchResultChildHolder1.
            ChildViewHolder childHolder;
            switch (viewType) {
                case 1:
                    childHolder = new CosmeticSearchResultChildHolder(mInflater.inflate(R.layout.item_search_result_child1, childViewGroup, false));
                    break;
                default:
                    childHolder = new CosmeticSearchResultChildHolder1(mInflater.inflate(R.layout.item_search_result_child2, childViewGroup, false));
                    break;
            }

            return childHolder;
        }

        @Override
        public void onBindParentViewHolder(ParentViewHolder parentViewHolder, int parentPosition, Parent parent) {
            CosmeticSearchResultHeaderHolder headerHolder = (CosmeticSearchResultHeaderHolder) parentViewHolder;
            headerHolder.bind((CosmeticSearchResultHeader) parent);
        }

        @Override
        public void onBindChildViewHolder(ChildViewHolder childViewHolder, int parentPosition, int childPosition, Object child) {
            // The type is worked out again from the positions, and the casts below rely on it
            // matching the holder class that onCreateChildViewHolder made for the same position.
            int mChildType = getChildViewType(parentPosition, childPosition);

            switch (mChildType) {
                case 1: {
                    CosmeticSearchResultChildHolder childHolder = (CosmeticSearchResultChildHolder) childViewHolder;
                    childHolder.bind((SearchResultRowItems) child, mContext);
                    // The listener is set again on every bind because holders are recycled between
                    // rows. Clicks are passed to the adapter's listener, which the fragment set in
                    // onViewCreated.
                    childHolder.setListener(new RecommendCosmeticListener() {
                        @Override
                        public void onSkinTypeTest() {
                            // do nothing.
                        }

                        @Override
                        public void onRecommendDetail(String cosmeticId) {
                            if (mListener != null) {
                                mListener.onRecommendDetail(cosmeticId);
                            }
                        }
                    });
                }
                break;
                default: {
                    CosmeticSearchResultChildHolder1 childHolder = (CosmeticSearchResultChildHolder1) childViewHolder;
                    childHolder.bind((SearchResultRowItems) child, mContext);
                    childHolder.setListener(new RecommendCosmeticListener() {
                        @Override
                        public void onSkinTypeTest() {
                            // do nothing.
                        }

                        @Override
                        public void onRecommendDetail(String cosmeticId) {
                            if (mListener != null) {
                                mListener.onRecommendDetail(cosmeticId);
                            }
                        }
                    });
                }
                break;
            }


        }

        @Override
        public boolean isParentViewType(int viewType) {
            // Headers are recognised by type 0, so child types must stay non-zero or children
            // would be treated as headers.
            return viewType == 0;
        }

        @Override
        public int getChildViewType(int parentPosition, int childPosition) {
            // Child 0 under a header gets type 1 and every later child gets type 2. For example, a
            // header with three products yields the types 1, 2, 2.
            int childType = 1;

            // first child of each header uses its own layout
            switch (childPosition) {
                case 0:
                    childType = 1;
                    break;
                default:
                    childType = 2;
                    break;
            }
            return childType;
        }

        /**
         * Returns the adapter so that calls can be chained.
         */
        public RecommendSearchResultAdapter setListener(RecommendCosmeticListener listener) {
            this.mListener = listener;
            return this;
        }
    }

    /**
     * Turns the error body into a DefaultResponseMessage with the Retrofit converter for that
     * class and returns its code. On an IOException, a malformed JSON body or an
     * IllegalStateException it prints the stack trace and returns 0, which none of the clientError
     * branches handle.
     */
    private int getErrorCode(Response response) {
        try {
            Converter<ResponseBody, DefaultResponseMessage> converter =
                    RestClient.getInstance().getRetrofit()
                            .responseBodyConverter(
                                    DefaultResponseMessage.class,
                                    DefaultResponseMessage.class.getAnnotations());

            DefaultResponseMessage error = null;

            // The error body is a one-shot stream, so it is read once here and the code is taken
            // from the parsed object.
            error = converter.convert(response.errorBody());

            LogUtil.e(TAG, "error code : " + error.getCode());
            LogUtil.e(TAG, "error message : " + error.getMessage());

            return error.getCode();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException | JsonSyntaxException exception) {
            // Handle a malformed JSON response.
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * Posted to the main thread because it builds UI. The dialog comes from
     * InvalidSessionDlg.getInstance and is shown only when not already showing, so repeated
     * session errors raise one dialog. Confirming it dismisses the dialog and tells the host that
     * the session is invalid.
     */
    private void onSessionErrDlg() {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!InvalidSessionDlg.getInstance(getContext()).isShowing()) {
                    InvalidSessionDlg.getInstance(getContext())
                            .setOnClickListener(new InvalidSessionDlg.onInvalidSessionListener() {
                                @Override
                                public void onConfirm(InvalidSessionDlg dialog) {
                                    dialog.dismiss();
                                    if (mListener != null) {
                                        mListener.onInvalidSession();
                                    }
                                }
                            })
                            .show();
                }
            }
        });
    }
}
