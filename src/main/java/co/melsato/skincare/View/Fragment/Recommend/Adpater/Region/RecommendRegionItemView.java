/*
 * A self-inflating row showing one recommended product: a ranking badge, image, brand, name,
 * capacity, formatted price and divider line. Callers set it up with the chained setters before
 * adding it to a parent. All binding happens in onAttachedToWindow, so values set later show only
 * after the view is attached again. A tap on the row reports the product's id through
 * onItemClickListener.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater.Region;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.Model.Cosmetic.RecommendationResultItem;
import co.melsato.skincare.Utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class RecommendRegionItemView extends RelativeLayout {

	private LinearLayout mLayout;
	private ImageView mProductImageView;
	private TextView mBrandNameTextView;
	private TextView mNameTextView;
	private TextView mAmountTextView;
	private TextView mPriceTextView;
	private ImageView mRankingImageView;
	private View mAmountDivider;
	private View mDividerLineView;

	private int mRanking = -1; // zero-based position in the list
	private int mCount = -1; // list count
	private RecommendationResultItem mItem;
	private onItemClickListener mListener;

	/**
	 * The constructors chain down to the three-argument one, so init runs once whichever one is
	 * used.
	 */
	public RecommendRegionItemView(Context context) {
		this(context, null);
	}

	public RecommendRegionItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RecommendRegionItemView(Context context, AttributeSet attrs,
			int decStyleAttr) {
		super(context, attrs, decStyleAttr);

		init(context);
	}

	/**
	 * Each setter returns this so calls can be chained; the values are read only when the view
	 * attaches.
	 */
	public RecommendRegionItemView setItem(RecommendationResultItem item) {
		mItem = item;
		return this;
	}

	public RecommendRegionItemView setRanking(int ranking) {
		mRanking = ranking;
		return this;
	}

	public RecommendRegionItemView setCount(int count) {
		mCount = count;
		return this;
	}

	public RecommendRegionItemView setListener(onItemClickListener l) {
		mListener = l;
		return this;
	}

	/**
	 * Inflates the layout into this view itself and caches the child views that onAttachedToWindow
	 * later fills.
	 */
	private void init(Context ctx) {
		inflate(ctx, 2131427725, this);

		mLayout = (LinearLayout) findViewById(R.id.recommend_region_item_view_layout);
		mRankingImageView = (ImageView) findViewById(R.id.recommend_region_item_view_ranking_image);
		mProductImageView = (ImageView) findViewById(R.id.recommend_region_item_view_product_image);
		mBrandNameTextView = (TextView) findViewById(R.id.recommend_region_item_view_brand_name);
		mNameTextView = (TextView) findViewById(R.id.recommend_region_item_view_name);
		mAmountTextView = (TextView) findViewById(R.id.recommend_region_item_view_amount);
		mPriceTextView = (TextView) findViewById(R.id.recommend_region_item_view_price);
		mAmountDivider = findViewById(R.id.recommend_region_item_amount_divider);
		mDividerLineView = findViewById(R.id.recommend_region_diivder_line);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Without an item nothing is bound and the row keeps its inflated defaults.
		if (mItem != null) {
			// Rankings 0 to 2 get a badge. Any other ranking, including the -1 default, hides the
			// badge, and the -1 default also hides the divider line.
			switch (mRanking) {
			case 0:
				mRankingImageView.setBackgroundResource(2131231250);
				break;

			case 1:
				mRankingImageView.setBackgroundResource(2131231251);
				break;

			case 2:
				mRankingImageView.setBackgroundResource(2131231252);
				break;

			default:
				if (mRanking < 0) {
					mDividerLineView.setVisibility(View.GONE);
				}
				mRankingImageView.setVisibility(View.GONE);
				break;
			}

			// Hides the divider under the last row: with a count of 5, ranking 4 matches. With
			// both fields left at -1 the test is -1 == -2, so it does not fire.
			if (mRanking == (mCount - 1)) {
				mDividerLineView.setVisibility(View.GONE);
			}
						
			// Loads the image asynchronously, caches the source data on disk and center-crops it
			// to the view.
			Glide.with(getContext())
					.load(mItem.getImage())
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.centerCrop().into(mProductImageView);

			mBrandNameTextView.setText(mItem.getBrandName());
			mNameTextView.setText(mItem.getName());
			// A null or empty capacity hides the amount divider and leaves the amount text as
			// inflated.
			if (mItem.getCapacity() != null && !mItem.getCapacity().isEmpty()) {
				mAmountTextView.setText(mItem.getCapacity());
			} else {
				mAmountDivider.setVisibility(View.GONE);
			}

			// A price of Float.MAX_VALUE gets a fixed string resource in place of a number.
			if (mItem.getPrice() != Float.MAX_VALUE) {
				// Uses the default locale's grouping, so 12000 under an English locale formats as
				// "12,000", giving symbol, space, "12,000".
				NumberFormat nf = NumberFormat.getInstance();
				String currency = "";

				// In both branches an item currency of "KRW" takes the Korean currency symbol and
				// any other code takes the US one; getCurrency must be non-null.
				if (!Locale.getDefault().getLanguage().equals("ko")
						|| !Utils.getAppLanguage(getContext()).equals("ko")) {

					if (mItem.getCurrency().equals("KRW")) {
						currency = Currency.getInstance(Locale.KOREA)
								.getSymbol();
					} else {
						currency = Currency.getInstance(Locale.US).getSymbol();
					}
				} else {
					if (mItem.getCurrency().equals("KRW")) {
						currency = Currency.getInstance(Locale.KOREA)
								.getSymbol();
					} else {
						currency = Currency.getInstance(Locale.US).getSymbol();
					}
				}
				mPriceTextView.setText(currency + " " + nf.format(mItem.getPrice()));
			} else {
				mPriceTextView.setText(2131689618);
			}

			// getId wins when non-empty, else get_Id; nothing is sent if both are empty or no
			// listener is set.
			mLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null) {
						if (!TextUtils.isEmpty(mItem.getId())) {
							mListener.onItem(mItem.getId());
						} else if (!TextUtils.isEmpty(mItem.get_Id())) {
							mListener.onItem(mItem.get_Id());
						}
					}
				}
			});
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Receives the id of the tapped product.
	 */
	public interface onItemClickListener {
		public void onItem(String id);
	}
}
