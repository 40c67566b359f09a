package co.melsato.skincare.testing;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import co.melsato.skincare.WaySkinCareApplication;
import standin.server.Store;

/** Accounts for tests that start signed in. */
public final class Accounts {
    private Accounts() {
    }

    /**
     * The signed-in state as the app's sign-in leaves it: a verified account with a server session,
     * and the keys the app stores. Returns the account, for the server's view of it.
     */
    public static Store.Account signIn(AppDriver driver, String email, String firstName, String lastName) {
        Store store = driver.server.store;
        Store.Account account = new Store.Account();
        account.username = email;
        account.email = email;
        account.firstName = firstName;
        account.lastName = lastName;
        account.verified = true;
        store.setPassword(account, "secret-1");
        store.accounts.put(email, account);
        String token = store.newToken();
        store.sessions.put(email, token);
        SecurePrefManager.with(driver.app).set("token").value(token).go();
        SecurePrefManager.with(driver.app).set("username").value(email).go();
        SecurePrefManager.with(driver.app).set("firstname").value(firstName).go();
        SecurePrefManager.with(driver.app).set("lastname").value(lastName).go();
        WaySkinCareApplication.getInstance().setUserSession(true);
        WaySkinCareApplication.getInstance().setUserName(firstName + " " + lastName);
        return account;
    }
}
