/*
 * Robolectric tests for the app's drone link. They cover TachControl's JSON command socket, whose
 * replies CmdResultParser reads, and the UDP control loop of FlyControlThread and
 * UdpControlClient, whose replies are decoded into beans. They also cover the framing of
 * AwlinkDecoder and UpgradeManager's upload to the card. The networked tests start from
 * StandIns.drone(). The app's callbacks run on other threads, so their results are collected in
 * LinkedBlockingQueues and read with five or ten second timeouts. A missing reply then gives null
 * and fails the assertion instead of blocking the test.
 */
package com.dravenor.kudroneThieye.transplantM;

import android.app.Activity;

import com.dravenor.kudroneThieye.MyApplication;
import com.dravenor.kudroneThieye.StandIns;
import com.dravenor.kudroneThieye.transplantM.awlink.AwlinkDecoder;
import com.dravenor.kudroneThieye.transplantM.awlink.bean.AwlinkBasicInfo;
import com.dravenor.kudroneThieye.transplantM.awlink.bean.AwlinkStatus;
import com.dravenor.kudroneThieye.transplantM.camera.CmdResultParser;
import com.dravenor.kudroneThieye.transplantM.contants.Config.SEQ_CMD;
import com.dravenor.kudroneThieye.transplantM.controlHandler.ClientController;
import com.dravenor.kudroneThieye.transplantM.controlHandler.TachControl;
import com.dravenor.kudroneThieye.transplantM.controller.FlyControlThread;
import com.dravenor.kudroneThieye.transplantM.controller.UdpControlClient;
import com.dravenor.kudroneThieye.transplantM.device.UpgradeListener;
import com.dravenor.kudroneThieye.transplantM.device.UpgradeManager;
import com.dravenor.kudroneThieye.transplantM.model.CameraInfo;
import com.dravenor.kudroneThieye.transplantM.util.JsonUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import drone.StandInDrone;

import static com.dravenor.kudroneThieye.StandIns.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DroneLinkTest {

    @Test
    public void cameraLinkAnswersFromTheDronesCard() throws Exception {
        final StandInDrone drone = StandIns.drone();
        // A 1000-byte file on the card lowers the free space, so the reported value must be
        // CARD_CAPACITY - 1000.
        Files.write(new File(StandIns.card, "PHOTO/old.jpg").toPath(), new byte[1000]);
        final TachControl link = TachControl.getControl();
        final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        // Every line the drone sends reaches upData and is queued in order of arrival.
        link.setClientController(new ClientController() {
            @Override
            public void upData(String msg) {
                lines.add(msg);
            }
        });
        // Commands are sent only after the socket reports connected.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return link.isConnectSocket();
            }
        });

        assertTrue(link.testCmd(JsonUtil.creatJson(SEQ_CMD.CMD_REQ_SYS_PARAM_GET.ordinal(), -1)));
        // The first queued line is parsed as the system parameter reply.
        CameraInfo info = CmdResultParser.parseSystemParameters(new JSONObject(lines.poll(5, TimeUnit.SECONDS)));
        assertEquals(CameraInfo.STS_SD.STS_SD_PLUG_IN.ordinal(), info.getStatus());
        assertEquals(StandInDrone.CARD_CAPACITY - 1000, info.getSdcardFreeSpace());
        assertTrue(link.isConnect());

        link.testCmd(JsonUtil.creatTimeJson(SEQ_CMD.CMD_REQ_DATE_TIME_SET.ordinal()));
        assertEquals(0, new JSONObject(lines.poll(5, TimeUnit.SECONDS)).getInt("RESULT"));
        // Setting the date and time must leave the drone holding a "yyyy-MM-dd HH:mm:ss" string.
        assertTrue(drone.dateTime.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // a bare notice after a reply and an unknown command leave the link up
        link.testCmd(JsonUtil.creatJson(SEQ_CMD.CMD_REQ_VID_ENC_CAPTURE.ordinal(), -1));
        assertEquals(0, new JSONObject(lines.poll(5, TimeUnit.SECONDS)).getInt("RESULT"));
        // The notice arrives as a bare line and not as JSON, so it is compared as text.
        assertEquals("sdcard_update", lines.poll(5, TimeUnit.SECONDS));
        link.testCmd(JsonUtil.creatJson(SEQ_CMD.CMD_REQ_FORMAT.ordinal(), -1));
        assertEquals(1, new JSONObject(lines.poll(5, TimeUnit.SECONDS)).getInt("RESULT"));
        assertTrue(link.isConnect());

        // Without a card, the same request must report the card as plugged out with a total size
        // of 0.
        drone.hasCard = false;
        link.testCmd(JsonUtil.creatJson(SEQ_CMD.CMD_REQ_SYS_PARAM_GET.ordinal(), -1));
        info = CmdResultParser.parseSystemParameters(new JSONObject(lines.poll(5, TimeUnit.SECONDS)));
        assertEquals(CameraInfo.STS_SD.STS_SD_PLUG_OUT.ordinal(), info.getStatus());
        assertEquals(0, info.getSdcardTotalSpace());
    }

    @Test
    public void controlFramesReachTheDroneAndItsRepliesDecode() throws Exception {
        final StandInDrone drone = StandIns.drone();
        // The control client's traffic needs the drone's Wi-Fi state that joinDroneWifi sets.
        StandIns.joinDroneWifi();
        final LinkedBlockingQueue<Object> beans = new LinkedBlockingQueue<>();
        UdpControlClient.ReceiveHandle handle = new UdpControlClient.ReceiveHandle() {
            @Override
            public void process(Object object) {
                beans.add(object);
            }
        };
        // threadPool is static, so a client started by an earlier test in the same run is reused,
        // and only its receive handler is replaced.
        if (UdpControlClient.threadPool == null) {
            UdpControlClient.startClient(MyApplication.getInstance(), handle);
        } else {
            UdpControlClient.setReceviceHandle(handle);
        }
        FlyControlThread.setLeftRocker(0, 1);
        FlyControlThread.sendCommand(FlyControlThread.COMMAND_TAKE_OFF);
        // The wait ends when the drone reports flying and byte 2 of the last control frame it
        // received is 255.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return drone.flying && drone.lastControl[2] == (byte) 255;
            }
        });
        // The stick is set back to (0, 0) so later frames carry no input.
        FlyControlThread.setLeftRocker(0, 0);
        Object bean;
        // Beans of other types, and basic info that does not yet report flying, are skipped.
        do {
            bean = beans.poll(5, TimeUnit.SECONDS);
        } while (!(bean instanceof AwlinkBasicInfo) || ((AwlinkBasicInfo) bean).getStatus() != AwlinkStatus.flying);
        assertEquals(100, ((AwlinkBasicInfo) bean).getPower());
    }

    @Test
    public void framesThatAreCutShortOrFailTheirChecksumAreDropped() {
        // The frame is copied into a 1024-byte buffer, so decoding has to work with trailing zeros
        // after the frame.
        byte[] frame = AwlinkDecoder.encode(AwlinkDecoder.TYPE_BASIC_INFO, new byte[]{55, 2});
        byte[] received = new byte[1024];
        System.arraycopy(frame, 0, received, 0, frame.length);
        assertEquals(55, ((AwlinkBasicInfo) AwlinkDecoder.getResponse(received)).getPower());
        // Changing one byte inside the frame must make the decoder return null.
        received[3]++;
        assertNull(AwlinkDecoder.getResponse(received));
        // An array too short to be a whole frame is rejected as well.
        assertNull(AwlinkDecoder.getResponse(new byte[]{(byte) 0xA5, (byte) 0x81, 2, 55}));
        // A frame encoded from {55, 9} instead of {55, 2} is also rejected.
        assertNull(AwlinkDecoder.getResponse(AwlinkDecoder.encode(AwlinkDecoder.TYPE_BASIC_INFO, new byte[]{55, 9})));
        // The encoder's exact output for a one-byte calibration payload is pinned here.
        assertArrayEquals(new byte[]{(byte) 0xA5, 2, 1, 1, 4}, AwlinkDecoder.encode(AwlinkDecoder.TYPE_CALIBRATION, new byte[]{1}));
    }

    @Test
    public void firmwareUploadListsOnTheCardAndAMissingFileFails() throws Exception {
        StandIns.drone();
        // A plain Activity is enough context for UpgradeManager.
        Activity activity = Robolectric.setupActivity(Activity.class);
        File firmware = File.createTempFile("firmware", ".bin");
        Files.write(firmware.toPath(), new byte[20000]);
        final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();
        UpgradeListener listener = new UpgradeListener() {
            public void onCheckNewVersion(String version) { }
            // Only the 100% progress is queued, so the queue holds "100%" and then the finish
            // event.
            public void onUploadingFile(int progress) { if (progress == 100) events.add("100%"); }
            public void onUploadFinish(String version) { events.add("finish " + version); }
            public void onUploadFailed() { events.add("failed"); }
            public void onUpgradeSuccess() { }
            public void onUpgradeFailed() { }
        };
        new UpgradeManager(listener).startUpradeMR100(activity, firmware.getPath());
        assertEquals("100%", events.poll(10, TimeUnit.SECONDS));
        assertEquals("finish " + firmware.getName(), events.poll(10, TimeUnit.SECONDS));
        // The file must reach the card under the same name with all 20000 bytes.
        assertEquals(20000, new File(StandIns.card, firmware.getName()).length());

        // A path with no file must give onUploadFailed.
        new UpgradeManager(listener).startUpradeMR100(activity, firmware.getPath() + ".missing");
        assertEquals("failed", events.poll(10, TimeUnit.SECONDS));
    }
}
