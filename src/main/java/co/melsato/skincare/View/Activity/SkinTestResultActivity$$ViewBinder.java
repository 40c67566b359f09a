/*
 * Connects the views of the skin test result screen to fields of a SkinTestResultActivity and
 * routes five click events to its methods. bind looks up each view by resource id under the given
 * source, casts it to the field's declared type, stores it on the target and, for five of them,
 * attaches a DebouncingOnClickListener that calls a target method. unbind clears the same 32
 * fields back to null. bind must run before the activity touches any of these fields, and the
 * fields are null again after unbind.
 */
package co.melsato.skincare.View.Activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.melsato.skincare.R;
import co.melsato.skincare.View.Fragment.SkinTest.SkinAnalysis.SkinAnalysisConditionView;
import co.melsato.skincare.Widget.Progress.CircleProgressBar;
import co.melsato.skincare.Widget.TextView.ExpandableTextView;
import co.melsato.skincare.Widget.View.PredicateLayout;
import co.melsato.skincare.Widget.flexbox.FlexboxLayout;

import com.github.mikephil.charting.charts.LineChart;

/**
 * Binder for one activity type; the bound type T may be SkinTestResultActivity or a subclass, so
 * the fields it assigns must be reachable from this package.
 */
public class SkinTestResultActivity$$ViewBinder<T extends co.melsato.skincare.View.Activity.SkinTestResultActivity>
        implements ButterKnife.ViewBinder<T> {
  /**
   * Walks the ids in a fixed order and fills one field per id; nothing is optional here, so a
   * layout missing any of these ids stops binding at that point with an exception from the finder,
   * leaving the later fields unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup so that a listener can be attached to the just-found
    // view before the next lookup overwrites it.
    View view;
    // findRequiredView throws if no view with this id exists under source; the last argument only
    // feeds the error message.
    view = finder.findRequiredView(source, R.id.activity_skin_result_toolbar, "field 'mToolbar'");
    // castView returns the view typed to whatever the target field expects, for example Toolbar
    // here, and fails with the description if the layout declares a different class.
    target.mToolbar = finder.castView(view, R.id.activity_skin_result_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.activity_skin_result_toolbar_text, "field 'mToolbarText'");
    target.mToolbarText = finder.castView(view, R.id.activity_skin_result_toolbar_text, "field 'mToolbarText'");
    // The description names both the field and the handler, so an error for this id points at both
    // uses of the view.
    view = finder.findRequiredView(source, R.id.activity_skin_result_close_btn, "field 'mCloseBtn' and method 'onClose'");
    target.mCloseBtn = finder.castView(view, R.id.activity_skin_result_close_btn, "field 'mCloseBtn'");
    // The listener goes on the found view itself, not on the cast field, and is attached only
    // after the field has been assigned.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // onClose takes no argument, so the clicked view passed to doClick is dropped.
          target.onClose();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_skin_result_scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.activity_skin_result_scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.layout_skin_result_moisture_text, "field 'mResultMoistureText'");
    target.mResultMoistureText = finder.castView(view, R.id.layout_skin_result_moisture_text, "field 'mResultMoistureText'");
    view = finder.findRequiredView(source, R.id.activity_skin_result_circle_layout, "field 'mCircleLayout'");
    target.mCircleLayout = finder.castView(view, R.id.activity_skin_result_circle_layout, "field 'mCircleLayout'");
    view = finder.findRequiredView(source, R.id.activity_skin_result_circle_view, "field 'mCircleProgressView'");
    target.mCircleProgressView = finder.castView(view, R.id.activity_skin_result_circle_view, "field 'mCircleProgressView'");
    view = finder.findRequiredView(source, R.id.activity_skin_result_circle_text, "field 'mCircleText'");
    target.mCircleText = finder.castView(view, R.id.activity_skin_result_circle_text, "field 'mCircleText'");
    view = finder.findRequiredView(source, R.id.layout_skin_result_desc_text, "field 'mResultDescriptionText'");
    target.mResultDescriptionText = finder.castView(view, R.id.layout_skin_result_desc_text, "field 'mResultDescriptionText'");
    view = finder.findRequiredView(source, R.id.layout_skin_result_recently_result_graph, "field 'mRecentlyResultGraph'");
    target.mRecentlyResultGraph = finder.castView(view, R.id.layout_skin_result_recently_result_graph, "field 'mRecentlyResultGraph'");
    // Bound both as a field and as the click source for onMoreClick.
    view = finder.findRequiredView(source, R.id.activity_skin_result_skin_desc_more, "field 'mSkinDescMoreBtn' and method 'onMoreClick'");
    target.mSkinDescMoreBtn = finder.castView(view, R.id.activity_skin_result_skin_desc_more, "field 'mSkinDescMoreBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Unlike the other handlers, onMoreClick receives the clicked view, which is the view
          // found at activity_skin_result_skin_desc_more.
          target.onMoreClick(p0);
        }
      });
    // The image is looked up separately and gets no listener of its own; only the button above
    // reacts to clicks.
    view = finder.findRequiredView(source, R.id.activity_skin_result_skin_desc_more_image, "field 'mSkinDescMoreImageView'");
    target.mSkinDescMoreImageView = finder.castView(view, R.id.activity_skin_result_skin_desc_more_image, "field 'mSkinDescMoreImageView'");
    // Field and id names differ here, so searching the layout by field name will not find this
    // view; go by the id.
    view = finder.findRequiredView(source, R.id.layout_skin_result_How_my_skin_text, "field 'mSkinResultHumidityText'");
    target.mSkinResultHumidityText = finder.castView(view, R.id.layout_skin_result_How_my_skin_text, "field 'mSkinResultHumidityText'");
    view = finder.findRequiredView(source, R.id.layout_skin_result_water_intake_value, "field 'mSkinResultWaterIntakeText'");
    target.mSkinResultWaterIntakeText = finder.castView(view, R.id.layout_skin_result_water_intake_value, "field 'mSkinResultWaterIntakeText'");
    view = finder.findRequiredView(source, R.id.layout_skin_result_How_skin_period_text, "field 'mSkinResultPeriodText'");
    target.mSkinResultPeriodText = finder.castView(view, R.id.layout_skin_result_How_skin_period_text, "field 'mSkinResultPeriodText'");
    view = finder.findRequiredView(source, R.id.layout_my_skin_type_layout, "field 'mMySkinTypeLayout'");
    target.mMySkinTypeLayout = finder.castView(view, R.id.layout_my_skin_type_layout, "field 'mMySkinTypeLayout'");
    view = finder.findRequiredView(source, R.id.layout_skin_result_skin_type_age_text, "field 'mSkinResultSkinTypeAgeText'");
    target.mSkinResultSkinTypeAgeText = finder.castView(view, R.id.layout_skin_result_skin_type_age_text, "field 'mSkinResultSkinTypeAgeText'");
    view = finder.findRequiredView(source, R.id.layout_skin_result_my_skin_type, "field 'mSkinResultMySkinType'");
    target.mSkinResultMySkinType = finder.castView(view, R.id.layout_skin_result_my_skin_type, "field 'mSkinResultMySkinType'");
    // Third of the five click bindings; the change button both fills
    // mSkinResultMySkinTypeChangeBtn and triggers onSkinTypeChangeDlg.
    view = finder.findRequiredView(source, R.id.layout_skin_result_my_skin_type_change_btn, "field 'mSkinResultMySkinTypeChangeBtn' and method 'onSkinTypeChangeDlg'");
    target.mSkinResultMySkinTypeChangeBtn = finder.castView(view, R.id.layout_skin_result_my_skin_type_change_btn, "field 'mSkinResultMySkinTypeChangeBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSkinTypeChangeDlg();
        }
      });
    // The detail view is kept as a field and also opens onSkinTypeDetail when clicked.
    view = finder.findRequiredView(source, R.id.layout_skin_result_my_skin_type_detail, "field 'mSkinTypeDetail' and method 'onSkinTypeDetail'");
    target.mSkinTypeDetail = finder.castView(view, R.id.layout_skin_result_my_skin_type_detail, "field 'mSkinTypeDetail'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSkinTypeDetail();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_skin_result_bottom_text, "field 'mBottomTextView'");
    target.mBottomTextView = finder.castView(view, R.id.activity_skin_result_bottom_text, "field 'mBottomTextView'");
    // The bottom button calls onSkinTypeDlg, a different handler from the onSkinTypeChangeDlg
    // wired to the change button above.
    view = finder.findRequiredView(source, R.id.activity_skin_result_bottom_btn, "field 'mBottomBtn' and method 'onSkinTypeDlg'");
    target.mBottomBtn = finder.castView(view, R.id.activity_skin_result_bottom_btn, "field 'mBottomBtn'");
    // DebouncingOnClickListener drops further clicks until it re-enables on a later main-thread
    // pass, so a fast double tap calls onSkinTypeDlg once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSkinTypeDlg();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_skin_result_bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.activity_skin_result_bottom_layout, "field 'mBottomLayout'");
    // The recycler view is only stored; no adapter or layout manager is set during binding.
    view = finder.findRequiredView(source, R.id.layout_skin_result_heart_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.layout_skin_result_heart_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.layout_skin_result_analysis_view, "field 'mAnalysisView'");
    target.mAnalysisView = finder.castView(view, R.id.layout_skin_result_analysis_view, "field 'mAnalysisView'");
    // Typed as SkinAnalysisConditionView, so the layout must inflate that class at this id or
    // castView fails.
    view = finder.findRequiredView(source, R.id.activity_skin_result_condition_view, "field 'mSkinAnalysisConditionView'");
    target.mSkinAnalysisConditionView = finder.castView(view, R.id.activity_skin_result_condition_view, "field 'mSkinAnalysisConditionView'");
    view = finder.findRequiredView(source, R.id.activity_skin_result_loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.activity_skin_result_loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.layout_skin_type_key_word_text, "field 'mSkinTypeKeyWordText'");
    target.mSkinTypeKeyWordText = finder.castView(view, R.id.layout_skin_type_key_word_text, "field 'mSkinTypeKeyWordText'");
    view = finder.findRequiredView(source, R.id.layout_skin_result_skin_type_key_word, "field 'mSkinTypeKeyWordLayout'");
    target.mSkinTypeKeyWordLayout = finder.castView(view, R.id.layout_skin_result_skin_type_key_word, "field 'mSkinTypeKeyWordLayout'");
    view = finder.findRequiredView(source, R.id.layout_skin_type_age_text, "field 'mSkinTypeAgeText'");
    target.mSkinTypeAgeText = finder.castView(view, R.id.layout_skin_type_age_text, "field 'mSkinTypeAgeText'");
    view = finder.findRequiredView(source, R.id.layout_skin_result_color_card_view, "field 'mSkinColorView'");
    target.mSkinColorView = finder.castView(view, R.id.layout_skin_result_color_card_view, "field 'mSkinColorView'");
    // Last lookup; if every earlier id resolved, all 32 fields are set once this returns.
    view = finder.findRequiredView(source, R.id.layout_skin_type_color_layout, "field 'mSkinTypeColorLayout'");
    target.mSkinTypeColorLayout = finder.castView(view, R.id.layout_skin_type_color_layout, "field 'mSkinTypeColorLayout'");
  }

  /**
   * Reverses bind by nulling the same 32 fields so the target no longer holds the views; the click
   * listeners set in bind remain on the views themselves.
   */
  @Override
  public void unbind(T target) {
    // Order matches bind, which makes it easy to check that each bound field is cleared; any field
    // added to bind needs a matching line here.
    target.mToolbar = null;
    target.mToolbarText = null;
    target.mCloseBtn = null;
    target.mScrollView = null;
    target.mResultMoistureText = null;
    target.mCircleLayout = null;
    target.mCircleProgressView = null;
    target.mCircleText = null;
    target.mResultDescriptionText = null;
    target.mRecentlyResultGraph = null;
    target.mSkinDescMoreBtn = null;
    target.mSkinDescMoreImageView = null;
    target.mSkinResultHumidityText = null;
    target.mSkinResultWaterIntakeText = null;
    target.mSkinResultPeriodText = null;
    target.mMySkinTypeLayout = null;
    target.mSkinResultSkinTypeAgeText = null;
    target.mSkinResultMySkinType = null;
    target.mSkinResultMySkinTypeChangeBtn = null;
    target.mSkinTypeDetail = null;
    target.mBottomTextView = null;
    target.mBottomBtn = null;
    target.mBottomLayout = null;
    target.mRecyclerView = null;
    target.mAnalysisView = null;
    target.mSkinAnalysisConditionView = null;
    target.mLoadingView = null;
    target.mSkinTypeKeyWordText = null;
    target.mSkinTypeKeyWordLayout = null;
    target.mSkinTypeAgeText = null;
    target.mSkinColorView = null;
    // Final field cleared; after this the activity must not read any bound view until bind runs
    // again.
    target.mSkinTypeColorLayout = null;
  }
}
