/*
 * Shows the skin age tip page by inflating a fixed layout, and it keeps no arguments or state.
 */
package co.melsato.skincare.View.Fragment.TipFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.melsato.skincare.R;
import co.melsato.skincare.View.Fragment.BaseFragment;

/**
 * Full-screen tip page explaining the skin age of the skin type result.
 */
public class TipSkinAgeFragment extends BaseFragment {

    /**
     * Both parameters are ignored, and each call returns a fresh fragment.
     */
    public static TipSkinAgeFragment newInstance(String param1, String param2) {
        return new TipSkinAgeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself, and the
        // container only supplies the layout parameters.
        return inflater.inflate(R.layout.fragment_tip_skin_age, container, false);
    }
}
