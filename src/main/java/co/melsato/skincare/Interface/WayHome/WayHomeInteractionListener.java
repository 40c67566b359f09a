/*
 * Callback contract that screens call on their host to request steps in the device connection,
 * scanning and care flow, to pop the back stack or finish, and to open skin test, care list,
 * login, purchase, skin list and firmware update screens. The implementer decides what each
 * request does.
 */
package co.melsato.skincare.Interface.WayHome;

import co.melsato.skincare.View.Fragment.WaySkinHome.common.CareSelection;

public interface WayHomeInteractionListener {
    //way home connecttion
    void onWayHomeConnectionGuide();
    void onDeviceScan();
    void onWayHomeFind();

    void onWayHomeClose();
    void onWayHomeCareSelection(int position);
    void onWayHomeCareGuide(CareSelection selection);
    void onWayHomeCareStart(CareSelection selection);
    void onWayHomeCareStop();
    void onAllPopStack();
    void onPopStack();
    void onWayHomeModeRequest();
    void onFinish();

    //skin
    void onGotoCareAnalysis();
    void onSimpleSkinTest();
    void onCareList();
    void onFirmwareUpdate(String version);
    void onWaySkinHomeBuy();
    void onSkinTest();
    void onLogIn();
    void onSkinList(String id);
}
