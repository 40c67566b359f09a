/*
 * Shows either the privacy policy or the terms of use as plain text under a toolbar title. The
 * "Where" extra picks the document: "Private" selects the privacy text and any other value selects
 * the terms. onCreate sets the matching title, then ReadFromfile loads the matching asset,
 * choosing the Korean or English file by Utils.isLanguageKo. The toolbar's back arrow finishes the
 * activity.
 */
package co.melsato.skincare.View.Activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.Utils.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PrivatePolicyActivity extends BaseActivity {
    private Toolbar mToolbar;
    /**
     * Document selector copied from the "Where" extra; onCreate and ReadFromfile both branch on
     * it, so it must be set before ReadFromfile runs.
     */
    private String mWhere;
    private TextView mTextTitle;
    private TextView mPrivatePolicyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_policy);
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        mTextTitle = (TextView)findViewById(R.id.toolbar_title);
        if(getIntent().getExtras() != null){
            mWhere = getIntent().getExtras().getString("Where");
        }
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The built-in title is hidden so that only the toolbar_title TextView shows the chosen
        // heading.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        String title = "";
        if(mWhere.equals("Private")){
            title = getResources().getString(R.string.action_private);
        }else{
            title = getResources().getString(R.string.action_term);
        }
        mTextTitle.setText(title);
        mPrivatePolicyText = (TextView)findViewById(R.id.privatepolicytext);
        mPrivatePolicyText.setText(ReadFromfile());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu resource is inflated, so the menu has no items; the home arrow is still
        // delivered to onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Appends "\n" after every line, so a three-line asset yields three newline-terminated lines.
     * Exceptions are swallowed: if the asset cannot be opened the result is an empty string, and a
     * failure partway through returns the lines read so far.
     */
    public String ReadFromfile() {
        StringBuilder returnString = new StringBuilder();
        InputStream fIn = null;
        InputStreamReader isr = null;
        BufferedReader input = null;
        try {
            if(mWhere.equals("Private")){
                if(Utils.isLanguageKo(this)){
                    fIn = getResources().getAssets().open("private_ko.txt", 0);
                }else{
                    fIn = getResources().getAssets().open("private_en.txt", 0);
                }
            }else {
                if(Utils.isLanguageKo(this)){
                    fIn = getResources().getAssets().open("termofuse_ko.txt", 0);
                }else{
                    fIn = getResources().getAssets().open("termofuse_en.txt", 0);
                }
            }
            isr = new InputStreamReader(fIn);
            input = new BufferedReader(isr);
            String line = "";
            while ((line = input.readLine()) != null) {
                returnString.append(line + "\n");
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            try {
                if (isr != null) {
                    isr.close();
                }
                if (fIn != null) {
                    fIn.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (Exception e2) {
                e2.getMessage();
            }
        }
        return returnString.toString();
    }
}
