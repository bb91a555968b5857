package com.dravenor.kudroneThieye;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dravenor.kudroneThieye.transplantM.controlHandler.TachControl;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import drone.StandInDrone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-ins the tests run against, on this machine: the drone starts once for all tests with
 * an empty card each time it is asked for. They listen on this machine at drone.host, which the
 * pom sets for the tests (-Dstandin.host=127.0.0.N lets test runs sit side by side).
 */
public class StandIns {
    public static final String HOST = System.getProperty("drone.host");
    public static File card;
    private static StandInDrone drone;
    private static final String RUNNING = "standin.drone.running";

    public static synchronized StandInDrone drone() throws Exception {
        Object running = System.getProperties().get(RUNNING);
        if (drone == null || running != drone) {
            // tests in another graphics mode run in another sandbox with its own StandIns, whose
            // drone holds the ports until this one starts
            if (running != null) running.getClass().getMethod("stop").invoke(running);
            card = Files.createTempDirectory("tf-card").toFile();
            drone = new StandInDrone(HOST, card, true);
            drone.start();
            System.getProperties().put(RUNNING, drone);
        }
        drone.hasCard = true;
        for (String dir : new String[]{"", "PHOTO", "VIDEO"}) {
            for (File file : new File(card, dir).listFiles()) {
                if (file.isFile()) file.delete();
            }
        }
        return drone;
    }

    /**
     * The drone switched off: its links close, and the camera link has seen it go. The next
     * drone() switches it on again.
     */
    public static synchronized void droneDown() throws Exception {
        drone.stop();
        drone = null;
        System.getProperties().remove(RUNNING);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !TachControl.getControl().isConnectSocket();
            }
        });
    }

    /**
     * The phone on the drone's Wi-Fi: address 192.168.100.2, gateway this machine.
     */
    public static void joinDroneWifi() throws Exception {
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("192.168.100.2"));
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
        DhcpInfo dhcpInfo = new DhcpInfo();
        byte[] gateway = InetAddress.getByName(HOST).getAddress();
        dhcpInfo.gateway = (gateway[3] & 0xFF) << 24 | (gateway[2] & 0xFF) << 16 | (gateway[1] & 0xFF) << 8 | (gateway[0] & 0xFF);
        shadowOf(wifiManager).setDhcpInfo(dhcpInfo);
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
