package com.dravenor.kudroneThieye.constant;

/**
 *Remarks: directory constant class
 */
public class DirectoryConstant {
    /**
     * Paths begin with a slash and have no trailing slash, so each child is built by appending
     * "/name". They contain spaces, so callers must not split them on whitespace.
     */
    public static final String MAIN_DIR                   = "/ThiEYE Dr. X"; //main directory
    public static final String CAMERA_DIR                 = MAIN_DIR+"/ThiEYE Dr. X HD CAMERA"; //thieye camera files directory
    public static final String CAMERA_TF_DIR              = MAIN_DIR+"/ThiEYE Dr. X FHD CAMERA"; //thieye tf camera files directory
    public static final String CACHE_DIR                  = MAIN_DIR+"/cache";//cache dir
    /**
     * Thumbnail, screenshot and audio folders sit under CAMERA_DIR; the FHD camera has its own
     * thumbnail folder.
     */
    public static final String THUMBNAIL_DIR              = CAMERA_DIR+"/.thumbnail"; //Video preview files directory
    public static final String SCREENSHOT_DIR             = CAMERA_DIR+"/.screenshot"; //Video Screenshot files directory
    public static final String UPGRADE_DIR                = MAIN_DIR+"/upgrade"; //upgrade firmware directory
    public static final String FC_FIRMWARE_DIR            = UPGRADE_DIR+"/fc"; //upgrade  firmware for fc directory
    public static final String MR_FIRMWARE_DIR            = UPGRADE_DIR+"/mr"; //upgrade  firmware for mr directory
    public static final String CA_FIRMWARE_DIR            = UPGRADE_DIR+"/ca"; //upgrade  firmware for ca directory
    public static final String AUDIO_DIR                  = CAMERA_DIR+"/.audio"; //audio files directory

    //hidden folder .thumbnail  .audio  .screenshot
    public static final String THUMBNAIL_TF_DIR          = CAMERA_TF_DIR+"/.thumbnail"; //Video preview files directory

}
