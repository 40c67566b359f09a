/*
 * Binds a list of Concern entries into RecyclerView rows, each showing the entry's keyword, its
 * title and an image loaded through Glide. Row clicks go to an optional onRelationClickListener
 * with the clicked entry's concern type. That listener is set through the chaining setListener and
 * read only at click time, so it can be set after the rows exist.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.Model.Cosmetic.Concern.Concern;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class RecommendConcernRelationAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private ArrayList<Concern> mListItems;
    private onRelationClickListener mListener;
    /**
     * Leaves the context and list null; getItemCount then reports zero, so RecyclerView asks for
     * no rows.
     */
    public RecommendConcernRelationAdapter(){

    }
    /**
     * Keeps the caller's list by reference, so changes the caller makes to it show up in the rows
     * only after the adapter is notified.
     */
    public RecommendConcernRelationAdapter(Context context, ArrayList<Concern> items){
        this.mContext = context;
        this.mListItems = items;
    }

    public RecommendConcernRelationAdapter setListener(onRelationClickListener listener) {
        this.mListener = listener;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout resource; viewType is ignored.
        return new RelationViewHolder(LayoutInflater.from(mContext).inflate(2131427683, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        RelationViewHolder mHolder = (RelationViewHolder)holder;
        mHolder.mKeywordText.setText(mListItems.get(position).getKeyword());
        mHolder.mTextView.setText(mListItems.get(position).getTitle());
        // DiskCacheStrategy.SOURCE makes Glide keep the downloaded source data on disk rather than
        // the resized result.
        Glide.with(mContext)
                .load(mListItems.get(position).getImages())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mHolder.mImageView);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero; otherwise the list size.
        return (mListItems != null && mListItems.size() > 0) ? mListItems.size() : 0;
    }

    private class RelationViewHolder extends RecyclerView.ViewHolder{
            private TextView mKeywordText;
            private ImageView mImageView;
            private TextView mTextView;
        /**
         * The click listener is attached once per holder and looks up the current adapter position
         * on each click, so a recycled holder reports whichever entry it is bound to at that
         * moment.
         */
        public RelationViewHolder(View itemView){
            super(itemView);
            this.mKeywordText = (TextView)itemView.findViewById(R.id.productName);
            this.mImageView = (ImageView)itemView.findViewById(R.id.image);
            this.mTextView = (TextView)itemView.findViewById(R.id.brandName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        mListener.onItemClick(mListItems.get(getAdapterPosition()).getConcern_type());
                    }
                }
            });
        }
    }

    /**
     * Receives the concern type of the tapped row.
     */
    public interface onRelationClickListener{
        void onItemClick(String concernType);
    }
}
