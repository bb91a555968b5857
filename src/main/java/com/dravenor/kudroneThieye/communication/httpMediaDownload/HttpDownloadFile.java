/*
 * Describes one media download job that the downloader queues, fetches from the device and reports
 * back through its handler.
 */
package com.dravenor.kudroneThieye.communication.httpMediaDownload;

import java.io.Serializable;

public class HttpDownloadFile implements Serializable {
    public int fileType;
    public String remoteFilePath;
    public String localFilePath;
    /**
     * Percent done, updated only for video files.
     */
    public long downloadProcess;
    public int count;

    public HttpDownloadFile(int fileType, String remoteFilePath, String localFilePath){
        this.fileType = fileType;
        this.remoteFilePath = remoteFilePath;
        this.localFilePath = localFilePath;
    }
}
