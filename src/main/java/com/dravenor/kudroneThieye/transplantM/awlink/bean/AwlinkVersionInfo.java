/*
 * Holds the version text that AwlinkDecoder reads as ASCII from a version info frame's whole
 * payload.
 */
package com.dravenor.kudroneThieye.transplantM.awlink.bean;

/**
 * The drone's firmware version.
 */
public class AwlinkVersionInfo {
    private String version;

    public AwlinkVersionInfo(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
