// Small stand-in for JPush (cn.jpush.android.api) written from the app's callers.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** No push service here: keeps a registration id made once and stored on the device. */
public class JPushInterface {
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    /** Nothing is logged, so there is nothing to switch. */
    public static void setDebugMode(boolean debugMode) {
    }

    public static void init(Context context) {
        getRegistrationID(context);
    }

    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        return id;
    }

    /** No launcher badge is kept here. */
    public static void setBadgeNumber(Context context, int num) {
    }
}
