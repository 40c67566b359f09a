/*
 * Declares the broad callback set a home host implements. Most are no-argument requests; the rest
 * carry data such as URLs as plain strings, RecommendCaseType values, banner items, a
 * UserCategory, a showcase Target, paging indices and an int device command. Callers hold a
 * reference typed by this interface and invoke whichever callback fits. The interface fixes no
 * call order and keeps no state.
 */
package co.melsato.skincare.Interface;

import co.melsato.skincare.Model.Cosmetic.RecommendTopBannerItem;
import co.melsato.skincare.Model.Cosmetic.UserCategory.UserCategory;
import co.melsato.skincare.Model.Home.SkinResult;
import co.melsato.skincare.Widget.Home.DiaryList.DiaryDetailType;
import co.melsato.skincare.Widget.Showcase.target.Target;

public interface HomeBasicInterface {
    void onStartWayActivity();
    void onStartSearchRecommendActivity();
    void getWayEnvironmentIndex();
    void onShowCase(Target target);
    /*추천 카테고리*/
    void onRecommendCaseList(String url);
    void onContentShowCase();
    void onUserRecommendationCategoryDetail(UserCategory category);
    void onRecommendDetailBranch(boolean isFinished);
    /**
     * Pairs the URL with a boolean the implementer receives unchanged; no rule here ties the two
     * values together.
     */
    void onStartDetailRecommend(String url, boolean canAddMySkinCosmetic);
    void onRecommendToolbarText(RecommendCaseType type);
    void onRecommendPopStack();
    /**
     * Three values travel together here: the search URL, the product name and the
     * RecommendCaseType.
     */
    void onRecommendSearchResultActivity(String searchUrl, String productName, RecommendCaseType type);
    void onStartRecommendAddActivity();
    void onRecommendThisMonthBrand(RecommendTopBannerItem topBannerItem);
    void onRecommendUserRatingList(String url);
    void onRecommendConcernDetail(String url);
    void onRecommendWeatherContent(RecommendTopBannerItem topBannerItem);
    void onInduceRecommend(RecommendCaseType type);
    void onStartAnalysisRecommendActivity(boolean isBasicSkinType);
    void onStartRecommendBrandCategoryActivity();
    void onStartProfileSettingActivity();
    void onStartSignUpActivity();
    /**
     * command is an untyped int, so its accepted values are set only by the implementer.
     */
    void onWayDeviceCommand(int command);
    void onStartWayDeviceActivity();
    void onStartSettingActivity();
    void onMain();
    void onMenuSync();
    void onStartContentLikeActivity();
    void onDrawerClose();
    /*진단 리포트*/
    void onDiaryDetail(String id, DiaryDetailType type, SkinResult mSkinResult);
    void onCheckWaySkinHome();
    void onAddDiaryComment();
    void onProfilePop();
    /**
     * page is a raw int; nothing here bounds it.
     */
    void onTipShow(int page);
    void onFaqActivity();
    void onInqueryActivity();
    void onPolicyActivity();
    void onTermActivity();
    void onReCreate();
    void onNextPage();
    void onPreviousPage();
    /**
     * No range check exists at this level, so implementers must validate both indices.
     */
    void onVerticalChange(int fromIndex, int toIndex);
    void onEventButton(String url);
    // User
    void onLogOut();
    void onSkinTest(boolean isFromBanner, boolean isRetest);
    void onInvalidSession();
    void onSkinResultActivity(boolean task);
    void onSkinTestAlarmSetting(boolean task);
    void onLocaleLanguageSetting();
    void onWaySkinHomeProcess();
    void onWaterAlarm();
}
