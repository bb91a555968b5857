/*
 * Sends queued byte commands to the device over one UDP socket and passes decoded replies to a
 * registered handler. startClient must run first: it resolves the router address, opens the
 * socket, builds the shared send and receive packets aimed at port 9696, and submits six workers
 * to a cached pool. Control and calibration bytes share outBytesQueue, which UdpControlThread
 * drains, and GPS bytes go through gpsBytesQueue to UdpControlGPSThread; both send through the one
 * shared packet. UdpReceiveThread blocks on the socket, decodes each datagram with AwlinkDecoder
 * and hands any non-null result to the current handler.
 */
package com.dravenor.kudroneThieye.transplantM.controller;

import android.content.Context;

import com.dravenor.kudroneThieye.transplantM.awlink.AwlinkDecoder;
import com.dravenor.kudroneThieye.transplantM.common.utils.ConverterUtil;
import com.dravenor.kudroneThieye.transplantM.util.WiFiUtil;
import com.dravenor.kudroneThieye.utils.LogUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class UdpControlClient {
    private static final String TAG = "UdpControlClient";

    /**
     * Filled in by startClient; a cached pool gives each submitted worker its own thread, which
     * matters because every worker here loops on a blocking call.
     */
    public static ExecutorService threadPool;
    private static CalibrationThread calibrationThread;
    private static FlyControlThread flyControlThread;
    private static SendGpsInfoThread sendGpsInfoThread;
    private static UdpControlGPSThread udpControlGPSThread;
    private static UdpControlThread udpControlThread;
    private static UdpReceiveThread udpReceiveThread;
    public static DatagramSocket datagramSocket;

    private static ReceiveHandle receviceHandle;

    /**
     * Only the initial backing array of the send packet; each send swaps in the queued array
     * through setData.
     */
    private static byte[] data1024 = new byte[1024];
    private static byte[] receiveData = new byte[1024];
    private static DatagramPacket sendDatagramPacket;
    private static DatagramPacket receiveDatagramPacket;
    private static final String hostName = "192.168.100.1";

    private static final int port = 6666;
    private static String URL = "192.168.100.1";
    private static final int PORT = 9696;

    public static InetSocketAddress serverUdpAddress;
    private static InetAddress addr;

    /**
     * Both queues are unbounded, so put returns at once, while the workers' take blocks until
     * bytes arrive.
     */
    public static LinkedBlockingQueue<byte[]> outBytesQueue = new LinkedBlockingQueue<>();
    public static LinkedBlockingQueue<byte[]> gpsBytesQueue = new LinkedBlockingQueue<>();

    /**
     * Steps run in dependency order: the packets need the resolved address and the workers need
     * the socket and packets.
     */
    public static void startClient(Context context, ReceiveHandle receiveHandle) {
        UdpControlClient.receviceHandle = receiveHandle;
        try {
            // The drone is reached through the Wi-Fi router's address
            addr = InetAddress.getByName(WiFiUtil.getRouterIP(context));
        } catch (Exception e) {
            LogUtils.i(TAG, "###Exception");
        }

        try {
            datagramSocket = new DatagramSocket();
        } catch (SocketException e) {
            e.printStackTrace();
        }

        // Both packets target the router address on port 9696; receive later overwrites the
        // receive packet's address and port with the sender's.
        sendDatagramPacket = new DatagramPacket(data1024, data1024.length, addr, PORT);
        receiveDatagramPacket = new DatagramPacket(receiveData, receiveData.length, addr, PORT);

        threadPool = Executors.newCachedThreadPool();
        calibrationThread = new CalibrationThread();
        flyControlThread = new FlyControlThread();
        sendGpsInfoThread = new SendGpsInfoThread();
        udpControlThread = new UdpControlThread();
        udpReceiveThread = new UdpReceiveThread();
        udpControlGPSThread = new UdpControlGPSThread();

        threadPool.submit(calibrationThread);
        threadPool.submit(flyControlThread);
        threadPool.submit(sendGpsInfoThread);
        threadPool.submit(udpControlThread);
        threadPool.submit(udpReceiveThread);
        threadPool.submit(udpControlGPSThread);
    }

    /**
     * Items leave in the order they were put, and each array is sent as one datagram.
     */
    public static void putControlQueue(byte[] bytes) throws InterruptedException {
        outBytesQueue.put(bytes);
    }

    /**
     * Goes to the same queue as control bytes, so calibration and control commands are interleaved
     * in FIFO order on one sender.
     */
    public static void putCalibrationQueue(byte[] bytes) throws InterruptedException {
        outBytesQueue.put(bytes);
    }

    /**
     * Routed to a separate queue and thread, so GPS traffic never waits behind control commands.
     */
    public static void putGgpsQueue(byte[] bytes) throws InterruptedException {
        gpsBytesQueue.put(bytes);
    }

    /**
     * Takes effect on the next decoded datagram; a null handler stops delivery because the receive
     * loop checks for null first.
     */
    public static void setReceviceHandle(ReceiveHandle receviceHandle) {
        UdpControlClient.receviceHandle = receviceHandle;
    }

    public interface ReceiveHandle {
        void process(Object object);
    }

    public static class UdpControlGPSThread extends Thread {
        private static final String TAG = "UdpControlGPSThread";

        /**
         * The loop tests this only between iterations, so setTag(true) takes effect after the
         * current blocking take returns.
         */
        private boolean isTag = false;

        public boolean isTag() {
            return isTag;
        }

        public void setTag(boolean tag) {
            isTag = tag;
        }

        @Override
        public void run() {
            // Each pass sends exactly one queued array; an exception is printed and the loop
            // carries on with the next item.
            while (!isTag) {
                try {
                    byte[] data = gpsBytesQueue.take();
                    // setData also sets the packet length to this array's length. Both sender
                    // threads share the packet, so each sets and sends it under its lock.
                    synchronized (sendDatagramPacket) {
                        sendDatagramPacket.setData(data);
                        datagramSocket.send(sendDatagramPacket);
                    }
                    LogUtils.d(TAG + " udp 发送数据：  16进制:" + ConverterUtil.bytes2Hex(data));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static class UdpReceiveThread extends Thread {
        private static final String TAG = "UdpReceiveThread";

        private boolean isTag = false;

        public boolean isTag() {
            return isTag;
        }

        public void setTag(boolean tag) {
            isTag = tag;
        }

        @Override
        public void run() {
            while (!isTag) {
                try {
                    // Blocks until a datagram arrives, copying it into receiveData and setting the
                    // packet length to the datagram's size.
                    datagramSocket.receive(receiveDatagramPacket);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Nothing new was received; a closed socket ends the loop.
                    isTag = datagramSocket.isClosed();
                    continue;
                }
                // getData returns the whole 1024-byte buffer, not trimmed to getLength, so the
                // decoder receives the full array.
                Object object = AwlinkDecoder.getResponse(receiveDatagramPacket.getData());
                if (object != null && receviceHandle != null) {
                    receviceHandle.process(object);
                }
            }
        }
    }

    /**
     * Same loop as the GPS sender, but it drains outBytesQueue, which carries both control and
     * calibration commands.
     */
    public static class UdpControlThread extends Thread {
        private static final int PORT = 9696;

        private boolean isTag = false;

        public boolean isTag() {
            return isTag;
        }

        public void setTag(boolean tag) {
            isTag = tag;
        }

        @Override
        public void run() {
            while (!isTag) {
                try {
                    // Blocks while the queue is empty, so an idle thread uses no CPU.
                    byte[] data = outBytesQueue.take();
                    synchronized (sendDatagramPacket) {
                        sendDatagramPacket.setData(data);
                        datagramSocket.send(sendDatagramPacket);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
