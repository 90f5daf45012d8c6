package com.valtatec.mylibrary.utils;

public class Tools {
    // Upper-case hex, each byte followed by a space: {0xFC, 0xCF} -> "FC CF "
    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02X ", b & 0xFF));
        }
        return builder.toString();
    }

    // "A902FCCF" -> {0xA9, 0x02, 0xFC, 0xCF}
    public static byte[] hexStr2bytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
