// Stand-in for FlycoTabLayout (com.flyco.tablayout): a row of tabs, each an icon over a title; the current tab shows its selected icon and a dark title, and may switch fragments in a container.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {

    private static final int SELECTED_COLOR = Color.rgb(51, 51, 51);
    private static final int UNSELECTED_COLOR = Color.rgb(153, 153, 153);

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private int mCurrentTab;
    private OnTabSelectListener mListener;
    private FragmentManager mFragmentManager;
    private ArrayList<Fragment> mFragments;

    /**
     * The styling attributes in attrs are ignored here, so colors and the 11sp title size are
     * fixed, unlike the library, which reads text colors, sizes and an indicator from its tl_
     * attributes.
     */
    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Builds one tab per entry. */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        // An empty list is accepted here and simply leaves no tabs; the library throws an
        // IllegalStateException for a null or empty list.
        mTabEntities = new ArrayList<>(tabEntities);
        removeAllViews();
        for (int i = 0; i < mTabEntities.size(); i++) {
            addView(createTab(i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (mCurrentTab >= mTabEntities.size()) {
            mCurrentTab = 0;
        }
        updateTabSelection();
    }

    /** Builds the tabs and adds the fragments to the container, showing only the current tab's one. */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities, FragmentActivity activity, int containerViewId, ArrayList<Fragment> fragments) {
        mFragmentManager = activity.getSupportFragmentManager();
        mFragments = fragments;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(containerViewId, fragment).hide(fragment);
        }
        transaction.commit();
        setTabData(tabEntities);
    }

    private View createTab(final int position) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        tab.addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(getContext());
        title.setText(mTabEntities.get(position).getTabTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        title.setGravity(Gravity.CENTER);
        tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentTab != position) {
                    setCurrentTab(position);
                    if (mListener != null) {
                        mListener.onTabSelect(position);
                    }
                } else if (mListener != null) {
                    mListener.onTabReselect(position);
                }
            }
        });
        return tab;
    }

    private void updateTabSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            boolean selected = i == mCurrentTab;
            CustomTabEntity entity = mTabEntities.get(i);
            ((ImageView) tab.getChildAt(0)).setImageResource(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            tab.setSelected(selected);
        }
        if (mFragmentManager != null && mFragments != null) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            for (int i = 0; i < mFragments.size(); i++) {
                if (i == mCurrentTab) {
                    transaction.show(mFragments.get(i));
                } else {
                    transaction.hide(mFragments.get(i));
                }
            }
            transaction.commit();
        }
    }

    /** Makes the tab at position current without telling the listener. */
    public void setCurrentTab(int position) {
        mCurrentTab = position;
        updateTabSelection();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }
}
