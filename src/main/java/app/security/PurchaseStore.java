/*
 * Writes purchase records into the private "purchases" preferences file with a synchronous commit
 * and turns a failed write into a StoreException.
 */
package app.security;

import android.content.Context;
import android.content.SharedPreferences;

import app.billing.Purchase;
import app.errors.StoreException;

/**
 * Records purchases on this device. No app store is reached, and nothing here passes the
 * licence check.
 */
public final class PurchaseStore {

    private PurchaseStore() {
    }

    private static void save(Context context, String key, String value) throws StoreException {
        SharedPreferences preferences = context.getSharedPreferences("purchases", Context.MODE_PRIVATE);
        // commit() reports whether the write was stored before returning, and a false result
        // throws.
        if (!preferences.edit().putString(key, value).commit()) {
            throw new StoreException("could not store " + key);
        }
    }

    public static void saveToken(Context context, String token) throws StoreException {
        save(context, "token", token);
    }

    public static void savePurchase(Context context, Purchase purchase) throws StoreException {
        // The key is the product id, so a second purchase of the same product replaces the first.
        // The value is the purchase's JSON.
        save(context, "purchase." + purchase.getProductId(), purchase.getToken());
    }
}
