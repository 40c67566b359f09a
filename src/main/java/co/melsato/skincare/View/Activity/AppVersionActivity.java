/*
 * Fills in the version screen once, in onCreate. It reads the installed versionName from
 * PackageManager, then picks the status text and the update button's visibility from the
 * application's new-version flag. Both buttons are handled by one onClick that switches on the
 * view id.
 */
package co.melsato.skincare.View.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.WaySkinCareApplication;

/**
 * Shows the installed app version, and, when the launch notice reported a newer one that the user
 * postponed, a button to the store page.
 */
public class AppVersionActivity extends AppCompatActivity implements View.OnClickListener {

    private Button mUpdateBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_version);

        TextView currentText = (TextView) findViewById(R.id.app_version_current_text);
        TextView statusText = (TextView) findViewById(R.id.app_version_status_text);
        mUpdateBtn = (Button) findViewById(R.id.app_version_update_btn);
        findViewById(R.id.app_version_back_btn).setOnClickListener(this);
        mUpdateBtn.setOnClickListener(this);

        // Stays empty if the package lookup fails, so the label then shows its format with an
        // empty version.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        currentText.setText(getString(R.string.app_version_current, versionName));

        // Set by the splash screen when the user chose "later" on the update dialog.
        boolean isNewVersion = WaySkinCareApplication.getInstance().isNewAppVersion();
        statusText.setText(isNewVersion ? R.string.app_version_new_available : R.string.app_version_latest);
        // GONE rather than INVISIBLE, so the button takes no layout space when the app is current.
        mUpdateBtn.setVisibility(isNewVersion ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_version_back_btn:
                finish();
                break;
            case R.id.app_version_update_btn:
                // Opens the market: page for this package. If no app handles that scheme, the
                // exception is caught and logged, and the screen stays as it is.
                Intent goMarket = new Intent(Intent.ACTION_VIEW);
                goMarket.setData(Uri.parse("market://details?id=" + getPackageName()));
                try {
                    startActivity(goMarket);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
