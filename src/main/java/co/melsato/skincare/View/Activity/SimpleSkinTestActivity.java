/*
 * Runs a multi-step skin test in one container view, swapping fragments as the steps call back
 * through SimpleSkinTestInteractionListener and reacting to device events through
 * WayDeviceInterface. onCreate reads the intent extras to pick the first fragment and sets the
 * device type on the MultipleGattManager singleton. That type later decides whether commands go to
 * mBlueToothLeManager or mWaySkinHomeBleManager. onNext pushes each step onto the back stack, and
 * onDeviceCommandCallback turns device replies into progress, tip dialogs, result screens or a
 * hand-off to WaySkinHomeActivity. Screen changes triggered by the device are gated on
 * isForeground, which is set in onResume and cleared in onPause.
 */
package co.melsato.skincare.View.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;

import co.melsato.skincare.Control.WayHome.DeviceType;
import co.melsato.skincare.Control.WayHome.MultipleGattManager;
import co.melsato.skincare.Interface.SimpleSkinTestInteractionListener;
import co.melsato.skincare.Interface.WayDeviceInterface;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Service.WayDeviceNode;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.SimpleSkinTestAgeFragment;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.SimpleSkinTestAnalysisFragment;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.SimpleSkinTestAnalysisResultFragment;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.SimpleSkinTestEtcHabitFragment;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.SimpleSkinTestMoistureFragment;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.SimpleSkinTestPageFragment;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.SimpleSkinTestSensitiveFragment;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.SimpleSkinTestStartFragment;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.model.SimpleSkinTestStep;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.model.SimpleSkinTestStore;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.widget.ClosePopUp;
import co.melsato.skincare.View.Fragment.WaySkinHome.common.WaySkinHomeUserCase;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Dialog.SignUpInduceDlg;
import co.melsato.skincare.Widget.Dialog.SkinTestAlertDlg;
import co.melsato.skincare.Widget.Dialog.TipFullDialog;

import com.dalnonor.secureprefmanager.SecurePrefManager;

public class SimpleSkinTestActivity extends BaseActivity implements SimpleSkinTestInteractionListener, WayDeviceInterface {

    private static final String TAG = SimpleSkinTestActivity.class.getSimpleName();

    /**
     * True only when launched with the "simple_skin_test_into_dashboard" extra. It is passed to
     * every step fragment and makes onClose offer CLOSE_TYPE instead of SKIP_TYPE.
     */
    private boolean isDashBoard = false;

    /**
     * Read from the "current_mode" extra, with -1 meaning absent; any other value opens the
     * analysis fragment directly instead of the start screen.
     */
    private int mWayHomeCurrentMode = -1;

    /**
     * Set by command 4001 and cleared by command 23; while true, a care-mode 33 report does not
     * push another analysis screen.
     */
    private boolean isOnlyWayHomeSkinAnalysis = false;

    /**
     * Lets device callbacks know whether the activity is between onResume and onPause before they
     * replace fragments or start another activity.
     */
    private boolean isForeground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_skin_check);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            // A missing "wayDeviceType" extra falls back to DeviceType.WAY. With no extras at all,
            // the singleton keeps whatever type it already held.
            if(extras.getSerializable("wayDeviceType") != null){
                DeviceType deviceType = (DeviceType)extras.getSerializable("wayDeviceType");
                MultipleGattManager.getInstance().setDeviceType(deviceType);
            }else{
                MultipleGattManager.getInstance().setDeviceType(DeviceType.WAY);
            }

            mWayHomeCurrentMode = extras.getInt("current_mode", -1);

            // Priority of the first screen: a "current_mode" value wins, then the dashboard flag
            // (which starts at the age step and skips the start screen), else the start fragment.
            if(mWayHomeCurrentMode != -1){
                loadFragment(savedInstanceState, SimpleSkinTestAnalysisFragment.newInstance(true, ""));
            }else {
                if(extras.getBoolean("simple_skin_test_into_dashboard", false)){
                    isDashBoard = true;
                    loadFragment(savedInstanceState, SimpleSkinTestAgeFragment.newInstance(isDashBoard, ""));
                }else{
                    loadFragment(savedInstanceState, SimpleSkinTestStartFragment.newInstance("", ""));
                }
            }

        } else {

            loadFragment(savedInstanceState, SimpleSkinTestStartFragment.newInstance("", ""));
        }
    }

    /**
     * Returns whatever fragment sits in R.id.container; onBackPressed, onProgressStart and command
     * 8001 use its class to tell which step is showing.
     */
    private Fragment getFragment(){
        return getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void loadFragment(Bundle savedInstanceState ,Fragment fm){
        // Adds only on first creation: after a recreation the FragmentManager restores the
        // previous fragment itself, and adding again would stack a second one. The add is not put
        // on the back stack, so this fragment is the bottom step.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container, fm, fm.getTag());
            // commitAllowingStateLoss does not throw if state was already saved, but such a
            // transaction can be lost if the activity is later restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void replaceFragment(Fragment fm){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Each step is a back-stack entry, so popBackStackImmediate in onPopStack and
        // onBackPressed returns to the previous step, and onReStartSkinTest can pop by entry id.
        fragmentTransaction.replace(R.id.container, fm, fm.getTag());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onStart() {
        super.onStart();

        LogUtil.e(TAG, "onStart()");

        // Registers this activity on both managers in every onStart, so onConnected and
        // onDeviceCommandCallback arrive whichever device type is in use.
        mBlueToothLeManager.setWayDeviceInterface(this);
        mWaySkinHomeBleManager.setWayDeviceInterface(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtil.e(TAG, "onResume()");

        isForeground = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.e(TAG, "onConfigurationChanged");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.e(TAG, "onSaveInstanceState");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtil.e(TAG, "onRestoreInstanceState");
    }

    @Override
    protected void onPause() {
        super.onPause();

        LogUtil.e(TAG, "onPause()");

        isForeground = false;
    }

    @Override
    public void onBackPressed() {

        // The start, age and result screens close the activity, the analysis screen swallows back,
        // and every other step pops one back-stack entry.
        if(getFragment() instanceof SimpleSkinTestAgeFragment) {
            finish();
        }else if(getFragment() instanceof SimpleSkinTestStartFragment){
            finish();
        }else if(getFragment() instanceof SimpleSkinTestAnalysisResultFragment){
            finish();
        }else if(getFragment() instanceof SimpleSkinTestAnalysisFragment){
            // back is ignored while the analysis is running
        }else{
            getSupportFragmentManager().popBackStackImmediate();
        }

    }

    @Override
    public void onFinish(){
        finish();
    }

    @Override
    public void onNext(SimpleSkinTestStep step) {

        // Each step gets a fresh fragment pushed onto the back stack. Steps not listed here do
        // nothing. This path passes false to the analysis fragment, while device-triggered
        // openings pass true.
        switch (step){
            case AGE_STEP:
                replaceFragment(SimpleSkinTestAgeFragment.newInstance(isDashBoard, ""));
                break;
            case MOISTURE_STEP:
                replaceFragment(SimpleSkinTestMoistureFragment.newInstance(isDashBoard,""));
                break;
            case SENSITIVE_STEP:
                replaceFragment(SimpleSkinTestSensitiveFragment.newInstance(isDashBoard, ""));
                break;
            case ETC_HABIT_STEP:
                replaceFragment(SimpleSkinTestEtcHabitFragment.newInstance(isDashBoard, ""));
                break;
            case SKIN_TEST_STEP:
                replaceFragment(SimpleSkinTestPageFragment.newInstance(isDashBoard, ""));
                break;
            case SKIN_TEST_ANALYSIS_STEP:
                replaceFragment(SimpleSkinTestAnalysisFragment.newInstance(false, ""));
                break;
        }

    }

    @Override
    public void onPopStack(){
        getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    public void onClose() {

        // In dashboard mode the popup only closes this activity. Otherwise SKIP_TYPE starts
        // MainActivityRevision as the only activity in a new cleared task.
        ClosePopUp popUp = new ClosePopUp(this).setType(isDashBoard ? ClosePopUp.CLOSE_TYPE.CLOSE_TYPE : ClosePopUp.CLOSE_TYPE.SKIP_TYPE).setListener(new ClosePopUp.onClickListener() {
            @Override
            public void onOk(ClosePopUp.CLOSE_TYPE type) {
                switch (type) {
                    case SKIP_TYPE:

                        Intent i = new Intent(SimpleSkinTestActivity.this, MainActivityRevision.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        SimpleSkinTestActivity.this.startActivity(i);
                        SimpleSkinTestActivity.this.finish();
                        break;
                    case CLOSE_TYPE:
                        SimpleSkinTestActivity.this.finish();
                        break;
                }
            }
        });
        popUp.show();

    }

    @Override
    public void onSimpleSkinTest() {

        // Sends command 1003 to the manager matching the device type. For non-WAY devices it is
        // sent only if the "way_skin_home_status" preference equals "connected"; otherwise the
        // current step is popped.
        if(MultipleGattManager.getInstance().getDeviceType().equals(DeviceType.WAY)){
            if(mBlueToothLeManager != null){
                mBlueToothLeManager.onWayDeviceCommand(1003);
            }
        }else{
            if(PreferencesManager.getInstance().getStringValue("way_skin_home_status").equals("connected")) {
                if (mWaySkinHomeBleManager != null) {
                    mWaySkinHomeBleManager.onWayDeviceCommand(1003);
                }
            }else{
                onPopStack();
            }
        }
    }

    @Override
    public void onConnected() {

        LogUtil.e(TAG, "onConnected");

        // Sends command 999 to the manager matching the device type; a null manager means nothing
        // is sent.
        if(MultipleGattManager.getInstance().getDeviceType().equals(DeviceType.WAY)){
            if(mBlueToothLeManager != null){
                mBlueToothLeManager.onWayDeviceCommand(999);
            }
        }else{
            if(mWaySkinHomeBleManager != null){
                mWaySkinHomeBleManager.onWayDeviceCommand(999);
            }
        }

    }

    /**
     * Connection, test-command, disconnect, reconnect and retry events need no handling here; only
     * onConnected and onDeviceCommandCallback act on the device.
     */
    @Override
    public void onDeviceConnectedSuccess(String address) {

    }

    @Override
    public void onDeviceConnectedFail(String address) {

    }

    @Override
    public void onDeviceTestCommand(int command) {

    }

    @Override
    public void onDeviceDisConnected(String address) {

    }

    @Override
    public void onDeviceCommandCallback(final WayDeviceNode wayDeviceNode) {

        // Dispatches on the node's command type; types not listed are ignored.
        switch (wayDeviceNode.getCommandType()){

            case 5001:
                // Shows the tip dialog at position 4; closing it pops the current step through
                // onPopStack.
                onTipDialogShow(4);
                break;
            case 5002:
                // start the measurement
                if(MultipleGattManager.getInstance().getDeviceType().equals(DeviceType.WAY)) {
                    // Both device types go through onSimpleSkinTestStart, which itself chooses the
                    // progress length and the manager by device type.
                    onSimpleSkinTestStart();
                }else{
                    onSimpleSkinTestStart();
                }
                break;
            case 23:
                // Clearing the flag here re-enables the care-mode 33 path after a result. Once
                // onSimpleSkinTestProcess has handled the node, an index of 0 in
                // SimpleSkinTestStore shows the alert instead of the result; otherwise the result
                // screen opens with true.
                isOnlyWayHomeSkinAnalysis = false;
                onSimpleSkinTestProcess(wayDeviceNode);
                if(SimpleSkinTestStore.getInstance().getIndex100() == 0){
                    onNotifiactionResultAlertPopUp();
                }else{
                    replaceFragment(SimpleSkinTestAnalysisResultFragment.newInstance(true, ""));
                }
                break;
            case 18:
                // Same check as command 23, but this path uses the alert whose Save pops back
                // instead of finishing, and the result screen gets isDashBoard.
                onSimpleSkinTestProcess(wayDeviceNode);
                if(SimpleSkinTestStore.getInstance().getIndex100() == 0){
                    onResultAlertPopUp();
                }else{
                    replaceFragment(SimpleSkinTestAnalysisResultFragment.newInstance(isDashBoard, ""));
                }
                break;
            case 176:

                // care mode reported by the skin home device
                switch (wayDeviceNode.getWaySkinHomeCareMode()){
                    // Mode 33 pushes a new analysis screen only if 4001 has not set the flag and
                    // the activity is in the foreground.
                    case 33:

                        if(isOnlyWayHomeSkinAnalysis == false) {

                            if(isForeground) {

                                replaceFragment(SimpleSkinTestAnalysisFragment.newInstance(true, ""));
                            }
                        }

                        break;
                    // Modes 49 and 51 hand off to WaySkinHomeActivity with the node and the stored
                    // device address, then finish. This happens only in the foreground.
                    case 49:
                    case 51:

                        LogUtil.e(TAG, "CARE_ING or CARE_PAUSE");

                        if(isForeground) {

                            Intent i = new Intent(this, WaySkinHomeActivity.class);
                            // CLEAR_TOP drops any activities above an existing WaySkinHomeActivity
                            // in the task instead of stacking a second one.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            // user_type is CASE_B only when a user session exists and the stored
                            // "username" is non-empty; every other combination gets CASE_D. The
                            // other two extras are the same in all branches.
                            if (WaySkinCareApplication.getInstance().isUserSession()) {

                                if ( !SecurePrefManager.with(this).get("username").defaultValue("").go().isEmpty()) {

                                    i.putExtra("user_type", WaySkinHomeUserCase.CASE_B);
                                    i.putExtra("way_skin_home_info", wayDeviceNode);
                                    i.putExtra("found_user_way", SecurePrefManager.with(this).get("way_skin_home_device_address").defaultValue("").go());

                                } else {

                                    i.putExtra("user_type", WaySkinHomeUserCase.CASE_D);
                                    i.putExtra("way_skin_home_info", wayDeviceNode);
                                    i.putExtra("found_user_way", SecurePrefManager.with(this).get("way_skin_home_device_address").defaultValue("").go());

                                }

                            } else {

                                i.putExtra("user_type", WaySkinHomeUserCase.CASE_D);
                                i.putExtra("way_skin_home_info", wayDeviceNode);
                                i.putExtra("found_user_way", SecurePrefManager.with(this).get("way_skin_home_device_address").defaultValue("").go());
                            }

                            startActivity(i);
                            overridePendingTransition(R.anim.animation_activity_right_in, R.anim.animation_activity_right_out);
                            finish();
                        }

                        break;
                }
                break;
            case 8001:
                // Command 8001 leaves the analysis step by popping it; on any other screen it is
                // ignored.
                if(getFragment() instanceof SimpleSkinTestAnalysisFragment){
                    onPopStack();
                }

                break;
            case 4001:

                // Marks an analysis-only run so that later mode 33 reports do not reopen the
                // analysis screen until command 23 clears the flag.
                isOnlyWayHomeSkinAnalysis = true;

                break;
        }

    }

    @Override
    public void onDeviceReconnect() {

    }

    @Override
    public void onDeviceRetryFail() {

    }

    /**
     * Builds the dialog on the UI thread whatever thread calls it. Save pops the top back-stack
     * entry; Delete opens the result screen with isDashBoard.
     */
    private void onResultAlertPopUp(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SkinTestAlertDlg alertDlg = new SkinTestAlertDlg(SimpleSkinTestActivity.this).setListener(new SkinTestAlertDlg.onButtonListener() {
                    @Override
                    public void onSave(SkinTestAlertDlg dialog) {
                        dialog.dismiss();
                        onPopStack();
                    }

                    @Override
                    public void onDelete(SkinTestAlertDlg dialog) {
                        dialog.dismiss();
                        replaceFragment(SimpleSkinTestAnalysisResultFragment.newInstance(isDashBoard, ""));
                    }
                });
                alertDlg.show();
            }
        });

    }

    /**
     * Same alert as onResultAlertPopUp, but Save finishes the whole activity and Delete opens the
     * result screen with true.
     */
    private void onNotifiactionResultAlertPopUp(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SkinTestAlertDlg alertDlg = new SkinTestAlertDlg(SimpleSkinTestActivity.this).setListener(new SkinTestAlertDlg.onButtonListener() {
                    @Override
                    public void onSave(SkinTestAlertDlg dialog) {
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onDelete(SkinTestAlertDlg dialog) {
                        dialog.dismiss();
                        replaceFragment(SimpleSkinTestAnalysisResultFragment.newInstance(true, ""));
                    }
                });
                alertDlg.show();
            }
        });

    }

    /**
     * Shows TipFullDialog for the given position through the fragment manager on the UI thread;
     * its close callback pops the current step.
     */
    public void onTipDialogShow(final int position) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FragmentManager fragmentManager = getSupportFragmentManager();
                TipFullDialog tipFullDialog = TipFullDialog.newInstance(position, "");
                tipFullDialog.setListener(new TipFullDialog.onCloseListener() {
                    @Override
                    public void onClose() {
                        onPopStack();
                    }

                });
                tipFullDialog.show(fragmentManager, "TipFullDialog");
            }
        });


    }

    /**
     * WAY devices get a 3000 progress duration and other types 5000, then command 1001 is sent to
     * the matching manager. The progress starts only if the analysis fragment is showing.
     */
    public void onSimpleSkinTestStart() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MultipleGattManager.getInstance().getDeviceType().equals(DeviceType.WAY)) {

                    onProgressStart(3000);

                    if (mBlueToothLeManager != null) {
                        mBlueToothLeManager.onWayDeviceCommand(1001);
                    }

                } else {

                    onProgressStart(5000);

                    if (mWaySkinHomeBleManager != null) {
                        mWaySkinHomeBleManager.onWayDeviceCommand(1001);
                    }

                }
            }
        });

    }

    /**
     * The instanceof check guards the cast; with any other fragment in the container the call does
     * nothing.
     */
    private void onProgressStart(long duration){
        if(getFragment() instanceof SimpleSkinTestAnalysisFragment){
            ((SimpleSkinTestAnalysisFragment)getFragment()).onProgressStart(duration);
        }
    }

    @Override
    public void onSignUpPopUp() {

        // Closing the dialog replaces the task with MainActivityRevision, and starting sign-up
        // goes through onSignUp's network check.
        SignUpInduceDlg signUpInduceDlg = new SignUpInduceDlg(this).setOnClickListener(new SignUpInduceDlg.onSignUpInduceInterface() {
            @Override
            public void onClose(SignUpInduceDlg v) {
                v.dismiss();

                Intent i = new Intent(SimpleSkinTestActivity.this, MainActivityRevision.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                SimpleSkinTestActivity.this.startActivity(i);
                SimpleSkinTestActivity.this.finish();
            }

            @Override
            public void onSignUpStart(SignUpInduceDlg v) {
                v.dismiss();
                onSignUp();
            }
        });
        signUpInduceDlg.show();
    }

    @Override
    public void onReStartSkinTest() {
        ClosePopUp closePopUp = new ClosePopUp(this).setType(ClosePopUp.CLOSE_TYPE.RESTART_TYPE)
                .setListener(new ClosePopUp.onClickListener() {
                    @Override
                    public void onOk(ClosePopUp.CLOSE_TYPE type) {
                        switch (type) {
                            case RESTART_TYPE:
                                // Pops back to the back-stack entry with id 1, including that
                                // entry itself. Other popup types do nothing.
                                getSupportFragmentManager().popBackStack(1, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                break;
                            default:
                                break;
                        }
                    }
                });
        closePopUp.show();
    }

    public void onSignUp(){
        // Only a status of -1 opens AccountEmailActivity and finishes this activity; any other
        // status leaves the activity where it is. The two HTML strings are passed to the check.
        int status = Utils.checkNetWorkAndAirPlaneMode(this, Html.fromHtml(getResources().getString(R.string.airplane_mode)), Html.fromHtml(getResources().getString(R.string.wifi_alert_message)));
        if(status == -1){
            Intent intent = new Intent(this, AccountEmailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

}
