/*
 * Shows a brand browser made of two lists: an index column of section headers, and a sectioned
 * brand list with sticky headers. onViewCreated builds the request parameters from stored
 * preferences and the device locale, then hands them to the presenter. The presenter reports back
 * through onUpdate, onClientError and onNetworkError, and each of these posts its UI work to the
 * main looper. The loaded sections fill both adapters and are also kept in mBackupList, so that
 * tapping index row 0 shows every section and tapping row n shows only section n-1. Tapping a
 * brand passes its name to the host activity, which must implement HomeBasicInterface.
 */
package co.melsato.skincare.View.Fragment.Recommend;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.Interface.RecommendCaseType;
import co.melsato.skincare.Model.Cosmetic.Search.BrandList;
import co.melsato.skincare.Model.Cosmetic.Search.BrandListResult;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.Section.SectioningAdapter;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.Section.StickyHeaderLayoutManager;
import co.melsato.skincare.Widget.Dialog.DefaultDlg;
import co.melsato.skincare.Widget.Dialog.InvalidSessionDlg;
import co.melsato.skincare.Widget.RecyclerView.DividerItemDecorationList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class RecommendBrandSearchFragment extends Fragment implements RecommendContract {

    private static final String TAG = RecommendBrandSearchFragment.class.getSimpleName();
    /**
     * Set true in onResume and false in onPause; onNetworkError shows its dialogs only while this
     * is true, so errors that arrive while paused are dropped.
     */
    private boolean isForground = false;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private HomeBasicInterface mListener;

    private RecommendBrandSearchPresenter mPresenter;

    /**
     * mAlphabetList is the index column and mItemList is the sectioned brand list.
     */
    private RecyclerView mItemList, mAlphabetList;
    /**
     * Used only by the index column; the brand list gets its own StickyHeaderLayoutManager.
     */
    private LinearLayoutManager mLayoutManager;
    private AlphabetAdapter mAlphabetAdapter;
    private BrandListAdapter mBrandListAdapter;

    private RelativeLayout mLoadingView;

    private String mParam1;
    private String mParam2;

    private String[] mBrandAlphabetArray;
    /**
     * Full section list from the last onUpdate. Index row 0 restores all of it, and index row n
     * picks the element at n-1.
     */
    private ArrayList<BrandListResult> mBackupList;
    /**
     * Scratch list that holds a single section. It can be reused on every tap because
     * BrandListAdapter.setList copies its contents into the adapter's own lists.
     */
    private ArrayList<BrandListResult> filter;

    /**
     * The parameters are stored in the arguments bundle so they survive fragment re-creation;
     * onCreate reads them back.
     */
    public static RecommendBrandSearchFragment newInstance(String param1, String param2) {
        RecommendBrandSearchFragment fragment = new RecommendBrandSearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public RecommendBrandSearchFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The presenter keeps this fragment as its RecommendContract, so the network results come
        // back to onUpdate and the error methods below.
        mPresenter = new RecommendBrandSearchPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommend_brand_search, container, false);


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Utils.setAnalysis("PAGE", "PRODUCT RECOMMENDATION ", "PR_SEARCH_BRAND", "브랜드검색");
        Utils.setScreenGoogleAnalysis("브랜드검색");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is required to implement HomeBasicInterface and attaching fails fast otherwise;
        // onDetach later sets mListener to null, which is why the callbacks check it before use.
        if (!(context instanceof HomeBasicInterface)) {
            throw new RuntimeException(context.toString() + " must implement HomeBasicInterface");
        } else {
            mListener = (HomeBasicInterface) context;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.e(TAG, "onViewCreated : ");
        mLoadingView = view.findViewById(R.id.loading_view);
        mAlphabetList = view.findViewById(R.id.ll_child_brand_alphabet);
        mItemList = view.findViewById(R.id.ll_child_brand_list);
        mBrandAlphabetArray = getResources().getStringArray(R.array.brand_search_alphabet);
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Both lists start empty so getBrandQueryList can clear and read them even before any data
        // has arrived.
        mBackupList = new ArrayList<>();
        filter = new ArrayList<>();
        mAlphabetList.setLayoutManager(mLayoutManager);
        mItemList.setLayoutManager(new StickyHeaderLayoutManager());

        // Preselecting row 0 ("popular brands") makes the highlight match the unfiltered list that
        // appears first.
        mAlphabetAdapter = new AlphabetAdapter(getContext())
                .setToggle(0)
                .setListener(new onAlphabetClickListener() {
                    @Override
                    public void onAlphabetClick(int position) {
                        getBrandQueryList(position);
                    }
                });

        mAlphabetList.addItemDecoration(new DividerItemDecorationList(getContext(), LinearLayoutManager.VERTICAL));
        mAlphabetList.setAdapter(mAlphabetAdapter);

        mBrandListAdapter = new BrandListAdapter(getContext());
        mItemList.setAdapter(mBrandListAdapter);
        // A brand tap passes the brand's name as the id, with an empty second argument and the
        // brand case type.
        mBrandListAdapter.setListener(new onSearchBrandListener() {
            @Override
            public void onClick(String id) {
                if (mListener != null) {
                    mListener.onRecommendSearchResultActivity(
                            id,
                            "",
                            RecommendCaseType.RECOMMEND_BRAND_TYPE);
                }
            }
        });

        // Request parameters. language and locale are always sent, and username is sent only when
        // one is stored.
        HashMap<String, Object> params = new HashMap<>();
        // Language priority: a stored app language wins. Otherwise Chinese devices send "zh" for
        // China and "tw" for any other country, so zh-TW and zh-HK both give "tw". Any other
        // device sends its own language code.
        if (!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()) {
            params.put("language", Utils.getAppLanguage(getContext()));
        } else if (Locale.getDefault().getLanguage().equals("zh")) {
            if (Locale.getDefault().getCountry().equals("CN")) {
                params.put("language", "zh");
            } else {
                params.put("language", "tw");
            }

        } else {
            params.put("language", Locale.getDefault().getLanguage());
        }
        // A stored locale preference wins; if none is stored, the device country is sent instead.
        if (SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty()) {
            params.put("locale", Locale.getDefault().getCountry());
        } else {
            params.put("locale", SecurePrefManager.with(getContext()).get("locale").defaultValue("").go());
        }
        if (!SecurePrefManager.with(getContext()).get("username").defaultValue("").go().isEmpty()) {
            params.put("username", SecurePrefManager.with(getContext()).get("username").defaultValue("").go());
        }

        // The request is issued on every onViewCreated, and the loading view stays visible until
        // onUpdate or a network error hides it.
        mPresenter.getBrandList(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        isForground = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isForground = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    @Override
    public void onUpdate(Object list) {
        // Posted to the main looper so the adapters and views are touched on the UI thread,
        // whatever thread the presenter calls back on.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The cast assumes the presenter always delivers a BrandList, which
                // RecommendBrandSearchPresenter does.
                BrandList list1 = (BrandList) list;
                mAlphabetAdapter.setAlphaList(((BrandList) list).getResults());
                mLoadingView.setVisibility(View.GONE);
                // The same list object is kept as the backup and given to the index adapter; the
                // brand adapter receives a copy through setList.
                mBackupList = list1.getResults();
                mBrandListAdapter.setList(list1.getResults());
            }
        });

    }

    @Override
    public void onClientError(int code) {
        // Only codes -101 and -102 open the session dialog. Every other code is ignored here,
        // including the 0 that the presenter returns when the error body cannot be parsed.
        if (code == -102 || code == -101) {
            onSessionErrDlg();
        }
    }

    @Override
    public void onNetworkError(String message) {
        if (isForground) {
            // Only the exact message "timeout" selects the timeout text; any other message gets
            // the generic network-error text.
            if (message.equals("timeout")) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.setVisibility(View.GONE);
                        new DefaultDlg(getContext())
                                .setButtonText(getResources().getString(R.string.common_confirm))
                                .setText(getResources().getString(R.string.dialog_network_timeout))
                                .setOnClickListener(new DefaultDlg.onDefaultDialogListener() {
                                    @Override
                                    public void onOk(DefaultDlg dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onClose(DefaultDlg dialog) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                });

            } else {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.setVisibility(View.GONE);
                        new DefaultDlg(getContext())
                                .setButtonText(getResources().getString(R.string.common_confirm))
                                .setText(getResources().getString(R.string.dialog_network_error))
                                .setOnClickListener(new DefaultDlg.onDefaultDialogListener() {
                                    @Override
                                    public void onOk(DefaultDlg dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onClose(DefaultDlg dialog) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                });
            }
        }

    }

    public interface onAlphabetClickListener {
        void onAlphabetClick(int position);
    }

    /**
     * Index column adapter. Row 0 is the fixed "popular brands" entry, and rows 1 to n show the
     * headers of sections 0 to n-1.
     */
    public class AlphabetAdapter extends RecyclerView.Adapter<AlphabetAdapter.SearchViewHolder> {
        private Context mContext;
        private ArrayList<BrandListResult> mBrandList;
        private onAlphabetClickListener mListener;

        /**
         * Positions to highlight; a position that is missing reads as false.
         */
        private SparseBooleanArray selectedItems;

        public AlphabetAdapter(Context context) {
            this.mContext = context;
            selectedItems = new SparseBooleanArray();
        }


        public AlphabetAdapter setListener(onAlphabetClickListener listener) {
            this.mListener = listener;
            return this;
        }

        /**
         * Marks a row as selected before any data is bound; the constructor chain uses it to
         * preselect row 0.
         */
        public AlphabetAdapter setToggle(int position) {
            selectedItems.put(position, true);
            return this;
        }

        /**
         * Keeps a reference to the list rather than a copy, so it shares the fragment's
         * mBackupList.
         */
        public void setAlphaList(ArrayList<BrandListResult> list) {
            this.mBrandList = list;
            notifyDataSetChanged();
        }

        @Override
        public AlphabetAdapter.SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_alpha_search, parent, false);

            SearchViewHolder viewHolder = new SearchViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(AlphabetAdapter.SearchViewHolder holder, int position) {
            // Rows are shifted by one for the fixed entry: with sections A, B, C, row 2 shows
            // header B, which is the element at index 1.
            if (position == 0) {
                holder.textView.setText(R.string.popular_brands);
            } else {
                holder.textView.setText(mBrandList.get(position - 1).getHeader());
            }
            holder.mLayout.setSelected(selectedItems.get(position, false));
        }

        @Override
        public int getItemCount() {
            // Zero rows until data arrives, so even the fixed row 0 stays hidden before the first
            // onUpdate.
            return mBrandList != null ? mBrandList.size() + 1 : 0;
        }

        public class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            RelativeLayout mLayout;
            TextView textView;

            SearchViewHolder(View itemView) {
                super(itemView);
                mLayout = itemView.findViewById(R.id.ll_content_alpha);
                textView = itemView.findViewById(R.id.tv_content_alpha);
                mLayout.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Tapping the highlighted row removes its entry. Tapping any other row sets every
                // row to false and then marks only the tapped one, so at most one row is
                // highlighted.
                if (selectedItems.get(getAdapterPosition(), false)) {
                    selectedItems.delete(getAdapterPosition());
                } else {
                    for (int i = 0; i < mBrandList.size() + 1; i++) {
                        selectedItems.put(i, false);
                    }
                    selectedItems.put(getAdapterPosition(), true);
                }

                // The listener gets the position whether the tap selected or cleared the
                // highlight, so the brand list is filtered to that row either way.
                if (mListener != null) {
                    mListener.onAlphabetClick(getAdapterPosition());
                }
                // A full refresh is needed because the highlight of the previously selected row
                // also changes.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Switches the brand list between all sections and a single section, based on the index row
     * that was tapped.
     */
    private void getBrandQueryList(int position) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (filter != null && filter.size() > 0) {
                    filter.clear();
                }
                // Row 0 restores the full backup; any other row shows one section, for example row
                // 3 shows mBackupList.get(2).
                switch (position) {
                    case 0:
                        mBrandListAdapter.setList(mBackupList);
                        break;
                    default:
                        filter.add(mBackupList.get(position - 1));
                        mBrandListAdapter.setList(filter);
                        break;
                }
            }
        });
    }

    /**
     * Shows the shared invalid-session dialog on the UI thread. The isShowing check stops a second
     * error from showing it again while it is already open.
     */
    private void onSessionErrDlg() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!InvalidSessionDlg.getInstance(getContext()).isShowing()) {
                    InvalidSessionDlg.getInstance(getContext())
                            .setOnClickListener(new InvalidSessionDlg.onInvalidSessionListener() {
                                @Override
                                public void onConfirm(InvalidSessionDlg dialog) {
                                    // The dialog is closed first, then the host is told that the
                                    // session is invalid.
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


    /**
     * Brand list adapter with one section per BrandListResult. Each section's header is
     * getHeader(), and its items come from getItems().
     */
    public class BrandListAdapter extends SectioningAdapter implements Filterable {
        private Context mContext;
        private ArrayList<BrandListResult> mBrandList;
        /**
         * A second copy of the list, which getFilter matches against so that filtering does not
         * depend on what mBrandList currently holds.
         */
        private ArrayList<BrandListResult> mFilterList;
        private onSearchBrandListener mListener;

        public BrandListAdapter(Context context) {
            this.mContext = context;
            this.mBrandList = new ArrayList<>();
            this.mFilterList = new ArrayList<>();
        }

        public BrandListAdapter setListener(onSearchBrandListener listener) {
            this.mListener = listener;
            return this;
        }

        /**
         * Copies the given list into the adapter's own lists, so later changes the caller makes to
         * its list (such as clearing the fragment's filter) do not reach the adapter.
         */
        public void setList(ArrayList<BrandListResult> list) {
            if (mBrandList != null && mBrandList.size() > 0) {
                mBrandList.clear();
            }

            if (mFilterList != null && mFilterList.size() > 0) {
                mFilterList.clear();
            }
            this.mBrandList.addAll(list);
            this.mFilterList.addAll(list);

            notifyAllSectionsDataSetChanged();
        }


        @Override
        public int getNumberOfSections() {
            return mBrandList.size();
        }

        /**
         * A section with no items still reports one row, which onBindItemViewHolder turns into an
         * "empty" placeholder; a section with 4 items reports 4.
         */
        @Override
        public int getNumberOfItemsInSection(int sectionIndex) {
            /**
             * 1. 브랜드 리스트 리턴 값이 0일 때
             */
            return mBrandList.get(sectionIndex).getItems().size() == 0 ? 1 : mBrandList.get(sectionIndex).getItems().size();
        }

        @Override
        public boolean doesSectionHaveHeader(int sectionIndex) {
            // Every section shows a header and none shows a footer.
            return true;
        }

        @Override
        public boolean doesSectionHaveFooter(int sectionIndex) {
            return false;
        }


        @Override
        public BrandListAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_recommend_brand_list_item, parent, false);


            return new BrandListAdapter.ItemViewHolder(v);
        }

        @Override
        public BrandListAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_recommend_brand_list_header, parent, false);


            return new BrandListAdapter.HeaderViewHolder(v);
        }

        @Override
        public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, final int sectionIndex, final int itemIndex, int itemType) {

            BrandListAdapter.ItemViewHolder ivh = (BrandListAdapter.ItemViewHolder) viewHolder;

            // bind your view here
            /**
             * 1. 브랜드 리스트 리턴 값이 0일 때
             */

            if (mBrandList.get(sectionIndex).getItems().size() == 0) {

                // Placeholder row: the image is hidden and the name text fills the width with the
                // empty-brand message in smaller text.
                ivh.mImageView.setVisibility(View.GONE);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;

                ivh.mNameText.setText(R.string.empty_search_brand);
                ivh.mNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                ivh.mNameText.setTextColor(getResources().getColor(R.color.brand_list_value_color));
                ivh.mNameText.setLayoutParams(params);
                // Clearing the listener makes the placeholder row do nothing when tapped.
                ivh.mLayout.setOnClickListener(null);
            } else {
                // Holders are recycled, so a holder that was last used as a placeholder has its
                // image and text style restored here. Holders that never showed a placeholder keep
                // the styling they already have.
                if (ivh.mImageView.getVisibility() == View.GONE) {
                    ivh.mImageView.setVisibility(View.VISIBLE);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    params.setMargins(mContext.getResources().getDimensionPixelOffset(R.dimen.brand_leftMargin), 0, 0, 0);
                    ivh.mNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    ivh.mNameText.setTextColor(getResources().getColor(R.color.recommend_select_text_color));
                    ivh.mNameText.setGravity(Gravity.CENTER);
                    ivh.mNameText.setLayoutParams(params);
                }


                // With no image URL, any pending Glide load and the background are cleared, so a
                // recycled row does not show the image of the brand it showed before.
                if (!mBrandList.get(sectionIndex).getItems().get(itemIndex).getImage().isEmpty()) {
                    Glide.with(mContext)
                            .load(mBrandList.get(sectionIndex).getItems().get(itemIndex).getImage())
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(ivh.mImageView);
                } else {
                    Glide.clear(ivh.mImageView);
                    ivh.mImageView.setBackground(null);
                }
                ivh.mNameText.setText(mBrandList.get(sectionIndex).getItems().get(itemIndex).getName());


                // The click passes the brand's name, which the fragment forwards to the host as
                // the id.
                ivh.mLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onClick(mBrandList.get(sectionIndex).getItems().get(itemIndex).getName());
                        }
                    }
                });
            }


        }

        @Override
        public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
            BrandListAdapter.HeaderViewHolder hvh = (BrandListAdapter.HeaderViewHolder) viewHolder;

            // bind your view here
            hvh.titleTextView.setText(mBrandList.get(sectionIndex).getHeader());
        }


        public class ItemViewHolder extends SectioningAdapter.ItemViewHolder {
            LinearLayout mLayout;
            TextView mNameText;
            ImageView mImageView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                mLayout = itemView.findViewById(R.id.rv_container);
                mImageView = itemView.findViewById(R.id.iv_brand_image);
                mNameText = itemView.findViewById(R.id.tv_brand_name);


            }
        }

        public class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {
            TextView titleTextView;

            public HeaderViewHolder(View itemView) {
                super(itemView);

                titleTextView = itemView.findViewById(R.id.tv_brand_header);
            }
        }


        /**
         * Keeps only sections whose header equals the query, ignoring case. The match is on the
         * whole header, so "a" matches the header "A" but not "AB". It always searches
         * mFilterList, the copy made in setList.
         */
        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Clearing the old list object loses nothing, because mFilterList is a
                    // separate list; the result list then becomes the new mBrandList.
                    if (mBrandList != null && mBrandList.size() > 0) {
                        mBrandList.clear();
                    }
                    mBrandList = (ArrayList<BrandListResult>) results.values;
                    notifyAllSectionsDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    ArrayList<BrandListResult> FilteredArrayNames = new ArrayList<>();

                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < mFilterList.size(); i++) {
                        String dataNames = mFilterList.get(i).getHeader();
                        if (dataNames.toLowerCase().equals(constraint.toString())) {
                            FilteredArrayNames.add(mFilterList.get(i));
                        }
                    }
                    results.count = FilteredArrayNames.size();
                    results.values = FilteredArrayNames;
                    return results;
                }
            };
            return filter;
        }
    }


    public interface onSearchBrandListener {
        void onClick(String id);
    }
}
