/*
 * Draws a copy of the current section's header over the top of a vertical RecyclerView whose
 * adapter is a SectioningAdapter. The layout manager adds its one decoration when attached to a
 * window and removes it on detach. On each draw, the decoration finds the section of the first
 * visible child and binds that section's header into a single reused holder. It then paints the
 * header at the top, shifted up when a later section's header reaches it.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater.Section;

import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vertical list layout for a SectioningAdapter that keeps the header of the section at the top
 * drawn over the list, pushed up by the next section's header as it arrives.
 */
public class StickyHeaderLayoutManager extends LinearLayoutManager {

    private final StickyHeaderDecoration mDecoration = new StickyHeaderDecoration();

    public StickyHeaderLayoutManager() {
        super(null, VERTICAL, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Removing first stops the decoration being added twice if the view is attached again
        // without a detach in between.
        view.removeItemDecoration(mDecoration);
        view.addItemDecoration(mDecoration);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        view.removeItemDecoration(mDecoration);
        super.onDetachedFromWindow(view, recycler);
    }

    private static class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

        /**
         * Created on first need and rebound on every frame; its view is never added to the
         * hierarchy, only measured, laid out and drawn onto the canvas.
         */
        private SectioningAdapter.HeaderViewHolder mHeader;

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            if (!(parent.getAdapter() instanceof SectioningAdapter) || parent.getChildCount() == 0) {
                return;
            }
            SectioningAdapter adapter = (SectioningAdapter) parent.getAdapter();
            int first = parent.getChildAdapterPosition(parent.getChildAt(0));
            // Positions past the item count can show up while the adapter's data is changing, so
            // drawing is skipped rather than asking the adapter about them.
            if (first == RecyclerView.NO_POSITION || first >= adapter.getItemCount()) {
                return;
            }
            int section = adapter.getSectionForAdapterPosition(first);
            if (!adapter.doesSectionHaveHeader(section)) {
                return;
            }
            if (mHeader == null) {
                mHeader = adapter.onCreateHeaderViewHolder(parent, 0);
            }
            adapter.onBindHeaderViewHolder(mHeader, section, 0);
            View header = mHeader.itemView;
            // Width is forced to the list's width and height is left free, so the header takes its
            // natural height; laying out at 0,0 puts it at the top of the list's canvas.
            header.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

            int offset = 0;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION && position < adapter.getItemCount()
                        && adapter.isHeaderAdapterPosition(position)
                        && adapter.getSectionForAdapterPosition(position) > section) {
                    // Only the first header of a later section counts, and it pushes the sticky
                    // header up by the overlap. With that header's top at 30 px and a 48 px sticky
                    // header, offset is min(0, 30 - 48) = -18. With its top at 100 px, offset
                    // stays 0.
                    offset = Math.min(0, child.getTop() - header.getHeight());
                    break;
                }
            }
            canvas.save();
            canvas.translate(0, offset);
            header.draw(canvas);
            canvas.restore();
        }
    }
}
