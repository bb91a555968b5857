package com.dravenor.kudroneThieye.transplantM.imageTransfer.model;

/**
 * How the live picture reaches the phone.
 */
public enum ImageTranferMode {
    ACS
}
