package com.dravenor.kudroneThieye.transplantM.awlink;

import com.dravenor.kudroneThieye.transplantM.awlink.bean.AwlinkBasicInfo;
import com.dravenor.kudroneThieye.transplantM.awlink.bean.AwlinkSensorStatusInfo;
import com.dravenor.kudroneThieye.transplantM.awlink.bean.AwlinkStatus;
import com.dravenor.kudroneThieye.transplantM.awlink.bean.AwlinkVersionInfo;

import java.nio.charset.StandardCharsets;

/**
 * Awlink, the frame of every UDP datagram between the app and the drone:
 * <pre>
 *   0xA5 | type | n | payload (n bytes) | checksum
 * </pre>
 * The checksum is the low byte of the sum of type, n and the payload bytes; bytes after it are
 * ignored. Types and payloads:
 * <ul>
 * <li>0x01 control, app to drone: roll, pitch, throttle, yaw (0..255, 128 at rest), command
 * (FlyControlThread.COMMAND_*), speed mode, flight mode (Constant.FS_*).</li>
 * <li>0x02 calibration, app to drone: 1.</li>
 * <li>0x03 GPS, app to drone: latitude and longitude in 1e-7 degrees, 4 bytes each, big-endian.</li>
 * <li>0x81 basic info, drone to app: battery percent, AwlinkStatus ordinal.</li>
 * <li>0x82 sensor status, drone to app: 1 when calibrated, else 0.</li>
 * <li>0x83 version info, drone to app: the firmware version, ASCII.</li>
 * </ul>
 */
public class AwlinkDecoder {
    public static final int HEAD = 0xA5;
    public static final int TYPE_CONTROL = 0x01;
    public static final int TYPE_CALIBRATION = 0x02;
    public static final int TYPE_GPS = 0x03;
    public static final int TYPE_BASIC_INFO = 0x81;
    public static final int TYPE_SENSOR_STATUS = 0x82;
    public static final int TYPE_VERSION_INFO = 0x83;

    public static byte[] encode(int type, byte[] payload) {
        byte[] frame = new byte[payload.length + 4];
        frame[0] = (byte) HEAD;
        frame[1] = (byte) type;
        frame[2] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        frame[frame.length - 1] = (byte) checksum(frame, payload.length);
        return frame;
    }

    /**
     * The bean a drone frame carries: AwlinkBasicInfo, AwlinkSensorStatusInfo or
     * AwlinkVersionInfo. Null for a frame that is cut short, fails its checksum, or has a type or
     * status the app does not know.
     */
    public static Object getResponse(byte[] data) {
        if (data == null || data.length < 4 || (data[0] & 0xFF) != HEAD) {
            return null;
        }
        int n = data[2] & 0xFF;
        if (data.length < n + 4 || checksum(data, n) != (data[n + 3] & 0xFF)) {
            return null;
        }
        switch (data[1] & 0xFF) {
            case TYPE_BASIC_INFO:
                if (n < 2 || (data[4] & 0xFF) >= AwlinkStatus.values().length) {
                    return null;
                }
                return new AwlinkBasicInfo(data[3] & 0xFF, AwlinkStatus.values()[data[4] & 0xFF]);
            case TYPE_SENSOR_STATUS:
                return n < 1 ? null : new AwlinkSensorStatusInfo(data[3] == 1);
            case TYPE_VERSION_INFO:
                return new AwlinkVersionInfo(new String(data, 3, n, StandardCharsets.US_ASCII));
            default:
                return null;
        }
    }

    private static int checksum(byte[] frame, int n) {
        int sum = 0;
        for (int i = 1; i < n + 3; i++) {
            sum += frame[i] & 0xFF;
        }
        return sum & 0xFF;
    }
}
