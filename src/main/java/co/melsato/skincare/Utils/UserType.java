/*
 * Classifies users by whether they have a session and an address.
 */
package co.melsato.skincare.Utils;

public class UserType {

    public enum USER_TYPE {
        USER_TYPE_A,
        USER_TYPE_B,
        USER_TYPE_C,
        USER_TYPE_D,
        CONTENT_TYPE
    }

    /**
     * A session with an address gives A, a session alone gives B, an address alone gives C, and
     * neither gives D; address must be non-null, since isEmpty is called on it.
     */
    public static USER_TYPE getUserType(boolean isSession, String address) {
        if ((isSession) && (!address.isEmpty())) {
            return USER_TYPE.USER_TYPE_A;
        } else if (isSession && address.isEmpty()) {
            return USER_TYPE.USER_TYPE_B;
        } else if (!isSession && !address.isEmpty()) {
            return USER_TYPE.USER_TYPE_C;
        } else {
            return USER_TYPE.USER_TYPE_D;
        }
    }
}
