/*
 * Preview resolution choices; only R_720P is defined.
 */
package com.dravenor.kudroneThieye.transplantM.imageTransfer.model;

public enum PreviewResolutionMode {
    R_720P
}
