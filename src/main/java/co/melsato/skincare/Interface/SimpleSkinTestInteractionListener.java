/*
 * Callbacks for a stepwise simple skin test; onNext carries the SimpleSkinTestStep to move to, and
 * the rest take no arguments.
 */
package co.melsato.skincare.Interface;

import co.melsato.skincare.View.Fragment.SimpleSkinTest.model.SimpleSkinTestStep;

public interface SimpleSkinTestInteractionListener {
    void onClose();
    void onSimpleSkinTest();
    void onNext(SimpleSkinTestStep i);
    void onReStartSkinTest();
    void onFinish();
    void onPopStack();
    void onSignUpPopUp();
}
