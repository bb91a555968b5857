package com.dravenor.kudroneThieye.transplantM.controlHandler;

import com.dravenor.kudroneThieye.transplantM.contants.Config;
import com.dravenor.kudroneThieye.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The camera's TCP link on port 6666 of the drone: one JSON object per line, UTF-8, both ways.
 * The one link connects on its own thread and connects again whenever the socket drops.
 */
public class TachControl {
    private static final String TAG = "TachControl";
    public static final int PORT = 6666;

    private static TachControl control;

    private volatile Socket socket;
    private volatile boolean connect;
    private volatile ClientController clientController;

    public static synchronized TachControl getControl() {
        if (control == null) {
            control = new TachControl();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    control.keepConnected();
                }
            }, TAG).start();
        }
        return control;
    }

    /**
     * Every line read from now on goes to this controller.
     */
    public void setClientController(ClientController clientController) {
        this.clientController = clientController;
    }

    public boolean isConnectSocket() {
        return socket != null;
    }

    /**
     * True once the drone has answered the system-parameter request on the current socket.
     */
    public boolean isConnect() {
        return socket != null && connect;
    }

    /**
     * Sends one line; false when there is no socket or the write fails.
     */
    public boolean testCmd(String msg) {
        Socket s = socket;
        if (s == null) {
            return false;
        }
        try {
            OutputStream out = s.getOutputStream();
            synchronized (this) {
                out.write((msg + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
            return true;
        } catch (IOException e) {
            LogUtils.e(TAG, "send failed: " + e);
            return false;
        }
    }

    private static boolean answersSystemParameters(String line) {
        try {
            return new JSONObject(line).optInt("CMD", -1) == Config.SEQ_CMD.CMD_REQ_SYS_PARAM_GET.ordinal();
        } catch (JSONException e) {
            return false;
        }
    }

    private void keepConnected() {
        while (true) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress(System.getProperty("drone.host", "192.168.100.1"), PORT), 3000);
                connect = false;
                socket = s;
                LogUtils.d(TAG, "connected");
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    connect |= answersSystemParameters(line);
                    ClientController controller = clientController;
                    if (controller != null) {
                        controller.upData(line);
                    }
                }
            } catch (IOException e) {
                LogUtils.d(TAG, "link down: " + e);
            }
            socket = null;
            connect = false;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
