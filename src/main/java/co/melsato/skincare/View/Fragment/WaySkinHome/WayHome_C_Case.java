/*
 * Shows a three-page pager of case pictures with titles, plus close, scan and buy buttons that
 * forward to the host's WayHomeInteractionListener. While resumed, a handler advances the pager
 * every 2000 ms and wraps from the third page back to the first. Reflection swaps ViewPager's
 * private scroller for FixedSpeedScroller, so every page change lasts 2000 ms. When the view is
 * created it also broadcasts a range-stop action to WaySkinHomeRangeReceiver.
 */
package co.melsato.skincare.View.Fragment.WaySkinHome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import co.melsato.skincare.BroadCast.WaySkinHomeRangeReceiver;
import co.melsato.skincare.Interface.WayHome.WayHomeInteractionListener;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.model.EasyStartPagerItem;

import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class WayHome_C_Case extends Fragment {

    private static final String TAG = WayHome_C_Case.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private WayHomeInteractionListener mListener;

    private RelativeLayout mCloseBtn;

    private ViewPager mLoopingViewPager;
    private CirclePageIndicator mPageIndicatorView;
    private WaySkinHome_C_CaseAdapter mAdapter;

    private Button mWayHomeScanBtn;
    private Button mWayHomeBuyBtn;

    private String mParam1;
    private String mParam2;
    /**
     * Index of the page the auto-slide last moved to, kept in 0..2. Only the handler changes it,
     * so a manual swipe does not move it and the next tick still goes to count + 1.
     */
    private int count = 0;

    public WayHome_C_Case() {
    }

    public static WayHome_C_Case newInstance(String param1, String param2) {
        WayHome_C_Case fragment = new WayHome_C_Case();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.layout_way_home_c_case_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.e(TAG, "onViewCreated");
        mCloseBtn = (RelativeLayout) view.findViewById(R.id.layout_wayhome_page_close);
        mLoopingViewPager = (ViewPager) view.findViewById(R.id.layout_way_home_c_case_viewpager);
        mPageIndicatorView = (CirclePageIndicator) view.findViewById(R.id.layout_way_home_c_case_page_indicator_view);
        mWayHomeScanBtn = (Button) view.findViewById(R.id.layout_wayhome_scan_btn);
        mWayHomeBuyBtn = (Button) view.findViewById(R.id.layout_wayhome_case_buy_btn);
        // The adapter and indicator are attached before the scroller is replaced. The scroller
        // swap acts on the pager instance, not the adapter.
        onAdapterUpdate();
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null) {
                    mListener.onFinish();
                }

            }
        });

        // Scan opens the host's connection guide; buy goes to the host's purchase flow.
        mWayHomeScanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null) {
                    mListener.onWayHomeConnectionGuide();
                }
            }
        });

        mWayHomeBuyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null) {
                    mListener.onWaySkinHomeBuy();
                }
            }
        });

        // Replace the pager's scroller so page changes scroll at a fixed speed
        try {
            Field mScroller;
            // If the private field is missing or cannot be set, the three catches swallow the
            // exception and the pager keeps its default scroll timing.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(getContext());
            mScroller.set(mLoopingViewPager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }

        // Runs on every view creation, so returning to this screen sends the stop broadcast again.
        RangeWayDeviceStop();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Retaining the instance keeps count and the fields across configuration changes, while
        // the view is still rebuilt through onViewCreated.
        setRetainInstance(true);
        if (context instanceof WayHomeInteractionListener) {
            mListener = (WayHomeInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Builds the three pages in a fixed order. The auto-slide wrap at count > 2 relies on there
     * being exactly three.
     */
    private void onAdapterUpdate() {

        ArrayList<EasyStartPagerItem> dataItems = new ArrayList<>();

        dataItems.add(new EasyStartPagerItem(getResources().getString(R.string.layout_way_home_case_title1), getResources().getString(R.string.layout_way_home_case_sub_title1), getResources().getDrawable(R.drawable.caseso_list1)));
        dataItems.add(new EasyStartPagerItem(getResources().getString(R.string.layout_way_home_case_title2), getResources().getString(R.string.layout_way_home_case_sub_title2), getResources().getDrawable(R.drawable.caseso_list2)));
        dataItems.add(new EasyStartPagerItem(getResources().getString(R.string.layout_way_home_case_title3), getResources().getString(R.string.layout_way_home_case_sub_title3), getResources().getDrawable(R.drawable.caseso_list3)));

        // The indicator is bound after the adapter is set, so it reads the three-page count from
        // the pager.
        mAdapter = new WaySkinHome_C_CaseAdapter(getContext(), dataItems);
        mLoopingViewPager.setAdapter(mAdapter);
        mPageIndicatorView.setViewPager(mLoopingViewPager);

    }

    /**
     * Message 1001 drives the slideshow. Each handling reschedules itself, so a single message
     * keeps the loop running until onPause clears the queue.
     */
    private Handler mAutoSlideHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // Wrap example: count 2 becomes 3, which is reset to 0, so the pager scrolls
                    // smoothly back to the first page.
                    count++;
                    if(count > 2) {
                        count = 0;
                    }
                    mLoopingViewPager.setCurrentItem(count, true);
                    mAutoSlideHandler.sendEmptyMessageDelayed(1001, 2000);
                    break;

            }

            // Returning false lets the Handler's default handleMessage run as well. For any other
            // message that is the only handling.
            return false;
        }
    });


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume");
        // Each resume starts the loop with one delayed message. The paired removal in onPause
        // keeps two loops from running at once.
        mAutoSlideHandler.sendEmptyMessageDelayed(1001, 2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e(TAG, "onPause");
        // Passing null removes every pending message and callback on this handler, which stops the
        // auto-slide.
        mAutoSlideHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;

    }


    /**
     * Ignores the duration ViewPager asks for and always uses mDuration. Both startScroll
     * overloads are routed through it, so every programmatic page change takes 2000 ms.
     */
    public class FixedSpeedScroller extends Scroller {

        /**
         * In milliseconds. It equals the auto-slide delay, so the next advance is queued roughly
         * as the previous scroll ends.
         */
        private int mDuration = 2000;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        /**
         * The four-argument overload is routed to the five-argument one with the fixed duration,
         * so calls without a duration also take 2000 ms.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }

    /**
     * Builds each page on demand from the item list, and uses the inflated layout itself as the
     * page key.
     */
    private class WaySkinHome_C_CaseAdapter extends PagerAdapter {

        private Context mContext;
        private LayoutInflater mLayoutInflater;
        private ArrayList<EasyStartPagerItem> mItemList;

        public WaySkinHome_C_CaseAdapter(Context context, ArrayList<EasyStartPagerItem> itemList) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
            this.mItemList = itemList;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the same view it adds to
            // the container.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflates with attachToRoot false and adds the view explicitly below, so the view and
            // the returned key are the same object.
            ViewGroup layout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.layout_way_home_c_case_sub, container, false);
            ImageView imageView = (ImageView) layout.findViewById(R.id.layout_way_home_c_case_imageview);
            TextView textView = (TextView) layout.findViewById(R.id.layout_way_home_c_case_text1);
            TextView subTextView = (TextView) layout.findViewById(R.id.layout_way_home_c_case_subtext1);
            // getResId supplies a Drawable here, which is set as the image view's background
            // rather than its source.
            imageView.setBackground(mItemList.get(position).getResId());
            textView.setText(mItemList.get(position).getString());
            subTextView.setText(mItemList.get(position).getSubString());
            container.addView(layout);
            return layout;
        }

        @Override
        public int getCount() {
            // The page count comes from the list, so the indicator dots follow the number of items
            // added in onAdapterUpdate.
            return mItemList.size();
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // Removes the view that instantiateItem returned for this position, once the pager
            // drops the page from its offscreen window.
            collection.removeView((View) view);
        }

    }

    /**
     * Sends an explicit broadcast to WaySkinHomeRangeReceiver with a custom action string. The
     * receiver decides what stopping the range means.
     */
    private void RangeWayDeviceStop() {
        Intent intent = new Intent(getContext(), WaySkinHomeRangeReceiver.class);
        // The action string must match what WaySkinHomeRangeReceiver checks for, or the broadcast
        // arrives without effect.
        intent.setAction("ACTION_RANGE_STOP_RECEIVER");
        getContext().sendBroadcast(intent);
    }
}
