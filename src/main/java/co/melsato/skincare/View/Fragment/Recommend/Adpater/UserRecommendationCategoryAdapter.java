/*
 * Single-selection list of user categories in which each row shows a header, and a marker appears
 * only on the selected row. Selection lives in selectedItems, keyed by adapter position.
 * setPosition preselects a row that is re-marked on every bind until the first tap clears
 * mPosition. Tapping an unselected row clears all marks, marks that row, sends the category of the
 * first item in that row's result to the listener, and redraws the whole list.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.Model.Cosmetic.UserCategory.Items;
import co.melsato.skincare.Model.Cosmetic.UserCategory.UserCategoryResult;

import java.util.ArrayList;

public class UserRecommendationCategoryAdapter extends RecyclerView.Adapter
{

	private Context							mContext;

	private ArrayList<UserCategoryResult>	mCategoryListResult;

	private String							mCategoryId	= "";

	private onUserCategoryClickListener		mListener;

	/**
	 * -1 means no preselected row.
	 */
	private int								mPosition	= -1;

	private SparseBooleanArray				selectedItems;

	public UserRecommendationCategoryAdapter( Context context, ArrayList<UserCategoryResult> listResults )
	{
		mContext = context;
		mCategoryListResult = listResults;
		selectedItems = new SparseBooleanArray();
	}

	public interface onUserCategoryClickListener
	{
		void onItemClick( String userId );
	}

	public UserRecommendationCategoryAdapter setListener( onUserCategoryClickListener listener )
	{
		mListener = listener;
		return this;
	}

	public UserRecommendationCategoryAdapter setPosition( int position )
	{
		mPosition = position;
		return this;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
	{
		return new UserCategoryViewHolder( LayoutInflater.from( mContext ).inflate( R.layout.item_user_category_lists, parent, false ) );
	}

	@Override
	public void onBindViewHolder( RecyclerView.ViewHolder holder, int position )
	{
		UserCategoryViewHolder mHolder = (UserCategoryViewHolder) holder;

		// This put runs on every bind, so the preselected row stays marked until a tap resets
		// mPosition to -1.
		if (mPosition != -1)
		{
			selectedItems.put( mPosition, true );
		}
		mHolder.mTextView.setText( mCategoryListResult.get( position ).getHeader() );

		// Positions never put into the array default to false, so such rows start unselected.
		mHolder.mTextView.setSelected( selectedItems.get( position, false ) );
		if (mHolder.mTextView.isSelected())
		{
			mHolder.mSelectionView.setVisibility( View.VISIBLE );
		}
		else
		{
			mHolder.mSelectionView.setVisibility( View.INVISIBLE );
		}

	}

	@Override
	public int getItemCount()
	{
		return mCategoryListResult.size();
	}

	private class UserCategoryViewHolder extends RecyclerView.ViewHolder
	{

		private TextView	mTextView;

		private View		mSelectionView;

		public UserCategoryViewHolder( View itemView )
		{
			super( itemView );

			mTextView = (TextView) itemView.findViewById( R.id.item_category_user_lists_text );
			mSelectionView = itemView.findViewById( R.id.item_category_user_lists_selection_view );

			itemView.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					// Clearing the preselection first stops onBindViewHolder from re-marking that
					// row during the redraw below.
					mPosition = -1;
					// Tapping the row that is already selected sends nothing to the listener but
					// still redraws.
					if (!selectedItems.get( getAdapterPosition(), false ))
					{
						// Writes false for every index so that exactly one row stays marked after
						// the put below.
						for (int i = 0; i < mCategoryListResult.size(); i++)
						{
							selectedItems.put( i, false );
						}
						selectedItems.put( getAdapterPosition(), true );
						if (mListener != null)
						{
							// Reads the first entry of the row's items, so each result must hold
							// at least one item; otherwise get(0) throws
							// IndexOutOfBoundsException.
							mListener.onItemClick( ((Items) mCategoryListResult.get( getAdapterPosition() ).getItems().get( 0 )).getCategory() );
						}
					}

					// Rebinding every row is what hides the previous row's marker, because each
					// bind re-reads selectedItems.
					notifyDataSetChanged();
				}
			} );
		}
	}
}
