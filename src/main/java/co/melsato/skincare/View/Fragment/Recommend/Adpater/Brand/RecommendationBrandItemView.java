/*
 * Self-inflating product card showing the image, brand, name, capacity and price of one
 * search-result row. Callers set the item, index, total count and listener through chained
 * setters. The view fills itself in onAttachedToWindow, so those setters must run before the card
 * is attached; values changed afterwards show only at the next attach. A tap on the root layout
 * reports the item's id to the listener.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater.Brand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.Model.Cosmetic.Search.SearchResultRowItems;
import co.melsato.skincare.Utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class RecommendationBrandItemView extends RelativeLayout
{

	private LinearLayout	mLayout;

	private ImageView		mProductImageView;

	private TextView		mBrandNameTextView, mNameTextView, mAmountTextView, mPriceTextView;

	private LinearLayout	mAmountPriceLayout;

	private View			mAmountDivider;

	private View			mDividerLineView;

	private SearchResultRowItems	mItem;

	private onItemClickListener mListener;

	/**
	 * The child holder sets mSize to the card's index in its list and mCount to the list length;
	 * -1 marks a value that was never set.
	 */
	private int				mSize	= -1, mCount = -1;

	public RecommendationBrandItemView( Context context )
	{
		this( context, null );
	}

	public RecommendationBrandItemView( Context context, AttributeSet attrs )
	{
		this( context, attrs, 0 );
	}

	/**
	 * The two shorter constructors funnel into this one, so init runs exactly once whichever
	 * constructor is used.
	 */
	public RecommendationBrandItemView( Context context, AttributeSet attrs, int defStyleAttr )
	{
		super( context, attrs, defStyleAttr );

		init( context );
	}

	public RecommendationBrandItemView setItem( SearchResultRowItems item )
	{
		mItem = item;
		return this;
	}

	public RecommendationBrandItemView setSize( int size )
	{
		mSize = size;
		return this;
	}

	public RecommendationBrandItemView setCount( int count )
	{
		mCount = count;
		return this;
	}

	public interface onItemClickListener
	{
		void onItem( String id );
	}

	public RecommendationBrandItemView setListener( onItemClickListener listener )
	{
		mListener = listener;
		return this;
	}

	private void init( final Context context )
	{
		// Passing this as the root attaches the inflated layout as children of this
		// RelativeLayout, so the findViewById calls below search it.
		inflate( context, R.layout.item_detail_recommendation_detail_view, this );

		mLayout = (LinearLayout) findViewById( R.id.item_recommendation_brand_root );

		mProductImageView = (ImageView) findViewById( R.id.item_recommendation_brand_item_product_image );

		mBrandNameTextView = (TextView) findViewById( R.id.item_recommendation_brand_item_brand );

		mNameTextView = (TextView) findViewById( R.id.item_recommendation_brand_item_product_name );

		mAmountTextView = (TextView) findViewById( R.id.item_recommendation_brand_item_amount );
		mPriceTextView = (TextView) findViewById( R.id.item_recommendation_brand_item_price );

		mAmountDivider = findViewById( R.id.item_recommendation_brand_item_amount_divider );
		mAmountPriceLayout = (LinearLayout) findViewById( R.id.item_recommendation_brand_item_amount_price_layout );

		mDividerLineView = findViewById( R.id.item_divider_line );
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		// With no item set, nothing is bound and the card keeps its inflated defaults.
		if (mItem != null)
		{
			// Only the last card hides its divider. For example, with 4 cards the index 3 equals 4
			// - 1. INVISIBLE rather than GONE keeps the divider's space, so the card's height does
			// not change.
			if (mSize == (mCount - 1))
			{
				mDividerLineView.setVisibility( View.INVISIBLE );
			}
			else
			{
				mDividerLineView.setVisibility( View.VISIBLE );
			}

			// 제품 이미지
			Glide.with( getContext() ).load( mItem.getImage() ).diskCacheStrategy( DiskCacheStrategy.SOURCE ).centerCrop().into( mProductImageView );

			// 브랜드
			mBrandNameTextView.setText( mItem.getBrandName() );

			// 제품명
			mNameTextView.setText( mItem.getName() );

			/*
			 * 용량 및 제품가격
			 */
			if (mItem.getCapacity() != null && !mItem.getCapacity().isEmpty())
			{
				// For a null or empty capacity, the amount text is left as inflated and only the
				// divider next to it is removed.
				mAmountTextView.setText( mItem.getCapacity() );
			}
			else
			{
				mAmountDivider.setVisibility( View.GONE );
			}

			// Float.MAX_VALUE marks a missing price, in which case a string resource is shown
			// instead of a number.
			if (mItem.getPrice() != Float.MAX_VALUE)
			{
				// Formats with the default locale's grouping; in an English locale, 25000 becomes
				// "25,000".
				NumberFormat numberFormat = NumberFormat.getInstance();
				String currency;

				// In both branches the symbol depends only on the currency code: "KRW" gets the
				// symbol for Korea's currency, and any other code gets the symbol for the US
				// currency.
				if (Locale.getDefault().getLanguage().equals( "ko" ) && Utils.getAppLanguage( getContext() ).equals( "ko" ))
				{
					if (mItem.getCurrency().equals( "KRW" ))
					{
						currency = Currency.getInstance( Locale.KOREA ).getSymbol();
					}
					else
					{
						currency = Currency.getInstance( Locale.US ).getSymbol();
					}
				}
				else
				{
					if (mItem.getCurrency().equals( "KRW" ))
					{
						currency = Currency.getInstance( Locale.KOREA ).getSymbol();
					}
					else
					{
						currency = Currency.getInstance( Locale.US ).getSymbol();
					}
				}

				// The text is the symbol, one space, then the formatted number.
				mPriceTextView.setText( currency + " " + numberFormat.format( mItem.getPrice() ) );
			}
			else
			{
				mPriceTextView.setText( R.string.profile_change_email_none );
			}

			// The click listener is set again on each attach. It reads mListener at tap time, so
			// the most recently set listener receives the id.
			mLayout.setOnClickListener( new OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					if (mListener != null)
					{
						mListener.onItem( mItem.get_id() );
					}
				}
			} );
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}

}
