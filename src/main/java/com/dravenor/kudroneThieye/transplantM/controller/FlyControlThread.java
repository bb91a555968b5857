package com.dravenor.kudroneThieye.transplantM.controller;

import com.dravenor.kudroneThieye.constant.Constant;
import com.dravenor.kudroneThieye.transplantM.awlink.AwlinkDecoder;

/**
 * Puts a control frame on the control queue every 50 ms, built from the latest stick positions,
 * the pending command and the flight settings. Stick positions run from -1 to 1, right and up
 * positive.
 */
public class FlyControlThread extends Thread {
    public static final int COMMAND_NONE = 0;
    public static final int COMMAND_TAKE_OFF = 1;
    public static final int COMMAND_LAND = 2;
    public static final int COMMAND_EMERGENCY_STOP = 3;
    public static final int COMMAND_FLIP = 4;

    /**
     * A command rides on this many frames in a row, so that one lost datagram does not lose it.
     */
    private static final int COMMAND_FRAMES = 10;
    /**
     * At low speed, roll, pitch and yaw reach only this share of their range.
     */
    private static final float LOW_SPEED_SHARE = 0.5f;

    private static float leftX, leftY, rightX, rightY;
    private static int speedMode = Constant.FS_SPEED_LOW;
    private static int joystickMode = Constant.FS_JOYSTICK_USA;
    private static int flightMode = Constant.FS_FLIGHT_INSIDE;
    private static int command = COMMAND_NONE;
    private static int commandFrames = 0;

    private boolean isTag = false;

    public boolean isTag() {
        return isTag;
    }

    public void setTag(boolean tag) {
        isTag = tag;
    }

    public static synchronized void setLeftRocker(float x, float y) {
        leftX = x;
        leftY = y;
    }

    public static synchronized void setRightRocker(float x, float y) {
        rightX = x;
        rightY = y;
    }

    public static synchronized void setFlightSettings(int speed, int joystick, int flight) {
        speedMode = speed;
        joystickMode = joystick;
        flightMode = flight;
    }

    public static synchronized void sendCommand(int cmd) {
        command = cmd;
        commandFrames = COMMAND_FRAMES;
    }

    /**
     * The next control frame. In the USA joystick mode the left stick gives throttle and yaw and
     * the right stick pitch and roll; in the Japan mode the left stick gives pitch and yaw and the
     * right stick throttle and roll.
     */
    public static synchronized byte[] nextFrame() {
        boolean japan = joystickMode == Constant.FS_JOYSTICK_JAPAN;
        float share = speedMode == Constant.FS_SPEED_LOW ? LOW_SPEED_SHARE : 1f;
        byte[] payload = {
                axis(rightX * share),
                axis((japan ? leftY : rightY) * share),
                axis(japan ? rightY : leftY),
                axis(leftX * share),
                (byte) command,
                (byte) speedMode,
                (byte) flightMode
        };
        if (commandFrames > 0 && --commandFrames == 0) {
            command = COMMAND_NONE;
        }
        return AwlinkDecoder.encode(AwlinkDecoder.TYPE_CONTROL, payload);
    }

    private static byte axis(float position) {
        return (byte) (128 + Math.round(Math.max(-1f, Math.min(1f, position)) * 127));
    }

    @Override
    public void run() {
        while (!isTag) {
            try {
                UdpControlClient.putControlQueue(nextFrame());
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
