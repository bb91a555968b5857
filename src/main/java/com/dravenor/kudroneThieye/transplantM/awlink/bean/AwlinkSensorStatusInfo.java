/*
 * Holds the flag that AwlinkDecoder reads from a sensor status frame, true only when the first
 * payload byte is 1.
 */
package com.dravenor.kudroneThieye.transplantM.awlink.bean;

/**
 * Whether the drone's sensors are calibrated.
 */
public class AwlinkSensorStatusInfo {
    private boolean calibrated;

    public AwlinkSensorStatusInfo(boolean calibrated) {
        this.calibrated = calibrated;
    }

    public boolean isCalibrated() {
        return calibrated;
    }
}
