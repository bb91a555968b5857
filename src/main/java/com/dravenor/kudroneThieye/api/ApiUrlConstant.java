package com.dravenor.kudroneThieye.api;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Folders (object prefixes) on the OSS bucket "drone".
 */
public class ApiUrlConstant {

    /**
     * Firmware folders of the drone series, under devFirmware/flightControlBin/; index 4 is this
     * app's drone, the other series are not served to it.
     */
    public static final List<String> FV_SERIES_OBJECT_LIST = Collections.unmodifiableList(Arrays.asList("", "", "", "", "9611M/"));

    /**
     * The app's APKs, named like "ThiEYE_Dr.X_1.0.1.apk" (the version after the last '_').
     */
    public static final String APP_APK_OBJECT = "devApp/android/";
}
