package co.melsato.skincare.View.Fragment.TipFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.melsato.skincare.View.Fragment.BaseFragment;

/**
 * Full-screen tip page: shows the same page as SkinCheckTimeTipView in the tip dialog.
 */
public class TipSkinCheckTimeFragment extends BaseFragment {

    public static TipSkinCheckTimeFragment newInstance(String param1, String param2) {
        return new TipSkinCheckTimeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new SkinCheckTimeTipView(getContext());
    }
}
