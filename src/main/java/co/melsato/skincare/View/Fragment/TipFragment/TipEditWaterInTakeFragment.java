package co.melsato.skincare.View.Fragment.TipFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.melsato.skincare.View.Fragment.BaseFragment;

/**
 * Full-screen tip page: shows the same page as WaterDeleteTipView in the tip dialog.
 */
public class TipEditWaterInTakeFragment extends BaseFragment {

    public static TipEditWaterInTakeFragment newInstance(String param1, String param2) {
        return new TipEditWaterInTakeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new WaterDeleteTipView(getContext());
    }
}
