package com.dravenor.kudroneThieye.transplantM.common.utils;

public class ConverterUtil {

    /**
     * Upper-case hex, two digits a byte, e.g. {0xA5, 0x01} gives "A501".
     */
    public static String bytes2Hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }
}
