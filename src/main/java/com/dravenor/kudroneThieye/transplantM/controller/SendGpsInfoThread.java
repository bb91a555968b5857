/*
 * Sends the phone's position to the drone: setLocation packs it into a shared payload, and the
 * running thread wraps the latest payload in a GPS frame for the GPS queue each second, skipping
 * sends until a first position exists.
 */
package com.dravenor.kudroneThieye.transplantM.controller;

import com.dravenor.kudroneThieye.transplantM.awlink.AwlinkDecoder;

import java.nio.ByteBuffer;

/**
 * Puts the phone's position on the GPS queue once a second, once a position is known.
 */
public class SendGpsInfoThread extends Thread {
    /**
     * Volatile and replaced whole, so the thread sees a fully built array.
     */
    private static volatile byte[] gpsPayload;

    private boolean isTag = false;

    public boolean isTag() {
        return isTag;
    }

    public void setTag(boolean tag) {
        isTag = tag;
    }

    public static void setLocation(double latitude, double longitude) {
        // Degrees times 1e7, rounded, then big-endian: latitude 22.5 gives 225000000 in the first
        // four bytes.
        gpsPayload = ByteBuffer.allocate(8).putInt((int) Math.round(latitude * 1e7))
                .putInt((int) Math.round(longitude * 1e7)).array();
    }

    @Override
    public void run() {
        while (!isTag) {
            try {
                // Read once so the null check and the frame use the same array.
                byte[] payload = gpsPayload;
                if (payload != null) {
                    UdpControlClient.putGgpsQueue(AwlinkDecoder.encode(AwlinkDecoder.TYPE_GPS, payload));
                }
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
