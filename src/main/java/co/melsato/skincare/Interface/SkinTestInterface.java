/*
 * Callbacks a host implements for skin test screens, from toolbar control and page changes to
 * sign-up prompts and going home.
 */
package co.melsato.skincare.Interface;

import co.melsato.skincare.Model.SkinAnalysis.SkinTestQuestionIndex;

public interface SkinTestInterface {

    void onToolBarVisible(boolean task);
    /**
     * Overload adding a title; the one-argument form leaves the title to the implementer.
     */
    void onToolBarVisible(boolean task, String toolbarTitle);
    void onSimpleSkinTest();
    void onSimpleSkinTestPage();
    void onSkinTest();
    void onSkinTestAlarmPage();
    void onFinish();
    void onStartSkinTestPage(SkinTestQuestionIndex currentIndex);
    void onSignUp();
    void onSignUpInducePopUpOn();
    void onSignUpInducePopUpOff();
    void onPopStack();
    void onTipDialogShow(final int position);
    void onBatteryLevel();
    void onGoHome();
}
