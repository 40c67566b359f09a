package co.melsato.skincare.View.Fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import co.melsato.skincare.Utils.LocationState;

/**
 * Common parent of the app's support fragments, so that pagers and the tab stacks can hold any of
 * them under one type. It gives its subclasses the location-services state from attach on.
 */
public class BaseFragment extends Fragment {

    protected LocationState mLocationState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mLocationState = LocationState.with(context);
    }
}
