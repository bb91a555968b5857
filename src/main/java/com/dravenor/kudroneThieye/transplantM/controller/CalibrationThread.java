/*
 * Turns calibrate() calls from any thread into calibration frames on the control queue: each call
 * adds one permit to a shared semaphore, and the running thread takes one permit per frame, so
 * calls made before the thread starts are kept.
 */
package com.dravenor.kudroneThieye.transplantM.controller;

import com.dravenor.kudroneThieye.transplantM.awlink.AwlinkDecoder;

import java.util.concurrent.Semaphore;

/**
 * Puts one calibration frame on the control queue for each calibrate() call.
 */
public class CalibrationThread extends Thread {
    /**
     * Static so calibrate() needs no instance; it starts at zero, so the thread waits until the
     * first call.
     */
    private static final Semaphore requests = new Semaphore(0);

    private boolean isTag = false;

    public boolean isTag() {
        return isTag;
    }

    public void setTag(boolean tag) {
        isTag = tag;
    }

    public static void calibrate() {
        requests.release();
    }

    @Override
    public void run() {
        while (!isTag) {
            try {
                requests.acquire();
                UdpControlClient.putCalibrationQueue(AwlinkDecoder.encode(AwlinkDecoder.TYPE_CALIBRATION, new byte[]{1}));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
