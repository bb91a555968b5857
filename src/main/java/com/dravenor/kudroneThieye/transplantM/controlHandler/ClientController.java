package com.dravenor.kudroneThieye.transplantM.controlHandler;

/**
 * Receives every line the camera link reads: JSON replies, or bare notices such as
 * "sdcard_update". Called on the link's reading thread.
 */
public interface ClientController {
    void upData(String msg);
}
