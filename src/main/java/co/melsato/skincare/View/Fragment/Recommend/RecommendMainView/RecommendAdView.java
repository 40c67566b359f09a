/*
 * Shows ad banners in an infinite pager that fetches its content on every attach. The request
 * carries the language, screen density bucket, tablet flag, device type and app version. A
 * successful response is posted to the main thread, where an adapter is installed and the pager's
 * own auto-scroll starts at 4000 ms. Detaching stops that auto-scroll. Tapping a banner passes the
 * item at the pager's current position to the listener from setListener. Failed requests are
 * ignored, leaving the pager unchanged.
 */
package co.melsato.skincare.View.Fragment.Recommend.RecommendMainView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.melsato.skincare.Model.Cosmetic.RecommendAdBanner;
import co.melsato.skincare.Model.Cosmetic.RecommendAdBannerItem;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.CurrentLocaleLanguage;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.Widget.ViewPager.infinite.InfinitePagerAdapter;
import co.melsato.skincare.Widget.ViewPager.infinite.InfiniteViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;

public class RecommendAdView extends RelativeLayout{

    private InfiniteViewPager viewPager;
    /**
     * Banner count from the last non-empty response; setCurrentItem uses it to find the last page.
     * It keeps its previous value, initially 0, when a response has no banners.
     */
    private int mCount = 0;
    private onAdBannerClickListener mListener;
    private AutoScroller mAutoScroller;

    public interface onAdBannerClickListener {
        void onItemClick(RecommendAdBannerItem item);
    }

    public RecommendAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RecommendAdView(Context context) {
        this(context, null);
    }

    public RecommendAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendAdView setListener(onAdBannerClickListener listener) {
        mListener = listener;
        return this;
    }

    private void init(Context context) {
        inflate(context, R.layout.widget_adbanner, this);
        viewPager = (InfiniteViewPager) findViewById(R.id.ad_banner_viewpager);
        viewPager.setPageTransformer(true, new FadePageTransformer());
        mAutoScroller = new AutoScroller();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach fetches again, so re-attaching replaces the adapter with fresh data.
        getAdBanner();
    }

    /**
     * Advances one page and wraps to the first after the last. Example: with mCount 3, current
     * page 2 goes to 0, and page 1 goes to 2.
     */
    private void setCurrentItem() {
        if (mCount - 1 == viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(0, true);
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    }

    /**
     * On message 0 it advances a page and re-sends message 0 after 4000 ms, looping until the
     * message is removed from the queue.
     */
    private class AutoScroller extends Handler {
        @Override
        public void handleMessage(Message msg ) {
            switch( msg.what ) {
                case 0:
                    setCurrentItem();
                    sendEmptyMessageDelayed( 0, 4000 ) ;
                    break ;

                default:
                    super.handleMessage( msg ) ;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the pager's own auto-scroll, started in onLoadAdBanner.
        if (viewPager != null) {
            viewPager.stopAutoScroll();
        }
    }

    private void onLoadAdBanner(final RecommendAdBanner banner) {
        // Posting to the main looper installs the adapter on the UI thread, whichever thread
        // delivered the callback.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // mCount changes only for a non-empty list, but the adapter is installed
                // regardless; a null list gives zero pages.
                if (banner.getAd_banner() != null && banner.getAd_banner().size() > 0) {
                    mCount = banner.getAd_banner().size();
                }
                viewPager.setAdapter(new InfiniteAdAdapter(getContext(), banner.getAd_banner()).setListener(new onAdBannerClickListener() {
                    @Override
                    public void onItemClick(RecommendAdBannerItem item) {
                        if (mListener != null) {
                            mListener.onItemClick(item);
                        }
                    }
                }));
                // The pager's built-in scroller drives paging here, at the same 4000 ms interval.
                viewPager.setAutoScrollTime(4000L);
                viewPager.startAutoScroll();
            }
        });
    }

    /**
     * Recycles item views through a ViewHolder kept in the view's tag, and loads each banner image
     * with Glide.
     */
    private class InfiniteAdAdapter extends InfinitePagerAdapter {
        private ArrayList<RecommendAdBannerItem> mItem = new ArrayList<RecommendAdBannerItem>();
        private Context mContext;
        private LayoutInflater mLayoutInflater;
        private onAdBannerClickListener mListener;

        public InfiniteAdAdapter(Context context, ArrayList<RecommendAdBannerItem> items) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The list is stored as passed and may be null, which getItemCount treats as zero
            // items.
            mItem = items;
        }

        public InfiniteAdAdapter setListener(onAdBannerClickListener listener) {
            mListener = listener;
            return this;
        }

        private class ViewHolder {
            ImageView imageView;
            RelativeLayout mLayout;

            public ViewHolder(View view){
                mLayout = (RelativeLayout) view.findViewById(R.id.ad_banner_layout);
                imageView = (ImageView) view.findViewById(R.id.ad_banner_image_view);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        }

        @Override
        public View getView(int position, View view, ViewGroup container) {
            ViewHolder holder;
            // A reused view already carries its holder in its tag, so only new views are inflated.
            if( view != null ) {
                holder = ( ViewHolder ) view.getTag();
            } else {
                view = mLayoutInflater.inflate( R.layout.widget_adbanner_item, container, false ) ;
                holder = new ViewHolder( view ) ;
                view.setTag(holder);
            }
            // DiskCacheStrategy.RESULT makes Glide cache the transformed image on disk, not the
            // source.
            Glide.with(mContext).load(mItem.get(position).getImg_url()).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.imageView);
            // The reported item is the one at the pager's current index, not the position this
            // view was bound to.
            holder.mLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemClick(mItem.get(viewPager.getCurrentItem()));
                    }
                }
            });
            return view;
        }

        @Override
        public int getItemCount() {
            // Null-safe count, so a response without a banner list gives an empty pager instead of
            // an exception.
            return mItem == null ? 0 : mItem.size();
        }
    }

    /**
     * Fades pages in place instead of sliding them. For positions strictly between -1 and 1,
     * translationX is width times -position, which offsets the pager's own shift. Alpha is 1 minus
     * the absolute position. Example: at position 0.25 the page moves back a quarter width and
     * shows at alpha 0.75. Pages at or beyond -1 or 1 are invisible.
     */
    public class FadePageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            if (position <= -1.0F || position >= 1.0F) {
                view.setTranslationX(view.getWidth() * position);
                view.setAlpha(0.0F);
            } else if (position == 0.0F) {
                view.setTranslationX(view.getWidth() * position);
                view.setAlpha(1.0F);
            } else {
                view.setTranslationX(view.getWidth() * -position);
                view.setAlpha(1.0F - Math.abs(position));
            }
        }
    }

    /**
     * Maps screen density to a resource bucket name for the request. 420 dpi is grouped with
     * xxhdpi and 560 dpi with xxxhdpi. Any unlisted density, including low density, falls back to
     * xxxhdpi. Example: 320 dpi gives xhdpi.
     */
    private String getDpi() {
        String dpi;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        switch(metrics.densityDpi){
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

    private void getAdBanner() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // A non-empty saved app-language preference wins; otherwise the device locale's language
        // is sent.
        if (!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()) {
            params.put("language",  Utils.getAppLanguage(getContext()));
        } else {
            params.put("language", CurrentLocaleLanguage.CurrentLocale());
        }
        params.put("dpi", getDpi());
        // Reports tablet only when both tablet checks agree.
        if (Utils.isTablet(getContext()) && Utils.isTabletDevice(getContext())) {
            params.put("tablet", true);
        } else {
            params.put("tablet", false);
        }
        params.put("device_type", "android");
        params.put("app_version", "1.8.0");
        // Only a successful HTTP response reaches onLoadAdBanner; every error callback below is
        // empty.
        RestClient.getInstance().get().getRecommendAdBanner(params).enqueue(new MyCallback<RecommendAdBanner>() {

            @Override
            public void success(Response<RecommendAdBanner> response) {
                if (response.isSuccessful()) {
                    onLoadAdBanner(response.body());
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
