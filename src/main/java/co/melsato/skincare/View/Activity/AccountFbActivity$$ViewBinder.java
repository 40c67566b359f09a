/*
 * Looks up each of the eight views the activity uses in the source by its numeric resource id,
 * casts it to the type of the matching field and stores it on the target; unbind then sets the
 * same eight fields back to null. The description string passed with each id names the field it
 * fills.
 */
package co.melsato.skincare.View.Activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class AccountFbActivity$$ViewBinder<T extends AccountFbActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps, a lookup and then a cast. Both use the same id and the same
   * description. A missing view or a view of the wrong type stops the binding with an error, so no
   * field is left null.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The toolbar comes first, but the order between fields does not matter. Each pair writes only
    // its own field.
    view = finder.findRequiredView(source, 2131296891, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, 2131296891, "field 'mToolbar'");
    view = finder.findRequiredView(source, 2131296316, "field 'mTermsOfUseCheck'");
    target.mTermsOfUseCheck = finder.castView(view, 2131296316, "field 'mTermsOfUseCheck'");
    view = finder.findRequiredView(source, 2131296313, "field 'mPrivacyPolicyCheck'");
    target.mPrivacyPolicyCheck = finder.castView(view, 2131296313, "field 'mPrivacyPolicyCheck'");
    view = finder.findRequiredView(source, 2131296319, "field 'mTermsOfUseText'");
    target.mTermsOfUseText = finder.castView(view, 2131296319, "field 'mTermsOfUseText'");
    view = finder.findRequiredView(source, 2131296315, "field 'mPrivacyPolicyText'");
    target.mPrivacyPolicyText = finder.castView(view, 2131296315, "field 'mPrivacyPolicyText'");
    view = finder.findRequiredView(source, 2131296882, "field 'mFbStartBtn'");
    target.mFbStartBtn = finder.castView(view, 2131296882, "field 'mFbStartBtn'");
    view = finder.findRequiredView(source, 2131296312, "field 'mErrorText'");
    target.mErrorText = finder.castView(view, 2131296312, "field 'mErrorText'");
    view = finder.findRequiredView(source, 2131297361, "field 'mProgressLoadingLayout'");
    target.mProgressLoadingLayout = finder.castView(view, 2131297361, "field 'mProgressLoadingLayout'");
  }

  /**
   * Clears every field that bind set. Activity code that reads these views after this call gets
   * null.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mTermsOfUseCheck = null;
    target.mPrivacyPolicyCheck = null;
    target.mTermsOfUseText = null;
    target.mPrivacyPolicyText = null;
    target.mFbStartBtn = null;
    target.mErrorText = null;
    target.mProgressLoadingLayout = null;
  }
}
