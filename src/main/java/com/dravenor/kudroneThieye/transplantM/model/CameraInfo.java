/*
 * Holds what CmdResultParser reads from the system-parameter reply: the card status as a raw
 * STS_SD ordinal, and total and free space in bytes.
 */
package com.dravenor.kudroneThieye.transplantM.model;

/**
 * The camera's system parameters: TF card state and its space in bytes.
 */
public class CameraInfo {
    /**
     * Status is compared by ordinal, so this order must match the drone's SD_STATUS numbers: 0
     * plugged in, 1 plugged out.
     */
    public enum STS_SD {
        STS_SD_PLUG_IN,
        STS_SD_PLUG_OUT
    }

    private int status;
    private long sdcardTotalSpace;
    private long sdcardFreeSpace;

    public CameraInfo(int status, long sdcardTotalSpace, long sdcardFreeSpace) {
        this.status = status;
        this.sdcardTotalSpace = sdcardTotalSpace;
        this.sdcardFreeSpace = sdcardFreeSpace;
    }

    public int getStatus() {
        return status;
    }

    public long getSdcardTotalSpace() {
        return sdcardTotalSpace;
    }

    public long getSdcardFreeSpace() {
        return sdcardFreeSpace;
    }
}
