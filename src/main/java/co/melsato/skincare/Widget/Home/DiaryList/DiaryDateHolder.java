/*
 * Parent row of the expandable diary list that writes a header's date string into its text view.
 * Click-to-toggle is turned off, so tapping the date row never collapses or expands the entries
 * under it.
 */
package co.melsato.skincare.Widget.Home.DiaryList;

import android.view.View;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.Widget.RecyclerView.expandable.ParentViewHolder;

public class DiaryDateHolder extends ParentViewHolder
{
    private TextView mDateTextView;

    public DiaryDateHolder(View itemView)
    {
        super(itemView);
        mDateTextView = (TextView) itemView.findViewById(R.id.date_textview);
    }

    public void bind(DiaryDateResultHeader item)
    {
        mDateTextView.setText(item.getDate());

    }

    @Override
    public boolean shouldItemViewClickToggleExpansion()
    {
        return false;
    }
}
