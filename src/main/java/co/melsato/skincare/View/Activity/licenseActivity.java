/*
 * Shows the open-source licenses of bundled libraries and assets in a vertical list, under a
 * toolbar with a back button that closes the screen. A list of license entries is built in
 * onCreate and passed to the adapter, and Licenses.load is then called on the same list.
 */
package co.melsato.skincare.View.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import co.melsato.skincare.R;

import net.yslibrary.licenseadapter.LicenseAdapter;
import net.yslibrary.licenseadapter.LicenseEntry;
import net.yslibrary.licenseadapter.Licenses;

import static net.yslibrary.licenseadapter.Licenses.LICENSE_APACHE_V2;
import static net.yslibrary.licenseadapter.Licenses.fromGitHub;
import static net.yslibrary.licenseadapter.Licenses.noContent;

public class licenseActivity extends AppCompatActivity {
    private Toolbar mToolbar;
    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licanse);

        mToolbar = (Toolbar)findViewById(R.id.tool_bar);
        mTextView = (TextView)findViewById(R.id.toolbar_txt);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationIcon(R.drawable.btn_icon_back);

        mTextView.setText(getResources().getString(R.string.actionbar_title_license));

        List<LicenseEntry> licenses = new ArrayList<>();
        // noContent entries show a name, an owner and a link rather than license text loaded from
        // a repository.
        licenses.add(noContent("Android SDK", "Google Inc.", "https://developer.android.com/sdk/terms.html"));
        licenses.add(fromGitHub("jakewharton/butterknife", LICENSE_APACHE_V2));
        licenses.add(fromGitHub("square/retrofit", LICENSE_APACHE_V2));
        licenses.add(fromGitHub("square/okhttp", LICENSE_APACHE_V2));
        licenses.add(fromGitHub("square/okio", LICENSE_APACHE_V2));
        licenses.add(fromGitHub("alt236/Bluetooth-LE-Library---Android", LICENSE_APACHE_V2));
        // Entries built without a license constant use the library's default handling for the
        // repository.
        licenses.add(fromGitHub("facebook/facebook-android-sdk"));
        licenses.add(fromGitHub("PhilJay/MPAndroidChart", LICENSE_APACHE_V2));
        licenses.add(fromGitHub("lprashantsolanki3/Secure-Pref-Manager", LICENSE_APACHE_V2));
        licenses.add(fromGitHub("ksoichiro/Android-ObservableScrollView", LICENSE_APACHE_V2));
        licenses.add(fromGitHub("florent37/ViewAnimator", LICENSE_APACHE_V2));
        licenses.add(fromGitHub("JakeWharton/NineOldAndroids", LICENSE_APACHE_V2));
        licenses.add(fromGitHub("castorflex/VerticalViewPager"));
        licenses.add(fromGitHub("koral--/android-gif-drawable", LICENSE_APACHE_V2));
        licenses.add(fromGitHub("lantouzi/WheelView-Android", LICENSE_APACHE_V2));
        licenses.add(fromGitHub("bumptech/glide", LICENSE_APACHE_V2));
        licenses.add(fromGitHub("yshrsmz/LicenseAdapter", LICENSE_APACHE_V2));
        // The font entry is listed the same way as the SDK entry above, with an owner and a link
        // but no license text.
        licenses.add(noContent("NanumGothic Font", "NAVER Corporation", "https://help.naver.com/support/contents/contents.nhn?serviceNo=1074&categoryNo=3497"));

        LicenseAdapter adapter = new LicenseAdapter(licenses);

        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        list.setAdapter(adapter);

        // Called after the adapter holds the list, so the entries it fills are the same objects
        // the adapter already displays.
        Licenses.load(licenses);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so only the toolbar's navigation icon is active.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            // The toolbar's back icon reports the home id, which closes this screen; every other
            // item goes to the superclass.
            case android.R.id.home:
                finish();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }
}
