/*
 * Masks the middle four digits of an 11-character phone number and returns any other input as it
 * is.
 */
package com.valtatec.mylibrary.utils;

public class PhoneUtils {
    // 13812345678 -> 138****5678; other lengths unchanged
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        // substring(7) keeps the last four characters.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
