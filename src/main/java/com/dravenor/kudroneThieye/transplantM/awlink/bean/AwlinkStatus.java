package com.dravenor.kudroneThieye.transplantM.awlink.bean;

/**
 * Flight state the drone reports in its basic info; offline until a report arrives.
 */
public enum AwlinkStatus {
    offline,
    standby,
    flying
}
