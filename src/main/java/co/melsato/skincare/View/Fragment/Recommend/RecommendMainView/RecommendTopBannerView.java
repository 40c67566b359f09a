/*
 * Runs an auto-scrolling banner carousel whose pages come from a server request made each time the
 * view is attached. getTopBanner builds a parameter map from location state, stored preferences,
 * locale, time zone and screen density. It sends the map with the stored username, and a
 * successful body is posted to the main thread by onLoadBanner. That method fills the shared
 * InfiniteBannerAdapter, binds the page indicator and starts scrolling, while detaching stops the
 * scrolling. Page taps travel from the adapter through a wrapper listener to the listener set on
 * this view. With no stored username no request is made, and failures leave the carousel
 * unchanged.
 */
package co.melsato.skincare.View.Fragment.Recommend.RecommendMainView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.Cosmetic.RecommendTopBanner;
import co.melsato.skincare.Model.Cosmetic.RecommendTopBannerItem;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.CurrentLocaleLanguage;
import co.melsato.skincare.Utils.LocationState;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.ViewPager.infinite.InfiniteCirclePageIndicator;
import co.melsato.skincare.Widget.ViewPager.infinite.InfinitePagerAdapter;
import co.melsato.skincare.Widget.ViewPager.infinite.InfiniteViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Response;

public class RecommendTopBannerView extends RelativeLayout {
    private onItemClick mListener;

    private InfiniteBannerAdapter mAdapter;
    private InfiniteViewPager mViewPager;
    private InfiniteCirclePageIndicator indicator;

    /**
     * Created once in init; getTopBanner uses it only to decide whether stored coordinates may be
     * sent.
     */
    public LocationState mLocationState;

    public RecommendTopBannerView(Context context) {
        this(context, null);
    }

    public RecommendTopBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendTopBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RecommendTopBannerView setListener(onItemClick listener) {
        mListener = listener;
        return this;
    }

    private void init(Context context) {
        inflate(context, R.layout.recommend_main_top_banner_view, this);

        mLocationState = LocationState.with(context);
        mViewPager = (InfiniteViewPager) findViewById(R.id.pager);
        indicator = (InfiniteCirclePageIndicator) findViewById(R.id.indicator);
        // A single adapter lives as long as this view; each successful load replaces its list and
        // attaches it to the pager again.
        mAdapter = new InfiniteBannerAdapter(getContext());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Because this runs on every attach, detaching and re-attaching the view sends a fresh
        // banner request.
        getTopBanner();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mViewPager != null) {
            mViewPager.stopAutoScroll();
        }
    }

    private void onLoadBanner(final RecommendTopBanner banner) {
        // Posting to the main looper keeps adapter, pager and indicator updates on the UI thread,
        // whatever thread delivers the network callback.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // setDataList throws IllegalArgumentException for a null or empty list, so a body
                // without environment entries leaves the pager as it was.
                if (banner == null || banner.getEnvironment() == null || banner.getEnvironment().isEmpty()) return;
                mAdapter.setDataList(banner.getEnvironment());
                // The wrapper reads mListener at click time, so a listener set after the banners
                // load still receives clicks, and a null one makes clicks no-ops.
                mAdapter.setListener(new onItemClick() {
                    @Override
                    public void onItemClick(RecommendTopBannerItem item) {
                        if (mListener != null) {
                            mListener.onItemClick(item);
                        }
                    }
                });
                mViewPager.setAdapter(mAdapter);
                indicator.setViewPager(mViewPager);
                // Each page stays up for 6000 ms before the pager moves on.
                mViewPager.setAutoScrollTime(6000);
                mViewPager.startAutoScroll();
            }
        });
    }

    /**
     * Maps the screen's densityDpi to a density bucket name sent as the dpi parameter. For
     * example, 240 gives hdpi, 320 gives xhdpi and 420 or 480 give xxhdpi. Any density not listed,
     * such as 120 or 400, falls through to xxxhdpi like 560 and 640.
     */
    private String getDpi() {
        String localDpi = "";
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        LogUtil.e("tracer", "densityDpi : " + metrics.densityDpi);
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                localDpi = "hdpi";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                localDpi = "mdpi";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                localDpi = "xhdpi";
                break;
            case 420:
            case 480:
                localDpi = "xxhdpi";
                break;
            case 560:
            case 640:
                localDpi = "xxxhdpi";
                break;
            default:
                localDpi = "xxxhdpi";
                break;
        }
        return localDpi;
    }

    private void getTopBanner() {
        HashMap<String, Object> params = new HashMap<>();

        // Stored coordinates are sent only when location services are on and the stored latitude
        // is not the -1 sentinel. Every branch adds the IP when it is non-empty and the default
        // time zone ID, such as Europe/Paris, under the address key.
        if (mLocationState.locationServicesEnabled()) {
            // Only the latitude is checked against -1; longitude is sent alongside it unchecked.
            if (PreferencesManager.getInstance().getFloatValue("lat") != -1) {
                params.put("latitude", PreferencesManager.getInstance().getFloatValue("lat"));
                params.put("longitude", PreferencesManager.getInstance().getFloatValue("lng"));
                if (!TextUtils.isEmpty(WaySkinCareApplication.getInstance().getMyIp()))
                    params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
                params.put("address", TimeZone.getDefault().getID());
            } else {
                if (!TextUtils.isEmpty(WaySkinCareApplication.getInstance().getMyIp()))
                    params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
                params.put("address", TimeZone.getDefault().getID());
            }
        } else {
            if (!TextUtils.isEmpty(WaySkinCareApplication.getInstance().getMyIp()))
                params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
            params.put("address", TimeZone.getDefault().getID());
        }

        // An absent or empty app_locale_language preference falls back to the device locale;
        // otherwise Utils.getAppLanguage supplies the value, not the preference itself.
        if (SecurePrefManager.with(getContext()).get("app_locale_language")
                .defaultValue("")
                .go().isEmpty()) {
            params.put("language", CurrentLocaleLanguage.CurrentLocale());
        } else {
            params.put("language", Utils.getAppLanguage(getContext()));
        }

        // A stored locale preference is sent as is; when it is empty, the device's country code,
        // such as US, is used.
        if (SecurePrefManager.with(getContext()).get("locale")
                .defaultValue("")
                .go().isEmpty()) {
            params.put("locale", Locale.getDefault().getCountry());
        } else {
            params.put("locale", SecurePrefManager.with(getContext()).get("locale")
                    .defaultValue("")
                    .go());
        }

        params.put("off_set", Utils.getOffset());
        LogUtil.e("tracer", "dpi : " + getDpi());
        params.put("dpi", getDpi());
        // True only when both tablet checks agree.
        params.put("tablet", Utils.isTablet(getContext()) && Utils.isTabletDevice(getContext()));
        params.put("device_type", "android");
        params.put("app_version", "1.8.0");

        // The stored username is both the gate and the request argument; an empty one means no
        // call is made, so the carousel never fills.
        if (!SecurePrefManager.with(getContext()).get("username")
                .defaultValue("")
                .go().isEmpty()) {
            RestClient.getInstance().get().getRecommendEnvTopBanner(
                    SecurePrefManager.with(getContext()).get("username")
                            .defaultValue("")
                            .go(), params)
                    .enqueue(new MyCallback<RecommendTopBanner>() {
                        @Override
                        public void success(Response<RecommendTopBanner> response) {
                            // Only 2xx responses reach onLoadBanner, which also copes with a null
                            // body or an empty environment list.
                            if (response.isSuccessful()) {
                                onLoadBanner(response.body());
                            }
                        }

                        // These error callbacks do nothing, so any failure leaves the current
                        // pages and auto-scroll state as they were.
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

    /**
     * Feeds banner pages to the infinite pager, reusing page views through a ViewHolder kept in
     * each view's tag.
     */
    private class InfiniteBannerAdapter extends InfinitePagerAdapter {
        private onItemClick mListener;
        private Context mContext;
        private LayoutInflater mLayoutInflater;
        /**
         * Starts as an empty list so getItemCount returns 0 before the first setDataList.
         */
        private ArrayList<RecommendTopBannerItem> mItem = new ArrayList<>();

        private class ViewHolder {
            RelativeLayout mLayout;
            ImageView imageView;
            TextView title;
            TextView type;
            TextView level;
            TextView location;
            TextView date;

            /**
             * Looks up each child once per inflated view so rebinding does not search the
             * hierarchy again.
             */
            public ViewHolder(View view) {
                mLayout = view.findViewById(R.id.item_layout);
                imageView = view.findViewById(R.id.image_view);
                title = view.findViewById(R.id.cname);
                type = view.findViewById(R.id.cweathertype);
                level = view.findViewById(R.id.cuvindex);
                location = view.findViewById(R.id.clocation);
                date = view.findViewById(R.id.cdate);
                // Consumes clicks on the item root without acting on them
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }

        public InfiniteBannerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        /**
         * Keeps a reference to the caller's list rather than a copy, then notifies the pager to
         * rebuild its pages.
         */
        public void setDataList(ArrayList<RecommendTopBannerItem> list) {
            if (list == null || list.size() == 0) {
                throw new IllegalArgumentException("list can not be null or has an empty size");
            }
            mItem = list;
            notifyDataSetChanged();
        }

        public InfiniteBannerAdapter setListener(onItemClick listener) {
            mListener = listener;
            return this;
        }

        @Override
        public View getView(final int position, View view, ViewGroup container) {
            ViewHolder holder;

            // A recycled view already carries its holder in the tag set when it was first
            // inflated.
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = mLayoutInflater.inflate(R.layout.recommend_main_top_banner_item_view, container, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }

            // Weather text fields are shown only for the WeatherSkincare content type; INVISIBLE
            // hides them but keeps their space, and their texts are still set below. A null
            // content type would throw NullPointerException here.
            if (mItem.get(position).getContent_type().equals("WeatherSkincare")) {
                holder.title.setVisibility(VISIBLE);
                holder.type.setVisibility(VISIBLE);
                holder.level.setVisibility(VISIBLE);
                holder.location.setVisibility(VISIBLE);
                holder.date.setVisibility(VISIBLE);
            } else {
                holder.title.setVisibility(INVISIBLE);
                holder.type.setVisibility(INVISIBLE);
                holder.level.setVisibility(INVISIBLE);
                holder.location.setVisibility(INVISIBLE);
                holder.date.setVisibility(INVISIBLE);
            }
            holder.title.setText(mItem.get(position).getTitle());
            holder.type.setText(mItem.get(position).getType());
            holder.level.setText(mItem.get(position).getComment());
            holder.location.setText(mItem.get(position).getCity_name());
            holder.date.setText(mItem.get(position).getPeriod());

            // RESULT keeps the decoded, resized image in the disk cache, unlike the card view,
            // which loads without any disk cache.
            Glide.with(mContext)
                    .load(mItem.get(position).getImg_url())
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(holder.imageView);
            // The listener is replaced on every bind so a recycled view reports the item at its
            // current position, captured through the final parameter.
            holder.mLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(mItem.get(position));
                    }
                }
            });

            return view;
        }

        @Override
        public int getItemCount() {
            return mItem == null ? 0 : mItem.size();
        }
    }

    public interface onItemClick {
        void onItemClick(RecommendTopBannerItem item);
    }
}
