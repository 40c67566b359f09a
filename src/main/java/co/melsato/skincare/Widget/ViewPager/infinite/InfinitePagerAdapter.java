package co.melsato.skincare.Widget.ViewPager.infinite;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;

/**
 * Pager adapter that repeats its items many times over, so an InfiniteViewPager can keep paging in
 * either direction. Subclasses give the real item count and a view for a real position; views
 * that leave the pager are handed back as convertView.
 */
public abstract class InfinitePagerAdapter extends PagerAdapter {

    private static final int LOOPS = 1000;

    private final ArrayDeque<View> mRecycled = new ArrayDeque<>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    public abstract int getItemCount();

    /**
     * A single item (or none) is not repeated.
     */
    @Override
    public int getCount() {
        int count = getItemCount();
        return count > 1 ? count * LOOPS : count;
    }

    public int getRealPosition(int position) {
        int count = getItemCount();
        return count == 0 ? 0 : position % count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(getRealPosition(position), mRecycled.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        mRecycled.push(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
