package com.dravenor.kudroneThieye.transplantM.camera;

import com.dravenor.kudroneThieye.transplantM.model.CameraInfo;

import org.json.JSONObject;

public class CmdResultParser {

    /**
     * The system-parameter reply: SD_STATUS (a CameraInfo.STS_SD ordinal), SD_TOTAL and SD_FREE in
     * bytes. A missing status counts as no card.
     */
    public static CameraInfo parseSystemParameters(JSONObject json) {
        return new CameraInfo(json.optInt("SD_STATUS", CameraInfo.STS_SD.STS_SD_PLUG_OUT.ordinal()),
                json.optLong("SD_TOTAL"), json.optLong("SD_FREE"));
    }
}
