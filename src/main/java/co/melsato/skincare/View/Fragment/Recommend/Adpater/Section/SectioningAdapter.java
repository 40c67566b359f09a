/*
 * Flattens sections into one list of adapter positions. sectionSize counts a section's header,
 * items and footer, getItemCount sums these, and locate walks the sections from the first to turn
 * a position back into section, row kind and item index. getItemViewType, onCreateViewHolder and
 * onBindViewHolder all use that mapping, and they always pass 0 as the sub-type to the per-kind
 * hooks. Subclasses must keep their counts in step with their data and call a notify method after
 * any change. locate is linear in the number of sections and runs for every type query and every
 * bind.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater.Section;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView adapter organised in sections: each section is an optional header, its items and
 * an optional footer. Subclasses answer per section and bind by section and item index.
 */
public abstract class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {

    /**
     * onCreateViewHolder picks the holder class from these view types, which is why the casts in
     * onBindViewHolder hold.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder extends ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract int getNumberOfSections();

    public abstract int getNumberOfItemsInSection(int sectionIndex);

    public boolean doesSectionHaveHeader(int sectionIndex) {
        return false;
    }

    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType);

    public abstract void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType);

    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        throw new UnsupportedOperationException("sections with a header must create header holders");
    }

    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
    }

    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
        throw new UnsupportedOperationException("sections with a footer must create footer holders");
    }

    public void onBindFooterViewHolder(FooterViewHolder viewHolder, int sectionIndex, int footerType) {
    }

    /**
     * A full refresh only. A change in one section's count can shift every later position.
     */
    public void notifyAllSectionsDataSetChanged() {
        notifyDataSetChanged();
    }

    private int sectionSize(int section) {
        return (doesSectionHaveHeader(section) ? 1 : 0) + getNumberOfItemsInSection(section)
                + (doesSectionHaveFooter(section) ? 1 : 0);
    }

    /**
     * {section, type, item index} of an adapter position.
     */
    private int[] locate(int position) {
        int start = 0;
        for (int section = 0; section < getNumberOfSections(); section++) {
            int size = sectionSize(section);
            // Example: section 0 has a header and 2 items (size 3), and section 1 has 3 items and
            // no header. Position 4 fails this test for section 0, so start becomes 3. In section
            // 1 it is offset 1 and locates as {1, TYPE_ITEM, 1}.
            if (position < start + size) {
                int offset = position - start;
                if (doesSectionHaveHeader(section)) {
                    if (offset == 0) {
                        return new int[] {section, TYPE_HEADER, -1};
                    }
                    // The header takes slot 0, so item indexes begin one position later.
                    offset--;
                }
                if (offset < getNumberOfItemsInSection(section)) {
                    return new int[] {section, TYPE_ITEM, offset};
                }
                // Only the footer can remain here, because size counted one when the offset went
                // past the items.
                return new int[] {section, TYPE_FOOTER, -1};
            }
            start += size;
        }
        // Reached when the position is at or beyond getItemCount(), for example position 6 in the
        // two-section example above.
        throw new IndexOutOfBoundsException("position " + position + " of " + getItemCount());
    }

    public int getSectionForAdapterPosition(int position) {
        return locate(position)[0];
    }

    public boolean isHeaderAdapterPosition(int position) {
        return locate(position)[1] == TYPE_HEADER;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int section = 0; section < getNumberOfSections(); section++) {
            count += sectionSize(section);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1];
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                // The sub-type is always 0, so a subclass gets one header, item and footer layout
                // kind through this adapter.
                return onCreateHeaderViewHolder(parent, 0);
            case TYPE_FOOTER:
                return onCreateFooterViewHolder(parent, 0);
            default:
                return onCreateItemViewHolder(parent, 0);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int[] at = locate(position);
        switch (at[1]) {
            case TYPE_HEADER:
                onBindHeaderViewHolder((HeaderViewHolder) holder, at[0], 0);
                break;
            case TYPE_FOOTER:
                onBindFooterViewHolder((FooterViewHolder) holder, at[0], 0);
                break;
            default:
                onBindItemViewHolder((ItemViewHolder) holder, at[0], at[2], 0);
                break;
        }
    }
}
