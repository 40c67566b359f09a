/*
 * Parent row that shows an indeterminate progress bar in place of a date. bind ignores its header
 * argument and only switches the bar to indeterminate mode. As with the date row, tapping it never
 * toggles expansion.
 */
package co.melsato.skincare.Widget.Home.DiaryList;

import android.view.View;
import android.widget.ProgressBar;

import co.melsato.skincare.R;
import co.melsato.skincare.Widget.RecyclerView.expandable.ParentViewHolder;

public class DiaryLoadingHolder extends ParentViewHolder
{
    private ProgressBar mProgressBar;

    public DiaryLoadingHolder(View itemView)
    {
        super(itemView);
        mProgressBar = (ProgressBar) itemView.findViewById(R.id.simple_progress_bar);
    }

    public void bind(DiaryDateResultHeader item)
    {
        mProgressBar.setIndeterminate(true);

    }

    @Override
    public boolean shouldItemViewClickToggleExpansion()
    {
        return false;
    }
}
