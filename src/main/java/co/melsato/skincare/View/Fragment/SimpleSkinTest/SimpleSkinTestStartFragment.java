/*
 * Shows the opening screen of the simple skin test: a looping, auto-scrolling pager of three intro
 * pages with a page indicator, a start button and a close button. onViewCreated builds the page
 * items from string and drawable resources and hands them to the inner adapter. It then binds the
 * indicator to the pager and swaps in a scroller with a fixed transition time. Button taps reach
 * the host activity through the listener captured in onAttach. Automatic paging is started in
 * onResume and stopped in onPause.
 */
package co.melsato.skincare.View.Fragment.SimpleSkinTest;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.Interface.SimpleSkinTestInteractionListener;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.model.EasyStartPagerItem;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.model.SimpleSkinTestStep;
import co.melsato.skincare.Widget.ViewPager.infinite.InfiniteCirclePageIndicator;
import co.melsato.skincare.Widget.ViewPager.infinite.InfinitePagerAdapter;
import co.melsato.skincare.Widget.ViewPager.infinite.InfiniteViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link SimpleSkinTestInteractionListener} interface
 * to handle interaction events.
 * Use the {@link SimpleSkinTestStartFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SimpleSkinTestStartFragment extends Fragment {
    private static final String TAG = SimpleSkinTestStartFragment.class.getSimpleName();

    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Host activity, set in onAttach and cleared in onDetach; both click handlers check it for
     * null before calling it.
     */
    private SimpleSkinTestInteractionListener mListener;

    private RelativeLayout mStartBtn, mCloseBtn;
    private InfiniteViewPager mLoopingViewPager;
    private InfiniteCirclePageIndicator mPageIndicatorView;
    private SimpleSkinTestStartPagerAdapter mAdapter;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SimpleSkinTestStartFragment.
     */
    public static SimpleSkinTestStartFragment newInstance(String param1, String param2) {
        // Keeping the values in the arguments bundle rather than in fields lets the framework hand
        // them back when it recreates the fragment through the empty constructor.
        SimpleSkinTestStartFragment fragment = new SimpleSkinTestStartFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public SimpleSkinTestStartFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is created without newInstance, and then both
        // fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_simple_skin_test_start, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mStartBtn = (RelativeLayout) view.findViewById(R.id.start_btn);
        mCloseBtn = (RelativeLayout) view.findViewById(R.id.close_btn);
        mLoopingViewPager = (InfiniteViewPager) view.findViewById(R.id.pager);
        mPageIndicatorView = (InfiniteCirclePageIndicator) view.findViewById(R.id.pagerIndicator);

        // Three pages in fixed order, each pairing a headline, a subtext and a drawable. The
        // adapter indexes this list by position, so its size decides how many pages there are and
        // which one counts as last.
        ArrayList<EasyStartPagerItem> dataItems = new ArrayList<EasyStartPagerItem>();
        dataItems.add(new EasyStartPagerItem(getResources().getString(R.string.simple_skin_import_text_1_0), getResources().getString(R.string.simple_skin_import_subtext_0), getResources().getDrawable(R.drawable.intro_1)));
        dataItems.add(new EasyStartPagerItem(getResources().getString(R.string.simple_skin_import_text_2_0), getResources().getString(R.string.simple_skin_import_subtext_1), getResources().getDrawable(R.drawable.intro_2)));
        dataItems.add(new EasyStartPagerItem(getResources().getString(R.string.simple_skin_import_text_3_0), getResources().getString(R.string.simple_skin_import_subtext_2), getResources().getDrawable(R.drawable.intro_3)));

        mAdapter = new SimpleSkinTestStartPagerAdapter(getContext(), dataItems);
        mLoopingViewPager.setAdapter(mAdapter);
        mPageIndicatorView.setViewPager(mLoopingViewPager);

        // Sets the wait between automatic page changes; the change itself is animated by the
        // scroller installed below.
        mLoopingViewPager.setAutoScrollTime(4000L);

        mStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is null after onDetach, so a late tap is dropped instead of
                // throwing.
                if (mListener != null) {
                    // Start tells the host to move to the first question step.
                    mListener.onNext(SimpleSkinTestStep.AGE_STEP);
                }
            }
        });

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClose();
                }
            }
        });

        try {
            // ViewPager keeps its Scroller in a private field. Replacing it through reflection
            // makes every animated page change last the FixedSpeedScroller's 2000 ms. If the field
            // is missing or can't be set, the catch leaves the default scroller and its speed in
            // place.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(getContext());
            mScroller.set(mLoopingViewPager, scroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, so a host that can't receive onNext and onClose is found at once
        // rather than on the first tap.
        if (context instanceof SimpleSkinTestInteractionListener) {
            mListener = (SimpleSkinTestInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the stop in onPause, so the pager cycles only while the fragment is resumed.
        mLoopingViewPager.startAutoScroll();
    }

    @Override
    public void onPause() {
        mLoopingViewPager.stopAutoScroll();
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Scroller that discards the caller's duration and always animates over mDuration, 2000 ms.
     * Both startScroll overloads are overridden because the four-argument one would otherwise fall
     * back to Scroller's own default duration.
     */
    public class FixedSpeedScroller extends Scroller {
        private int mDuration = 2000;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }

    /**
     * Supplies the intro pages to the infinite pager from mItemList. It reuses inflated item views
     * through a ViewHolder stored in each view's tag.
     */
    private class SimpleSkinTestStartPagerAdapter extends InfinitePagerAdapter {
        private Context mContext;
        private LayoutInflater mLayoutInflater;
        private ArrayList<EasyStartPagerItem> mItemList;

        public SimpleSkinTestStartPagerAdapter(Context context, ArrayList<EasyStartPagerItem> itemList) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
            mItemList = itemList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            ViewHolder holder;
            // A recycled view already carries its ViewHolder in its tag, so the four findViewById
            // lookups run only once per inflated view.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = mLayoutInflater.inflate(R.layout.item_pager, container, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            // position is used directly as a list index, so it must lie in 0..getItemCount()-1.
            holder.imageView.setBackground(mItemList.get(position).getResId());
            holder.textView.setText(mItemList.get(position).getString());
            holder.subtextView.setText(mItemList.get(position).getSubString());
            // The extra subtext line shows only on the last page; with three items only position 2
            // shows it. The else branch is needed because a recycled view may still be VISIBLE
            // from an earlier last page, and INVISIBLE keeps the line's space in the layout.
            if (position == mItemList.size() - 1) {
                holder.subtextView1.setVisibility(View.VISIBLE);
            }
            else {
                holder.subtextView1.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        @Override
        public int getItemCount() {
            // Reports the real page count, 3 for the list built in onViewCreated.
            return mItemList.size();
        }

        /**
         * Caches the four child views of one inflated item_pager view.
         */
        private class ViewHolder {
            ImageView imageView;
            TextView textView;
            TextView subtextView;
            TextView subtextView1;

            public ViewHolder(View view) {
                imageView = (ImageView) view.findViewById(R.id.item_pager_img);
                textView = (TextView) view.findViewById(R.id.item_pager_text);
                subtextView = (TextView) view.findViewById(R.id.item_pager_subtext);
                subtextView1 = (TextView) view.findViewById(R.id.item_pager_subtext_1);
            }
        }
    }

}
