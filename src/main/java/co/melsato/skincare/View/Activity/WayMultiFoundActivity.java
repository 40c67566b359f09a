/*
 * Runs an Android screen that takes a list of device addresses from the "wayfound" intent extra
 * and tries them one at a time. mDeviceCount is the index into that list. When the service reports
 * it is connected, onConnected connects the address at that index. onDeviceConnectedSuccess then
 * saves the address and enables the buttons. The buttons let the user accept that device, move to
 * the next address, send a find command or go home, and each exit path finishes the screen after
 * starting the next one.
 */
package co.melsato.skincare.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.WayDeviceInterface;
import co.melsato.skincare.Model.Default.DefaultResponseMessage;
import co.melsato.skincare.Model.Log.LogData;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Service.WayDeviceNode;
import co.melsato.skincare.Utils.AppLog.AppLogHistory;
import co.melsato.skincare.Utils.DeviceHistory.DeviceHistory;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.UserType;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.WaySkinCareApplication;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Receives both button clicks and device callbacks, so the connection state and the UI state meet
 * in the fields below.
 */
public class WayMultiFoundActivity extends BaseActivity implements View.OnClickListener, WayDeviceInterface {

	private static final String TAG = WayMultiFoundActivity.class.getSimpleName();

	private TextView mMultiFoundText;
	private Button mBtnWayFind, mBtnWayReConnect, mBtnOk, mBtnGoHome;

	/**
	 * Starts empty and is replaced only when the intent carries the extra, so the title count can
	 * be 0.
	 */
	private ArrayList<String> mWayMultiFound;
	/**
	 * Wraps back to 0 after the last address, so it always points inside a non-empty list.
	 */
	private int mDeviceCount = 0;
	/**
	 * Set by both the success and the failure callback, cleared to "" by go-home, and passed on by
	 * the OK and go-home buttons.
	 */
	private String mUserWayAddress;
	private LinearLayout mMultiBottom, mMultiMiddleLayout;

	/**
	 * Set once and never reset here, so onConnected starts a connection only the first time it
	 * fires; later connects come from onDeviceReconnect.
	 */
	private boolean isConnecting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_way_found_multi);
		// Registers this screen before any device callback can arrive, since every flow below
		// depends on those callbacks.
		mBlueToothLeManager.setWayDeviceInterface(this);
		mMultiFoundText = (TextView) findViewById(R.id.tv_multi_found);
		mBtnOk = (Button) findViewById(R.id.bt_multi_ok);
		mBtnWayFind = (Button) findViewById(R.id.bt_multi_way_find);
		mBtnWayReConnect = (Button) findViewById(R.id.bt_multi_way_reconnect);
		mBtnGoHome = (Button) findViewById(R.id.bt_multi_way_go_home);
		mMultiBottom = (LinearLayout) findViewById(R.id.layout_way_multi_bottom);
		mMultiMiddleLayout = (LinearLayout) findViewById(R.id.layout_multi_middle);

		mBtnOk.setOnClickListener(this);
		mBtnWayFind.setOnClickListener(this);
		mBtnWayReConnect.setOnClickListener(this);
		mBtnGoHome.setOnClickListener(this);

		mWayMultiFound = new ArrayList<String>();
		Bundle extras = getIntent().getExtras();
		if (extras.getStringArrayList("wayfound") != null) {
			mWayMultiFound = extras.getStringArrayList("wayfound");
		}
		// The list size fills the title's format argument; for example, three addresses give a
		// title showing 3.
		mMultiFoundText.setText(String.format(getResources().getString(R.string.WAYSETUP_STEP2_MULTI_TITLE), mWayMultiFound.size()));
		// All four buttons stay disabled until onDeviceConnectedSuccess enables them;
		// onDeviceReconnect disables them again.
		setButtonEnable(false);
        Utils.setAnalysis("PAGE", "INTRO", "IN_MANYWAYS", "여러대웨이_인트로");
        AppLogHistory.getInstance().addAppLogHistory(new LogData(Utils.getCurrentTimeCalendar().getTime(), TAG, "MULTI FOUND"));
	}

	private void setButtonEnable(boolean is) {
		mBtnWayReConnect.setEnabled(is);
		mBtnWayFind.setEnabled(is);
		mBtnOk.setEnabled(is);
		mBtnGoHome.setEnabled(is);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.e(TAG, "onResume()");
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.e(TAG, "onPause()");
	}

	@Override
	public void onStop() {
		super.onStop();
		LogUtil.e(TAG, "onStop()");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.e(TAG, "onDestroy()");
	}

	@Override
	public void onBackPressed() {
		LogUtil.e(TAG, "onBackPressed()");
		if (mBlueToothLeManager != null) {
			try {
				// Drops the current link before the screen closes; a RemoteException is only
				// printed, and finish() still runs.
				mBlueToothLeManager.onWayDeviceDisconnect();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		finish();
	}

	@Override
	public void onConnected() {
		LogUtil.e(TAG, "onConnected()");
		if (mBlueToothLeManager != null && isConnecting == false) {
			isConnecting = true;
			try {
				// On this first connect mDeviceCount is still 0, so the first address in the list
				// is tried.
				mBlueToothLeManager.onWayDeviceConnect(mWayMultiFound.get(mDeviceCount));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onWaySKinHomeServiceConnected() {
		LogUtil.e(TAG, "onWaySKinHomeServiceConnected");
	}

	@Override
	public void onDeviceRetryFail() {
		LogUtil.e(TAG, "onDeviceRetryFail : ");
		Intent intent = new Intent(WayMultiFoundActivity.this, WayScanFailActivity.class);
		// Clears any activities above an existing scan-fail screen and reuses it if it is on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	public void onDeviceReconnect() {
		// View changes are posted to the UI thread because this callback does not run them
		// directly on it.
		runOnUiThread(new Runnable() {
			public void run() {
				setButtonEnable(false);
			}
		});
		if (mBlueToothLeManager != null) {
			try {
				// Uses the current index, which the reconnect button may already have advanced to
				// the next address.
				mBlueToothLeManager.onWayDeviceConnect(mWayMultiFound.get(mDeviceCount));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}



	@Override
	public void onDeviceConnectedSuccess(String address) {
		LogUtil.e(TAG, "onDeviceConnectedSuccess : " + address);
        // Stores the address under "deviceaddress"; the go-home button removes this key.
        SecurePrefManager.with(this).set("deviceaddress").value(address).go();
		mUserWayAddress = address;
		runOnUiThread(new Runnable() {
			public void run() {
				setButtonEnable(true);
			}
		});

	}

	@Override
	public void onDeviceDisConnected(String address) {
		LogUtil.e(TAG, "onDeviceDisConnected : ");
	}

	@Override
	public void onDeviceConnectedFail(String address) {
		LogUtil.e(TAG, "onDeviceConnectedFail : " + address);
		// Records the failed address even though the buttons stay disabled.
		mUserWayAddress = address;

	}

	@Override
	public void onDeviceTestCommand(int command) {
	}

	@Override
	public void onDeviceCommandCallback(final WayDeviceNode info) {
		switch (info.getCommandType()) {
		// For command type 64, the middle layout is shown and two buttons are restyled; the
		// INVISIBLE check makes repeated reports change nothing.
		case 64:
			runOnUiThread(new Runnable() {
				public void run() {
					if (mMultiMiddleLayout.getVisibility() == View.INVISIBLE) {
						mMultiMiddleLayout.setVisibility(View.VISIBLE);
						mBtnGoHome.setBackgroundResource(R.drawable.ripple_button_move_dashbord);
						mBtnWayFind.setBackgroundResource(R.drawable.ripple_button_move_dashbord);
					}
				}
			});
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_multi_ok:
			// The user type comes from the session flag and the chosen address; type C saves the
			// connection state and opens the simple skin test, and every other type opens the main
			// screen with the address.
			UserType.USER_TYPE userType = UserType.getUserType(WaySkinCareApplication.getInstance().isUserSession(), mUserWayAddress);
			
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The address is posted to the device history on the UI thread, so it is added
					// after this click handler returns.
					DeviceHistory.getInstance().addDeviceHistory(mUserWayAddress);
				}
			});
			
			LogUtil.e(TAG, "UserType : " + userType);
			if (userType == UserType.USER_TYPE.USER_TYPE_C) {
				SaveWayState(mUserWayAddress, "FIRST_CONNECTION");
				Intent intent = new Intent(WayMultiFoundActivity.this, SimpleSkinTestActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("simple_skin_test_into_dashboard", false);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(WayMultiFoundActivity.this, MainActivityRevision.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("found_user_way", mUserWayAddress);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.bt_multi_way_reconnect:
			// Moves to the next address and wraps to 0 past the end; for example, with 3 addresses
			// an index of 2 becomes 3, then resets to 0. Both branches send the same command 1005.
			mDeviceCount++;
			if (mDeviceCount >= mWayMultiFound.size()) {
				mDeviceCount = 0;
				if (mBlueToothLeManager != null) {
					mBlueToothLeManager.onWayDeviceCommand(1005);
				}
			} else {
				if (mBlueToothLeManager != null) {
					mBlueToothLeManager.onWayDeviceCommand(1005);
				}
			}
			break;
		case R.id.bt_multi_way_find:
			if (mBlueToothLeManager != null) {
				// Sends command 1004 to the device service without changing the index or the
				// address.
				mBlueToothLeManager.onWayDeviceCommand(1004);
			}

			break;
		case R.id.bt_multi_way_go_home:
			// Cleared so the main screen receives an empty "found_user_way" extra.
			mUserWayAddress = "";
			// Disconnects without a callback unless the stored "waystatus" already reads
			// "disconnected".
			if (!PreferencesManager.getInstance().getStringValue("waystatus").equals("disconnected")) {
				if (mBlueToothLeManager != null) {
					try {
						mBlueToothLeManager.onWayDeviceDisconnectNoCallback();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
            // Deletes the saved address so no device remains remembered after going home.
            SecurePrefManager.with(this).remove("deviceaddress").confirm();
			Intent intent = new Intent(WayMultiFoundActivity.this, MainActivityRevision.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("found_user_way", mUserWayAddress);
			startActivity(intent);
			finish();
			break;
		}

	}

	private void SaveWayState(String deviceAddress, String connection) {
		// Expects at least six colon-separated groups and joins the last three; for example,
		// "AA:BB:CC:DD:EE:FF" gives the id "DDEEFF".
		String[] address = deviceAddress.split(":");
		String id = address[3] + address[4] + address[5];

		Call<DefaultResponseMessage> callAttempt = RestClient.getInstance().get().SaveConnectionStateWay(id, connection);
		// Runs asynchronously and only logs the outcome, so the caller starts the next screen
		// without waiting for the server.
		callAttempt.enqueue(new MyCallback<DefaultResponseMessage>() {

			@Override
			public void success(Response<DefaultResponseMessage> response) {
				if (response.isSuccessful()) {
                    LogUtil.e(TAG, "isSuccessful");
				}
			}

			@Override
			public void clientError(Response<?> response) {
                LogUtil.e(TAG, "SaveWayState clientError : ");

			}

			@Override
			public void serverError(Response<?> response) {
                LogUtil.e(TAG, "serverError");

			}

			@Override
			public void networkError(IOException e) {
                LogUtil.e(TAG, "networkError");

			}

			@Override
			public void unexpectedError(Throwable t) {
                LogUtil.e(TAG, "unexpectedError");

			}
		});
	}

}
