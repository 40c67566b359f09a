package co.melsato.skincare.SimpleGcm;

import co.melsato.skincare.Utils.LogUtil;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class SimpleInstanceIDListenerService extends FirebaseInstanceIdService {

  /**
   * Called if InstanceID token is updated. Fires Intent to {@link GcmRegistrationService}
   * to re-register with the backend.
   */
  @Override
  public void onTokenRefresh() {
    LogUtil.e("bacchus", "onTokenRefresh");
    FirebaseInstanceId.getInstance().getToken();

    // The stored registration id is cleared before the registration service starts, so that
    // service runs with no stored id.
    SimpleGcm.removeRegistrationId(getApplicationContext());
    // Fire service to register with the backend
    startService(GcmRegistrationService.createGcmRegistrationIntent(this));

  }
}
