/*
 * Connects DefaultSettingActivity's fields to the views of its inflated layout, and routes taps on
 * some of those views to the activity's handler methods. bind handles one field per step:
 * findRequiredView looks the id up in source, castView checks the view against the field's type,
 * and the result is assigned straight to the target field. Where a handler exists, bind also
 * attaches a click listener that calls it on the target. unbind sets each of those fields back to
 * null so the activity stops holding the views. bind has to finish before the activity reads any
 * of these fields; the activity triggers it through ButterKnife.bind right after setting its
 * content view.
 */
package co.melsato.skincare.View.Activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.melsato.skincare.R;

/**
 * The type parameter lets the same binder serve any subclass of the activity. The fields and
 * handlers it touches must be visible from this package, because they are read and assigned
 * directly rather than through reflection.
 */
public class DefaultSettingActivity$$ViewBinder<T extends DefaultSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws if the id is missing from source, and the string passed with it names the
   * field or method in that error. A layout lacking one of these views therefore fails here,
   * instead of leaving a null field to surface later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener calls a method on the captured target
    // and never reads view, so reassigning view afterwards does not change listeners already
    // attached.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.layout, "field 'mBacklayout' and method 'onBack'");
    target.mBacklayout = finder.castView(view, R.id.layout, "field 'mBacklayout'");
    // The debouncing listener ignores a click that arrives right after another debounced click, so
    // a fast double tap calls onBack once instead of finishing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBack();
      }
    });
    view = finder.findRequiredView(source, R.id.titleText, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.titleText, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.certiText, "field 'mCertiText' and method 'onEmailCertification'");
    target.mCertiText = finder.castView(view, R.id.certiText, "field 'mCertiText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEmailCertification();
      }
    });
    view = finder.findRequiredView(source, R.id.certiDivider, "field 'mCertiDivider'");
    // The divider field is typed as plain View, so it is assigned without going through castView.
    target.mCertiDivider = view;
    view = finder.findRequiredView(source, R.id.userNameText, "field 'mUserNameText'");
    target.mUserNameText = finder.castView(view, R.id.userNameText, "field 'mUserNameText'");
    view = finder.findRequiredView(source, R.id.passChangeText, "field 'mPassChangeText' and method 'onPassChange'");
    target.mPassChangeText = finder.castView(view, R.id.passChangeText, "field 'mPassChangeText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPassChange();
      }
    });
    view = finder.findRequiredView(source, R.id.fbLayout, "field 'mFbLayout' and method 'onFaceBookLink'");
    target.mFbLayout = finder.castView(view, R.id.fbLayout, "field 'mFbLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFaceBookLink();
      }
    });
    view = finder.findRequiredView(source, R.id.fbLinkText, "field 'mFbLinkText'");
    target.mFbLinkText = finder.castView(view, R.id.fbLinkText, "field 'mFbLinkText'");
    // The four switches get no listener here; onCreate attaches their check-change listeners after
    // bind returns, so those listeners exist only once onCreate has run past that point.
    view = finder.findRequiredView(source, R.id.periodSwitch, "field 'mPeriodSwitch'");
    target.mPeriodSwitch = finder.castView(view, R.id.periodSwitch, "field 'mPeriodSwitch'");
    view = finder.findRequiredView(source, R.id.waterSwitch, "field 'mWaterSwitch'");
    target.mWaterSwitch = finder.castView(view, R.id.waterSwitch, "field 'mWaterSwitch'");
    view = finder.findRequiredView(source, R.id.uvAlarmSwitch, "field 'mUvAlarmSwitch'");
    target.mUvAlarmSwitch = finder.castView(view, R.id.uvAlarmSwitch, "field 'mUvAlarmSwitch'");
    view = finder.findRequiredView(source, R.id.alarmSwitch, "field 'mAlarmSwitch'");
    target.mAlarmSwitch = finder.castView(view, R.id.alarmSwitch, "field 'mAlarmSwitch'");
    view = finder.findRequiredView(source, R.id.alarmSetTime, "field 'mAlarmSetTime'");
    target.mAlarmSetTime = finder.castView(view, R.id.alarmSetTime, "field 'mAlarmSetTime'");
    view = finder.findRequiredView(source, R.id.alarmText, "field 'mAlarmText' and method 'onAlarmSetTimeDlg'");
    target.mAlarmText = finder.castView(view, R.id.alarmText, "field 'mAlarmText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAlarmSetTimeDlg();
      }
    });
    view = finder.findRequiredView(source, R.id.tempLayout, "field 'mTempLayout' and method 'onTempDlg'");
    target.mTempLayout = finder.castView(view, R.id.tempLayout, "field 'mTempLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTempDlg();
      }
    });
    view = finder.findRequiredView(source, R.id.version, "field 'mVersion' and method 'onAppVersion'");
    target.mVersion = finder.castView(view, R.id.version, "field 'mVersion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAppVersion();
      }
    });
    view = finder.findRequiredView(source, R.id.license, "field 'mLicense' and method 'onLicense'");
    target.mLicense = finder.castView(view, R.id.license, "field 'mLicense'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLicense();
      }
    });
    view = finder.findRequiredView(source, R.id.fbLinkLayout, "field 'mFbLinkLayout'");
    target.mFbLinkLayout = finder.castView(view, R.id.fbLinkLayout, "field 'mFbLinkLayout'");
    // Radio groups and their buttons are bound as plain fields too. Their group listeners are also
    // set later, in onCreate.
    view = finder.findRequiredView(source, R.id.tempUnitGroup, "field 'mTempUnitGroup'");
    target.mTempUnitGroup = finder.castView(view, R.id.tempUnitGroup, "field 'mTempUnitGroup'");
    view = finder.findRequiredView(source, R.id.tempUnit1, "field 'mTempUnit1'");
    target.mTempUnit1 = finder.castView(view, R.id.tempUnit1, "field 'mTempUnit1'");
    view = finder.findRequiredView(source, R.id.tempUnit2, "field 'mTempUnit2'");
    target.mTempUnit2 = finder.castView(view, R.id.tempUnit2, "field 'mTempUnit2'");
    view = finder.findRequiredView(source, R.id.waterUnitGroup, "field 'mWaterUnitGroup'");
    target.mWaterUnitGroup = finder.castView(view, R.id.waterUnitGroup, "field 'mWaterUnitGroup'");
    view = finder.findRequiredView(source, R.id.waterUnit1, "field 'mWaterUnit1'");
    target.mWaterUnit1 = finder.castView(view, R.id.waterUnit1, "field 'mWaterUnit1'");
    view = finder.findRequiredView(source, R.id.waterUnit2, "field 'mWaterUnit2'");
    target.mWaterUnit2 = finder.castView(view, R.id.waterUnit2, "field 'mWaterUnit2'");
    view = finder.findRequiredView(source, R.id.uvTipText, "field 'mUvTipText' and method 'onUvTip'");
    target.mUvTipText = finder.castView(view, R.id.uvTipText, "field 'mUvTipText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUvTip();
      }
    });
    view = finder.findRequiredView(source, R.id.weatherTipText, "field 'mWeatherTipText' and method 'onWeatherTip'");
    target.mWeatherTipText = finder.castView(view, R.id.weatherTipText, "field 'mWeatherTipText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWeatherTip();
      }
    });
  }

  /**
   * Clears the same fields bind assigned. The click listeners stay on the views and keep a
   * reference to the target until the views themselves are released.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mBacklayout = null;
    target.mTitleText = null;
    target.mCertiText = null;
    target.mCertiDivider = null;
    target.mUserNameText = null;
    target.mPassChangeText = null;
    target.mFbLayout = null;
    target.mFbLinkText = null;
    target.mPeriodSwitch = null;
    target.mWaterSwitch = null;
    target.mUvAlarmSwitch = null;
    target.mAlarmSwitch = null;
    target.mAlarmSetTime = null;
    target.mAlarmText = null;
    target.mTempLayout = null;
    target.mVersion = null;
    target.mLicense = null;
    target.mFbLinkLayout = null;
    target.mTempUnitGroup = null;
    target.mTempUnit1 = null;
    target.mTempUnit2 = null;
    target.mWaterUnitGroup = null;
    target.mWaterUnit1 = null;
    target.mWaterUnit2 = null;
    target.mUvTipText = null;
    target.mWeatherTipText = null;
  }
}
