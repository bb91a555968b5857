package com.dravenor.kudroneThieye.transplantM.awlink.bean;

/**
 * Battery level in percent and flight state, as the drone reports them.
 */
public class AwlinkBasicInfo {
    private int power;
    private AwlinkStatus status;

    public AwlinkBasicInfo(int power, AwlinkStatus status) {
        this.power = power;
        this.status = status;
    }

    public int getPower() {
        return power;
    }

    public AwlinkStatus getStatus() {
        return status;
    }
}
