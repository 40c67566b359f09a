/*
 * Shows the user's skin concerns as a vertical list that starts collapsed to about a third of the
 * entries and can be expanded or collapsed from a footer row. On attach, getSkinConcernList builds
 * request parameters (location, IP, time zone, language, locale, density bucket, tablet flag) and
 * asks for the list only when a username is stored. onListUpdate runs on the main looper: it keeps
 * the full list and the collapsed subset and loads the subset into ConcernAdapter. The footer's
 * taps reach this view's onMore handler, which swaps the adapter between the two lists, and row
 * taps pass the concern type to the listener given to setListener.
 */
package co.melsato.skincare.View.Fragment.Recommend.RecommendMainView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.Cosmetic.Concern.Concern;
import co.melsato.skincare.Model.Cosmetic.Concern.ConcernResult;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.CurrentLocaleLanguage;
import co.melsato.skincare.Utils.LocationState;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.RecyclerView.DividerItemConcern;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Response;

public class RecommendationConcernedView extends RelativeLayout {

    // RecyclerView
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private ConcernAdapter mConcernAdapter;
    /**
     * Full concern list from the last response, shown when expanded.
     */
    private ArrayList<Concern> mConcernResult;
    /**
     * The first third of the full list, at least one entry, shown when collapsed; onListUpdate
     * replaces both lists together.
     */
    private ArrayList<Concern> mConcernFirstTimeResult;

    // Interface
    public interface onConcernItemClickListener {
        /**
         * Receives the concern type of a tapped row, for the owner of this view.
         */
        void onItemClick(String concern);
    }

    /**
     * Internal callback from ConcernAdapter to this view: onMore for the footer, onItemClick for a
     * row.
     */
    public interface onConcernRowClickListener {
        void onMore();
        void onItemClick(String concern);
    }

    // Location State
    public LocationState mLocationState;

    // Listener
    private onConcernItemClickListener mListener;

    public RecommendationConcernedView(Context context) {
        this(context, null);
    }

    public RecommendationConcernedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendationConcernedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Returns this for chaining; row taps are dropped while no listener is set.
     */
    public RecommendationConcernedView setListener(onConcernItemClickListener listener) {
        this.mListener = listener;
        return this;
    }

    private void init(Context context) {
        inflate(context, R.layout.view_row_concern_list_layout, this);

        // RecyclerView
        mRecyclerView = (RecyclerView) findViewById(R.id.recomm_recyclerView);
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Nested scrolling is turned off so the list does not take nested scroll gestures itself.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new DividerItemConcern(context, LinearLayoutManager.VERTICAL, getResources().getDrawable(R.drawable.line_recyclerview)));

        mLocationState = LocationState.with(context);

        // The footer handler toggles on the adapter's current state: collapsed switches to
        // mConcernResult and marks it expanded, expanded goes back to mConcernFirstTimeResult.
        // Both lists are set by then, because the footer only appears once the adapter holds rows,
        // which first happens in onListUpdate.
        mConcernAdapter = new ConcernAdapter(context)
                .setListener(new onConcernRowClickListener() {
                    @Override
                    public void onMore() {
                        if (!mConcernAdapter.isMore()) {
                            mConcernAdapter.onMore(mConcernResult, true);
                        } else {
                            mConcernAdapter.onMore(mConcernFirstTimeResult, false);
                        }
                    }

                    @Override
                    public void onItemClick(String concern) {
                        if (mListener != null) {
                            mListener.onItemClick(concern);
                        }
                    }
                });
        mRecyclerView.setAdapter(mConcernAdapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Each attach fetches again, so reattaching resets the list to collapsed once the response
        // arrives.
        getSkinConcernList();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void onListUpdate(final ConcernResult result) {
        // Posted to the main looper so the list fields and the adapter change on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mConcernResult = new ArrayList<>();
                mConcernFirstTimeResult = new ArrayList<>();

                mConcernResult = result.getResult();

                // The collapsed size is a third of the total, cut down by the int cast and raised
                // to at least one. For example, 10 results give 3.33, so 3 rows, and 2 results
                // give 0.67, raised to 1.
                float value = (float) result.getResult().size() / 3;
                if (value < 1) {
                    value = 1;
                }

                // The size check keeps an empty result empty: value is 1 but no item exists, so
                // the adapter gets no rows and no footer.
                for (int i = 0; i < (int) value && i < result.getResult().size(); i++) {
                    mConcernFirstTimeResult.add(result.getResult().get(i));
                }
                // The list always starts collapsed, with isMore false.
                mConcernAdapter.onMore(mConcernFirstTimeResult, false);
            }
        });
    }

    /**
     * Builds the query map and enqueues the request only when a username is stored; the failure
     * callbacks are empty, so a failed load leaves the list unchanged.
     */
    private void getSkinConcernList() {
        HashMap<String, Object> params = new HashMap<>();

        // Coordinates go only when location services are on and the stored latitude is not -1; the
        // IP when known and the time zone ID as address are sent in every branch.
        if (mLocationState.locationServicesEnabled()) {
            if (PreferencesManager.getInstance().getFloatValue("lat") != -1) {
                params.put("latitude", PreferencesManager.getInstance().getFloatValue("lat"));
                params.put("longitude", PreferencesManager.getInstance().getFloatValue("lng"));

                if (!TextUtils.isEmpty(WaySkinCareApplication.getInstance().getMyIp())) {
                    params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
                }
                params.put("address", TimeZone.getDefault().getID());
            } else {
                if (!TextUtils.isEmpty(WaySkinCareApplication.getInstance().getMyIp())) {
                    params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
                }
                params.put("address", TimeZone.getDefault().getID());
            }
        } else {
            if (!TextUtils.isEmpty(WaySkinCareApplication.getInstance().getMyIp())) {
                params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
            }
            params.put("address", TimeZone.getDefault().getID());
        }
        if (!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()) {
            params.put("language", Utils.getAppLanguage(getContext()));
        } else {
            params.put("language", CurrentLocaleLanguage.CurrentLocale());
        }
        if (SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty()) {
            params.put("locale", Locale.getDefault().getCountry());
        } else {
            params.put("locale", SecurePrefManager.with(getContext()).get("locale").defaultValue(Locale.getDefault().getCountry()).go());
        }

        params.put("off_set", Utils.getOffset());
        params.put("dpi", getDpi());

        // Tablet is reported only when both Utils checks return true.
        boolean deviceTablet = Utils.isTablet(getContext()) && Utils.isTabletDevice(getContext());

        params.put("tablet", deviceTablet);
        params.put("device_type", "android");
        params.put("app_version", "1.8.0");

        if (!SecurePrefManager.with(getContext()).get("username").defaultValue("").go().isEmpty()) {
            RestClient.getInstance().get().getSkinConcernList(SecurePrefManager.with(getContext())
                    .get("username").defaultValue("").go(), params)
                    .enqueue(new MyCallback<ConcernResult>() {
                        @Override
                        public void success(final Response<ConcernResult> response) {
                            if (response.isSuccessful()) {
                                onListUpdate(response.body());
                            }
                        }

                        @Override
                        public void clientError(Response<?> response) {
                        }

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
    }


    // Device
    private String getDpi() {

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        String dpi = "";
        // Maps the exact density to a bucket name: 420 joins xxhdpi, 560 joins xxxhdpi, and any
        // density not listed here also gives xxxhdpi.
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_MEDIUM:
                dpi = "mdpi";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                dpi = "hdpi";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                dpi = "xhdpi";
                break;
            case DisplayMetrics.DENSITY_420:
            case DisplayMetrics.DENSITY_XXHIGH:
                dpi = "xxhdpi";
                break;
            case DisplayMetrics.DENSITY_560:
            case DisplayMetrics.DENSITY_XXXHIGH:
                dpi = "xxxhdpi";
                break;
            default:
                dpi = "xxxhdpi";
                break;
        }

        return dpi;
    }

    /**
     * Holds the rows on screen plus one footer row after them; isMore records whether the full
     * list is showing.
     */
    private class ConcernAdapter extends RecyclerView.Adapter {
        private Context mContext;

        private ArrayList<Concern> mConcernList = new ArrayList<>();

        private onConcernRowClickListener mListener;


        public ConcernAdapter(Context context) {
            this.mContext = context;
            mConcernList = new ArrayList<>();

            this.isMore = false;
        }

        public ConcernAdapter setListener(onConcernRowClickListener listener) {
            this.mListener = listener;
            return this;
        }

        /**
         * Clears the adapter's own list and copies the given items into it, so the caller's lists
         * stay intact; result must not be null. The flag then sets the footer's label and arrow on
         * the next bind.
         */
        public void onMore(ArrayList<Concern> result, boolean is) {
            if (mConcernList != null && mConcernList.size() > 0) {
                mConcernList.clear();
            }


            mConcernList.addAll(result);

            isMore = is;

            notifyDataSetChanged();
        }

        private boolean isMore;

        public boolean isMore() {
            return isMore;
        }

        /**
         * The position equal to the row count is the footer (type 1); with 3 rows, positions 0 to
         * 2 are rows and 3 is the footer.
         */
        @Override
        public int getItemViewType(int position) {
            int mType = 0;
            if (position == mConcernList.size()) {
                mType = 1;
            }
            return mType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new ConcernFooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_row_concern_list_footer_layout, parent, false));
            } else {
                return new ConcernViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_row_concern_list_layout_row, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Expanded shows the hide label with the arrow turned 180 degrees; collapsed shows the
            // more label with the arrow at 0.
            if (holder instanceof ConcernFooterViewHolder) {
                ConcernFooterViewHolder footerViewHolder = (ConcernFooterViewHolder) holder;

                if (isMore) {
                    footerViewHolder.mTextView.setText(R.string.more_hide_concern_tv);
                    footerViewHolder.mImageView.setRotation(180);
                } else {
                    footerViewHolder.mTextView.setText(R.string.more_concern_tv);
                    footerViewHolder.mImageView.setRotation(0);
                }

            } else if (holder instanceof ConcernViewHolder) {
                ConcernViewHolder concernViewHolder = (ConcernViewHolder) holder;

                // Rows load their image with Glide, caching the transformed result on disk.
                Glide.with(mContext).load(mConcernList.get(position).getImages())
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(concernViewHolder.mImageView);

                concernViewHolder.mTextView.setText(mConcernList.get(position).getKeyword());
                concernViewHolder.mTextView1.setText(mConcernList.get(position).getTitle());
            }
        }

        @Override
        public int getItemCount() {

            // No rows means no footer either, so an empty list shows nothing at all.
            int value = 0;
            if (mConcernList != null && mConcernList.size() > 0) {
                value = mConcernList.size();

                // extra row for the footer
                value ++;
            }
            return value;
        }

        private class ConcernViewHolder extends RecyclerView.ViewHolder {
            private ImageView mImageView;
            private TextView mTextView;
            private TextView mTextView1;

            public ConcernViewHolder(View itemView) {
                super(itemView);

                mImageView = (ImageView) itemView.findViewById(R.id.view_row_concern_list_image);
                mTextView = (TextView) itemView.findViewById(R.id.view_row_concern_list_title_text);
                mTextView1 = (TextView) itemView.findViewById(R.id.view_row_concern_list_title_text1);

                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            // getAdapterPosition maps the tapped holder back to its current row;
                            // the listener gets the concern type, not the keyword or title shown.
                            mListener.onItemClick(mConcernList.get(getAdapterPosition()).getConcern_type());
                        }
                    }
                });
            }
        }

        private class ConcernFooterViewHolder extends RecyclerView.ViewHolder {
            private TextView mTextView;
            private ImageView mImageView;

            public ConcernFooterViewHolder(View itemView) {
                super(itemView);

                mTextView = (TextView) itemView.findViewById(R.id.view_row_concern_footer_tv);
                mImageView = (ImageView) itemView.findViewById(R.id.view_row_concern_footer_iv);

                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            // Routes to the outer view's onMore handler, which toggles between the
                            // collapsed and full lists.
                            mListener.onMore();
                        }
                    }
                });
            }
        }
    }
}
