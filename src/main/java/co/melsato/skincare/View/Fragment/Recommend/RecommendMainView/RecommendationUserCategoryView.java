/*
 * A horizontal strip of recommended cosmetic categories that loads its data each time it is
 * attached to a window. getUserCategory builds request parameters from location, language and
 * locale settings and asks the REST client for recommendations, but only when a username is
 * stored. A successful response goes through onUpdateList, which on the main thread stores it in
 * mUserCategory and installs a new UserCategoryAdapter. Clicks go to the outer
 * onUserCategoryListener: the "more" text passes the stored UserCategory, and a row passes the id
 * of its category's first item. mUserCategory is cleared on detach.
 */
package co.melsato.skincare.View.Fragment.Recommend.RecommendMainView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.Cosmetic.UserCategory.UserCategory;
import co.melsato.skincare.Model.Cosmetic.UserCategory.UserCategoryResult;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.CurrentLocaleLanguage;
import co.melsato.skincare.Utils.LocationState;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.RatingBar.StarRatingBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Response;

/**
 * Every outward callback goes through mListener, which is checked for null at click time, so a
 * missing listener just means clicks do nothing.
 */
public class RecommendationUserCategoryView extends RelativeLayout {
    private static final String TAG = RecommendationUserCategoryView.class.getSimpleName();

    private TextView mMoreText;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;


    private onUserCategoryListener mListener;

    /**
     * Returns this for chaining. It can be called before or after data arrives, because both click
     * handlers read mListener only when a click happens.
     */
    public RecommendationUserCategoryView setListener(onUserCategoryListener mListener) {
        this.mListener = mListener;
        return this;
    }

    /**
     * Last response body, written only on the main thread in onUpdateList and set to null in
     * onDetachedFromWindow. A "more" click before the first response or after detach therefore
     * passes null to onMoreCategory.
     */
    private UserCategory mUserCategory;


    public interface onUserCategoryListener {
        void onMoreCategory(UserCategory mUserCategory);

        void onItemDetail(String _id);
    }


    public RecommendationUserCategoryView(Context context) {
        this(context, null);
    }

    public RecommendationUserCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendationUserCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Checked in getUserCategory to decide whether stored coordinates may be sent.
     */
    public LocationState mLocationState;

    private void init(Context context) {
        // Inflating with this as root attaches the layout's children, so the findViewById calls
        // below find them.
        inflate(context, R.layout.view_recommendation_user_category_view, this);

        mLocationState = LocationState.with(context);
        mMoreText = (TextView) findViewById(R.id.category_more);
        mRecyclerView = (RecyclerView) findViewById(R.id.user_category_recycler_view);
        mLayoutManager = new LinearLayoutManager(getContext());

        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The strip scrolls only itself and does not pass nested scroll events to a
        // nested-scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);

        mMoreText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onMoreCategory(mUserCategory);
                }
            }
        });


    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every attach sends a fresh request, so a view that is detached and attached again
        // reloads its list.
        getUserCategory();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the field is cleared. The adapter already set on the RecyclerView keeps its own
        // list.
        mUserCategory = null;
    }

    /**
     * Posting to the main looper keeps the field write and setAdapter on the UI thread, whatever
     * thread the callback runs on.
     */
    private void onUpdateList(final UserCategory mUserCategory) {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                RecommendationUserCategoryView.this.mUserCategory = mUserCategory;
                // Each response replaces the whole adapter rather than updating the old one. The
                // row click listener forwards ids to the outer listener as it is at click time.
                mRecyclerView.setAdapter(new UserCategoryAdapter(getContext(), mUserCategory.getResult()).setListener(new onUserCategoryClickListener() {

                    @Override
                    public void onItemClick(String _id) {
                        if (RecommendationUserCategoryView.this.mListener != null) {
                            RecommendationUserCategoryView.this.mListener.onItemDetail(_id);
                        }
                    }
                }));

            }
        });

    }

    /**
     * Coordinates are sent only when location services are on and the stored "lat" is not -1. In
     * every branch the ip is added when non-empty, and "address" is the default time zone id, for
     * example "Asia/Seoul". The "lng" value is sent alongside "lat" without a check of its own.
     */
    private void getUserCategory() {
        HashMap<String, Object> mParameters = new HashMap<>();
        if (mLocationState.locationServicesEnabled()) {
            if (PreferencesManager.getInstance().getFloatValue("lat") != -1) {
                mParameters.put("latitude", PreferencesManager.getInstance().getFloatValue("lat"));
                mParameters.put("longitude", PreferencesManager.getInstance().getFloatValue("lng"));
                if (!TextUtils.isEmpty(WaySkinCareApplication.getInstance().getMyIp())) {
                    mParameters.put("ip", WaySkinCareApplication.getInstance().getMyIp());
                }
                mParameters.put("address", TimeZone.getDefault().getID());
            } else {
                if (!TextUtils.isEmpty(WaySkinCareApplication.getInstance().getMyIp())) {
                    mParameters.put("ip", WaySkinCareApplication.getInstance().getMyIp());
                }
                mParameters.put("address", TimeZone.getDefault().getID());
            }
        } else {
            if (!TextUtils.isEmpty(WaySkinCareApplication.getInstance().getMyIp())) {
                mParameters.put("ip", WaySkinCareApplication.getInstance().getMyIp());
            }
            mParameters.put("address", TimeZone.getDefault().getID());
        }


        // A non-empty stored "app_locale_language" means the app language from Utils is used.
        // Otherwise the language comes from CurrentLocaleLanguage.
        if (!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()) {
            mParameters.put("language", Utils.getAppLanguage(getContext()));
        } else {
            mParameters.put("language", CurrentLocaleLanguage.CurrentLocale());
        }


        // Uses the stored "locale" when it is set. Otherwise it uses the default locale's country
        // code, for example "KR".
        if (SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty()) {
            mParameters.put("locale", Locale.getDefault().getCountry());
        } else {
            mParameters.put("locale", SecurePrefManager.with(getContext()).get("locale").defaultValue("").go());
        }

        mParameters.put("off_set", Utils.getOffset());
        mParameters.put("device_type", "android");
        mParameters.put("app_version", "1.8.0");
        // Without a stored username no request is made, and the strip keeps whatever adapter it
        // already has, or none.
        if (!SecurePrefManager.with(getContext()).get("username").defaultValue("").go().isEmpty()) {

            RestClient.getInstance().get().getUserRecommendationNoneCategory(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(),
                    mParameters).enqueue(new MyCallback<UserCategory>() {
                @Override
                public void success(Response<UserCategory> response) {
                    // The body is passed on only for an HTTP 2xx response.
                    if (response.isSuccessful()) {
                        onUpdateList(response.body());
                    }
                }

                @Override
                public void clientError(Response<?> response) {
                    // Errors in this and the handlers below are only logged. The current list is
                    // left unchanged and nothing is retried.
                    LogUtil.e(TAG, "clientError : ");
                }

                @Override
                public void serverError(Response<?> response) {
                    LogUtil.e(TAG, "serverError : ");
                }

                @Override
                public void networkError(IOException e) {
                    LogUtil.e(TAG, "networkError : ");
                }

                @Override
                public void unexpectedError(Throwable t) {
                    LogUtil.e(TAG, "unexpectedError : ");

                }
            });

        }

    }

    /**
     * Maps a rounded star rating to a color: 1–2 gives the first color, 3 the second, and 4–5 the
     * third. Any other value, such as 0 or 6, falls through and returns 0. For example, a star of
     * 3.6 rounds to 4 and gets the third color.
     */
    public int getStartCommentColor(int rating) {
        int color = 0;

        switch (rating) {

            case 1:
            case 2:
                color = getResources().getColor(R.color.start_first_color);
                break;
            case 3:
                color = getResources().getColor(R.color.start_second_color);
                break;
            case 4:
            case 5:
                color = getResources().getColor(R.color.start_third_color);
                break;
        }

        return color;
    }


    /**
     * Each row stands for one category and shows only that category's first item.
     */
    private class UserCategoryAdapter extends RecyclerView.Adapter {
        private Context mContext;

        private ArrayList<UserCategoryResult> mList;

        private onUserCategoryClickListener mListener;

        public UserCategoryAdapter setListener(onUserCategoryClickListener mListener) {
            this.mListener = mListener;
            return this;
        }

        public UserCategoryAdapter(Context mContext, ArrayList<UserCategoryResult> mList) {
            this.mContext = mContext;
            this.mList = mList;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new UserCategoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_user_category_item_view, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            UserCategoryViewHolder mViewHolder = (UserCategoryViewHolder) holder;

            // This line and those below all read getItems().get(0), so each category's item list
            // must be non-empty.
            Glide.with(mContext).load(mList.get(position).getItems().get(0).getImage()).diskCacheStrategy(DiskCacheStrategy.RESULT).into(mViewHolder.mImageView);
            mViewHolder.mHeaderText.setText(mList.get(position).getHeader());
            mViewHolder.mBrandText.setText(mList.get(position).getItems().get(0).getBrand().getName());
            mViewHolder.mNameText.setText(mList.get(position).getItems().get(0).getName());
            mViewHolder.mStarRatingBar.setRating(Math.round(mList.get(position).getItems().get(0).getStar()));
            mViewHolder.mStarText.setText(mList.get(position).getItems().get(0).getStar_comment());
            mViewHolder.mStarText.setTextColor(getStartCommentColor(Math.round(mList.get(position).getItems().get(0).getStar())));
        }

        @Override
        public int getItemCount() {
            // A null list and an empty list both give a count of 0.
            return mList != null && mList.size() > 0 ? mList.size() : 0;
        }

        private class UserCategoryViewHolder extends RecyclerView.ViewHolder {
            private TextView mHeaderText;

            private ImageView mImageView;

            private TextView mBrandText;
            private TextView mNameText;
            private TextView mStarText;

            private StarRatingBar mStarRatingBar;

            public UserCategoryViewHolder(View itemView) {
                super(itemView);
                mHeaderText = (TextView) itemView.findViewById(R.id.category_header_text);
                mImageView = (ImageView) itemView.findViewById(R.id.category_item_image);
                mBrandText = (TextView) itemView.findViewById(R.id.category_item_brand_text);
                mNameText = (TextView) itemView.findViewById(R.id.category_item_name_text);
                mStarRatingBar = (StarRatingBar) itemView.findViewById(R.id.category_start_rating_bar);
                mStarText = (TextView) itemView.findViewById(R.id.category_start_text);

                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition returns NO_POSITION while a row is being removed or
                        // laid out, so those clicks are ignored. Otherwise the item is looked up
                        // at its current position.
                        if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                            mListener.onItemClick(mList.get(getAdapterPosition()).getItems().get(0).get_id());
                        }
                    }
                });
            }
        }
    }

    /**
     * The adapter reports row clicks through this interface. The view converts them into
     * onItemDetail calls.
     */
    public interface onUserCategoryClickListener {
        void onItemClick(String _id);
    }

}
