/*
 * Hosts the home screen as a vertical pager with one page or two, a dashboard and then a second
 * page, whose count comes from a user type derived from the session flag and the address held in
 * mParam2. The fragment registers with three application-wide observables when its view is created
 * and unregisters when the view is destroyed. update() reacts to Bluetooth and node events by
 * moving between pages, revealing the event button, redrawing the device icon from battery level,
 * and re-deriving the user type when a device is deleted or registered. Page changes and button
 * clicks go to the host activity through the HomeBasicInterface captured in onAttach.
 */
package co.melsato.skincare.View.Fragment.Home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.melsato.skincare.Control.WayHome.MultipleGatt;
import co.melsato.skincare.Control.WayHome.MultipleGattManager;
import co.melsato.skincare.Interface.BlueToothObserver;
import co.melsato.skincare.Interface.FragmentObserver;
import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Service.WayDeviceNode;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.UserType;
import co.melsato.skincare.View.Fragment.BaseFragment;
import co.melsato.skincare.WaySkinCareApplication;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.lang.reflect.Field;
import java.util.Observable;
import java.util.Observer;

public class ScreenSlidePageFragment extends Fragment implements View.OnClickListener, Observer {

    private static final String TAG = ScreenSlidePageFragment.class.getSimpleName();

    private String mParam1;
    /**
     * Changed at runtime as well as from arguments: cleared to an empty string on a delete event
     * and set to the registration address on a registration event; each new value feeds
     * UserType.getUserType.
     */
    private String mParam2; // PairAddress

    private VerticalViewPager mVerticalViewPager;
    private HomeBasicPagerAdapter mHomeBasicPagerAdapter;

    /**
     * Decides the page count: the adapter shows two pages for USER_TYPE_A or USER_TYPE_B and one
     * page otherwise.
     */
    private UserType.USER_TYPE user_case;

    private HomeBasicInterface mListener;
    private int mFocusePage = -1;

    /**
     * True only between onResume and onPause; delete and registration events push the new user
     * type into the adapter straight away only while this is true.
     */
    private boolean isForeground = false;
    /**
     * Set by delete and registration events and cleared only in onResume, which then re-derives
     * the user type and updates the adapter.
     */
    private boolean isRefresh = false;
    /**
     * Set when a bottom-page request moves the pager to page 1, and consumed once in
     * onPageSelected to broadcast a node flagged as bottom-page-last.
     */
    private boolean isBootomPage = false;
    /**
     * Once set by an event node it stays true, so from then on the event icon hides and shows
     * together with the drawer icon as pages change.
     */
    private boolean isEventButton = false;

    private RelativeLayout mDrawerIconBtn;
    private RelativeLayout mEventIconBtn;
    private RelativeLayout mDeviceLayout;
    private ImageView mDeviceImage;
    /**
     * Passed to the host when the event icon is clicked; it stays empty until a node carrying an
     * event button arrives.
     */
    private String eventUrl = "";

    private int oldDragPosition = 0;


    public ScreenSlidePageFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments go into a Bundle so they are restored when the system re-creates the fragment;
     * onCreate reads them back.
     */
    public static ScreenSlidePageFragment newInstance(String param1, String param2) {
        ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_slide_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each addObserver here is matched by a deleteObserver in onDestroyView, so the
        // application-wide observables hold this fragment only while it has a view.
        WaySkinCareApplication.getInstance().getFragmentObserver().addObserver(this);
        WaySkinCareApplication.getInstance().getBlueToothObserver().addObserver(this);
        WaySkinCareApplication.getInstance().getRefreshOverver().addObserver(this);

        // If the stored status is "connected", the pair address counts toward the user type;
        // otherwise an empty address is used. The adapter is built with this value, but the
        // recomputation at the end of this method uses mParam2 either way and replaces it.
        if (PreferencesManager.getInstance().getStringValue("waystatus").equals("connected")) {
            user_case = UserType.getUserType(WaySkinCareApplication.getInstance().isUserSession(), mParam2);
        } else {
            user_case = UserType.getUserType(WaySkinCareApplication.getInstance().isUserSession(), "");
        }

        mDrawerIconBtn = (RelativeLayout) view.findViewById(R.id.drawer_icon);
        mEventIconBtn = (RelativeLayout) view.findViewById(R.id.event_icon);
        mDeviceLayout = (RelativeLayout) view.findViewById(R.id.way_device_layout);
        mDeviceImage = (ImageView) view.findViewById(R.id.way_device_image);

        mVerticalViewPager = (VerticalViewPager) view.findViewById(R.id.vertical_viewpager);
        // Uses the child manager because the pages are fragments nested inside this one.
        mHomeBasicPagerAdapter = new HomeBasicPagerAdapter(getChildFragmentManager(), user_case);
        mVerticalViewPager.setAdapter(mHomeBasicPagerAdapter);
        mVerticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mFocusePage = position;

                // Fires only for page 1 reached through a bottom-page request, which the flag
                // marks. The flag is cleared first so later swipes to page 1 do not broadcast
                // again.
                if (position == 1 && isBootomPage) {
                    isBootomPage = false;
                    WayDeviceNode node = new WayDeviceNode();
                    node.setBottomPageLast(true);
                    WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(node);
                }

                // The drawer icon is hidden on page 1 and shown on other pages. The event icon
                // follows it only after an event node has enabled it, so it is never revealed here
                // before that.
                if (position == 1) {
                    mDrawerIconBtn.setVisibility(View.GONE);
                    if (isEventButton) {
                        mEventIconBtn.setVisibility(View.GONE);
                    }
                } else {
                    mDrawerIconBtn.setVisibility(View.VISIBLE);
                    if (isEventButton) {
                        mEventIconBtn.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Reports to the host only once scrolling settles, passing the settled item index
                // and the current page count (1 or 2).
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mListener.onVerticalChange(mVerticalViewPager.getCurrentItem(), mHomeBasicPagerAdapter.getCount());
                }
            }
        });

        mDeviceLayout.setOnClickListener(this);
        mDrawerIconBtn.setOnClickListener(this);
        mEventIconBtn.setOnClickListener(this);

        LogUtil.e(TAG, "mParam2 : " + mParam2);
        user_case = UserType.getUserType(WaySkinCareApplication.getInstance().isUserSession(), mParam2);
        LogUtil.e(TAG, "user_case : " + user_case);
        mHomeBasicPagerAdapter.UpdateUserCase(user_case);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Keeps the application-wide session flag across re-creation; onActivityCreated writes it
        // back into the application singleton.
        savedInstanceState.putBoolean("UserSession", WaySkinCareApplication.getInstance().isUserSession());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            WaySkinCareApplication.getInstance().setUserSession(savedInstanceState.getBoolean("UserSession"));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement HomeBasicInterface; any other host fails at attach time instead
        // of at its first callback.
        if (context instanceof HomeBasicInterface) {
            mListener = (HomeBasicInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume : ");
        isForeground = true;
        if (isRefresh) {
            isRefresh = false;
            user_case = UserType.getUserType(WaySkinCareApplication.getInstance().isUserSession(), mParam2);
            mHomeBasicPagerAdapter.UpdateUserCase(user_case);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.e(TAG, "onDestroyView()");
        WaySkinCareApplication.getInstance().getRefreshOverver().deleteObserver(this);
        WaySkinCareApplication.getInstance().getFragmentObserver().deleteObserver(this);
        WaySkinCareApplication.getInstance().getBlueToothObserver().deleteObserver(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        try {
            // Reflection sets the support Fragment's private child manager field to null, so a
            // later getChildFragmentManager() builds a new manager. A missing or inaccessible
            // field is rethrown as a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Maps status codes 0 through 5 to icon backgrounds: off, scanning, and four battery colours
     * from red to green. Any other value leaves the image unchanged.
     */
    public void change_action_button_icon(int status) {
        switch (status) {
            case 0: //Disconnect
                mDeviceImage.setBackgroundResource(R.drawable.icon_menu_off);
                break;
            case 1: //scanning
                mDeviceImage.setBackgroundResource(R.drawable.icon_menu_scanning);
                break;
            case 2: //battery_red
                mDeviceImage.setBackgroundResource(R.drawable.icon_menu_battery_red);
                break;
            case 3: //battery_Yellow
                mDeviceImage.setBackgroundResource(R.drawable.icon_menu_battery_yellow);
                break;
            case 4: //battery_Yellow_Green
                mDeviceImage.setBackgroundResource(R.drawable.icon_menu_battery_yellow_green);
                break;
            case 5: //battery_Green
                mDeviceImage.setBackgroundResource(R.drawable.icon_menu_battery_green);
                break;

        }

    }

    /**
     * UI changes for Bluetooth, delete, registration, battery and exception events are posted to
     * the main looper. Event-button visibility and page moves run directly on the thread that
     * notified observers.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof BlueToothObserver) {
            final BlueToothObserver blueToothObserver = (BlueToothObserver) o;

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The icon turns to "off" only when the Bluetooth flag is set and the GATT
                    // manager reports DISCONNECT; in every other case it is left as it was.
                    if (blueToothObserver.isBlueTooth() && MultipleGattManager.getInstance().getState().equals(MultipleGatt.State.DISCONNECT)) {
                        change_action_button_icon(0);
                    }
                }
            });
        }

        if (o instanceof FragmentObserver) {
            final FragmentObserver t = (FragmentObserver) o;

            WayDeviceNode node = t.getNode();

            // Shows the event icon and keeps the node's URL for the later click.
            if (t.getNode().isEventButton()) {
                LogUtil.e(TAG, "Event Button Visible");
                eventUrl = t.getNode().getEventUrl();
                isEventButton = true;
                mEventIconBtn.setVisibility(View.VISIBLE);
            }

            // A node with horizontal position 0 makes the fragment report its vertical position
            // and page count to the host again, as long as it is attached.
            if (node.getHorizontalPagerPosition() == 0 && mVerticalViewPager != null) {
                if (mListener != null)mListener.onVerticalChange(mVerticalViewPager.getCurrentItem(), mHomeBasicPagerAdapter.getCount());
            }

            // Next, bottom and top requests are applied in this order, so if a node sets both a
            // page-1 request and the top flag, the last call leaves the pager on page 0.
            if (node.isNextPage() && mVerticalViewPager != null)
                mVerticalViewPager.setCurrentItem(1, true);
            if (node.isBottomPage() && mVerticalViewPager != null) {
                isBootomPage = true;
                mVerticalViewPager.setCurrentItem(1, true);
            }

            if (node.isTopPage() && mVerticalViewPager != null)
                mVerticalViewPager.setCurrentItem(0, true);

            if(t.getNode().isWayDeviceScanning()){
            }

            // Clears the address, marks a refresh and posts a second task to set the icon to off.
            // The adapter gets the re-derived type now only if foregrounded; otherwise onResume
            // applies it.
            if (t.getNode().isWayDelete()) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mParam2 = "";
                        isRefresh = true;
                        LogUtil.e(TAG, "isWayDelete");
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                change_action_button_icon(0);
                            }
                        });
                        if (isForeground) {
                            user_case = UserType.getUserType(WaySkinCareApplication.getInstance().isUserSession(), mParam2);
                            mHomeBasicPagerAdapter.UpdateUserCase(user_case);
                        }
                    }
                });
            }

            // Runs only when a registration carries a non-empty address. user_case is recomputed
            // at once, but the adapter is told only if foregrounded; otherwise onResume recomputes
            // and applies it.
            if (t.getNode().isWayRegistration() && !t.getNode().getRegistrationAddress().isEmpty()) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e(TAG, "isWayRegistration");
                        mParam2 = t.getNode().getRegistrationAddress();
                        isRefresh = true;
                        user_case = UserType.getUserType(WaySkinCareApplication.getInstance().isUserSession(), mParam2);
                        if (isForeground) {
                            mHomeBasicPagerAdapter.UpdateUserCase(user_case);
                        }
                    }
                });
            }

            // 96: battery level report
            if (t.getNode().getBatteryLevel() != -1 && t.getNode().getCommandType() == 96) {
                LogUtil.e(TAG, "getBatteryLevel");
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Battery bands for command 96: level 25 sets icon 3 and stops blinking.
                        // Level 15 sets icon 3, then icon 2, and starts an endless fade between
                        // full and zero alpha, 500 ms each way, reversing. Levels 30 to 79 give
                        // icon 4, 80 to 100 give icon 5. A level above 100 changes nothing.
                        if (t.getNode().getBatteryLevel() < 30 && t.getNode().getBatteryLevel() >= 0) {
                            change_action_button_icon(3);
                            if (t.getNode().getBatteryLevel() <= 20) {
                                change_action_button_icon(2);
                                Animation anim = new AlphaAnimation(1.0f, 0.0f);
                                anim.setDuration(500); //You can manage the blinking time with this parameter
                                anim.setInterpolator(new LinearInterpolator());
                                anim.setRepeatCount(Animation.INFINITE);
                                anim.setRepeatMode(Animation.REVERSE);
                                mDeviceImage.startAnimation(anim);
                            } else {
                                mDeviceImage.clearAnimation();
                            }
                        } else if (t.getNode().getBatteryLevel() < 80 && t.getNode().getBatteryLevel() >= 30) {
                            change_action_button_icon(4);
                            mDeviceImage.clearAnimation();
                        } else if (t.getNode().getBatteryLevel() <= 100 && t.getNode().getBatteryLevel() >= 80) {
                            change_action_button_icon(5);
                            mDeviceImage.clearAnimation();
                        }
                    }
                });
            } else {
                // Any node that is not a battery report, including one with level -1, stops the
                // blinking but leaves the icon unchanged.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDeviceImage.clearAnimation();
                    }
                });
            }

            // Command 48 only writes a log line.
            if (t.getNode().getCommandType() == 48) {
                LogUtil.e(TAG, "update card");
            }

            // Command 6001 sets the device icon to off on the main thread.
            if (t.getNode().getCommandType() == 6001) {
                LogUtil.e(TAG, "WAY_EXCEPTION_COMMAND");
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        change_action_button_icon(0);
                    }
                });

            }
        }
    }

    /**
     * Each click is forwarded only while a host is attached; after onDetach clears mListener,
     * clicks do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.way_device_layout:
                if (mListener != null) mListener.onStartWayDeviceActivity();
                break;
            case R.id.drawer_icon:
                if (mListener != null) mListener.onMenuSync();
                break;
            case R.id.event_icon:
                if (mListener != null) mListener.onEventButton(eventUrl);
                break;

        }
    }

    /**
     * Builds pages from the current mType and the fragment's mParam1, so changing either through
     * UpdateUserCase rebuilds the pages.
     */
    private class HomeBasicPagerAdapter extends FragmentStatePagerAdapter {

        private UserType.USER_TYPE mType;

        public HomeBasicPagerAdapter(FragmentManager fm, UserType.USER_TYPE type) {
            super(fm);
            mType = type;
        }

        @Override
        public Fragment getItem(int position) {

            BaseFragment baseFragment = null;
            // Position 1 is the second page; every other position, including any out-of-range
            // value, gets a dashboard built with the current type.
            switch (position) {
                case 0:
                    baseFragment = DashBoardFragment.newInstance(mType, mParam1);
                    break;
                case 1:
                    baseFragment = HomeEtcFragment.newInstance("", "");
                    break;
                default:
                    baseFragment = DashBoardFragment.newInstance(mType, mParam1);
                    break;
            }

            return baseFragment;
        }

        @Override
        public int getCount() {
            // USER_TYPE_A or USER_TYPE_B gives 2 pages and any other type gives 1, so page-1
            // requests in update() only have a page to reach for those two types.
            return (mType == UserType.USER_TYPE.USER_TYPE_A || mType == UserType.USER_TYPE.USER_TYPE_B) ? 2 : 1;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every object makes notifyDataSetChanged drop and
            // re-create all pages, so a new user type reaches a freshly built dashboard.
            return POSITION_NONE;
        }

        /**
         * Replaces the type and triggers a full page rebuild; callers must be on the main thread,
         * as the posted tasks in update() are.
         */
        public void UpdateUserCase(UserType.USER_TYPE type) {
            mType = type;
            notifyDataSetChanged();
        }

    }
}
