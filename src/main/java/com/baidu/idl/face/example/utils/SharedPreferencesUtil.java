/*
 * Stores and reads values by key in the private face_example preferences file. saveData writes
 * Booleans as booleans and anything else as its toString text, committed in the background by
 * apply. getData picks the type from the default, so a key saved with another type throws
 * ClassCastException. Saving 5 stores "5", and getData(key, 0) returns the String "5".
 */
package com.baidu.idl.face.example.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values in one preferences file: Boolean, or text for anything else, following the value or the
 * default given.
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "face_example";

    public static void saveData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A null string removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object getData(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
