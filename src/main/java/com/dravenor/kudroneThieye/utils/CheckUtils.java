package com.dravenor.kudroneThieye.utils;

public class CheckUtils {

    /**
     * A firmware file is a non-empty name ending in ".bin".
     */
    public static boolean isXpolloFirmwareNameValid(String name) {
        return name != null && name.length() > ".bin".length() && name.endsWith(".bin");
    }
}
