/*
 * Runs the screen that finds, connects, registers, deletes and updates the Way device over
 * Bluetooth LE, and swaps the fragment shown in one container to match each state. Scan results
 * and service broadcasts lead to connect requests through mBlueToothLeManager; the results come
 * back through the WayDeviceInterface callbacks, which update shared observers, preferences,
 * device history and server registration. Firmware update is a chain of acknowledgements: each
 * bootloader reply handled in onDeviceCommandCallback triggers the next write, and the current row
 * and offset are kept in PreferencesManager between replies. Both the end of an update and an
 * update error turn Bluetooth off, forget the saved address, stop the service and restart the app.
 */
package co.melsato.skincare.View.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import co.melsato.skincare.R;
import co.melsato.skincare.Control.WayHome.DeviceType;
import co.melsato.skincare.Control.WayHome.MultipleGattManager;
import co.melsato.skincare.Interface.FileReadStatusUpdater;
import co.melsato.skincare.Interface.MyWaySettingListener;
import co.melsato.skincare.Interface.WayDeviceInterface;
import co.melsato.skincare.Model.Default.DefaultResponseData;
import co.melsato.skincare.Model.Device.MyWayDeviceNode;
import co.melsato.skincare.Model.Log.LogData;
import co.melsato.skincare.Model.Ota.OTAFlashRowModel;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.Service.BlueToothLeService;
import co.melsato.skincare.Service.WayDeviceNode;
import co.melsato.skincare.Utils.AppLog.AppLogHistory;
import co.melsato.skincare.Utils.DeviceHistory.DeviceHistory;
import co.melsato.skincare.Utils.DeviceHistory.DeviceHistoryObject;
import co.melsato.skincare.Utils.LocationState;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.OTA.BootLoaderUtils;
import co.melsato.skincare.Utils.OTA.CustomFileReader;
import co.melsato.skincare.Utils.OTA.OTAFirmwareWrite;
import co.melsato.skincare.Utils.OTA.SUOTA.FileManager;
import co.melsato.skincare.Utils.OTA.SUOTA.Statics;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Fragment.MyWay.MyWayFragment1;
import co.melsato.skincare.View.Fragment.MyWay.MyWayFragment2;
import co.melsato.skincare.View.Fragment.MyWay.MyWayFragment3;
import co.melsato.skincare.View.Fragment.MyWay.MyWayFragment4;
import co.melsato.skincare.View.Fragment.Setting.ContactUsFragment;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Dialog.AppLogFullDialog;
import co.melsato.skincare.Widget.Dialog.DefaultDlg;
import co.melsato.skincare.Widget.Dialog.FirmwareUpdateDlg;
import co.melsato.skincare.Widget.Dialog.InvalidSessionDlg;

import com.google.gson.JsonSyntaxException;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import io.realm.RealmResults;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.easycursor.objectcursor.EasyObjectCursor;

/**
 * Receives file-reader progress, fragment requests, device callbacks and OTA send requests, and
 * uses mBlueToothLeManager and mBLEController from BaseActivity for every Bluetooth action.
 */
public class MyWayDeviceActivity extends BaseActivity
		implements FileReadStatusUpdater, MyWaySettingListener, WayDeviceInterface, OTAFirmwareWrite.onOTAListener {

	private static final String TAG = MyWayDeviceActivity.class.getSimpleName();

	/* way address */
	private String mWayAddress = "";

	/* foreground */
	private boolean isForeground = false;
	/**
	 * Set true once this activity handles scan results and cleared on a successful connect or on
	 * pause; while true, FOUND broadcasts from the service do not start a connect.
	 */
	private boolean isForegroundScan = false;

	private FrameLayout mContainer;

	/* way connect */
	private int mDeviceCount = 0;
	/**
	 * Set by onMultiWaySearch; onDeviceConnectedSuccess reads it to keep the multi-device screen
	 * instead of starting registration.
	 */
	private boolean isMultiFound = false;

	/* multi found */
	private EasyObjectCursor<BluetoothLeDevice> mCursor;
	/**
	 * Addresses from the latest scan in cursor order; mDeviceCount indexes it when connecting,
	 * reconnecting or moving to the next device.
	 */
	private ArrayList<String> mMultiFoundMatch;

	/* firmware update */
	private String mSavePath;
	/**
	 * Download URL saved by onFirmWareUpdate and passed to the update dialog once a 5001 callback
	 * arrives.
	 */
	private String mFirmWarePath = "";
	private FirmwareUpdateDlg mFirmwareUpdateDlg;
	/**
	 * These are static, so they are shared by every instance of this activity. The writer is
	 * cleared at destroy; the silicon fields outlive it. A new update overwrites them.
	 */
	private static OTAFirmwareWrite otaFirmwareWrite;

	/* silicon */
	private static String mSiliconID;
	private static String mSiliconRev;
	/**
	 * Header values from the firmware file: silicon ID and revision are compared with the
	 * enter-bootloader reply, and the checksum type goes with every OTA command.
	 */
	private static String mCheckSumType;

	/**
	 * Set 3000 ms after the header is read; onFileReadProgressUpdate compares it with the reported
	 * line to decide when to enter the bootloader.
	 */
	private int mTotalLines = 0;
	private boolean isStop = false;
	/**
	 * Flash rows read from the firmware file; the row index saved under PREF_PROGRAM_ROW_NO
	 * selects the row being written or verified.
	 */
	private ArrayList<OTAFlashRowModel> mFlashRowList;

	private boolean isNetworkPopUp = false;

	private boolean isUserExistWayAddress = false;

	/**
	 * Used only to log whether location services are on when a scan starts.
	 */
	private LocationState mLocationState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mywayinit);

		// The address comes first from the "found_user_way" extra and then from the saved
		// "deviceaddress"; if both are missing it stays empty.
		Bundle bundle = getIntent().getExtras();

		if (bundle != null)
			if (bundle.getString("found_user_way") != null)
				mWayAddress = bundle.getString("found_user_way");

		if (mWayAddress.isEmpty() == true)
			if (!SecurePrefManager.with(this).get("deviceaddress").defaultValue("").go().isEmpty())
				mWayAddress = SecurePrefManager.with(this).get("deviceaddress").defaultValue("").go();

		mLocationState = LocationState.with(this);

		mContainer = (FrameLayout) findViewById(R.id.waymywaycontainer);

		// Registers this activity for device callbacks before any fragment can send a command.
		mBlueToothLeManager.setWayDeviceInterface(this);
		mMultiFoundMatch = new ArrayList<String>();

		mFirmwareUpdateDlg = new FirmwareUpdateDlg(this);
		// The dialog reports the saved download path; command 3000 is then sent, and its 3000
		// callback builds the writer and reads this path.
		mFirmwareUpdateDlg.setFirmUpdateListener(new FirmwareUpdateDlg.onFirmUpdateListener() {

			@Override
			public void onUpdateStart(String path) {

				mSavePath = path;

				if (mBlueToothLeManager != null)
					mBlueToothLeManager.onWayDeviceCommand(3000);

			}
		});

		// Picks the first fragment: connected with a user session shows MyWayFragment2, connected
		// without one shows MyWayFragment4, and any other status shows MyWayFragment1.
		if (PreferencesManager.getInstance().getStringValue("waystatus").equals("connected") == true) {
			if (WaySkinCareApplication.getInstance().isUserSession() == true) {
				loadFragment(MyWayFragment2.newInstance(mWayAddress, ""));

			} else {
				loadFragment(MyWayFragment4.newInstance(mWayAddress, ""));
			}

		} else {
			loadFragment(MyWayFragment1.newInstance("", ""));
		}
	}

	/**
	 * Adds the fragment on top of the container rather than replacing it; commitAllowingStateLoss
	 * lets this run even after the state has been saved.
	 */
	private void loadFragment(Fragment fragment) {

		final FragmentManager fm = getSupportFragmentManager();
		final FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.add(R.id.waymywaycontainer, fragment, fragment.getTag());
		fragmentTransaction.commitAllowingStateLoss();

	}

	/**
	 * Removes whatever the container holds and then adds the new fragment, as two separate
	 * transactions that run in this order.
	 */
	private void clearFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.remove(getSupportFragmentManager().findFragmentById(R.id.waymywaycontainer)).commitAllowingStateLoss();

		getSupportFragmentManager().beginTransaction()
				.add(R.id.waymywaycontainer, fragment, fragment.getTag()).commitAllowingStateLoss();
	}

	/**
	 * Contact Us only pops back to the previous screen; from the multi-device screen the saved
	 * address is forgotten and the link dropped without a callback before the activity closes.
	 */
	@Override
	public void onBackPressed() {

		if (this.getFragment() instanceof ContactUsFragment == true) {
			this.getSupportFragmentManager().popBackStack();

		} else {

			if (this.getFragment() instanceof MyWayFragment3 == true) {
				SecurePrefManager.with(this).remove("deviceaddress").confirm();

				if (mBlueToothLeManager != null) {
					try {
						mBlueToothLeManager.onWayDeviceDisconnectNoCallback();
						
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}

			}

			this.finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.e(TAG, "onStart");

		// Tells the shared GATT manager that this screen works with the Way device type each time
		// the activity becomes visible.
		MultipleGattManager.getInstance().setDeviceType(DeviceType.WAY);
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.e(TAG, "onResume()");

		isForeground = true;

		// Receivers are registered here and unregistered in onPause, so each pair stays balanced
		// across resume and pause cycles.
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		this.registerReceiver(mBlueToothReceiver, filter);

		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("co.melsato.skincare.service.FOUND");
		filter1.addAction("co.melsato.skincare.service.NOTFOUND");
		// Only the app's own BLE service sends these.
		Utils.registerAppReceiver(this, mServiceReceiver, filter1);

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Clearing both flags lets the next resume accept FOUND broadcasts again.
		isForeground = false;
		isForegroundScan = false;
		LogUtil.e(TAG, "onPause()");

		this.unregisterReceiver(mServiceReceiver);
		this.unregisterReceiver(mBlueToothReceiver);
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.e(TAG, "onStop()");

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		LogUtil.e(TAG, "onDestroy()");

		isStop = false;
		// Clears the shared writer so that a later instance starts an update with a new one; the
		// static silicon fields are left as they are.
		otaFirmwareWrite = null;

		mBLEController.setBluetoothLEControllerListener(null);

		WaySkinCareApplication.getInstance().getRefreshOverver().deleteObserver(this);
		WaySkinCareApplication.getInstance().getFragmentObserver().deleteObserver(this);

	}

	/**
	 * Called when the link comes up; command 999 is sent right away.
	 */
	@Override
	public void onConnected() {
		LogUtil.e(TAG, "onConnected");

		if (mBlueToothLeManager != null) {
			mBlueToothLeManager.onWayDeviceCommand(999);
		}
	}

	@Override
	public void onActionDeviceNotFound() {

		LogUtil.e(TAG, "onActionDeviceNotFound");

		// The observer update runs on the UI thread because fragments react to it; found false and
		// the start-scan text put the fragment back in its scan prompt.
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				AppLogHistory.getInstance().addAppLogHistory(new LogData(Utils.getCurrentTimeCalendar().getTime(),
						TAG, "DeviceNotFound"));

				MyWayDeviceNode node = new MyWayDeviceNode();
				node.setStr(getResources().getString(R.string.waystartscan_txt));
				node.setIs(true);
				node.setFound(false);
				WaySkinCareApplication.getInstance().getMyWayFragmentObserver().triggerObservers(node);
			}
		});

	}

	private final BroadcastReceiver mBlueToothReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			final String action = intent.getAction();

			LogUtil.e(TAG, "action : " + action);

			// Only the turn-on state is acted on: it restarts the scan, which completes the chain
			// begun when onWayStartScan asked to enable Bluetooth.
			if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED) == true) {
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

				LogUtil.e(TAG, "state : " + state);

				switch (state) {
				case BluetoothAdapter.STATE_ON:
					onWayConnect();
					break;

				case BluetoothAdapter.ERROR:
					AppLogHistory.getInstance().addAppLogHistory(new LogData(Utils.getCurrentTimeCalendar().getTime(),
							TAG, "BluetoothAdapter.ERROR"));
					break;
				}
			}

		}
	};

	private BroadcastReceiver mServiceReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			final String address = intent.getStringExtra("deviceaddress");

			// FOUND carries the device address in "deviceaddress"; a connect happens only with a
			// non-empty address, while the activity is in front, and while its own scan handling
			// is not active.
			if (action.equals("co.melsato.skincare.service.FOUND")) {

				if (mBlueToothLeManager != null) {

					if (!TextUtils.isEmpty(address) && isForeground == true && isForegroundScan == false) {
						try {
							mBlueToothLeManager.onWayDeviceConnect(address);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}

				}

			} else if (action.equals("co.melsato.skincare.service.NOTFOUND")) {

				onActionDeviceNotFound();
			}
		}
	};

	/**
	 * Saves the connected address, then chooses between the multi-device screen, server validation
	 * for a signed-in user, or local registration.
	 */
	@Override
	public void onDeviceConnectedSuccess(final String address) {

		LogUtil.e(TAG, "onDeviceConnectedSuccess");

		isForegroundScan = false;

		mWayAddress = address;

		// Persisting the address lets onCreate and onWayDelete find the device later.
		SecurePrefManager.with(this).set("deviceaddress").value(address).go();

		WaySkinCareApplication.getInstance().getRefreshOverver().change(true);

		LogUtil.e(TAG, "isMultiFound : " + isMultiFound);

		if (isMultiFound == true) {

			AppLogHistory.getInstance().addAppLogHistory(new LogData(Utils.getCurrentTimeCalendar().getTime(),
					TAG, "Multi Found"));

			// During a multi-device search the screen only gets a flag node; registration is left
			// to the user's choice on that screen.
			if (this.getFragment() instanceof MyWayFragment3) {
				MyWayDeviceNode node = new MyWayDeviceNode();
				node.setIs(true);
				WaySkinCareApplication.getInstance().getMyWayFragmentObserver().triggerObservers(node);
			}

		} else {

			if (WaySkinCareApplication.getInstance().isUserSession() == true) {
				// The serial is the last three colon-separated parts of the address, e.g.
				// "AA:BB:CC:DD:EE:FF" gives "DDEEFF".
				String[] arr = address.split(":");
				String serial = String.format("%s%s%s", arr[3], arr[4], arr[5]);

				onDeviceConnectValidate(serial);

			} else {

				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						WayDeviceNode node = new WayDeviceNode();
						node.setIsWayRegistration(true);
						node.setRegistrationAddress(address);

						WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(node);

						// Two swaps are queued in this order: first MyWayFragment2 through
						// onRegistraion, then MyWayFragment4.
						onRegistraion(address);

						clearFragment(MyWayFragment4.newInstance("", ""));
					}
				});

			}

		}

	}

	@Override
	public void onDeviceConnectedFail(String address) {
		LogUtil.e(TAG, "onDeviceConnectedFail");
	}

	@Override
	public void onDeviceTestCommand(int id) {
	}

	@Override
	public void onDeviceDisConnected(String address) {
		LogUtil.e(TAG, "onDeviceDisConnected");

	}

	@Override
	public void onDeviceCommandCallback(WayDeviceNode info) {

		// Dispatches on the command type reported by the service; types not listed fall through to
		// default and are ignored.
		switch (info.getCommandType()) {
		case 96:
			MyWayDeviceNode node = new MyWayDeviceNode();
			// Battery level goes straight to the MyWay fragment observer.
			node.setBattery(info.getBatteryLevel());
			WaySkinCareApplication.getInstance().getMyWayFragmentObserver().triggerObservers(node);
			break;

		case 107:
			// Stops the progress display on whichever of the two connected screens is showing.
			if (getFragment() instanceof MyWayFragment2) {
				((MyWayFragment2) getFragment()).onProgressState(false);
			} else if (getFragment() instanceof MyWayFragment4) {
				((MyWayFragment4) getFragment()).onProgressState(false);
			}
			break;

		case 3000: {
			// Starts an update: a new writer is created with this activity as listener, then the
			// saved file is read, and reading the file leads to the enter-bootloader command.
			otaFirmwareWrite = new OTAFirmwareWrite();
			otaFirmwareWrite.setListener(this);
			prepareFileWriting(mSavePath);
			break;
		}

		case 3008:
			// Cases 3008 to 3014 are bootloader replies; each arrives as bytes, is turned into a
			// hex string and is handed to the parser for that step.
			parseEnterBootLoaderAcknowledgement(Utils.ByteArraytoHex(info.getOTAValue()));
			break;

		case 3009:
			parseGetFlashSizeAcknowledgement(Utils.ByteArraytoHex(info.getOTAValue()));
			break;

		case 3010:
			parseParseSendDataAcknowledgement(Utils.ByteArraytoHex(info.getOTAValue()));
			break;

		case 3011:
			parseParseRowAcknowledgement(Utils.ByteArraytoHex(info.getOTAValue()));
			break;

		case 3012:
			parseVerifyRowAcknowledgement(Utils.ByteArraytoHex(info.getOTAValue()));
			break;

		case 3013:
			parseVerifyCheckSum(Utils.ByteArraytoHex(info.getOTAValue()));
			break;

		case 3014:
			parseExitBootloader(Utils.ByteArraytoHex(info.getOTAValue()));
			break;

		case 3005:
			LogUtil.e(TAG, "OTA Error");
			onOTAError();
			break;

		case 3015:
			LogUtil.e(TAG, "OTA Complete");
			onFirmWareUpdateComplete();
			break;

		case 8001:
			this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					LogUtil.e(TAG, "Analysis Time Out");
				}
			});
			break;

		case 5001:
			// 5001 opens the update dialog and starts the download; 5002 shows a message instead.
			onWayDeviceCharging();
			break;

		case 5002:
			onWayDeviceNoCharging();
			break;

		case 4005:

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					
					// After the upload finishes the user is asked to reboot; the yes button sends
					// command 4003 through onSUOTAReboot.
					new AlertDialog.Builder(MyWayDeviceActivity.this).setTitle("Upload completed").setMessage("Reboot device?")
				    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				        @Override
				        public void onClick(DialogInterface dialog, int which) {
				        	onSUOTAReboot();
				        }
				     })
				     .show();

				}
			});

			break;

		case 4004:

			Log.e(TAG, "Progress : " + info.getProgress());
			break;

		default:
			break;
		}

	}

	/**
	 * Reconnects to the device at mDeviceCount in the last scan list and logs that address first.
	 */
	@Override
	public void onDeviceReconnect() {

		JSONObject object = new JSONObject();

		try {
			object.put("reconnect_way", mMultiFoundMatch.get(mDeviceCount));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		AppLogHistory.getInstance().addAppLogHistory(new LogData(Utils.getCurrentTimeCalendar().getTime(),
				TAG, "onDeviceReconnect", object));

		if (mBlueToothLeManager != null)
			try {
				mBlueToothLeManager.onWayDeviceConnect(mMultiFoundMatch.get(mDeviceCount));
			} catch (RemoteException e) {
				e.printStackTrace();
			}

	}

	@Override
	public void onDeviceRetryFail() {
	
		LogUtil.e(TAG, "onDeviceRetryFail");

		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// On the scan screen the retry failure brings back the start-scan prompt; on the
				// multi-device screen it moves on to the next found device.
				if (getFragment() instanceof MyWayFragment1 == true) {
					MyWayDeviceNode node = new MyWayDeviceNode();
					node.setStr(getResources().getString(R.string.waystartscan_txt));
					node.setIs(true);
					WaySkinCareApplication.getInstance().getMyWayFragmentObserver().triggerObservers(node);

				} else if (getFragment() instanceof MyWayFragment3 == true) {
					onWayAnotherConnect();
				}
			}
		});

	}

	private Fragment getFragment() {
		return getSupportFragmentManager().findFragmentById(R.id.waymywaycontainer);

	}

	/**
	 * Saves the URL, then either asks for storage permission (result handled with code 112) or, if
	 * it is already granted, sends the status command at once.
	 */
	@Override
	public void onFirmWareUpdate(String url) {

		mFirmWarePath = url;
		
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {

			// Permission is not granted
			requestExternalStoragePermission(this);

		} else {

			onWayDeviceStatus();

		}

	}

	@Override
	public void onWayFind() {
		LogUtil.e(TAG, "onWayFind");

		if (mBlueToothLeManager != null)
			mBlueToothLeManager.onWayDeviceCommand(1004);
	}

	/**
	 * Marks the app-wide delete flag, removes the saved address from device history, asks the
	 * server to drop it for a signed-in user, and then disconnects locally.
	 */
	@Override
	public void onWayDelete() {
		LogUtil.e(TAG, "onWayDelete");

		WaySkinCareApplication.getInstance().setWayDelete(true);

		// This runnable is queued before the one in onWayDisConnect, so it still reads the saved
		// address before that runnable removes it.
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				DeviceHistory.getInstance().deleteDeviceHistory(
						SecurePrefManager.with(MyWayDeviceActivity.this).get("deviceaddress").defaultValue("").go());
			}
		});

		if (WaySkinCareApplication.getInstance().isUserSession() == true) {
			String[] arr = SecurePrefManager.with(this).get("deviceaddress").defaultValue("").go().split(":");

			// A saved address with fewer than six parts, such as the empty default, skips the
			// server call.
			if (arr.length >= 6) {
				String serial = String.format("%s%s%s", arr[3], arr[4], arr[5]);

				onDeviceDeleted(serial);
			}
		}

		// Runs in every case, so the local disconnect does not wait for the server reply.
		onWayDisConnect();
	}

	@Override
	public void onWayConnect() {
		LogUtil.e(TAG, "onWayConnect");

		onWayStartScan();
	}

	public void onSUOTAReboot() {

		if (mBlueToothLeManager != null)
			mBlueToothLeManager.onWayDeviceCommand(4003);
	}

	/**
	 * Creates the firmware folders only once; the created flag is stored only on success, so a
	 * failure is retried on the next permission grant.
	 */
	private void createFirmwareDirectory() {
		if (!Statics.fileDirectoriesCreated(this)) {
			Log.d(TAG, "Create firmware directory");
			if (FileManager.createFileDirectories(this)) {
				Statics.setFileDirectoriesCreated(this);
			} else {
				Log.e(TAG, "Firmware directory creation failed");
			}
		}
	}

	/**
	 * Runs on the UI thread because callbacks from the service may arrive on another thread and
	 * the dialog must be shown there.
	 */
	private void onWayDeviceCharging() {

		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mFirmwareUpdateDlg.show();				
				mFirmwareUpdateDlg.onStartDownload(mFirmWarePath);	
			}
		});

	}

	/**
	 * Progress is counted in rows: current is the number of rows verified and max is the total row
	 * count.
	 */
	private void onProgressUpdate(float current, float max) {
		mFirmwareUpdateDlg.showProgress(current, max);
	}

	public void onOTAError() {
		onUpdateClose();
	}

	/**
	 * Shows the OTA error message; both OK and close wait 500 ms, then turn Bluetooth off, forget
	 * the saved address, stop the BLE service and restart the app.
	 */
	public void onUpdateClose() {

		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mFirmwareUpdateDlg.dismiss();

				new DefaultDlg(MyWayDeviceActivity.this)
						.setText(getResources().getString(R.string.ota_error_msg))
						.setButtonText(getResources().getString(R.string.ok_txt))
						.setOnClickListener(new DefaultDlg.onDefaultDialogListener() {
							
							@Override
							public void onOk(DefaultDlg dialog) {
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										
										MyWayDeviceActivity.this.mBLEController.setBluetoothOnOff(false);

										SecurePrefManager.with(MyWayDeviceActivity.this).remove("deviceaddress")
												.confirm();

										stopService(new Intent(getApplicationContext(), BlueToothLeService.class));

										MyWayDeviceActivity.doRestart(MyWayDeviceActivity.this);
									}
								}, 500);
								
							}
							
							@Override
							public void onClose(DefaultDlg dialog) {
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										
										MyWayDeviceActivity.this.mBLEController.setBluetoothOnOff(false);

										SecurePrefManager.with(MyWayDeviceActivity.this).remove("deviceaddress")
												.confirm();

										stopService(new Intent(getApplicationContext(), BlueToothLeService.class));

										MyWayDeviceActivity.doRestart(MyWayDeviceActivity.this);
									}
								}, 500);
							}
						}).show();

			}
		});

	}

	/**
	 * Same shutdown and restart sequence as the error path, but with the completion message.
	 */
	private void onFirmWareUpdateComplete() {

		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				mFirmwareUpdateDlg.dismiss();

				new DefaultDlg(MyWayDeviceActivity.this)
						.setText(getResources().getString(R.string.ota_complete_msg))
						.setButtonText(getResources().getString(R.string.ok_txt))
						.setOnClickListener(new DefaultDlg.onDefaultDialogListener() {
							
							@Override
							public void onOk(DefaultDlg dialog) {
								
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										
										MyWayDeviceActivity.this.mBLEController.setBluetoothOnOff(false);

										SecurePrefManager.with(MyWayDeviceActivity.this).remove("deviceaddress")
												.confirm();

										stopService(new Intent(getApplicationContext(), BlueToothLeService.class));

										MyWayDeviceActivity.doRestart(MyWayDeviceActivity.this);
									}
								}, 500);
								
							}
							
							@Override
							public void onClose(DefaultDlg dialog) {
								
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {

										MyWayDeviceActivity.this.mBLEController.setBluetoothOnOff(false);

										SecurePrefManager.with(MyWayDeviceActivity.this).remove("deviceaddress")
												.confirm();

										stopService(new Intent(getApplicationContext(), BlueToothLeService.class));

										MyWayDeviceActivity.doRestart(MyWayDeviceActivity.this);
									}
								}, 500);
								
							}
						}).show();

			}
		});

	}

	private void onWayDeviceNoCharging() {

		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				onDeviceNoCharging();
			}
		});
	}

	public void onDeviceNoCharging() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage(getResources().getString(R.string.firm_no_change_msg));
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok_txt),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();

					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Handles scan results: no results shows a toast, several results try to reconnect a device
	 * already in history, and one result connects directly when its scan record passes the type
	 * check.
	 */
	@Override
	public void onActionDeviceFound(EasyObjectCursor<BluetoothLeDevice> cursor) {
		LogUtil.e(TAG, "onActionDeviceFound");
		isForegroundScan = true;
		mCursor = cursor;
		ArrayList<String> findDevice = new ArrayList<String>();

		if (mCursor.getCount() <= 0) {
			Toast.makeText(this, getResources().getString(R.string.waycall_txt), Toast.LENGTH_SHORT).show();

		} else {

			int i = 0;

			// The list is rebuilt from each new scan so mDeviceCount points into the current
			// results.
			if (mMultiFoundMatch != null)
				if (mMultiFoundMatch.size() > 0)
					mMultiFoundMatch.clear();

			for (i = 0; i < mCursor.getCount(); i++) {
				String device = cursor.getItem(i).getDevice().getAddress();
				findDevice.add(device);

				mMultiFoundMatch.add(device);
			}

			// Resets the index when the new scan has fewer devices than before, e.g. index 3 with
			// two results becomes 0.
			if (mDeviceCount >= mMultiFoundMatch.size())
				mDeviceCount = 0;

			if (mCursor.getCount() > 1) {

				RealmResults<DeviceHistoryObject> results = DeviceHistory.getInstance()
						.getHistoryObject();

				if (results.size() >= 1) {
					isUserExistWayAddress = false;
					// Compares every history address with every scanned address; break leaves only
					// the inner loop once a matching device passes the type check and a connect is
					// sent.
					for (i = 0; i < results.size(); i++) {

						for (int j = 0; j < mCursor.getCount(); j++) {

							if (results.get(i).getAddress().equals(mCursor.getItem(j).getDevice().getAddress()) == true) {

								// This flag is set only once the scan record check passes. It is
								// cleared at the start of each multi-device scan.
								if (Utils.getDeviceType(cursor.getItem(j).getScanRecord()) == true) {
									isUserExistWayAddress = true;

									if (mBlueToothLeManager != null)
										try {
											mBlueToothLeManager.onWayDeviceConnect(mCursor.getItem(j)
													.getDevice()
													.getAddress());
											
										} catch (RemoteException e) {
											e.printStackTrace();
										}

									break;
								}
							}
						}
					}

					// When no known device matched, the user is shown the multi-device screen with
					// the full scanned list.
					if (isUserExistWayAddress == false)
						onMultiWaySearch(findDevice);

				} else {
					onMultiWaySearch(findDevice);
				}

			} else if (mCursor.getCount() == 1) {
				// A single result is added to device history on the UI thread whether or not its
				// scan record passes the type check.
				this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						DeviceHistory.getInstance()
						.addDeviceHistory(mCursor.getItem(0).getDevice().getAddress());
					}
				});

				if (mBlueToothLeManager != null) {

					if (Utils.getDeviceType(cursor.getItem(0).getScanRecord()) == true) {
						try {
							mBlueToothLeManager.onWayDeviceConnect(mCursor.getItem(0).getDevice().getAddress());
							
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}

			}

		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// 112 is the request code used in requestExternalStoragePermission; a grant creates the
		// firmware folders and then continues the update with the status command.
		if (requestCode == 112) {

			// Check if the only required permission has been granted
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				createFirmwareDirectory();
				onWayDeviceStatus();

			} else {
			
				Toast.makeText(this, getResources().getString(R.string.permission_ota_txt), Toast.LENGTH_LONG)
						.show();

			}

		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Sends command 1003; it is used both right after permission is granted and when permission
	 * was already held.
	 */
	private void onWayDeviceStatus() {

		if (mBlueToothLeManager != null)
			mBlueToothLeManager.onWayDeviceCommand(1003);
	}

	/**
	 * Both branches make the same request with code 112, so the outcome always arrives in
	 * onRequestPermissionsResult.
	 */
	private void requestExternalStoragePermission(final Activity activity) {
		LogUtil.d(TAG, "CAMERA permission has NOT been granted. Requesting permission.");

		if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

			ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
					112);

		} else {

			ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
					112);

		}
	}

	/**
	 * Logs the location state, then scans only if Bluetooth is on and BLE is supported; if
	 * Bluetooth is off it asks to enable it, and the STATE_ON broadcast calls back into this
	 * method.
	 */
	private void onWayStartScan() {

		AppLogHistory.getInstance().addAppLogHistory(new LogData(
				Utils.getCurrentTimeCalendar().getTime(), TAG,
				mLocationState.locationServicesEnabled() == true ? "Location On" : "Location Off"));

		AppLogHistory.getInstance().addAppLogHistory(
				new LogData(Utils.getCurrentTimeCalendar().getTime(), TAG, "onWayStartScan"));

		if (mBLEController.isEnabled() == true) {

			if (mBLEController.isSupportBLE() == true) {

				if (mBLEController.startScan() == true) {
				}

			} else {
				// Without BLE support the screen cannot work, so it closes after the toast.
				Toast.makeText(this, "UnSupport BlueTooth Low Energy!", Toast.LENGTH_SHORT).show();
				finish();
			}

		} else {
			mBLEController.setBluetoothOnOff(true);
		}
	}

	@Override
	public void onWayBatteryValue() {

		// The battery request is delayed 500 ms on a Handler of the calling thread's looper.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mBlueToothLeManager != null)
					mBlueToothLeManager.onWayDeviceCommand(1002);
			}
		}, 500);
	}

	/**
	 * Same exit rule as back press from the multi-device screen: forget the address and disconnect
	 * without a callback, then finish.
	 */
	@Override
	public void onFinish() {
		if (this.getFragment() instanceof MyWayFragment3 == true) {
			SecurePrefManager.with(this).remove("deviceaddress").confirm();
			
			if (mBlueToothLeManager != null) {
				try {
					mBlueToothLeManager.onWayDeviceDisconnectNoCallback();
					
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

		}
		finish();
	}

	@Override
	public void onWayAnotherConnect() {
		AppLogHistory.getInstance().addAppLogHistory(
				new LogData(Utils.getCurrentTimeCalendar().getTime(), TAG, "onWayAnotherConnect"));

		// Moves to the next found device and wraps to the first, e.g. with three devices index 2
		// becomes 3 and then 0; command 1005 is sent either way.
		mDeviceCount++;

		if (mDeviceCount >= mMultiFoundMatch.size()) {
			mDeviceCount = 0;

			if (mBlueToothLeManager != null)
				mBlueToothLeManager.onWayDeviceCommand(1005);

		} else {
			if (mBlueToothLeManager != null)
				mBlueToothLeManager.onWayDeviceCommand(1005);
		}

	}

	/**
	 * Registers the current address: it is added to history and logged, then registered locally if
	 * no username is saved, or sent to the server for validation otherwise.
	 */
	@Override
	public void onWayRegistration() {
		LogUtil.e(TAG, "mWayAddress : " + mWayAddress);

		if (mWayAddress.isEmpty() == false) {

			this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					DeviceHistory.getInstance().addDeviceHistory(mWayAddress);
				}
			});
			

			JSONObject object = new JSONObject();

			try {
				object.put("registration_way", mWayAddress);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			AppLogHistory.getInstance().addAppLogHistory(new LogData(Utils.getCurrentTimeCalendar().getTime(),
					TAG, "onWayRegistration", object));

			if (SecurePrefManager.with(this).get("username").defaultValue("").go().isEmpty() == true) {

				WayDeviceNode node = new WayDeviceNode();
				node.setIsWayRegistration(true);
				node.setRegistrationAddress(mWayAddress);

				WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(node);

				clearFragment(MyWayFragment4.newInstance("", ""));

			} else {
				String[] arr = mWayAddress.split(":");
				String serial = String.format("%s%s%s", arr[3], arr[4], arr[5]);

				onDeviceConnectValidate(serial);
			}
		}
	}

	@Override
	public void onBuyWay() {
		Uri uriUrl;
		
		// Any language other than Korean opens the English variant of the shop page; the page
		// opens in an external browser through ACTION_VIEW.
		if (Locale.getDefault().getLanguage().equals("ko") != true) {
			uriUrl = Uri.parse("http://shop.example/?lang=en");

		} else {
			uriUrl = Uri.parse("http://shop.example");
		}

		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		startActivity(launchBrowser);

	}

	@Override
	public void onSendAppLog() {
		// After the log dialog completes, a confirmation is shown and the MyWay fragments are told
		// that the app log was sent.
		new AppLogFullDialog(this).setListener(new AppLogFullDialog.onCompletedListener() {

			@Override
			public void onCompleted(AppLogFullDialog dlg) {

				dlg.dismiss();

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						MyWayDeviceActivity.this);
				alertDialogBuilder.setMessage(R.string.appsettings_log_msg2);
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setPositiveButton(R.string.ok_txt, new DialogInterface.OnClickListener() {
				
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						
						dialog.dismiss();
						
					}
				});

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();

				MyWayDeviceNode node = new MyWayDeviceNode();
				node.setAppLogState(true);
				WaySkinCareApplication.getInstance().getMyWayFragmentObserver().triggerObservers(node);
			}
		}).show();
	}

	/**
	 * UV alert on or off is sent as 7100 or 7101, but only while the saved status is "connected".
	 */
	@Override
	public void onWayUVAlert(boolean is) {
		if (is == true) {
			if (PreferencesManager.getInstance().getStringValue("waystatus").equals("connected") == true)
				if (mBlueToothLeManager != null)
					mBlueToothLeManager.onWayDeviceCommand(7100);

		} else {
			if (PreferencesManager.getInstance().getStringValue("waystatus").equals("connected") == true)
				if (mBlueToothLeManager != null)
					mBlueToothLeManager.onWayDeviceCommand(7101);
		}

	}

	@Override
	public void onPopStack() {
		getSupportFragmentManager().popBackStack();
	}

	@Override
	public void onPowerOff() {
		if (PreferencesManager.getInstance().getStringValue("waystatus").equals("connected") == true)
			if (mBlueToothLeManager != null)
				mBlueToothLeManager.onWayDeviceCommand(8170);
	}

	/**
	 * Disconnects, marks the status disconnected, turns off the local UV setting, forgets the
	 * saved address, tells observers of the deletion and returns to the scan screen, all on the UI
	 * thread.
	 */
	private void onWayDisConnect() {

		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (mBlueToothLeManager != null) {
					try {
						mBlueToothLeManager.onWayDeviceDisconnect();
						
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}

				PreferencesManager.getInstance().setValue("waystatus", "disconnected");
				SecurePrefManager.with(MyWayDeviceActivity.this).set("local_uv").value(false).go();
				SecurePrefManager.with(MyWayDeviceActivity.this).remove("deviceaddress").confirm();

				WayDeviceNode node = new WayDeviceNode();
				node.setIsWayDelete(true);

				WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(node);

				clearFragment(MyWayFragment1.newInstance("", ""));

			}
		});

	}

	/**
	 * Asks the server to remove the device for the saved username; only a successful response
	 * leads to another local disconnect, and the other failures are only logged.
	 */
	private void onDeviceDeleted(String address) {

		Call<DefaultResponseData> defaultReturn = RestClient.getInstance().get().onDeleteWayValidId(
				SecurePrefManager.with(this).get("username").defaultValue("").go(), address);

		defaultReturn.enqueue(new MyCallback<DefaultResponseData>() {

			@Override
			public void success(Response<DefaultResponseData> response) {

				if (response.isSuccessful()) {
					onWayDisConnect();
				}
			}

			@Override
			public void clientError(Response<?> response) {
				LogUtil.e(TAG, "clientError");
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

	/**
	 * Sets the multi-found flag, connects to the device at mDeviceCount, and shows the selection
	 * screen with the number of devices found.
	 */
	private void onMultiWaySearch(ArrayList<String> found) {

		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				isMultiFound = true;

				if (mBlueToothLeManager != null)
					try {
						mBlueToothLeManager.onWayDeviceConnect(found.get(mDeviceCount));
						
					} catch (RemoteException e) {
						e.printStackTrace();
					}

				clearFragment(MyWayFragment3.newInstance(found.size(), ""));
			}
		});

	}

	/**
	 * Shows the connected screen for the given address.
	 */
	private void onRegistraion(String address) {
		LogUtil.e(TAG, "onRegistraion");

		clearFragment(MyWayFragment2.newInstance(address, ""));
	}

	/**
	 * Validates the serial with the server for the saved username; success or a network failure
	 * both go ahead with local registration, while a client error is decoded to pick a dialog.
	 */
	public void onDeviceConnectValidate(final String address) {
		HashMap<String, Object> params = new HashMap<String, Object>();

		Call<Object> callBack = RestClient.getInstance().get().onSendWayValid(
				SecurePrefManager.with(this).get("username").defaultValue("").go(), address, params);

		callBack.enqueue(new MyCallback<Object>() {

			@Override
			public void success(Response<Object> response) {

				if (response.isSuccessful()) {

					MyWayDeviceActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							LogUtil.e(TAG, "isSuccessful");

							WayDeviceNode node = new WayDeviceNode();
							node.setIsWayRegistration(true);
							node.setRegistrationAddress(address);

							WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(node);

							onRegistraion(address);
						}
					});

				}

			}

			@Override
			public void clientError(Response<?> response) {
				// 1. login error
				// 2. mac address validate error

				LogUtil.e(TAG, "clientError");
				// The error body is decoded into DefaultResponseData; a body that cannot be
				// decoded gives null and is ignored.
				DefaultResponseData error = getError(response);
				if (error == null)
					return;
				int code = error.getCode();
				LogUtil.e(TAG, "clientError code : " + code);

				// -101 and -102 open the session dialog; -201 opens the dialog that offers to drop
				// the link; other codes only log.
				switch (code) {
				case -101:
				case -102:
					onSessionErrDlg();
					break;

				case -201:
					onOtherWayConnect();
					break;
				}

			}

			@Override
			public void serverError(Response<?> response) {
				LogUtil.e(TAG, "serverError");
			}

			// With no network the device is still registered locally, so the user can continue
			// offline.
			@Override
			public void networkError(IOException e) {
				LogUtil.e(TAG, "networkError");
				/* no network error */
				MyWayDeviceActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						WayDeviceNode node = new WayDeviceNode();
						node.setIsWayRegistration(true);
						node.setRegistrationAddress(address);

						WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(node);

						onRegistraion(address);
					}
				});

			}

			@Override
			public void unexpectedError(Throwable t) {
				LogUtil.e(TAG, "unexpectedError : " + t.getMessage());
			}

		});
	}

	/**
	 * Tells the user the device is linked elsewhere; OK drops the link without a callback unless
	 * the saved status is already "disconnected".
	 */
	private void onOtherWayConnect() {

		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						MyWayDeviceActivity.this);
				alertDialogBuilder.setMessage(getResources().getString(R.string.waywayDisconnect_txt));
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok_txt),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int arg1) {

								if (PreferencesManager.getInstance().getStringValue("waystatus")
										.equals("disconnected") == false)
									if (mBlueToothLeManager != null) {
										try {
											mBlueToothLeManager.onWayDeviceDisconnectNoCallback();
										
										} catch (RemoteException e) {
											e.printStackTrace();
										}
									}

								dialog.dismiss();
							}
						});

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		});

	}

	/** session validate code handling **/
	private DefaultResponseData getError(Response response) {
		// Uses the Retrofit converter for DefaultResponseData to read the error body; IO and JSON
		// parse failures return null.
		try {
			Converter<ResponseBody, DefaultResponseData> errorConverter = RestClient.getInstance().getRetrofit()
					.responseBodyConverter(DefaultResponseData.class, DefaultResponseData.class.getAnnotations());

			return errorConverter.convert(response.errorBody());

		} catch (IOException e) {
			e.printStackTrace();

		} catch (IllegalStateException | JsonSyntaxException exception) {
			// handle json exception
			exception.printStackTrace();
		}
		return null;
	}

	private void prepareFileWriting(String path) {

		// Starts every update from row 0 at offset 0, since the bootloader replies resume from
		// these saved values.
		PreferencesManager.getInstance().setValue("PREF_PROGRAM_ROW_NO", 0);
		PreferencesManager.getInstance().setValue("PREF_PROGRAM_ROW_START_POS", 0);

		final CustomFileReader customFileReader = new CustomFileReader(path);
		customFileReader.setFileReadStatusUpdater(this);

		// The header gives silicon ID, silicon revision and checksum type in that order.
		String[] headerData = customFileReader.analyseFileHeader();
		mSiliconID = headerData[0];
		mSiliconRev = headerData[1];
		mCheckSumType = headerData[2];

		/* read the flash rows a little after the header */
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				mTotalLines = customFileReader.getTotalLines();
				mFlashRowList = customFileReader.readDataLines();
			}
		}, 3000);

	}

	/**
	 * Spaces are removed first so fixed character ranges can be used: chars 2-4 hold the status
	 * byte, 8-16 the silicon ID and 16-18 the revision, e.g. "01 00 ..." gives "0100..." and
	 * status "00", which is 0.
	 */
	private void parseEnterBootLoaderAcknowledgement(String parse) {
		String result = parse.trim().replace(" ", "");

		String response = result.substring(2, 4);
		String siliconID = result.substring(8, 16);
		String siliconRev = result.substring(16, 18);

		int reponseBytes = Integer.parseInt(response, 16);

		switch (reponseBytes) {
		case 0: // Success
			// The update goes on only if the device's silicon ID and revision match the file
			// header; the flash-size request then uses the array ID of the first row.
			if (siliconID.equalsIgnoreCase(mSiliconID) && siliconRev.equalsIgnoreCase(mSiliconRev)) {
				// Send Get Flash Size Command - Get Flash start row number and end row
				// number
				// Get any array id from firmware binary flash
				OTAFlashRowModel modelData = mFlashRowList.get(0);

				byte[] data = { (byte) modelData.mArrayId };
				int dataLength = 1;
				otaFirmwareWrite.OTAGetFlashSizeCmd(data, mCheckSumType, dataLength);
			} else {
				Toast.makeText(this, "SiliconID or siliconRev is not match", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			LogUtil.e(TAG, "Error Code : " + reponseBytes);
		}
	}

	/**
	 * On success, writing starts at the row number saved in preferences, which prepareFileWriting
	 * reset to 0.
	 */
	private void parseGetFlashSizeAcknowledgement(String parse) {

		String result = parse.trim().replace(" ", "");

		String response = result.substring(2, 4);
		String startRow = result.substring(4, 8);
		String endRow = result.substring(8, 12);
		String endRowB = result.substring(12, 16);

		int reponseBytes = Integer.parseInt(response, 16);

		switch (reponseBytes) {
		case 0: // Success
			int PROGRAM_ROW_NO = PreferencesManager.getInstance()
					.getIntValue("PREF_PROGRAM_ROW_NO");
			writeProgrammableData(PROGRAM_ROW_NO);
			break;

		default:
			LogUtil.e(TAG, "Error Code : " + reponseBytes);
		}
	}

	/**
	 * A status of "00" means the device took the chunk, so the next chunk of the same row is sent
	 * from the saved offset.
	 */
	private void parseParseSendDataAcknowledgement(String hexValue) {

		String result = hexValue.trim().replace(" ", "");

		String response = result.substring(2, 4);
		String status = result.substring(4, 6);

		int reponseBytes = Integer.parseInt(response, 16);

		switch (reponseBytes) {
		case 0: // Success
			if (status.equalsIgnoreCase("00")) {
				int PROGRAM_ROW_NO = PreferencesManager.getInstance()
						.getIntValue("PREF_PROGRAM_ROW_NO");
				writeProgrammableData(PROGRAM_ROW_NO);
			}
			break;

		default:
			LogUtil.e(TAG, "Error Code : " + reponseBytes);
		}
	}

	/**
	 * Once a row is programmed, its verify command is sent with the row number split into two
	 * bytes, e.g. row "01A0" gives MSB 0x01 and LSB 0xA0.
	 */
	private void parseParseRowAcknowledgement(String parse) {

		String result = parse.trim().replace(" ", "");

		String response = result.substring(2, 4);
		String status = result.substring(4, 6);

		int reponseBytes = Integer.parseInt(response, 16);

		switch (reponseBytes) {
		case 0: // Success
			if (status.equalsIgnoreCase("00")) {

				int PROGRAM_ROW = PreferencesManager.getInstance()
						.getIntValue("PREF_PROGRAM_ROW_NO");

				OTAFlashRowModel modelData = mFlashRowList.get(PROGRAM_ROW);
				long rowMSB = Long.parseLong(modelData.mRowNo.substring(0, 2), 16);
				long rowLSB = Long.parseLong(modelData.mRowNo.substring(2, 4), 16);

				otaFirmwareWrite.OTAVerifyRowCmd(rowMSB, rowLSB, modelData, mCheckSumType);
			}
			break;

		default:
			LogUtil.e(TAG, "Error Code : " + reponseBytes);
		}
	}

	/**
	 * Rebuilds the row checksum from the row checksum, array ID, row bytes and length bytes and
	 * compares the low two hex digits with reply chars 8-10; on a match the next row is written,
	 * or the whole checksum is checked after the last row.
	 */
	private void parseVerifyRowAcknowledgement(String parse) {

		String result = parse.trim().replace(" ", "");

		String response = result.substring(2, 4);
		String data = result.substring(8, 10);

		int reponseBytes = Integer.parseInt(response, 16);

		switch (reponseBytes) {
		case 0: // Success
			if (response.equalsIgnoreCase("00")) {

				int PROGRAM_ROW_NO = PreferencesManager.getInstance()
						.getIntValue("PREF_PROGRAM_ROW_NO");
				OTAFlashRowModel modelData = mFlashRowList.get(PROGRAM_ROW_NO);
				long rowMSB = Long.parseLong(modelData.mRowNo.substring(0, 2), 16);
				long rowLSB = Long.parseLong(modelData.mRowNo.substring(2, 4), 16);

				// Length is packed low byte first, e.g. length 300 gives 0x2C and then 0x01.
				byte[] checkSumVerify = { (byte) modelData.mRowCheckSum, (byte) (modelData.mArrayId),
						(byte) rowMSB, (byte) (rowLSB), (byte) modelData.mDataLength,
						(byte) (modelData.mDataLength >> 8) };

				String fileCheckSumCalculated = Integer
						.toHexString(BootLoaderUtils.calculateCheckSumVerifyRow(6, checkSumVerify));

				int fileCheckSumCalculatedLength = fileCheckSumCalculated.length();

				// Only the last two hex digits are kept, e.g. "1a3" gives "a3".
				String fileCheckSumByte = fileCheckSumCalculated.substring(fileCheckSumCalculatedLength - 2,
						fileCheckSumCalculatedLength);

				if (fileCheckSumByte.equalsIgnoreCase(data)) {
					// Check the next row identifier and next row data to be programmed

					PROGRAM_ROW_NO++;

					onProgressUpdate(PROGRAM_ROW_NO, mFlashRowList.size());

					// When more rows remain, the new row index is saved with offset 0 and writing
					// continues.
					if (PROGRAM_ROW_NO < mFlashRowList.size()) {
						PreferencesManager.getInstance().setValue("PREF_PROGRAM_ROW_NO", PROGRAM_ROW_NO);
						PreferencesManager.getInstance().setValue("PREF_PROGRAM_ROW_START_POS", 0);
						writeProgrammableData(PROGRAM_ROW_NO);
					}

					// After the last row the saved position is reset and the device is asked to
					// verify the whole-image checksum.
					if (PROGRAM_ROW_NO == mFlashRowList.size()) {
						PreferencesManager.getInstance().setValue("PREF_PROGRAM_ROW_NO", 0);
						PreferencesManager.getInstance().setValue("PREF_PROGRAM_ROW_START_POS", 0);
						// Start Verify checksum - before doing this reset the row to 0 and start
						// position to 0 in preferences
						otaFirmwareWrite.OTAVerifyCheckSumCmd(mCheckSumType);
					}

				}
			}
			break;

		default:
			LogUtil.e(TAG, "Error Code : " + reponseBytes);
		}
	}

	/**
	 * A checksum status of "01" leads to the exit-bootloader command; any other status stops the
	 * chain here.
	 */
	private void parseVerifyCheckSum(String parse) {

		String result = parse.trim().replace(" ", "");

		String response = result.substring(2, 4);
		String checkSumStatus = result.substring(4, 6);

		int reponseBytes = Integer.parseInt(response, 16);

		switch (reponseBytes) {
		case 0: // Success
			if (checkSumStatus.equalsIgnoreCase("01")) {
				// Exit Bootloader
				otaFirmwareWrite.OTAExitBootloaderCmd(mCheckSumType);
			}
			break;

		default:
			LogUtil.e(TAG, "Error Code : " + reponseBytes);
		}
	}

	private void parseExitBootloader(String parse) {

		// The whole reply, spaces removed, is read as one hex number, so only an all-zero reply
		// counts as success and sends 3015.
		int reponseBytes = Integer.parseInt(parse.trim().replace(" ", ""), 16);

		switch (reponseBytes) {
		case 0: // Success
			if (mBlueToothLeManager != null)
				mBlueToothLeManager.onWayDeviceCommand(3015);
			break;

		default:
			LogUtil.e(TAG, "Error Code : " + reponseBytes);
		}
	}

	/**
	 * Sends a row in chunks of at most 133 bytes from the saved offset; the last chunk goes with
	 * the program-row command and earlier chunks with send-data, e.g. 300 bytes go as 133, 133,
	 * then 34.
	 */
	private void writeProgrammableData(int rowPosition) {

		int startPosition = PreferencesManager.getInstance()
				.getIntValue("PREF_PROGRAM_ROW_START_POS");

		OTAFlashRowModel modelData = mFlashRowList.get(rowPosition);

		// Bytes still to send for this row; at 133 or fewer the row can be finished with one
		// program-row command.
		int verifyDataLength = modelData.mDataLength - startPosition;

		if (checkProgramRowCommandToSend(verifyDataLength)) {
			long rowMSB = Long.parseLong(modelData.mRowNo.substring(0, 2), 16);
			long rowLSB = Long.parseLong(modelData.mRowNo.substring(2, 4), 16);

			int dataLength = modelData.mDataLength - startPosition;
			int pos = 0;
			byte[] dataToSend = new byte[dataLength];

			for (; pos < dataLength && startPosition < modelData.mData.length; startPosition++, pos++) {
				byte data = modelData.mData[startPosition];
				dataToSend[pos] = data;
			}

			// The offset is cleared because this row is fully sent; the next row starts at 0.
			PreferencesManager.getInstance().setValue("PREF_PROGRAM_ROW_START_POS", 0);

			otaFirmwareWrite.OTAProgramRowCmd(rowMSB, rowLSB, modelData.mArrayId, dataToSend, mCheckSumType);
		} else {
			int dataLength = 133;
			int pos = 0;
			byte[] dataToSend = new byte[dataLength];

			for (; pos < dataLength && startPosition < modelData.mData.length; startPosition++, pos++) {
				byte data = modelData.mData[startPosition];
				dataToSend[pos] = data;
			}

			// Saves how far this chunk got, so the next send-data reply continues from there.
			PreferencesManager.getInstance().setValue("PREF_PROGRAM_ROW_START_POS", startPosition);
			otaFirmwareWrite.OTAProgramRowSendDataCmd(dataToSend, mCheckSumType);
		}

	}

	private boolean checkProgramRowCommandToSend(int totalSize) {
		if (totalSize <= 133) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onFileReadProgressUpdate(int fileLine) {
		if (mTotalLines > 0 && fileLine > 0) {

		}

		// Once the reported line equals the total line count the whole file has been read, and the
		// bootloader is entered.
		if (mTotalLines == fileLine) {
			otaFirmwareWrite.OTAEnterBootLoaderCmd(mCheckSumType);
		}

	}

	/**
	 * Called by the writer with each built OTA packet, which is passed to the service with its
	 * mode.
	 */
	@Override
	public void onSendOTARequest(byte[] send, int mode) {

		if (mBlueToothLeManager != null)
			mBlueToothLeManager.onWayOTACommand(send, mode);
	}

	/**
	 * Schedules the app's launch activity to start 100 ms later through AlarmManager and then ends
	 * the process; each missing piece is logged and no restart happens.
	 */
	public static void doRestart(Context c) {
		try {
			// check if the context is given
			if (c != null) {
				// fetch the packagemanager so we can get the default launch activity
				PackageManager pm = c.getPackageManager();
				// check if we got the PackageManager
				if (pm != null) {
					// create the intent with the default start activity for your application
					Intent mStartActivity = pm.getLaunchIntentForPackage(c.getPackageName());
					if (mStartActivity != null) {
						mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// create a pending intent so the application is restarted after System.exit(0)
						// was called.
						// We use an AlarmManager to call this intent in 100ms
						int mPendingIntentId = 223344;
						PendingIntent mPendingIntent = PendingIntent.getActivity(c, mPendingIntentId, mStartActivity,
								PendingIntent.FLAG_CANCEL_CURRENT);
						AlarmManager mgr = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
						mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
						// kill the application
						System.exit(0);
					} else {
						LogUtil.e(TAG, "Was not able to restart application, mStartActivity null");
					}
				} else {
					LogUtil.e(TAG, "Was not able to restart application, PM null");
				}
			} else {
				LogUtil.e(TAG, "Was not able to restart application, Context null");
			}
		} catch (Exception ex) {
			LogUtil.e(TAG, "Was not able to restart application");
		}
	}

	/**
	 * Shows the shared session dialog only when it is not already showing; confirm dismisses it
	 * and runs onSessionErrorDataInit.
	 */
	private void onSessionErrDlg() {

		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (InvalidSessionDlg.getInstance(MyWayDeviceActivity.this).isShowing() == false)
					InvalidSessionDlg.getInstance(MyWayDeviceActivity.this)
							.setOnClickListener(new InvalidSessionDlg.onInvalidSessionListener() {

								@Override
								public void onConfirm(InvalidSessionDlg dialog) {

									dialog.dismiss();
									onSessionErrorDataInit();
								}
							}).show();
			}
		});

	}

}
