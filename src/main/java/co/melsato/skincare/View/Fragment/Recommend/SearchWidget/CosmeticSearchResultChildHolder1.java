/*
 * Fills one child row of an expandable search-result list from a SearchResultRowItems. It loads
 * the image and sets brand, name, optional capacity and a price with a currency symbol. Clicks on
 * the layout found as item_search_result_layout1 send the item's id to a
 * RecommendCosmeticListener. The listener is set through setListener and read only when a click
 * happens, and bind may run many times on one holder as rows are recycled.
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

public class CosmeticSearchResultChildHolder1 extends ChildViewHolder{
    private TextView mBrandTextView;
    private TextView mNameTextView;
    private TextView mAmountText;
    private TextView mProceText;
    private ImageView mImageView;
    private LinearLayout mLayout;
    private View mDivider;
    /**
     * Null until setListener is called, and clicks are ignored while it is null.
     */
    private RecommendCosmeticListener mListener;

    public CosmeticSearchResultChildHolder1(View itemView) {
        super(itemView);

        mImageView = (ImageView) itemView.findViewById(R.id.item_image);
        mBrandTextView = (TextView) itemView.findViewById(R.id.item_cosmetic_brand);
        mNameTextView = (TextView) itemView.findViewById(R.id.item_cosmetic_name);
        mLayout = (LinearLayout) itemView.findViewById(R.id.item_search_result_layout1);
        mAmountText = (TextView) itemView.findViewById(R.id.item_cosmetic_amount_text);
        mProceText = (TextView) itemView.findViewById(R.id.item_cosmetic_price_text);
        mDivider = (View) itemView.findViewById(R.id.view);
    }

    /**
     * Every view is set on each call, so a recycled holder shows nothing from an earlier item.
     */
    public void bind(final SearchResultRowItems mItem, Context context){

        //raw image
        Glide.with(context).load(mItem.getImage()).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().into(mImageView);
        mBrandTextView.setText(mItem.getBrandName());
        mNameTextView.setText(mItem.getName());
        // A null or empty capacity hides the divider and clears the amount text.
        if (mItem.getCapacity()==null || mItem.getCapacity().isEmpty()){
            mDivider.setVisibility(View.GONE);
            mAmountText.setText("");
        }else {
            mDivider.setVisibility(View.VISIBLE);
            mAmountText.setText(mItem.getCapacity());
        }

        // Float.MAX_VALUE means no price is known, and the row then shows the brand_update string.
        if (mItem.getPrice()!= Float.MAX_VALUE){
            // Uses the default locale's number format, so 12000 becomes "12,000" in English.
            NumberFormat mFormat = NumberFormat.getInstance();
            String current = "";
            // The outcome is the same in both language branches. "KRW" takes the symbol of
            // Locale.KOREA's currency, and any other code takes the symbol of Locale.US's
            // currency.
            if (Locale.getDefault().getLanguage().equals("ko") && Utils.getAppLanguage(context).equals("ko")){
                if (mItem.getCurrency().equals("KRW")){
                    current = Currency.getInstance(Locale.KOREA).getSymbol();

                }else {
                    current = Currency.getInstance(Locale.US).getSymbol();

                }
            }else {
                if (mItem.getCurrency().equals("KRW")){
                    current = Currency.getInstance(Locale.KOREA).getSymbol();

                }else {
                    current = Currency.getInstance(Locale.US).getSymbol();

                }

            }

            // Produces the symbol, a space and the number, for example "$ 12,000" for price 12000
            // with a non-KRW currency in an English locale.
            mProceText.setText(current+" "+mFormat.format(mItem.getPrice()));
        }else {
            mProceText.setText(R.string.brand_update);
        }

        // The listener is replaced on each bind and captures the current item, so clicks report
        // what the row shows now.
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener!=null){
                    mListener.onRecommendDetail(mItem.get_id());
                }
            }
        });
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public CosmeticSearchResultChildHolder1 setListener(RecommendCosmeticListener mListener) {
        this.mListener = mListener;
        return this;
    }
}
