/*
 * Fills one child row of an expandable search-result list from a SearchResultRowItems: image,
 * brand, name, optional capacity and a price with a currency symbol. A click on the row layout
 * sends the item's id to a RecommendCosmeticListener set through setListener. bind can run many
 * times on the same holder as rows are recycled.
 */
package co.melsato.skincare.View.Fragment.Recommend.SearchWidget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.RecommendCosmeticListener;
import co.melsato.skincare.Model.Cosmetic.Search.SearchResultRowItems;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.Widget.RecyclerView.expandable.ChildViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class CosmeticSearchResultChildHolder extends ChildViewHolder {
    private TextView mBrandTextView;

    private TextView mNameTextView;
    private TextView mAmountText;
    private TextView mProceText;
    private ImageView mImageView;
    private LinearLayout mLayout;
    private View mDivider;
    /**
     * May stay null, in which case row clicks are ignored.
     */
    private RecommendCosmeticListener mListener;

    public CosmeticSearchResultChildHolder(View itemView) {
        super(itemView);

        mImageView = (ImageView) itemView.findViewById(R.id.item_image);
        mBrandTextView = (TextView) itemView.findViewById(R.id.item_cosmetic_brand);
        mNameTextView = (TextView) itemView.findViewById(R.id.item_cosmetic_name);
        mLayout = (LinearLayout) itemView.findViewById(R.id.item_search_result_layout);
        mAmountText = (TextView) itemView.findViewById(R.id.item_cosmetic_amount_text);
        mProceText = (TextView) itemView.findViewById(R.id.item_cosmetic_price_text);
        mDivider = (View) itemView.findViewById(R.id.view);

    }

    /**
     * Every view is overwritten on each bind, so nothing from a previous item stays in a recycled
     * holder.
     */
    public void bind(final SearchResultRowItems mItem, Context context) {

        //raw image
        Glide.with(context).load(mItem.getImage()).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().into(mImageView);
        mBrandTextView.setText(mItem.getBrandName());
        mNameTextView.setText(mItem.getName());
        // A null or empty capacity hides the divider and clears the amount text.
        if (mItem.getCapacity() == null || mItem.getCapacity().isEmpty()) {
            mDivider.setVisibility(View.GONE);
            mAmountText.setText("");
        } else {
            mDivider.setVisibility(View.VISIBLE);
            mAmountText.setText(mItem.getCapacity());
        }

        // A price of Float.MAX_VALUE marks an item with no price, and the brand_update string is
        // shown instead.
        if (mItem.getPrice() != Float.MAX_VALUE) {
            // The number is formatted with the default locale's grouping, so 12000 becomes
            // "12,000" in English.
            NumberFormat mFormat = NumberFormat.getInstance();
            String current = "";
            // The symbol depends only on the currency code in both language branches. "KRW" uses
            // the symbol of Locale.KOREA's currency, and any other code uses the symbol of
            // Locale.US's currency.
            if (Locale.getDefault().getLanguage().equals("ko") && Utils.getAppLanguage(context).equals("ko")) {
                if (mItem.getCurrency().equals("KRW")) {
                    current = Currency.getInstance(Locale.KOREA).getSymbol();

                } else {
                    current = Currency.getInstance(Locale.US).getSymbol();

                }
            } else {
                if (mItem.getCurrency().equals("KRW")) {
                    current = Currency.getInstance(Locale.KOREA).getSymbol();

                } else {
                    current = Currency.getInstance(Locale.US).getSymbol();

                }

            }

            // Symbol, a space, then the number. For example, price 12000 with a non-KRW currency
            // in an English locale shows "$ 12,000".
            mProceText.setText(current + " " + mFormat.format(mItem.getPrice()));
        } else {
            mProceText.setText(R.string.brand_update);
        }

        // A new listener is set on each bind and captures that item, so a recycled row reports the
        // id of the item it shows now.
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onRecommendDetail(mItem.get_id());
                }
            }
        });
    }

    /**
     * Returns this for chaining. Because the listener is read at click time, it may be set before
     * or after bind.
     */
    public CosmeticSearchResultChildHolder setListener(RecommendCosmeticListener mListener) {
        this.mListener = mListener;
        return this;
    }
}
