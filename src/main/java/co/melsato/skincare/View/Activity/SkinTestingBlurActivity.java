/*
 * Activity that only shows the blur skin-test layout; it has no logic beyond setting that content
 * view.
 */
package co.melsato.skincare.View.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import co.melsato.skincare.R;

public class SkinTestingBlurActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_skintestingblur);
    }
}
