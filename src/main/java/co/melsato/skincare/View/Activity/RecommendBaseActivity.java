/*
 * Base activity for the recommendation screens; subclasses can use mPrefsManager and locationState
 * only after calling super.onCreate.
 */
package co.melsato.skincare.View.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import co.melsato.skincare.Utils.LocationState;
import co.melsato.skincare.Widget.Showcase.PrefsManager;

public class RecommendBaseActivity extends AppCompatActivity {

    public PrefsManager mPrefsManager;
    public LocationState locationState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPrefsManager = new PrefsManager(this);
        locationState = LocationState.with(this);
    }
}
