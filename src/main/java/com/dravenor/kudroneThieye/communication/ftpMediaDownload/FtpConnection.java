package com.dravenor.kudroneThieye.communication.ftpMediaDownload;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.io.CopyStreamListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The drone's TF card over FTP. Photos and videos lie in two folders; firmware goes to the root.
 * Each call opens its own session (passive, binary) and closes it again, and throws IOException
 * when the card cannot be reached or refuses the action.
 */
public class FtpConnection {
    public static final String PHOTO_DIR = "/PHOTO";
    public static final String VIDEO_DIR = "/VIDEO";

    private final String host;
    private final int port;
    private final String user;
    private final String password;

    public FtpConnection(String host, int port, String user, String password) {
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
    }

    /**
     * Names of the files in a folder, without folders.
     */
    public List<String> listFiles(String dir) throws IOException {
        FTPClient ftp = open();
        try {
            List<String> names = new ArrayList<>();
            for (FTPFile file : ftp.listFiles(dir)) {
                if (file.isFile()) {
                    names.add(file.getName());
                }
            }
            return names;
        } finally {
            close(ftp);
        }
    }

    /**
     * A failed download leaves no local file behind.
     */
    public void download(String remotePath, File localFile) throws IOException {
        FTPClient ftp = open();
        boolean done = false;
        try (OutputStream out = new FileOutputStream(localFile)) {
            done = ftp.retrieveFile(remotePath, out);
        } finally {
            close(ftp);
            if (!done) {
                localFile.delete();
            }
        }
        if (!done) {
            throw new IOException("download failed: " + remotePath);
        }
    }

    public void upload(File localFile, String remotePath, CopyStreamListener listener) throws IOException {
        FTPClient ftp = open();
        ftp.setCopyStreamListener(listener);
        try (InputStream in = new FileInputStream(localFile)) {
            if (!ftp.storeFile(remotePath, in)) {
                throw new IOException("upload failed: " + ftp.getReplyString());
            }
        } finally {
            close(ftp);
        }
    }

    public void delete(String remotePath) throws IOException {
        FTPClient ftp = open();
        try {
            if (!ftp.deleteFile(remotePath)) {
                throw new IOException("delete failed: " + ftp.getReplyString());
            }
        } finally {
            close(ftp);
        }
    }

    private FTPClient open() throws IOException {
        FTPClient ftp = new FTPClient();
        ftp.setConnectTimeout(5000);
        ftp.connect(host, port);
        if (!ftp.login(user, password)) {
            close(ftp);
            throw new IOException("login refused");
        }
        ftp.enterLocalPassiveMode();
        ftp.setFileType(FTP.BINARY_FILE_TYPE);
        return ftp;
    }

    private void close(FTPClient ftp) {
        try {
            ftp.disconnect();
        } catch (IOException ignored) {
            // the session is gone either way
        }
    }
}
