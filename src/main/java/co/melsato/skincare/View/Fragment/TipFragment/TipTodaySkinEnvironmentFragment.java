package co.melsato.skincare.View.Fragment.TipFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.melsato.skincare.View.Fragment.BaseFragment;

/**
 * Full-screen tip page: shows the same page as SkinEnvTipView in the tip dialog.
 */
public class TipTodaySkinEnvironmentFragment extends BaseFragment {

    public static TipTodaySkinEnvironmentFragment newInstance(String param1, String param2) {
        return new TipTodaySkinEnvironmentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new SkinEnvTipView(getContext());
    }
}
