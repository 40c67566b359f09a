/*
 * Shows a screen with a back button and a two-tab bar that switches between brand search and
 * category search child fragments. Tab titles come from a string array, and icons come from two
 * fixed arrays indexed by tab position. CommonTabLayout swaps the child fragments into the
 * container view passed to setTabData. The back button asks the host, which must implement
 * HomeBasicInterface, to pop the recommend stack.
 */
package co.melsato.skincare.View.Fragment.Recommend;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.TabEntity;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class RecommendBrandCategorySearchFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = RecommendBrandCategorySearchFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private RelativeLayout mBackBtn;
    private HomeBasicInterface mListener;
    private CommonTabLayout mTabLayout;
    private ArrayList<CustomTabEntity> mTabEntities;
    private ArrayList<Fragment> mFragments;
    /**
     * Icons are looked up by tab index, so the titles array must have no more entries than these
     * two-element arrays, or the tab loop throws ArrayIndexOutOfBoundsException.
     */
    private int[] mIconUnselectIds1 = { R.drawable.ic_bottombar_brand_default, R.drawable.ic_category_venn_default };
    private int[] mIconSelectIds1 = { R.drawable.ic_bottombar_brand_clicked, R.drawable.ic_category_venn_clicked };

    public RecommendBrandCategorySearchFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RecommendBrandCategorySearchFragment.
     */
    public static RecommendBrandCategorySearchFragment newInstance(String param1, String param2) {
        RecommendBrandCategorySearchFragment fragment = new RecommendBrandCategorySearchFragment();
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
        return inflater.inflate(R.layout.fragment_recommend_brand_category_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.e(TAG, "onViewCreated : ");
        mBackBtn = view.findViewById(R.id.recommend_brand_category_search_back_btn);
        mBackBtn.setOnClickListener(this);
        mTabLayout = view.findViewById(R.id.recommend_brand_category_search_tablayout);
        String[] mTitles = getResources().getStringArray(R.array.recommend_brand_category_search_tabs);
        mTabEntities = new ArrayList<>();
        // mFragments outlives the view when only the view is recreated. The old child fragments
        // are removed from the activity's fragment manager first, so the new set is not added
        // beside them. commitAllowingStateLoss avoids an exception if the activity has already
        // saved its state.
        if (mFragments != null) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            for (Fragment f : mFragments) {
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
        }
        mFragments = new ArrayList<>();
        // Each pass appends a brand fragment and a category fragment, so two titles give four
        // fragments in the order brand, category, brand, category.
        for (int i = 0; i < mTitles.length; i++) {
            mFragments.add(RecommendBrandSearchFragment.newInstance("", ""));
            mFragments.add(RecommendCategorySearchFragment.newInstance("", ""));
        }
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds1[i], mIconUnselectIds1[i]));
        }
        // The tab layout uses the activity, container id and fragment list to show the fragment
        // for the selected tab.
        mTabLayout.setTabData(mTabEntities, getActivity(), R.id.recommend_brand_category_search_fragment, mFragments);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                LogUtil.e(TAG, "onTabSelect : " + position);

                onSendAnalytics(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Reports the first tab, which is the one shown initially and the one onResume returns to.
        onSendAnalytics(0);
    }

    private void onSendAnalytics(int position){
        switch (position){
            case 0:
                break;
            case 1:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.recommend_brand_category_search_back_btn:
                if (mListener != null){
                    mListener.onRecommendPopStack();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume");
        // Every resume returns to the first tab, so a tab chosen before leaving the screen is not
        // kept.
        mTabLayout.setCurrentTab(0);
        mTabLayout.invalidate();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.e(TAG, "onStart");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement HomeBasicInterface; any other host fails at attach time with a
        // RuntimeException.
        if (context instanceof HomeBasicInterface) {
            mListener = (HomeBasicInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that back taps arriving after detach are ignored by the null check in
        // onClick.
        mListener = null;
    }

}
