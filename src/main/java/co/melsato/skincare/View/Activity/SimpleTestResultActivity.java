/*
 * Shows the most recently stored simple skin test result from the "simple.realm" database as an
 * animated circle value, a line of text from simple_skin_test_result_text, and five image layouts
 * of which all but one are dimmed. onCreate binds the views and opens the Realm before
 * getSimpleResult reads it, and onDestroy closes that same Realm. The toolbar's home button
 * finishes the activity.
 */
package co.melsato.skincare.View.Activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.Realm.SimpleTestObject;
import co.melsato.skincare.R;
import co.melsato.skincare.Widget.Progress.Circle.CircleProgressView;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;

public class SimpleTestResultActivity extends AppCompatActivity {

    private Toolbar mToolbar;

    private TextView mSkinTestResultText;

    private CircleProgressView mCircleProgressView;

    private LinearLayout mLinearLayout1, mLinearLayout2, mLinearLayout3, mLinearLayout4, mLinearLayout5;

    private RealmConfiguration config;
    private Realm realm;

    private String[] simple_skin_text_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_test_result);

        mToolbar = (Toolbar) findViewById(R.id.app_bar);

        mSkinTestResultText = (TextView) findViewById(R.id.simple_test_text);

        mCircleProgressView = (CircleProgressView)findViewById(R.id.circle_progress_view);

        mLinearLayout1 = (LinearLayout) findViewById(R.id.select_skin_image_layout1);
        mLinearLayout2 = (LinearLayout) findViewById(R.id.select_skin_image_layout2);
        mLinearLayout3 = (LinearLayout) findViewById(R.id.select_skin_image_layout3);
        mLinearLayout4 = (LinearLayout) findViewById(R.id.select_skin_image_layout4);
        mLinearLayout5 = (LinearLayout) findViewById(R.id.select_skin_image_layout5);

        // With deleteRealmIfMigrationNeeded, a schema change deletes the stored results instead of
        // migrating them, so the screen then shows nothing.
        config = new RealmConfiguration.Builder()
                .name("simple.realm")
                .deleteRealmIfMigrationNeeded()
                .build();
        realm = Realm.getInstance(config);

        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.pop_close);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setToolBarTitle(getResources().getString(R.string.simple_skin_test_title));

        simple_skin_text_result = getResources().getStringArray(R.array.simple_skin_test_result_text);

        Typeface type = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Thin.ttf");
        mCircleProgressView.setTextTypeface(type);

        // Must run last, because it needs realm, the views and simple_skin_text_result to be set
        // already.
        getSimpleResult();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isClicked;

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                isClicked = true;
                break;

            default:
                isClicked = super.onOptionsItemSelected(item);
                break;
        }

        return isClicked;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with Realm.getInstance in onCreate; the query results are not used after this.
        realm.close();
    }


    private void setToolBarTitle(String title) {
        Spannable spannableTitle = new SpannableString(title);
        // Colours the whole title; the span runs from 0 to the title's length.
        spannableTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.toolbar_title_color)),0, spannableTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(spannableTitle);
    }

    private void getSimpleResult(){
        RealmQuery<SimpleTestObject> query = realm.where(SimpleTestObject.class);
        RealmResults<SimpleTestObject> simpleResults = query.findAll();
        // With no stored results, the views keep their layout defaults.
        if(simpleResults.size() > 0){

            // the latest stored result is shown
            int index = simpleResults.size() - 1;
            // A percentage of -1 means the result has none. The fallback shows index × 10, so
            // index 7 draws 70. Stages run from 1 to 5, so text and image both use stage - 1.
            if(simpleResults.get(index).getPercentage() != -1) {
                // The percentage is bucketed once for both the text and the image: 42 gives stage
                // 2, so text entry 2 is shown and layout 3 stays bright.
                mCircleProgressView.setValueAnimated(simpleResults.get(index).getPercentage(), 1500);
                mSkinTestResultText.setText(simple_skin_text_result[getSkinIndexPercentage(simpleResults.get(index).getPercentage())]);
                setSelectedImage(getSkinIndexPercentage(simpleResults.get(index).getPercentage()));
            }else{
                mCircleProgressView.setValueAnimated(simpleResults.get(index).getIndex() * 10, 1500);
                mSkinTestResultText.setText(simple_skin_text_result[simpleResults.get(index).getStage() - 1]);
                setSelectedImage(simpleResults.get(index).getStage() - 1);
            }

        }
    }

    /**
     * Stage 0 keeps layout 5 bright and stage 4 keeps layout 1, so the bright layout is number 5
     * minus the stage; the other four drop to 0.2 alpha. -1 and any value outside 0–4 change
     * nothing. Alpha is never restored, which holds because this runs once per onCreate.
     */
    private void setSelectedImage(int result){
        switch (result){
            case -1:
                break;
            case 0:
                mLinearLayout1.setAlpha(0.2f);
                mLinearLayout2.setAlpha(0.2f);
                mLinearLayout3.setAlpha(0.2f);
                mLinearLayout4.setAlpha(0.2f);
                break;
            case 1:
                mLinearLayout1.setAlpha(0.2f);
                mLinearLayout2.setAlpha(0.2f);
                mLinearLayout3.setAlpha(0.2f);
                mLinearLayout5.setAlpha(0.2f);
                break;
            case 2:
                mLinearLayout1.setAlpha(0.2f);
                mLinearLayout2.setAlpha(0.2f);
                mLinearLayout4.setAlpha(0.2f);
                mLinearLayout5.setAlpha(0.2f);
                break;
            case 3:
                mLinearLayout1.setAlpha(0.2f);
                mLinearLayout3.setAlpha(0.2f);
                mLinearLayout4.setAlpha(0.2f);
                mLinearLayout5.setAlpha(0.2f);
                break;
            case 4:
                mLinearLayout2.setAlpha(0.2f);
                mLinearLayout3.setAlpha(0.2f);
                mLinearLayout4.setAlpha(0.2f);
                mLinearLayout5.setAlpha(0.2f);
                break;
        }
    }

    /**
     * Buckets 0–100 into five stages of 20 points each, 100 joining the top stage; for example 65 / 20 = 3 gives stage 3, and
     * 19 gives stage 0.
     */
    private int getSkinIndexPercentage(int point) {

        // Values outside 0–119 land in no case and keep the default 0: 130 / 20 = 6 gives stage 0,
        // and -25 / 20 = -1 gives stage 0 as well.
        int stage = 0;
        int value = point / 20;

        switch (value) {
            case 0:
                stage = 0;
                break;
            case 1:
                stage = 1;
                break;
            case 2:
                stage = 2;
                break;
            case 3:
                stage = 3;
                break;
            case 4:
            case 5:
                stage = 4;
                break;
        }
        return stage;
    }

}
