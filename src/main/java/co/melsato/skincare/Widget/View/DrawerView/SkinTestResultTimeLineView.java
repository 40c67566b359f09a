/*
 * Shows the signed-in user's diary timeline of skin test results in a drawer, grouped by date in
 * an expandable RecyclerView, with paging as the user scrolls. When attached, it picks the
 * signed-in or signed-out layout, fetches the first page and registers with the application's
 * FragmentObserver; when detached, it unregisters. Scrolling near the end appends a "next_item"
 * placeholder header, waits one second, then requests the page after next_date. The response
 * replaces the placeholder with new date headers, and an empty next_date ends paging. A delete
 * goes through a confirmation dialog, a delete request and a full reload.
 */
package co.melsato.skincare.Widget.View.DrawerView;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.melsato.skincare.Interface.FragmentObserver;
import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.Model.Default.DefaultResponseMessage;
import co.melsato.skincare.Model.Home.Diary.DiaryResults;
import co.melsato.skincare.Model.Home.SkinResult;
import co.melsato.skincare.R;
import co.melsato.skincare.Service.WayDeviceNode;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Button.CenteredDrawableButton;
import co.melsato.skincare.Widget.Home.DiaryList.DiaryDateHolder;
import co.melsato.skincare.Widget.Home.DiaryList.DiaryDateResultHeader;
import co.melsato.skincare.Widget.Home.DiaryList.DiaryDetailType;
import co.melsato.skincare.Widget.Home.DiaryList.DiaryLoadingHolder;
import co.melsato.skincare.Widget.Home.DiaryList.DiarySkinTestResultHolder;
import co.melsato.skincare.Widget.Home.DiaryList.DiarySkinTestResultHolder1;
import co.melsato.skincare.Widget.RecyclerView.expandable.ChildViewHolder;
import co.melsato.skincare.Widget.RecyclerView.expandable.ExpandableRecyclerAdapter;
import co.melsato.skincare.Widget.RecyclerView.expandable.ParentViewHolder;
import co.melsato.skincare.Widget.RecyclerView.expandable.model.Parent;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import retrofit2.Response;

/**
 * Acts as click listener for its four buttons and as an Observer of refresh broadcasts sent
 * through the application's FragmentObserver.
 */
public class SkinTestResultTimeLineView extends LinearLayout implements View.OnClickListener, Observer {
    private static final String TAG = SkinTestResultTimeLineView.class.getSimpleName();

    private RelativeLayout mCloseBtn;
    private CenteredDrawableButton mSkinTestBtn;
    private CenteredDrawableButton mAddCommentBtn;
    private RecyclerView mDiaryListView;
    /**
     * One header per date, each holding that date's SkinResult children. The same list is passed
     * to the adapter on every refresh. A header whose date is "next_item" is the loading
     * placeholder, and it is only ever the last element.
     */
    private List<DiaryDateResultHeader> mDiaryDateResultHeader;
    private DiaryListAdapter mDiaryListAdapter;
    private TextView mEmptyTextView;
    /**
     * Type of the entry the user last asked to delete, set by a child holder's onDelete callback.
     * onDeleteListUpdate reads it to decide whether to broadcast a home refresh.
     */
    private DiaryDetailType mDiaryDetailType;

    /**
     * Signed-in layouts (this group, the list layout and the divider) and the signed-out layout
     * with its login button; onAttachedToWindow shows one side and hides the other.
     */
    private LinearLayout mUserCaseLayout;
    private RelativeLayout mUserCaseListLayout;
    private LinearLayout mUserCaseNonAccountLayout;
    private Button mLoginBtn;

    private View mDividerLayout;

    private HomeBasicInterface mListener;

    /* Pagenation load more params */
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Paging cursor returned by the server with each page and overwritten by both first-page and
     * later-page results; empty means there is no further page to request.
     */
    private String next_date = "";
    /**
     * True from the moment a page load is triggered until onLoadMoreUpdateList runs, the request
     * fails, or paging is found to be over. While it is true, scrolling starts no new load.
     */
    private boolean isLoading = false;
    /**
     * Both are refreshed on every scroll event from the layout manager, in adapter rows.
     */
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * A load starts once the last visible position is within this many rows of the end. For
     * example, with 30 rows a scroll to position 24 gives 30 <= 29 (no load), and position 25
     * gives 30 <= 30 (load).
     */
    private int visibleThreshold = 5;

    public SkinTestResultTimeLineView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SkinTestResultTimeLineView(final Context context) {
        this(context, null);
    }

    public SkinTestResultTimeLineView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void init(final Context context) {
        // Inflating with this view as the root attaches the layout's children here, so the
        // findViewById calls below resolve inside this view.
        inflate(context, R.layout.layout_skintest_timeline_drawerview, this);

        mCloseBtn = findViewById(R.id.rl_drawer_close);
        mSkinTestBtn = findViewById(R.id.btn_skintest);
        mAddCommentBtn = findViewById(R.id.btn_adddiary);
        mDiaryListView = findViewById(R.id.rv_drawer_diary_timeline);
        mEmptyTextView = findViewById(R.id.tv_drawer_diary_empty_text);
        mDividerLayout = findViewById(R.id.v_drawer_divider);

        mUserCaseLayout = findViewById(R.id.ll_drawer_usercase);
        mUserCaseNonAccountLayout = findViewById(R.id.ll_drawer_usercase_non_account);
        mUserCaseListLayout = findViewById(R.id.rl_drawer_usercase_list);
        mLoginBtn = findViewById(R.id.btn_drawer_login);

        // Kept in a field because the scroll listener reads the item count and last visible
        // position from it.
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDiaryListView.setLayoutManager(mLinearLayoutManager);

        // Created before the adapter and handed to it, so later edits to this list are what the
        // adapter redraws after setParentList and notifyDataSetChanged.
        mDiaryDateResultHeader = new ArrayList<>();
        mDiaryListAdapter = new DiaryListAdapter(context, mDiaryDateResultHeader);
        mDiaryListView.setAdapter(mDiaryListAdapter);
        mAddCommentBtn.setOnClickListener(this);
        mSkinTestBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);

        mDiaryListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = mLinearLayoutManager.getItemCount();
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                // isLoading is set before onLoadMore so that further scroll events in the same
                // gesture do not queue a second request for the same page.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    // End has been reached
                    isLoading = true;
                    onLoadMore();
                }
            }
        });

    }

    /*
     * Description load more data
     */
    private void onLoadMore() {
        // An empty cursor means the last page has arrived; clearing isLoading lets a later
        // first-page reload that restores next_date start paging again.
        if(!TextUtils.isEmpty(next_date)) {
            // The placeholder is added in a posted runnable because RecyclerView rejects adapter
            // changes made from within a scroll callback.
            mDiaryListView.post(new Runnable() {
                @Override
                public void run() {
                    ArrayList<SkinResult> item = new ArrayList<>();
                    // The placeholder has an empty child list, and getParentViewType maps its
                    // "next_item" date to the loading header type 1.
                    mDiaryDateResultHeader.add(new DiaryDateResultHeader("next_item", item));
                    mDiaryListAdapter.setParentList(mDiaryDateResultHeader, false);
                    mDiaryListAdapter.notifyDataSetChanged();
                }
            });

            // The request runs one second after the placeholder is shown and reads next_date at
            // that moment, not when the scroll happened.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getDiaryLoadMoreList(next_date);
                }
            }, 1000);
        } else {
            isLoading = false;
        }
    }

    /**
     * Receives drawer-close, add-diary, skin-test, login and detail-click callbacks; every caller
     * in this view checks it for null first.
     */
    public void setListener(HomeBasicInterface listener) {
        this.mListener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        Utils.setAnalysis("PAGE", "DASHBOARD", "DB_SKINDIARY", "피부다이어리");
        Utils.setScreenGoogleAnalysis("피부다이어리");

        if(WaySkinCareApplication.getInstance().isUserSession()) {
            mUserCaseLayout.setVisibility(VISIBLE);
            mUserCaseListLayout.setVisibility(View.VISIBLE);
            mDividerLayout.setVisibility(View.VISIBLE);
            mUserCaseNonAccountLayout.setVisibility(GONE);
            getDiaryList();
        } else {
            mUserCaseLayout.setVisibility(GONE);
            mUserCaseListLayout.setVisibility(View.GONE);
            mDividerLayout.setVisibility(View.GONE);
            mUserCaseNonAccountLayout.setVisibility(VISIBLE);
        }

        WaySkinCareApplication.getInstance().getFragmentObserver().addObserver(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregistering here matches the addObserver in onAttachedToWindow, so a detached drawer
        // is not reloaded by later broadcasts.
        super.onDetachedFromWindow();

        WaySkinCareApplication.getInstance().getFragmentObserver().deleteObserver(this);
    }

    /**
     * Reloads the first page on each drawer opening; onUpdateList clears any headers from earlier
     * pages before adding the new ones.
     */
    public void onOpen() {
        LogUtil.e(TAG, "onOpen()");

        getDiaryList();
    }

    /**
     * Scrolls back to the top on the main looper, so the next opening starts from the newest
     * dates.
     */
    public void onClose() {
        LogUtil.e(TAG, "onClose()");

        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                if (mDiaryListView != null)
                    mDiaryListView.getLayoutManager().scrollToPosition(0);
            }
        });
    }

    /**
     * Runs on the main thread in a fixed order: clear isLoading, drop the placeholder, store the
     * new cursor, then append. This keeps the placeholder from being left between two pages. A
     * page with no results and an empty cursor appends nothing and stops paging.
     */
    private void onLoadMoreUpdateList(final DiaryResults results) {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                isLoading = false;
                removeNextItem();

                next_date = results.getNext_date();
                for (int i = 0; i < results.getSkin_results().size(); i++) {
                    mDiaryDateResultHeader.add(new DiaryDateResultHeader(results.getSkin_results().get(i).getDate(), results.getSkin_results().get(i).getDiaries()));
                }

                if(mDiaryListAdapter != null) {
                    mDiaryListAdapter.setParentList(mDiaryDateResultHeader, false);
                    mDiaryListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Drops the placeholder and redraws, but leaves next_date unchanged, so the next scroll near
     * the end retries the same page.
     */
    private void onLoadMoreFailed() {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                isLoading = false;
                removeNextItem();
                mDiaryListAdapter.setParentList(mDiaryDateResultHeader, false);
                mDiaryListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Drops the last header only if it is the "next_item" placeholder added by onLoadMore.
     */
    private void removeNextItem() {
        // Only the last element is checked, because onLoadMore always appends the placeholder at
        // the end.
        if (!mDiaryDateResultHeader.isEmpty() && "next_item".equals(mDiaryDateResultHeader.get(mDiaryDateResultHeader.size() - 1).getDate())) {
            mDiaryDateResultHeader.remove(mDiaryDateResultHeader.size() - 1);

            // After removal the size equals the placeholder's old index. For example, with four
            // headers and the placeholder at index 3, the size becomes 3 and index 3 is reported
            // as removed.
            mDiaryListAdapter.notifyItemRemoved(mDiaryDateResultHeader.size());
        }
    }

    /**
     * Handles a first-page load: a non-empty result replaces every header and sets the cursor. A
     * null or empty result shows the empty text and leaves the headers and next_date as they were.
     */
    private void onUpdateList(final DiaryResults results) {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                if(results != null && results.getSkin_results().size() > 0) {
                    mDiaryListView.setVisibility(VISIBLE);
                    mEmptyTextView.setVisibility(GONE);
                    next_date = results.getNext_date();

                    // Old headers, including a placeholder left from paging, are cleared so that
                    // the first page is not appended after earlier pages.
                    if(mDiaryDateResultHeader != null && mDiaryDateResultHeader.size() > 0) {
                        mDiaryDateResultHeader.clear();
                    }

                    for (int i = 0; i < results.getSkin_results().size(); i++) {
                        mDiaryDateResultHeader.add(new DiaryDateResultHeader(results.getSkin_results().get(i).getDate(), results.getSkin_results().get(i).getDiaries()));
                    }

                    if(mDiaryListAdapter != null) {
                        mDiaryListAdapter.setParentList(mDiaryDateResultHeader, false);
                        mDiaryListAdapter.notifyDataSetChanged();
                    }

                } else {
                    mDiaryListView.setVisibility(GONE);
                    mEmptyTextView.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * After a confirmed delete, reloads the first page and shows a toast. If the deleted entry was
     * a skin test result, it broadcasts a WayDeviceNode flagged for home refresh so other
     * observers can redraw.
     */
    private void onDeleteListUpdate() {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                getDiaryList();
                Toast.makeText(getContext(), R.string.alarm_chat_delete_message, Toast.LENGTH_SHORT).show();
                if (mDiaryDetailType != null && mDiaryDetailType == DiaryDetailType.SKIN_TEST_RESULT_TYPE) {
                    WayDeviceNode node = new WayDeviceNode();
                    node.setHomeRefresh(true);
                    WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(node);
                }
            }
        });
    }

    /**
     * Builds the shared query: language comes from the saved app language if one is set, otherwise
     * from the device locale. The locale comes from the saved "locale" value or the device
     * country. The username read from secure prefs is the first argument. Without next_date, the
     * server returns the first page.
     */
    private void getDiaryList() {
        HashMap<String, Object> params = new HashMap<>();
        if(!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()) {
            params.put("language", Utils.getAppLanguage(getContext()));
        } else {
            // Chinese is split by country: a zh-CN device sends "zh" and any other Chinese locale
            // sends "tw". For example, zh-TW or zh-HK both send "tw".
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

        if(SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty()) {
            params.put("locale", Locale.getDefault().getCountry());
        } else {
            params.put("locale", SecurePrefManager.with(getContext()).get("locale").defaultValue("").go());
        }
        params.put("off_set", Utils.getOffset());
        params.put("app_version", "1.8.0");

        //비동기식 처리를 위한 Override Method
        RestClient.getInstance().get()
                .getDiarylist(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), params)
                .enqueue(new MyCallback<DiaryResults>() {
            @Override
            public void success(Response<DiaryResults> res) {
                // Only a 2xx body reaches onUpdateList; the error callbacks below only log, so the
                // current list stays on screen.
                if (res.isSuccessful()) {
                    onUpdateList(res.body());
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
            }
        });

    }

    /**
     * Sends the same query as getDiaryList plus next_date. Every failure path calls
     * onLoadMoreFailed, which clears isLoading and removes the placeholder, so paging is never
     * left blocked after an error.
     */
    private void getDiaryLoadMoreList(String next) {
        HashMap<String, Object> params = new HashMap<>();

        if(!TextUtils.isEmpty(next)) {
            params.put("next_date", next);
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
            if (SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty()) {
                params.put("locale", Locale.getDefault().getCountry());
            } else {
                params.put("locale", SecurePrefManager.with(getContext()).get("locale").defaultValue("").go());
            }
            params.put("off_set", Utils.getOffset());
            params.put("app_version", "1.8.0");

            //비동기식 처리를 위한 Override Method
            RestClient.getInstance().get()
                    .getDiarylist(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), params)
                    .enqueue(new MyCallback<DiaryResults>() {
                @Override
                public void success(Response<DiaryResults> res) {
                    if (res.isSuccessful()) {
                        onLoadMoreUpdateList(res.body());
                    } else {
                        onLoadMoreFailed();
                    }
                }

                @Override
                public void clientError(Response<?> response) {
                    LogUtil.e(TAG, "clientError");
                    onLoadMoreFailed();
                }

                @Override
                public void serverError(Response<?> response) {
                    LogUtil.e(TAG, "serverError");
                    onLoadMoreFailed();
                }

                @Override
                public void networkError(IOException e) {
                    LogUtil.e(TAG, "networkError");
                    onLoadMoreFailed();
                }

                @Override
                public void unexpectedError(Throwable t) {
                    onLoadMoreFailed();
                }
            });
        } else {
            // An empty cursor can reach here if next_date is cleared during the one-second delay;
            // resetting isLoading keeps scrolling able to trigger loads later.
            isLoading = false;
        }
    }

    /**
     * View types: 0 is a date header, 1 is the loading placeholder header, 2 is the first result
     * under a date, 3 is each later result, and -1 is returned for children of the placeholder,
     * which has none.
     */
    private class DiaryListAdapter extends ExpandableRecyclerAdapter {
        private LayoutInflater mInflater;
        private Context mContext;

        public DiaryListAdapter(Context context, List parentList) {
            super(parentList);
            this.mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public ParentViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup, int viewType) {
            ParentViewHolder vh;

            // Must follow the same numbering as getParentViewType, because onBindParentViewHolder
            // casts the holder by that type.
            switch (viewType) {
                case 1:
                    vh = new DiaryLoadingHolder(mInflater.inflate(R.layout.drawer_diary_loading_header_item_layout, parentViewGroup, false));
                    break;
                case 0:
                default:
                    vh = new DiaryDateHolder(mInflater.inflate(R.layout.drawer_diary_header_item_layout, parentViewGroup, false));
                    break;
            }

            return vh;
        }

        @Override
        public ChildViewHolder onCreateChildViewHolder(ViewGroup childViewGroup, int viewType) {
            ChildViewHolder vh;

            // Type 3 uses the second item layout; 2 and any other value fall back to the
            // first-result holder.
            switch (viewType) {
                case 3:
                    vh = new DiarySkinTestResultHolder1(mInflater.inflate(R.layout.drawer_diary_data_holder_item_layout1, childViewGroup, false), mContext);
                    break;
                case 2:
                default:
                    vh = new DiarySkinTestResultHolder(mInflater.inflate(R.layout.drawer_diary_data_holder_item_layout, childViewGroup, false), mContext);
                    break;
            }

            return vh;
        }

        @Override
        public void onBindParentViewHolder(ParentViewHolder parentViewHolder, int parentPosition, Parent parent) {
            // The type is recomputed from the position, and the cast below relies on
            // onCreateParentViewHolder having built the holder for that same type.
            int type = getParentViewType(parentPosition);
            switch (type) {
                case 1: {
                    DiaryLoadingHolder vh = (DiaryLoadingHolder) parentViewHolder;
                    vh.bind((DiaryDateResultHeader) parent);
                    break;
                }
                case 0:
                default: {
                    DiaryDateHolder vh = (DiaryDateHolder) parentViewHolder;
                    vh.bind((DiaryDateResultHeader) parent);
                    break;
                }
            }

        }

        @Override
        public void onBindChildViewHolder(ChildViewHolder childViewHolder, int parentPosition, int childPosition, Object child) {
            // Both result holders get a listener that forwards detail clicks to mListener and
            // sends deletes to the confirmation dialog after recording the entry's type. Any other
            // type is left unbound.
            int type = getChildViewType(parentPosition, childPosition);
            switch (type) {
                case 3: {
                    DiarySkinTestResultHolder1 vh = (DiarySkinTestResultHolder1) childViewHolder;
                    vh.setListener(new DiarySkinTestResultHolder1.onDetailClickListener() {
                        @Override
                        public void onDetailClick(String url, DiaryDetailType result_type, SkinResult result) {
                            if (mListener != null)
                                mListener.onDiaryDetail(url, result_type, result);
                        }

                        @Override
                        public void onDelete(String result_id, DiaryDetailType type) {
                            mDiaryDetailType = type;
                            onDeleteAlert(result_id);
                        }
                    }).bind((SkinResult) child, mContext);
                    break;
                }
                case 2: {
                    DiarySkinTestResultHolder vh = (DiarySkinTestResultHolder) childViewHolder;
                    vh.setListener(new DiarySkinTestResultHolder.onDetailClickListener() {
                        @Override
                        public void onDetailClick(String url, DiaryDetailType result_type, SkinResult result) {
                            if (mListener != null)
                                mListener.onDiaryDetail(url, result_type, result);
                        }

                        @Override
                        public void onDelete(String result_id, DiaryDetailType type) {
                            mDiaryDetailType = type;
                            onDeleteAlert(result_id);
                        }
                    }).bind((SkinResult) child, mContext);
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public boolean isParentViewType(int viewType) {
            return viewType == 0 || viewType == 1;
        }

        @Override
        public int getParentViewType(int parentPosition) {
            // A header is shown as the loading row only when its date string is exactly
            // "next_item"; every other date gives type 0.
            List<DiaryDateResultHeader> mData = getParentList();
            DiaryDateResultHeader item = mData.get(parentPosition);

            // Check if this is at the index of the temporary loading view

            return item.getDate().equals("next_item") ? 1 : 0;
        }

        @Override
        public int getChildViewType(int parentPosition, int childPosition) {
            int type;
            // For example, a date holding three results gives child types 2, 3, 3 for positions 0,
            // 1, 2.
            if(getParentViewType(parentPosition) == 0) {
                // First child of a date uses its own layout
                type = childPosition == 0 ? 2 : 3;
            } else {
                // Loading view type
                type = -1;
            }
            return type;
        }
    }

    /**
     * Shows a dialog that cannot be dismissed by tapping outside it; only the Yes button sends the
     * delete request, and No just closes the dialog.
     */
    private void onDeleteAlert(final String id) {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                alertDialogBuilder.setMessage(getResources().getString(R.string.alarm_chat_delete_ment));
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton(getResources().getString(R.string.comm_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        DeleteDiaryInfo(id);
                        dialog.dismiss();
                    }
                });

                alertDialogBuilder.setNegativeButton(getResources().getString(R.string.comm_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
    }

    /**
     * Sends diary_id plus the same language, locale, offset and app-version fields as the list
     * requests. Only a successful response triggers the reload; the error callbacks only log, so
     * the entry stays in the list.
     */
    private void DeleteDiaryInfo(final String id) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("diary_id", id);

        if(!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()) {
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

        if(SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty()) {
            params.put("locale", Locale.getDefault().getCountry());
        } else {
            params.put("locale", SecurePrefManager.with(getContext()).get("locale").defaultValue("").go());
        }
        params.put("off_set", Utils.getOffset());
        params.put("app_version", "1.8.0");

        //비동기식 처리를 위한 Override Method
        RestClient.getInstance().get()
                .DeleteDiaryInfo(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), params)
                .enqueue(new MyCallback<DefaultResponseMessage>() {
            @Override
            public void success(Response<DefaultResponseMessage> res) {
                if (res.isSuccessful()) {
                    onDeleteListUpdate();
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
            }
        });

    }

    /**
     * Routes each button to the listener; the add-diary and skin-test buttons record an analytics
     * event before calling it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_drawer_close:
                if (mListener != null) {
                    mListener.onDrawerClose();
                }
                break;
            case R.id.btn_adddiary:
                if (mListener != null){
                    Utils.setAnalysis("ButtonAction", "DASHBOARD", "BTN_DB_SKINDIARY_RECORD", "피부다이어리");
                    mListener.onAddDiaryComment();
                }
                break;
            case R.id.btn_skintest:
                // When no user session exists, the skin test button does nothing at all, not even
                // the analytics event.
                if(mListener != null && WaySkinCareApplication.getInstance().isUserSession()) {
                    Utils.setAnalysis("ButtonAction", "DASHBOARD", "BTN_DB_SKINDIARY_SKINSCAN", "피부다이어리");
                    mListener.onSkinTest(false, false);
                }
                break;
            case R.id.btn_drawer_login:
                if(mListener != null) {
                    mListener.onStartWayActivity();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        if (observable instanceof FragmentObserver) {
            FragmentObserver observer = (FragmentObserver) observable;

            if (observer.getNode().isDiaryRefresh()) {
                LogUtil.e(TAG, "isDiaryRefresh()");

                if(WaySkinCareApplication.getInstance().isUserSession()){
                    getDiaryList();
                }
            }
        }
    }


}
