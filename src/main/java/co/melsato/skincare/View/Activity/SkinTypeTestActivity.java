/*
 * Drives the questionnaire through SkinTypeTestInteractionListener. Each fragment calls an onNext
 * variant with the next step, and the activity swaps the single fragment in the container. Steps
 * before the result go on the back stack, so onPopStack and Back can return to them. Showing the
 * result empties the stack, and Back on the result closes the activity. Inside the moisture and
 * pigment/wrinkle/pore steps, Back is first handed to the fragment so it can move to its previous
 * question.
 */
package co.melsato.skincare.View.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import co.melsato.skincare.Interface.SkinTypeTestInteractionListener;
import co.melsato.skincare.R;
import co.melsato.skincare.View.Fragment.SkinType.SkinTypeAgeFragment;
import co.melsato.skincare.View.Fragment.SkinType.SkinTypeColorFragment;
import co.melsato.skincare.View.Fragment.SkinType.SkinTypeMoistureFragment;
import co.melsato.skincare.View.Fragment.SkinType.SkinTypePWPFragment;
import co.melsato.skincare.View.Fragment.SkinType.SkinTypeTestResultFragment;
import co.melsato.skincare.View.Fragment.SkinType.SkinTypeTestStartFragment;
import co.melsato.skincare.View.Fragment.SkinType.model.NextType;
import co.melsato.skincare.View.Fragment.SkinType.model.QuestionNaire;
import co.melsato.skincare.View.Fragment.SkinType.model.SkinTypeR;
import co.melsato.skincare.Widget.Dialog.TipFullDialog;

/**
 * Hosts the skin type questionnaire: start, age, colour, moisture/sensitivity, pigment/wrinkle/
 * pore, then the result. With the extra "skin_type_result_page" it opens on the stored result.
 */
public class SkinTypeTestActivity extends AppCompatActivity implements SkinTypeTestInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_type_test);

        // After recreation the FragmentManager restores the container itself.
        if (savedInstanceState == null) {
            Fragment first = getIntent().getBooleanExtra("skin_type_result_page", false)
                    ? SkinTypeTestResultFragment.newInstance(null, false)
                    : SkinTypeTestStartFragment.newInstance("", "");
            // The first fragment is added without a back-stack entry, so popping past the first
            // step finds an empty stack and finishes the activity through onPopStack.
            getSupportFragmentManager().beginTransaction().add(R.id.skin_type_test_container, first).commit();
        }
    }

    private Fragment getFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.skin_type_test_container);
    }

    /** Each step goes on the back stack; the result replaces the whole flow. */
    private void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentManager fm = getSupportFragmentManager();
        if (!addToBackStack)
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        android.support.v4.app.FragmentTransaction ft = fm.beginTransaction().replace(R.id.skin_type_test_container, fragment);
        if (addToBackStack)
            ft.addToBackStack(null);
        // Lets a step change that arrives after onSaveInstanceState go through instead of throwing
        // IllegalStateException. That transaction can then be lost if the activity is recreated.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onNext(NextType type) {
        switch (type) {
            case SKIN_AGE:
                replaceFragment(SkinTypeAgeFragment.newInstance("", ""), true);
                break;
            case SKIN_COLOR:
                replaceFragment(SkinTypeColorFragment.newInstance("", ""), true);
                break;
            case SKIN_MOISTURE_SENSITIVE:
                replaceFragment(SkinTypeMoistureFragment.newInstance("", ""), true);
                break;
            case SKIN_TYPE_TEST_RESULT:
                // Built with the same arguments as the result page that the intent extra opens.
                replaceFragment(SkinTypeTestResultFragment.newInstance(null, false), false);
                break;
        }
    }

    @Override
    public void onNext(NextType type, SkinTypeR result) {
        // Both SKIN_ANALYSIS and SKIN_TYPE_TEST_RESULT show the result with the computed SkinTypeR
        // and true. Any other type does nothing here.
        if (type == NextType.SKIN_ANALYSIS || type == NextType.SKIN_TYPE_TEST_RESULT)
            replaceFragment(SkinTypeTestResultFragment.newInstance(result, true), false);
    }

    @Override
    public void onNext(NextType type, QuestionNaire questionNaire) {
        // Only SKIN_PIGMENT_WRINKLE_PORE is handled. The questionnaire collected so far is passed
        // into the next step.
        if (type == NextType.SKIN_PIGMENT_WRINKLE_PORE)
            replaceFragment(SkinTypePWPFragment.newInstance(questionNaire, ""), true);
    }

    @Override
    public void onFinish() {
        finish();
    }

    /** Shows the full-screen tip page (17 skin age, 18 skin colour). */
    @Override
    public void onGuideView(int page) {
        TipFullDialog.newInstance(page, "").show(getSupportFragmentManager(), "TipFullDialog");
    }

    @Override
    public void onExplain() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.skin_type_test_explain_title)
                .setMessage(R.string.skin_type_test_explain)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onPopStack() {
        // popBackStackImmediate returns false when the stack is empty, for example on the start
        // screen or a result page opened directly. The activity then closes.
        if (!getSupportFragmentManager().popBackStackImmediate())
            finish();
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The result page finishes directly, because its stack was already cleared when it was
        // shown.
        if (getFragment() instanceof SkinTypeTestResultFragment)
            finish();
        else if (getFragment() instanceof SkinTypeMoistureFragment)
            ((SkinTypeMoistureFragment) getFragment()).onPreviousQuestion();
        else if (getFragment() instanceof SkinTypePWPFragment)
            ((SkinTypePWPFragment) getFragment()).onPreviousQuestion();
        else
            onPopStack();
    }
}
