/*
 * Connects the views of the AccountEmailActivity layout to that activity's fields, and disconnects
 * them again. bind looks up each id in the source through the ButterKnife finder, checks the
 * view's type and writes the view into the matching field of the target. unbind sets each of the
 * same fields back to null. Both methods cover the same seventeen fields, so a new @Bind field in
 * the activity needs a matching line in each method.
 */
package co.melsato.skincare.View.Activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.melsato.skincare.R;
import co.melsato.skincare.Widget.Button.CenteredDrawableButton;

/**
 * T is bounded by AccountEmailActivity, so one binder serves the activity and any subclass of it.
 * ButterKnife finds this class from the activity's class name plus the $$ViewBinder suffix when
 * the activity calls ButterKnife.bind(this).
 */
public class AccountEmailActivity$$ViewBinder<T extends AccountEmailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * For an activity, source is the activity itself. findRequiredView throws when an id is
     * absent, and castView throws when a view is not of the field's type. Either exception carries
     * the quoted field description. The layout must therefore contain every id below before bind
     * runs.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each line has the same shape: find the required view, then cast it to the declared field
        // type. Both steps repeat the id and the field description so that a failure names the
        // exact field involved.
        target.mToolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
        target.mFirstNameEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.first_name_edt, "field 'mFirstNameEditText'"), R.id.first_name_edt, "field 'mFirstNameEditText'");
        target.mLastNameEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.last_name_edt, "field 'mLastNameEditText'"), R.id.last_name_edt, "field 'mLastNameEditText'");
        target.mEmailEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.account_fill_in_email_edit_txt, "field 'mEmailEditText'"), R.id.account_fill_in_email_edit_txt, "field 'mEmailEditText'");
        target.mPasswordEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.account_fill_in_password_edit_txt, "field 'mPasswordEditText'"), R.id.account_fill_in_password_edit_txt, "field 'mPasswordEditText'");
        target.mPassConfirmEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.account_fill_in_check_password_edit_txt, "field 'mPassConfirmEditText'"), R.id.account_fill_in_check_password_edit_txt, "field 'mPassConfirmEditText'");
        target.mGenderRadioGroup = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.account_sign_up_gender_radio_group, "field 'mGenderRadioGroup'"), R.id.account_sign_up_gender_radio_group, "field 'mGenderRadioGroup'");
        target.mGenderFeMale = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.account_sign_up_female_radio_btn, "field 'mGenderFeMale'"), R.id.account_sign_up_female_radio_btn, "field 'mGenderFeMale'");
        target.mGenderMale = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.account_sign_up_male_radio_btn, "field 'mGenderMale'"), R.id.account_sign_up_male_radio_btn, "field 'mGenderMale'");
        target.mTermsOfUseCheck = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.account_sign_up_terms_of_use_check_box, "field 'mTermsOfUseCheck'"), R.id.account_sign_up_terms_of_use_check_box, "field 'mTermsOfUseCheck'");
        target.mPrivacyPolicyCheck = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.account_sign_up_privacy_policy_check_box, "field 'mPrivacyPolicyCheck'"), R.id.account_sign_up_privacy_policy_check_box, "field 'mPrivacyPolicyCheck'");
        target.mTermsOfUseText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.account_sign_up_terms_of_use_title_txt, "field 'mTermsOfUseText'"), R.id.account_sign_up_terms_of_use_title_txt, "field 'mTermsOfUseText'");
        target.mPrivacyPolicyText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.account_sign_up_privacy_policy_title_txt, "field 'mPrivacyPolicyText'"), R.id.account_sign_up_privacy_policy_title_txt, "field 'mPrivacyPolicyText'");
        target.mSignUpBtn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.account_sign_up_in_email_btn, "field 'mSignUpBtn'"), R.id.account_sign_up_in_email_btn, "field 'mSignUpBtn'");
        // CenteredDrawableButton is cast like the framework widgets, so the layout must declare
        // that class, or a subclass of it, at this id.
        target.mFacebookBtn = (CenteredDrawableButton) finder.castView((View) finder.findRequiredView(source, R.id.account_sign_up_sign_facebook_btn, "field 'mFacebookBtn'"), R.id.account_sign_up_sign_facebook_btn, "field 'mFacebookBtn'");
        target.mAccountErrorText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.account_sign_up_text, "field 'mAccountErrorText'"), R.id.account_sign_up_text, "field 'mAccountErrorText'");
        target.mLoadingLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.loading_wrapper, "field 'mLoadingLayout'"), R.id.loading_wrapper, "field 'mLoadingLayout'");
    }

    /**
     * Clears every field that bind set, in the same order, so the target holds no view references
     * afterwards. After this call the activity's view fields are null and must not be
     * dereferenced.
     */
    public void unbind(T target) {
        target.mToolbar = null;
        target.mFirstNameEditText = null;
        target.mLastNameEditText = null;
        target.mEmailEditText = null;
        target.mPasswordEditText = null;
        target.mPassConfirmEditText = null;
        target.mGenderRadioGroup = null;
        target.mGenderFeMale = null;
        target.mGenderMale = null;
        target.mTermsOfUseCheck = null;
        target.mPrivacyPolicyCheck = null;
        target.mTermsOfUseText = null;
        target.mPrivacyPolicyText = null;
        target.mSignUpBtn = null;
        target.mFacebookBtn = null;
        target.mAccountErrorText = null;
        target.mLoadingLayout = null;
    }
}
