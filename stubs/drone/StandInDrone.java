package drone;

import com.dravenor.kudroneThieye.transplantM.contants.Config.CFM_RESULT;
import com.dravenor.kudroneThieye.transplantM.contants.Config.SEQ_CMD;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Stand-in for the drone, a device: a plain program on this machine that speaks the drone's three
 * links and answers from its own state.
 * <ul>
 * <li>Camera link, TCP 6666: one JSON object per line. System parameters come from the card
 * folder's size; a capture writes a small image into PHOTO, record start and stop write a video
 * into VIDEO; the firmware command checks that the named file was uploaded to the card's root.</li>
 * <li>Flight link, UDP 9696: Awlink frames. Control frames move its flight state (take-off, land,
 * emergency stop, flip) and drain its battery while flying; each is answered with its basic info,
 * every 20th also with its version and sensor status; a calibration frame calibrates it.</li>
 * <li>TF card, FTP 21: the card folder, user AW819.</li>
 * </ul>
 * Start: {@code java drone.StandInDrone [--host 127.0.0.1] [--card DIR] [--no-card]} (see README).
 */
public class StandInDrone {
    public static final String VERSION = "V1.0.0";
    public static final long CARD_CAPACITY = 8L * 1024 * 1024 * 1024;

    private final String host;
    private final File card;
    private final CopyOnWriteArrayList<AutoCloseable> open = new CopyOnWriteArrayList<>();
    private FtpServer ftpServer;

    // flight state, read by tests
    public volatile byte[] lastControl;
    public volatile int controlFrames;
    public volatile boolean flying;
    public volatile boolean calibrated;
    public volatile boolean stopped;
    public volatile int flips;
    public volatile int battery = 100;
    public volatile double latitude, longitude;
    // camera state; hasCard false reports the card as pulled out
    public volatile boolean hasCard;
    public volatile String dateTime;
    public volatile boolean imageFlip;
    private long recordingSince = -1;
    private int lastCommand;
    private int fileCount;

    public StandInDrone(String host, File card, boolean hasCard) {
        this.host = host;
        this.card = card;
        this.hasCard = hasCard;
    }

    public static void main(String[] args) throws Exception {
        String host = "127.0.0.1";
        File card = new File("target/drone-card");
        boolean hasCard = true;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--host")) host = args[++i];
            else if (args[i].equals("--card")) card = new File(args[++i]);
            else if (args[i].equals("--no-card")) hasCard = false;
        }
        new StandInDrone(host, card, hasCard).start();
        System.out.println("stand-in drone on " + host + ": camera TCP 6666, flight UDP 9696, card FTP 21 over "
                + card.getAbsolutePath() + (hasCard ? "" : " (reported as no card)"));
        Thread.currentThread().join();
    }

    public void start() throws Exception {
        new File(card, "PHOTO").mkdirs();
        new File(card, "VIDEO").mkdirs();
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(host);
        listener.setPort(21);
        serverFactory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("AW819");
        user.setPassword("YOUR_FTP_PASSWORD");
        user.setHomeDirectory(card.getAbsolutePath());
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        serverFactory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        serverFactory.getUserManager().save(user);
        ftpServer = serverFactory.createServer();
        ftpServer.start();

        final ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(host, 6666));
        open.add(server);
        daemon(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        final Socket client = server.accept();
                        open.add(client);
                        daemon(new Runnable() {
                            @Override
                            public void run() {
                                serveCamera(client);
                            }
                        });
                    }
                } catch (IOException closed) {
                    // stopped
                }
            }
        });

        final DatagramSocket udp = new DatagramSocket(new InetSocketAddress(host, 9696));
        open.add(udp);
        daemon(new Runnable() {
            @Override
            public void run() {
                serveFlight(udp);
            }
        });
    }

    public void stop() {
        for (AutoCloseable closeable : open) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // already closed
            }
        }
        ftpServer.stop();
    }

    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "stand-in drone");
        thread.setDaemon(true);
        thread.start();
    }

    // ---- camera link ----

    private void serveCamera(Socket client) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = client.getOutputStream();
            String line;
            while ((line = in.readLine()) != null) {
                JsonObject request;
                try {
                    request = JsonParser.parseString(line).getAsJsonObject();
                } catch (RuntimeException malformed) {
                    continue;
                }
                JsonObject reply = answer(request);
                // a new file on the card is announced with a bare notice after the reply
                String notice = reply.has("FILE") ? "sdcard_update\n" : "";
                out.write((reply + "\n" + notice).getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException closed) {
            // client gone
        }
    }

    synchronized JsonObject answer(JsonObject request) throws IOException {
        int cmd = request.get("CMD").getAsInt();
        String param = request.has("PARAM") ? request.get("PARAM").getAsString() : "";
        JsonObject reply = new JsonObject();
        reply.addProperty("CMD", cmd);
        CFM_RESULT result = CFM_RESULT.SUCCESS;
        SEQ_CMD command = cmd >= 0 && cmd < SEQ_CMD.values().length ? SEQ_CMD.values()[cmd] : SEQ_CMD.CMD_REQ_MAX;
        switch (command) {
            case CMD_REQ_SYS_PARAM_GET:
                long used = size(card);
                reply.addProperty("SD_STATUS", hasCard ? 0 : 1);
                reply.addProperty("SD_TOTAL", hasCard ? CARD_CAPACITY : 0);
                reply.addProperty("SD_FREE", hasCard ? CARD_CAPACITY - used : 0);
                break;
            case CMD_REQ_DATE_TIME_SET:
                dateTime = param;
                break;
            case CMD_REQ_FLIP_SET:
                imageFlip = param.equals("1");
                break;
            case CMD_REQ_VID_ENC_CAPTURE:
                if (!hasCard) {
                    result = CFM_RESULT.MSG_RESPONSE_RESULT_SD_IS_PLUG_OUT;
                } else {
                    File photo = new File(card, "PHOTO/IMG_" + (++fileCount) + "_" + System.currentTimeMillis() + ".jpg");
                    BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
                    Color color = Color.getHSBColor(fileCount * 0.17f, 0.8f, 0.9f);
                    for (int x = 0; x < 160; x++) for (int y = 0; y < 120; y++) image.setRGB(x, y, color.getRGB());
                    ImageIO.write(image, "jpg", photo);
                    reply.addProperty("FILE", "/PHOTO/" + photo.getName());
                }
                break;
            case CMD_REQ_VID_ENC_START:
                if (!hasCard) result = CFM_RESULT.MSG_RESPONSE_RESULT_SD_IS_PLUG_OUT;
                else if (recordingSince >= 0) result = CFM_RESULT.BUSY;
                else recordingSince = System.currentTimeMillis();
                break;
            case CMD_REQ_VID_ENC_STOP:
                if (recordingSince < 0) {
                    result = CFM_RESULT.FAILED;
                } else {
                    long millis = System.currentTimeMillis() - recordingSince;
                    recordingSince = -1;
                    File video = new File(card, "VIDEO/VID_" + (++fileCount) + "_" + System.currentTimeMillis() + ".mp4");
                    Files.write(video.toPath(), ("stand-in video, " + millis + " ms").getBytes(StandardCharsets.US_ASCII));
                    reply.addProperty("FILE", "/VIDEO/" + video.getName());
                }
                break;
            case CMD_REQ_FIRMWARE_UPDATE:
                if (!new File(card, param).isFile()) result = CFM_RESULT.MSG_RESPONSE_RESULT_NO_FILE;
                break;
            default:
                result = CFM_RESULT.FAILED;
        }
        reply.addProperty("RESULT", result.ordinal());
        return reply;
    }

    private static long size(File file) {
        if (file.isFile()) return file.length();
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) for (File child : children) total += size(child);
        return total;
    }

    // ---- flight link: 0xA5 | type | n | payload | low byte of the sum of type, n and payload ----

    private void serveFlight(DatagramSocket udp) {
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                byte[] payload = payload(buffer, packet.getLength());
                if (payload == null) continue;
                InetAddress address = packet.getAddress();
                int port = packet.getPort();
                switch (buffer[1] & 0xFF) {
                    case 0x01:
                        control(payload);
                        send(udp, address, port, 0x81, new byte[]{(byte) battery, (byte) (flying ? 2 : 1)});
                        if (controlFrames % 20 == 1) {
                            send(udp, address, port, 0x83, VERSION.getBytes(StandardCharsets.US_ASCII));
                            send(udp, address, port, 0x82, new byte[]{(byte) (calibrated ? 1 : 0)});
                        }
                        break;
                    case 0x02:
                        calibrated = true;
                        send(udp, address, port, 0x82, new byte[]{1});
                        break;
                    case 0x03:
                        latitude = ByteBuffer.wrap(payload).getInt(0) / 1e7;
                        longitude = ByteBuffer.wrap(payload).getInt(4) / 1e7;
                        break;
                    default:
                        break;
                }
            }
        } catch (IOException closed) {
            // stopped
        }
    }

    private static byte[] payload(byte[] frame, int length) {
        if (length < 4 || (frame[0] & 0xFF) != 0xA5) return null;
        int n = frame[2] & 0xFF;
        if (length < n + 4) return null;
        int sum = 0;
        for (int i = 1; i < n + 3; i++) sum += frame[i] & 0xFF;
        if ((sum & 0xFF) != (frame[n + 3] & 0xFF)) return null;
        byte[] payload = new byte[n];
        System.arraycopy(frame, 3, payload, 0, n);
        return payload;
    }

    private synchronized void control(byte[] payload) {
        lastControl = payload;
        controlFrames++;
        int command = payload.length > 4 ? payload[4] : 0;
        if (command != lastCommand) {
            if (command == 1) flying = true;
            if (command == 2) flying = false;
            if (command == 3) {
                flying = false;
                stopped = true;
            }
            if (command == 4 && flying) flips++;
        }
        lastCommand = command;
        if (flying && controlFrames % 200 == 0 && battery > 0) battery--;
    }

    private static void send(DatagramSocket udp, InetAddress address, int port, int type, byte[] payload) throws IOException {
        byte[] frame = new byte[payload.length + 4];
        frame[0] = (byte) 0xA5;
        frame[1] = (byte) type;
        frame[2] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        int sum = 0;
        for (int i = 1; i < payload.length + 3; i++) sum += frame[i] & 0xFF;
        frame[frame.length - 1] = (byte) sum;
        udp.send(new DatagramPacket(frame, frame.length, address, port));
    }
}
