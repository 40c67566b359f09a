package co.melsato.skincare.View.Fragment.TipFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.melsato.skincare.View.Fragment.BaseFragment;

/**
 * Full-screen tip for the skin-condition values. Page 14 shows the recent-result tip and page 15
 * the graph guide, the same pages as in the tip dialog.
 */
public class TipRecentSkinResultFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";

    public static TipRecentSkinResultFragment newInstance(int position, String param2) {
        TipRecentSkinResultFragment fragment = new TipRecentSkinResultFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null && getArguments().getInt(ARG_PARAM1) == 15)
            return new GraphGuideTipView(getContext());
        return new RecentlySkinResultTipView(getContext());
    }
}
