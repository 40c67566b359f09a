package co.melsato.skincare.SimpleGcm;

/**
 * Implementations receive the raw token string through this single callback.
 */
public interface GcmListener {

  /**
   * Send device Play Service token to the push backend.
   * @param registrationToken
   */
  void sendRegistrationIdToBackend(String registrationToken);

}
