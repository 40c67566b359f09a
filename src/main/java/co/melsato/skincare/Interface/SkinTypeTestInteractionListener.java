/*
 * Callbacks for a skin type questionnaire flow, where onNext is overloaded by what accompanies the
 * NextType.
 */
package co.melsato.skincare.Interface;

import co.melsato.skincare.View.Fragment.SkinType.model.NextType;
import co.melsato.skincare.View.Fragment.SkinType.model.QuestionNaire;
import co.melsato.skincare.View.Fragment.SkinType.model.SkinTypeR;

public interface SkinTypeTestInteractionListener {
    void onNext(NextType i);
    /**
     * The overloads let a step pass a SkinTypeR or a QuestionNaire along with its NextType.
     */
    void onNext(NextType i, SkinTypeR r);
    void onNext(NextType i, QuestionNaire q);
    void onFinish();
    void onGuideView(int i);
    void onExplain();
    void onPopStack();
    void onClose();
}
