// Stand-in backend: the in-memory state shared by the API modules (accounts, sessions, push tokens
// and per-user data). reset() empties it between runs.
package standin.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Store {
    /** One account. Password is kept as salt + SHA-256 hash. */
    public static final class Account {
        public String username;
        public String email;
        public String firstName;
        public String lastName;
        public String salt;
        public String passwordHash;
        public String snsId;
        public boolean verified;
        /** Free-form profile fields (birth date, gender, region, ...). */
        public final Map<String, String> profile = new ConcurrentHashMap<>();
    }

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** username -> session token of its signed-in session. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** push token -> username, learned at sign-in. */
    public final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    /** Per-user data of any module: username -> key -> value. */
    public final Map<String, Map<String, Object>> userData = new ConcurrentHashMap<>();
    /** Switches a run may set (e.g. "emergency" to enable the emergency notice). */
    public final Map<String, Object> settings = new ConcurrentHashMap<>();

    private final SecureRandom random = new SecureRandom();

    public synchronized void reset() {
        accounts.clear();
        sessions.clear();
        pushTokens.clear();
        userData.clear();
        settings.clear();
    }

    public Map<String, Object> data(String username) {
        return userData.computeIfAbsent(username, k -> new ConcurrentHashMap<>());
    }

    public String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    public void setPassword(Account account, String password) {
        account.salt = newToken();
        account.passwordHash = hash(account.salt, password);
    }

    public boolean checkPassword(Account account, String password) {
        return account.passwordHash != null && account.passwordHash.equals(hash(account.salt, password));
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] out = digest.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public Account accountByEmail(String email) {
        for (Account a : accounts.values()) {
            if (a.email != null && a.email.equalsIgnoreCase(email)) return a;
        }
        return null;
    }
}
