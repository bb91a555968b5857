/*
 * Reads the gateway from the current Wi-Fi DHCP lease and formats it as dotted text.
 */
package com.dravenor.kudroneThieye.transplantM.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

public class WiFiUtil {

    /**
     * The Wi-Fi gateway, dotted, e.g. "192.168.100.1".
     */
    public static String getRouterIP(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // formatIpAddress reads the int low byte first, the order DhcpInfo stores it in.
        return Formatter.formatIpAddress(wifiManager.getDhcpInfo().gateway);
    }
}
