/*
 * Shows the screen after a device scan has failed. It lets the user retry the scan, go home or log
 * in, and it moves on to the next screen once a scan or connection succeeds. Retry swaps the
 * failure layout for a retry layout and starts a WAY scan. The results reach onActionDeviceFound,
 * which either restores the failure layout, connects to a single or remembered device, or hands
 * several addresses to a multi-device screen. A broadcast receiver, registered only between
 * onResume and onPause, forwards FOUND broadcasts to a connect call. onDeviceConnectedSuccess
 * picks the next activity from the flags that onCreate reads from the launching intent. A delayed
 * handler message may show a sign-up prompt three seconds after creation.
 */
package co.melsato.skincare.View.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.melsato.skincare.Control.WayHome.DeviceType;
import co.melsato.skincare.Interface.WayDeviceInterface;
import co.melsato.skincare.Model.Default.DefaultResponseMessage;
import co.melsato.skincare.Model.Log.LogData;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Service.WayDeviceNode;
import co.melsato.skincare.Utils.AppLog.AppLogHistory;
import co.melsato.skincare.Utils.BlueToothLe.BluetoothLeDeviceStore;
import co.melsato.skincare.Utils.DeviceHistory.DeviceHistory;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Dialog.SignUpInduceDlg1;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Response;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.easycursor.objectcursor.EasyObjectCursor;

/**
 * The BLE manager delivers scan and connection results through the callbacks below, since onCreate
 * registers this instance with it; most of those callbacks have empty bodies.
 */
public class WayScanFailActivity extends BaseActivity implements View.OnClickListener ,WayDeviceInterface{

	private static final String TAG = WayScanFailActivity.class.getSimpleName();

	private BluetoothLeDeviceStore mDeviceStore;
	/**
	 * Holds the most recent scan result handed to onActionDeviceFound; it is replaced on each
	 * call.
	 */
	private EasyObjectCursor<BluetoothLeDevice> mCursor;

	private Button mBtnRetry;
	private Button mBtnHome;
	private Button mBtnLogin;
	private TextView mScanFailText;
	private TextView mScanFailText1;
	private GifImageView mFailGifView;
	private LinearLayout mBottomLayout;

	/**
	 * Copied from the "way_found_count" extra when present and otherwise stays 0.
	 */
	private int mCount = 0;

	private String mUserExistWayAddress = "";
	/**
	 * Set to true once DeviceHistory matches one of several scanned addresses. Nothing here resets
	 * it, so after one match, later multi-device results in this instance no longer open the
	 * multi-found screen.
	 */
	private boolean isUserExistWayAddress = false;

	/**
	 * Both flags come from the launching intent and default to false. In onDeviceConnectedSuccess,
	 * isUserByNotExistToken is checked first and overrides isUserSession.
	 */
	private boolean isUserSession;
	private boolean isUserByNotExistToken;

	private boolean isStop = false;
    /**
     * True only between onResume and onPause. The receiver starts a connection only while it is
     * true.
     */
    private boolean isForground = false;

	private LinearLayout mConnectedFailLayout;
	private RelativeLayout mRetryConnectLayout;


    /**
     * FOUND broadcasts carry the address under the "deviceaddress" extra, which is passed straight
     * to the connect call. NOTFOUND broadcasts are routed to onActionDeviceNotFound.
     */
    private BroadcastReceiver mServiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals("co.melsato.skincare.service.FOUND")){

                // The manager field may be null, so the connect call is guarded by both the null
                // check and the foreground flag.
                if (mBlueToothLeManager != null && isForground) {
                    try {
                        mBlueToothLeManager.onWayDeviceConnect(intent.getStringExtra("deviceaddress"));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
			else if (action.equals("co.melsato.skincare.service.NOTFOUND")) {

				onActionDeviceNotFound();
			}
        }
    };

	private SignUpInduceDlg1 mSignUpInduceDlg1;

	/**
	 * Message 5001 shows the sign-up dialog unless it is already on screen. onCreate posts it with
	 * a 3000 ms delay, and onDestroy removes it.
	 */
	private Handler mSignUpInduceHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			int nMsgID = msg.what;
			switch(nMsgID) {
				case 5001:{
					if (mSignUpInduceDlg1 != null && !mSignUpInduceDlg1.isShowing())
						mSignUpInduceDlg1.show();
				}break;
			}
			return false;
		}

	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_way_scan_fail);
		// Registration happens before any scan can start, so results from a retry reach this
		// activity's callbacks.
		mBlueToothLeManager.setWayDeviceInterface(this);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Each key is read only when present. Absent keys leave the defaults of false, false,
			// 0 and an empty string.
			if (extras.get("session") != null) {
				isUserSession = extras.getBoolean("session");
			}

			if (extras.get("user_token_account") != null) {
				isUserByNotExistToken = extras.getBoolean("user_token_account");
			}

			if (extras.get("way_found_count") != null) {
				mCount = extras.getInt("way_found_count");
			}

			if (extras.get("found_user_way") != null) {
				mUserExistWayAddress = extras.getString("found_user_way");
			}
		}

		mBtnRetry = (Button) findViewById(R.id.btn_scan_retry);
		mBtnHome = (Button) findViewById(R.id.btn_scan_fail_home);
		mBtnLogin = (Button) findViewById(R.id.btn_scan_fail_userlogin);
		mScanFailText = (TextView) findViewById(R.id.sign_up_connecting_way_status_text);
		mScanFailText1 = (TextView) findViewById(R.id.sign_up_connecting_way_status_text1);
		mFailGifView = (GifImageView) findViewById(R.id.gifview_scan_fail);
		mBottomLayout = (LinearLayout)findViewById(R.id.bottom_layout);

        mConnectedFailLayout = (LinearLayout) findViewById(R.id.sign_up_way_connect_fail_layout);
        mRetryConnectLayout = (RelativeLayout)findViewById(R.id.sign_up_way_connect_retry_layout);

        // For a Japanese locale the home button text is set to 13sp; other locales keep the
        // layout's size.
        if (Locale.getDefault().getLanguage().equals("ja"))
            mBtnHome.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);

		mBtnRetry.setOnClickListener(this);
		mBtnHome.setOnClickListener(this);
		mBtnLogin.setOnClickListener(this);

		mDeviceStore = new BluetoothLeDeviceStore();

		AppLogHistory.getInstance().addAppLogHistory(new LogData(Utils.getCurrentTimeCalendar().getTime(),TAG,"SCAN FAIL"));

		/*유도 회원가입 프로세스 수행*/
		mSignUpInduceDlg1 = new SignUpInduceDlg1(WayScanFailActivity.this)
				.setOnClickListener(new SignUpInduceDlg1.onSignUpInduceInterface() {
					@Override
					public void onClose(SignUpInduceDlg1 dlg) {
						dlg.dismiss();
					}

					@Override
					public void onSignUpStart(SignUpInduceDlg1 dlg) {
						dlg.dismiss();
						onSignUp();
					}
				});

		// All three conditions must hold: the never-show flag is false, no user session exists,
		// and the stored show count is below 3. For example, a count of 2 schedules the prompt and
		// a count of 3 does not. This method does not change the count.
		if(!SecurePrefManager.with(WayScanFailActivity.this).get("induce_never_show").defaultValue(false).go() && !WaySkinCareApplication.getInstance().isUserSession() &&
				SecurePrefManager.with(WayScanFailActivity.this).get("induce_show_count").defaultValue(0).go() < 3){
			mSignUpInduceHandler.sendEmptyMessageDelayed(5001, 3000);
		}
	}


	private void onSignUp() {

		// Only a result of -1 opens the email sign-up screen. Any other value leaves the user on
		// this screen.
		int check_level = Utils.checkNetWorkAndAirPlaneMode(WayScanFailActivity.this, Html.fromHtml(getResources().getString(R.string.popup_network_enable_title)), Html.fromHtml(getResources().getString(R.string.popup_network_error_message)));

		if (check_level == -1) {

			Intent intent = new Intent(WayScanFailActivity.this, AccountEmailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			// An empty address is passed, so the sign-up flow starts without a found device.
			intent.putExtra("found_user_way", "");

			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.e(TAG, "onResume()");

        isForground = true;

        // The receiver is registered here and unregistered in onPause, so each registration is
        // matched by exactly one removal.
        IntentFilter filter = new IntentFilter();
        filter.addAction("co.melsato.skincare.service.FOUND");
		filter.addAction("co.melsato.skincare.service.NOTFOUND");
        // Only the app's own BLE service sends these.
        Utils.registerAppReceiver(this, mServiceReceiver, filter);

	}


	@Override
	public void onPause() {
		super.onPause();

        LogUtil.e(TAG, "onPause()");

        isForground = false;

        // This must stay paired with the registration in onResume. Unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        unregisterReceiver(mServiceReceiver);
	}


	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// On devices with soft navigation keys, the bottom layout is re-anchored to the parent's
		// bottom and centred. The bottom margin of 10 is in pixels.
		if (Utils.hasSoftKeys(WayScanFailActivity.this)) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.setMargins(0, 0, 0, 10);
			mBottomLayout.setLayoutParams(params);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancelling the dialog and dropping the pending 5001 message stops a delayed message from
		// showing a dialog after the activity is gone.
		if (mSignUpInduceDlg1 != null)
			mSignUpInduceDlg1.cancel();
		mSignUpInduceHandler.removeMessages(5001);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_scan_retry:
			{
				onScanRetry();
			}break;

		case R.id.btn_scan_fail_home:
			{

				// Any status other than "disconnected" triggers a disconnect before the saved
				// device address is cleared and the main screen is opened.
				if (!PreferencesManager.getInstance().getStringValue("waystatus").equals("disconnected"))
				{
					if (mBlueToothLeManager != null) {
						try {
							mBlueToothLeManager.onWayDeviceDisconnectNoCallback();
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}
				SecurePrefManager.with(WayScanFailActivity.this).remove("deviceaddress").confirm();
				Intent intent = new Intent(WayScanFailActivity.this,MainActivityRevision.class);
				// CLEAR_TOP removes the activities above an existing main screen instance, and
				// finish removes this one.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("found_user_way", "");
				startActivity(intent);
				finish();
			}
			break;

		case R.id.btn_scan_fail_userlogin:
		{
			// Opens the start screen with the stack above it cleared and closes this screen.
			Intent intent = new Intent(WayScanFailActivity.this, WayStartActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}break;
		}
	}

	private void onScanRetry() {

		// The retry layout replaces the failure layout, and the retry button stays disabled until
		// onActionDeviceFound receives an empty result.
		mConnectedFailLayout.setVisibility(View.GONE);
		mRetryConnectLayout.setVisibility(View.VISIBLE);

		mScanFailText.setText(getResources().getString(R.string.popup_retry_connect_way));
		mBtnRetry.setEnabled(false);

		// When Bluetooth is off, this call only asks to switch it on and does not start a scan.
		if (mBLEController.isEnabled()) {
			if (mBLEController.isSupportBLE()) {
				mBLEController.startScan(DeviceType.WAY);
			} else {
				// A device without BLE support gets a toast and this screen closes.
				Toast.makeText(this, "UnSupport BlueTooth Low Energy!", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
		else
		{
			mBLEController.setBluetoothOnOff(true);
		}

	}

	@Override
	public void onActionDeviceFound(EasyObjectCursor<BluetoothLeDevice> cursor) {

		mCursor = cursor;

		ArrayList<String> findDevice = new ArrayList<>();
		ArrayList<String> mDeviceLeavings = new ArrayList<>();


		// An empty result restores the failure layout and re-enables retry, so the user can scan
		// again.
		if (mCursor.getCount() <= 0) {
            mConnectedFailLayout.setVisibility(View.VISIBLE);
            mRetryConnectLayout.setVisibility(View.GONE);
            mBtnRetry.setEnabled(true);
		} else {

            // Collects the scanned addresses in cursor order; this list is what the multi-found
            // screen receives.
            for (int i = 0; i < mCursor.getCount(); i++) {

                String device = cursor.getItem(i).getDevice().getAddress();
                findDevice.add(device);
            }


            // If the stored status is already "connected", no new connection is made. With no
            // saved username and no session the user goes to the skin test; otherwise the main
            // screen opens with the saved address. CLEAR_TASK empties the task first.
            if (PreferencesManager.getInstance().getStringValue("waystatus").equals("connected"))
                {

                    String address = SecurePrefManager.with(WayScanFailActivity.this).get("deviceaddress").defaultValue("").go();

                    if(SecurePrefManager.with(WayScanFailActivity.this).get("username").defaultValue("").go().isEmpty() && !WaySkinCareApplication.getInstance().isUserSession())
                    {
                        Intent k = new Intent(WayScanFailActivity.this, SimpleSkinTestActivity.class);
                        k.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        k.putExtra("simple_skin_test_into_dashboard",false);
                        startActivity(k);
                        finish();
                    }
                    else {
                        Intent k = new Intent(WayScanFailActivity.this, MainActivityRevision.class);
                        k.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        k.putExtra("found_user_way", address);
                        startActivity(k);
                        finish();
                    }

                } else if (mCursor.getCount() > 1) {

                        if(DeviceHistory.getInstance().getDeviceHistorySize() > 0)
                        {
                            String address = DeviceHistory.getInstance().find(findDevice);
                            if(!address.isEmpty())
                            {
                                isUserExistWayAddress = true;
                                if (mBlueToothLeManager != null) {
                                    try {

                                        mBlueToothLeManager.onWayDeviceConnect(address);

                                    } catch (RemoteException e) {

                                        e.printStackTrace();
                                    }
                                }
                            }

                            // Example: 3 devices are found and none match history, so the
                            // multi-found screen opens with all 3 addresses.
                            if (!isUserExistWayAddress) {

                                Intent k = new Intent(WayScanFailActivity.this, WayMultiFoundActivity.class);
                                k.putExtra("wayfound", findDevice);
                                k.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(k);
                                finish();

                            }
                        } else
					    {
                            // With no history at all, every multi-device result goes to the
                            // multi-found screen.
                            Intent k = new Intent(WayScanFailActivity.this, WayMultiFoundActivity.class);
                            k.putExtra("wayfound", findDevice);
                            k.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(k);
                            finish();
                        }
                } else if (mCursor.getCount() == 1 && mBlueToothLeManager != null) {
                    try {

                        mBlueToothLeManager.onWayDeviceConnect(mCursor.getItem(0).getDevice().getAddress());

                    } catch (RemoteException e) {

                        e.printStackTrace();
                    }
                }
            }
	}

	@Override
	public void onActionDeviceNotFound() {

	}

	@Override
	public void onDeviceConnectedSuccess(final String address) {

		// The history entry is added on the UI thread. The routing below does not wait for it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DeviceHistory.getInstance().addDeviceHistory(address);
			}
		});

		// Routing: with the token flag set, the connection state is saved as FIRST_CONNECTION and
		// the skin test opens. Otherwise a session opens the main screen and no session opens the
		// start screen, both with the address.
		if(!isUserByNotExistToken)
		{
			if(isUserSession) {
				Intent i = new Intent(this, MainActivityRevision.class);
				i.putExtra("found_user_way",address);
				i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				finish();
			}else {
				Intent i = new Intent(this, WayStartActivity.class);
				i.putExtra("found_user_way",address);
				i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				finish();

			}
		}
		else
		{
			SaveWayState(address,"FIRST_CONNECTION");
			Intent i = new Intent(this, SimpleSkinTestActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("simple_skin_test_into_dashboard",false);
			startActivity(i);
			finish();
		}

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
	public void onDeviceCommandCallback(WayDeviceNode command) {

	}

	@Override
	public void onDeviceReconnect() {

	}

	@Override
	public void onDeviceRetryFail() {

	}



	private void SaveWayState(final String address, String status)
	{
		String str = address;
		// The address needs at least six colon-separated parts, or indexing arraySplit[5] throws.
		// For example, "AA:BB:CC:DD:EE:FF" gives the id "DDEEFF".
		String[] arraySplit = str.split(":");

		// the last three octets of the MAC address form the device id
		String id=arraySplit[3]+arraySplit[4]+arraySplit[5];

		// The request runs asynchronously while the caller finishes the activity right away. Each
		// outcome, success or any of the four error kinds, is only logged, and nothing is retried.
		Call<DefaultResponseMessage> call = RestClient.getInstance().get().SaveConnectionStateWay(id,status);
		call.enqueue(new MyCallback<DefaultResponseMessage>() {
						 @Override
						 public void success(final Response<DefaultResponseMessage> response) {

							 if(response.isSuccessful())
							 {
									LogUtil.e(TAG,"isSuccessful");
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
					 }

		);
	}
}
