package com.dravenor.kudroneThieye.communication.httpMediaDownload;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Downloads queued files one at a time over HTTP on one worker thread and reports each file's
 * status to the parent handler as message codes: 1 progress, 2 done, 4 failed, 6 no remote
 * content.
 */
@Deprecated
public class HttpMediaDownloader {
	public final static String URL_HEADER = "http://192.168.100.1";
	public final static int FILE_TYPE_THUMBNAIL = 1;
	public final static int FILE_TYPE_VIDEO = 2;
	public final static int FILE_TYPE_PHOTO = 3;
	public final static int FILE_TYPE_SCREENSHOT = 4;
	private static String TAG = HttpMediaDownloader.class.getSimpleName();
	/**
	 *  HttpMediaDownloader object
	 */
	private static HttpMediaDownloader instance;
	/**
	 * process as percent
	 */
	private long process;

	/**
	 * Set when a worker thread is started and cleared once the queue is found empty, so at most
	 * one thread drains the queue at a time.
	 */
	private boolean isDownloading = false;

	private Thread downloadThread;

	/**
	 * Unbounded, so offer only fails at the default capacity of Integer.MAX_VALUE entries.
	 */
	private final LinkedBlockingQueue<HttpDownloadFile> mFilesToDownload = new LinkedBlockingQueue<>();

	// Downloads the queued files one after another
	private final Runnable mDownloadTask = new Runnable() {
		@Override
		public void run() {
			try{
				while (true) {
					HttpDownloadFile file;
					// Queue is empty; the next downloadMedia call starts a new thread. Polled and
					// cleared under the lock downloadMedia holds, so a file queued meanwhile is
					// either taken here or starts that thread.
					synchronized (HttpMediaDownloader.this) {
						file = mFilesToDownload.poll();
						if (file == null) {
							isDownloading = false;
						}
					}
					if (file == null) {
						break;
					}
					executingDownloadFile(file);
				}
			} catch (Exception e){
				e.printStackTrace();
			}

		}};
	private Handler mParentHandler;
	public HttpMediaDownloader() {}
	/**
	 * create the downloader with the handler that receives the download status
	 * @param handler Instance parameters for the main View
	 */
	public HttpMediaDownloader(Handler handler){
		this.mParentHandler = handler;
	}

	/**
	 * getInstance HttpMediaDownloader
	 *@return
	 *  HttpMediaDownloader object
	 */
	public synchronized static HttpMediaDownloader getInstance(){
		// The shared instance has no handler, so setHttpMediaDownloaderViewHandler must be called
		// before anything is downloaded through it.
		if(instance == null){
			instance = new HttpMediaDownloader();
		}
		return instance;
	}

	/**
	 * HttpMediaDownloaderViewHandler
	 * @param handler Instance parameters for the main View
	 */
	 public void setHttpMediaDownloaderViewHandler(Handler handler) {
		 this.mParentHandler = handler;
	 }

	/**
	 * Needs a non-null handler; messages carry the status as what and the file as obj.
	 */
	public void sendMessageToParentHandler(int status, HttpDownloadFile file){
		Message msg = mParentHandler.obtainMessage(status,file);
		mParentHandler.sendMessage(msg);
	}

	 /** put downloading file into queue
	  * @param file
	  */
	 public void putDownloadFileInfoIntoQueue(HttpDownloadFile file){
		 if(!mFilesToDownload.offer(file)) {
             Log.e(TAG, "Unable to download new. download queue is full!");
         }
	 }

	 /** download file, include video, thumbnail, photo, screenshot
	  * @param file
	  */
	 public synchronized void downloadMedia(HttpDownloadFile file) throws IOException {
		 putDownloadFileInfoIntoQueue(file);
		 // If a worker is already running, it takes the new file from the queue and no second
		 // thread is started.
		 if (!isDownloading){
	         isDownloading = true;
             downloadThread = new Thread(mDownloadTask, "FtpConnection-downloading Thread");
             downloadThread.start();
         }
	 }

	 /** download the file and report its status to the parent handler
	  * @param file
	  */
	 private void executingDownloadFile(HttpDownloadFile file){
		 String requestURL = URL_HEADER + file.remoteFilePath;
        String fileSavePath = file.localFilePath;

        HttpURLConnection conn = null;
        FileOutputStream fos = null;
		boolean isSucceed = false;
		// set when the download stops early and its status is already sent
		boolean isStatusSent = false;
        try {
        	URL url = new URL(requestURL);
        	conn = (HttpURLConnection) url.openConnection();
        	conn.connect();

        	long length = conn.getContentLength();

        	// getContentLength returns -1 when the length is unknown, so such responses are also
        	// reported as missing (status 6).
        	if (length <= 0){
        		System.err.println("所要下载的远程文件不存在");
        		sendMessageToParentHandler(6, file);
        		isStatusSent = true;
        		return;
        	}

        	InputStream inputStream = conn.getInputStream();
        	File localFile = new File(fileSavePath);
        	if(localFile.exists()) {
        		long localFileSize = localFile.length();
        		// A local file at least as large as the remote one counts as complete; a smaller
        		// one is deleted and downloaded again from the start, with no resume.
        		if(localFileSize >= length) {
        			System.err.println("本地文件("+localFileSize+")等于/大于远程文件，下载中止，状态为已完成");
        			sendMessageToParentHandler(2, file);
        			isStatusSent = true;
        			return ;
        		} else {
        			localFile.delete();
        		}
        	}
        	localFile.createNewFile();
        	fos = new FileOutputStream(localFile);

        	byte[] buf = new byte[4096];
        	int readLen = 0;
        	long  readBytes = 0;

			// at least one byte, so files under 100 bytes don't divide by zero
			long onePercent = Math.max(length / 100, 1);
			process = 0;
			long temp = 0;
        	while((readLen = inputStream.read(buf)) != -1){
        		fos.write(buf, 0, readLen);
        		readBytes += readLen;

				temp = readBytes / onePercent;
	        	// Progress is only reported for videos, and only when the percent rises, so at
	        	// most one message per percent step.
	        	if(file.fileType == FILE_TYPE_VIDEO && (temp>process)){
					process = temp;
	        		if(process % 1 == 0){
	        			file.downloadProcess = process;
	        			sendMessageToParentHandler(1, file);
	        		}
	        	}
        	}

        	fos.flush();
        	inputStream.close();
        	isSucceed = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
        	// Also closes the response stream that an early return or an error leaves open.
        	if (conn != null) conn.disconnect();
        	try {
				if(fos != null) fos.close();
			} catch (IOException e) {
				// A failed close turns an otherwise complete download into a failure (status 4).
				isSucceed = false;
				e.printStackTrace();
			}finally {
				// Skipped when an early return already sent status 6 or 2, so each file gets
				// exactly one final status.
				if(!isStatusSent){
	        		if(isSucceed){
	        			sendMessageToParentHandler(2, file);
	        		}  else {
						//download fail
						sendMessageToParentHandler(4, file);
					}
				}
			}
        }
	 }
}
