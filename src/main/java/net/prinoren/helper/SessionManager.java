package net.prinoren.helper;

import android.content.Context;
import android.content.SharedPreferences;

import app.data.model.StoreInfo;
import app.data.model.UserData;

/**
 * The app's stored settings, kept in SharedPreferences across restarts: passcode and lock, the
 * "don't ask for the customer" choice, the chosen printer, the store profile and receipt note, and
 * the backup account.
 */
public class SessionManager {
    private static final String PREF_NAME = "nota_session";
    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * "" while no passcode is set.
     */
    public String getPassword() {
        return pref.getString("password", "");
    }

    public void setPassword(String password) {
        pref.edit().putString("password", password).apply();
    }

    public boolean isLockEnabled() {
        return pref.getBoolean("lock", false);
    }

    public void setLockEnabled(boolean enabled) {
        pref.edit().putBoolean("lock", enabled).apply();
    }

    public boolean isCustomerSkipEnabled() {
        return pref.getBoolean("skip_customer", false);
    }

    public void setCustomerSkipEnabled(boolean enabled) {
        pref.edit().putBoolean("skip_customer", enabled).apply();
    }

    /**
     * null until a printer is chosen.
     */
    public String getPrinterAddress() {
        return pref.getString("printer_address", null);
    }

    public void setPrinterAddress(String address) {
        pref.edit().putString("printer_address", address).apply();
    }

    /**
     * null until the profile is saved.
     */
    public StoreInfo getStore() {
        if (!pref.contains("store_nama")) {
            return null;
        }
        StoreInfo store = new StoreInfo();
        store.setNama(pref.getString("store_nama", ""));
        store.setAlamat(pref.getString("store_alamat", ""));
        store.setTelp(pref.getString("store_telp", ""));
        store.setEmail(pref.getString("store_email", ""));
        return store;
    }

    public void setStoreProfile(StoreInfo store) {
        pref.edit()
                .putString("store_nama", store.getName())
                .putString("store_alamat", store.getAddress())
                .putString("store_telp", store.getPhone())
                .putString("store_email", store.getEmail())
                .apply();
    }

    /**
     * null until the note is saved.
     */
    public String getNote() {
        return pref.getString("store_note", null);
    }

    public void setStoreNote(String note) {
        pref.edit().putString("store_note", note).apply();
    }

    /**
     * null while no backup account is stored.
     */
    public UserData getUser() {
        if (!pref.contains("user_id")) {
            return null;
        }
        return new UserData(pref.getInt("user_id", 0), pref.getString("user_name", ""), pref.getString("user_email", ""));
    }

    public void setUser(UserData user) {
        pref.edit()
                .putInt("user_id", user.getId())
                .putString("user_name", user.getName())
                .putString("user_email", user.getEmail())
                .apply();
    }

    /**
     * 0 while no backup account is stored, 1 once one is.
     */
    public int getStatus() {
        return getUser() == null ? 0 : 1;
    }
}
