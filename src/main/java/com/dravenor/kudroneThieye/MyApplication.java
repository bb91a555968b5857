/*
 * Acts as the process-wide Application singleton, holding shared state for the rest of the app. In
 * onCreate it publishes itself for getInstance, binds the default SharedPreferences, builds an OSS
 * client and creates an FtpConnection. Typed preference setters and getters wrap those
 * SharedPreferences, and the named accessors below build on them with fixed keys and defaults.
 * Drone telemetry, camera info and preview settings live only in memory fields and reset when the
 * process restarts. Because mPrefs is assigned in onCreate, no preference method may run before
 * it.
 */
package com.dravenor.kudroneThieye;

import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.google.gson.Gson;
import com.dravenor.kudroneThieye.constant.Constant;
import com.dravenor.kudroneThieye.constant.DirectoryConstant;
import com.dravenor.kudroneThieye.communication.ftpMediaDownload.FtpConnection;
import com.dravenor.kudroneThieye.transplantM.awlink.bean.AwlinkBasicInfo;
import com.dravenor.kudroneThieye.transplantM.awlink.bean.AwlinkSensorStatusInfo;
import com.dravenor.kudroneThieye.transplantM.awlink.bean.AwlinkStatus;
import com.dravenor.kudroneThieye.transplantM.awlink.bean.AwlinkVersionInfo;
import com.dravenor.kudroneThieye.transplantM.imageTransfer.model.ImageTranferMode;
import com.dravenor.kudroneThieye.transplantM.imageTransfer.model.PreviewResolutionMode;
import com.dravenor.kudroneThieye.transplantM.model.CameraInfo;

import java.io.File;

public class MyApplication extends MultiDexApplication {

    /**
     * Kept only in memory, so it starts false on every process start; it is public and can also be
     * written directly, bypassing the setter.
     */
    public boolean wifiHasConnectedToDrone = false;

    /**
     * Null until onCreate runs, so getInstance returns null if called earlier in process startup.
     */
    private static MyApplication myApplication;
    private SharedPreferences mPrefs;

    public static synchronized MyApplication getInstance() {
        return myApplication;
    }
    private void setMyApplication(MyApplication mApp){
        myApplication = mApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setMyApplication(this);
        // Every preference accessor dereferences mPrefs, so assigning it here must come before any
        // of them is used.
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The client is created eagerly here and the return value is discarded; later getOss calls
        // reuse the cached instance.
        getOss();
        initFtpConnection();
    }

    OSS oss;
    /**
     * Lazily builds the client on the first call and caches it in oss. The endpoint can be
     * overridden by the oss.endpoint system property. Each request gets 15-second connection and
     * socket timeouts, at most 5 run concurrently, and a failed request is retried up to 2 times.
     */
    public OSS getOss() {
        if(oss==null){
            String endpoint = System.getProperty("oss.endpoint", "http://oss-cn-hangzhou.aliyuncs.com");
            OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");

            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时
            conf.setSocketTimeout(15 * 1000); // socket超时
            conf.setMaxConcurrentRequest(5); // 最大并发请求数
            conf.setMaxErrorRetry(2); // 失败后最大重试次数

            // This turns on OSS SDK logging globally, not just for this client.
            OSSLog.enableLog();
            oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
        }
        return oss;
    }

    public FtpConnection ftpConnection;
    /**
     * Creates the connection only once. The host comes from the drone.host system property when
     * set, and 21 is the standard FTP control port.
     */
    public void initFtpConnection(){
        if(ftpConnection==null){
            ftpConnection = new FtpConnection(System.getProperty("drone.host", "192.168.100.1"),21,"AW819","YOUR_FTP_PASSWORD");
        }
    }


    public boolean isWifiHasConnectedToDrone() {
        return wifiHasConnectedToDrone;
    }

    public void setWifiHasConnectedToDrone(boolean wifiHasConnectedToDrone) {
        this.wifiHasConnectedToDrone = wifiHasConnectedToDrone;
    }

    /* --------------------
     * SETTER
     * ---------------------*/
    public void setPreference(String key, String value) {
        // An empty or null value removes the key instead of storing "". For example, after
        // setPreference("k", "") a call to getPreference("k", "x") returns "x".
        if(TextUtils.isEmpty(value)){
            mPrefs.edit().remove(key).apply();
        }else{
            mPrefs.edit().putString(key, value).apply();
        }
    }

    public void setPreference(String key, int value) {
        // Zero removes the key, so it cannot be stored as a value. For example, after
        // setPreference("k", 0) a call to getIntPreference("k", 5) returns 5, not 0.
        if(value == 0){
            mPrefs.edit().remove(key).apply();
        }else{
            mPrefs.edit().putInt(key,value).apply();
        }
    }

    public void setPreference(String key, float value) {
        // Both 0f and -0f compare equal to 0 here, so either one removes the key and later reads
        // fall back to the caller's default.
        if(value == 0){
            mPrefs.edit().remove(key).apply();
        }else{
            mPrefs.edit().putFloat(key, value).apply();
        }
    }

    public void setPreference(String key, boolean value) {
        // Unlike the int and float overloads, false is stored explicitly rather than removed.
        // After setting false, getBooleanPreference(key, true) therefore returns false.
        if(value){
            mPrefs.edit().putBoolean(key, value).apply();
        }else{
            mPrefs.edit().putBoolean(key, value).apply();
        }
    }

    /* --------------------
     * GETTER
     * ---------------------*/

    public String getPreference(String key) {
        // Delegates with "" as the default, which matches the result after an empty string was
        // "stored", since that removed the key.
        return getPreference(key, "");
    }

    public String getPreference(String key, String defaultValue) {
        return mPrefs.getString(key, defaultValue);
    }

    public int getIntPreference(String key) {
        return mPrefs.getInt(key, 0);
    }

    public int getIntPreference(String key, int defaultValue) {
        return mPrefs.getInt(key, defaultValue);
    }

    public float getFloatPreference(String key) {
        return mPrefs.getFloat(key, 0);
    }

    public float getFloatPreference(String key, float defaultValue) {
        return mPrefs.getFloat(key, defaultValue);
    }

    public boolean getBooleanPreference(String key) {
        return mPrefs.getBoolean(key, false);
    }

    public boolean getBooleanPreference(String key, boolean defaultValue) {
        return mPrefs.getBoolean(key, defaultValue);
    }

    public File getCacheRoot() {
        // The path is built by plain string concatenation onto the external storage root. mkdirs
        // creates any missing parent directories along the way.
        File file = new File(Environment.getExternalStorageDirectory() + DirectoryConstant.MAIN_DIR);
        if(!file.exists()){
            file.mkdirs();
        }
        return file;
    }

    public String getImageCachePath() {
        // The leading dot in the directory name hides it on Unix-like file systems. The same
        // pattern is used by the download and upload paths below.
        File file = new File(Environment.getExternalStorageDirectory() + "/ThiEYE Dr. X/.imageCache/");
        if(!file.exists()){
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public String getDownloadCachePath(){
        File file = new File(Environment.getExternalStorageDirectory() + "/ThiEYE Dr. X/.downloadCache/");
        if(!file.exists()){
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public String getUploadMediaPath(){
        File file = new File(Environment.getExternalStorageDirectory() + "/ThiEYE Dr. X/.uploadMedia/");
        if(!file.exists()){
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public String getFirmwareDirPath(){
        File file = new File(Environment.getExternalStorageDirectory() + DirectoryConstant.MR_FIRMWARE_DIR);
        if(!file.exists()){
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public void clearPreference(){
        // Removes every key, including those behind the named accessors below, so each of them
        // then returns its own default.
        mPrefs.edit().clear().apply();
    }

    /* --------------------
     * APP
     * ---------------------*/

    public void setLastAppVersionString(String appVersion) {
        setPreference(Constant.VERSION.LAST_APP_VERSION_STRING, appVersion);
    }

    public String getLastAppVersionString() {
        // Falls back to APP_VERSION_DEFAULT_VALUE when no version was saved yet or an empty string
        // cleared it.
        return getPreference(Constant.VERSION.LAST_APP_VERSION_STRING, Constant.VERSION.APP_VERSION_DEFAULT_VALUE);
    }


    /* --------------------
     * Introduction
     * ---------------------*/
    public void setHaveSeenIntroductionPages(boolean haveSeenIntroductionPages) {
        setPreference(Constant.INTRODUCTION.HAVE_SEEN_INTRODUCTION_PAGES, haveSeenIntroductionPages);
    }

    public boolean getHaveSeenIntroductionPages() {
        return getBooleanPreference(Constant.INTRODUCTION.HAVE_SEEN_INTRODUCTION_PAGES, false);
    }
    /* --------------------
     * FLIGHT 飞行设置
     * ---------------------*/

    public void setFlightSettingsSpeedMode(int speedMode) {
        // Passing 0 removes the key, so getFlightSettingsSpeedMode then returns FS_SPEED_LOW
        // instead of 0. The flight and joystick modes behave the same way.
        setPreference(Constant.FLIGHT_SETTINGS.FLIGHT_SETTINGS_SPEED_MODE, speedMode);
    }

    public int getFlightSettingsSpeedMode() {
        return getIntPreference(Constant.FLIGHT_SETTINGS.FLIGHT_SETTINGS_SPEED_MODE, Constant.FS_SPEED_LOW);
    }

    public void setFlightSettingsFlightMode(int flightMode) {
        setPreference(Constant.FLIGHT_SETTINGS.FLIGHT_SETTINGS_FLIGHT_MODE, flightMode);
    }

    public int getFlightSettingsFlightMode() {
        return getIntPreference(Constant.FLIGHT_SETTINGS.FLIGHT_SETTINGS_FLIGHT_MODE, Constant.FS_FLIGHT_INSIDE);
    }

    public void setFlightSettingsJoystickMode(int joystickMode) {
        setPreference(Constant.FLIGHT_SETTINGS.FLIGHT_SETTINGS_JOYSTICK_MODE, joystickMode);
    }

    public int getFlightSettingsJoystickMode() {
        return getIntPreference(Constant.FLIGHT_SETTINGS.FLIGHT_SETTINGS_JOYSTICK_MODE, Constant.FS_JOYSTICK_USA);
    }


    /* --------------------
     * Tutorial
     * ---------------------*/
    public void setTutorialListString(String tutorialListString) {
        setPreference(Constant.TUTORIAL_LIST.TUTORIAL_LIST_STRING, tutorialListString);
    }

    public String getTutorialListString() {
        return getPreference(Constant.TUTORIAL_LIST.TUTORIAL_LIST_STRING, Constant.TUTORIAL_LIST.TUTORIAL_LIST_DEFAULT_VALUE);
    }

    /* --------------------
     * Drone Settings
     * ---------------------*/
    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    /**
     * Holds only the in-memory copy; setLocalCameraInfo and getLocalCameraInfo persist a separate
     * copy as JSON in the preferences.
     */
    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public void setLocalCameraInfo(CameraInfo cameraInfo){
        // Serialises the object with Gson and stores it as a string; passing an empty string would
        // instead remove the key.
        setPreference(Constant.CAMERA_INFO.CAMERA_INFO_STRING,new Gson().toJson(cameraInfo,CameraInfo.class));
    }

    public CameraInfo getLocalCameraInfo(){
        String jsonStr = getPreference(Constant.CAMERA_INFO.CAMERA_INFO_STRING,"");
        // With no stored value the lookup yields "", for which Gson returns null, so callers must
        // handle a null result.
        return new Gson().fromJson(jsonStr,CameraInfo.class);
    }

    private CameraInfo cameraInfo;

    /* --------------------
     * DEVICES
     * ---------------------*/

    public AwlinkVersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(AwlinkVersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    /**
     * Static unlike the other telemetry accessors, so it works without an instance; it shares the
     * public static field below.
     */
    public static AwlinkSensorStatusInfo getSensorStatusInfo() {
        return sensorStatusInfo;
    }

    public static void setSensorStatusInfo(AwlinkSensorStatusInfo sensorStatusInfo) {
        MyApplication.sensorStatusInfo = sensorStatusInfo;
    }

    public AwlinkBasicInfo getBasicInfo() {
        return basicInfo;
    }

    public AwlinkStatus getStatus() {
        return status;
    }

    public void setStatus(AwlinkStatus status) {
        this.status = status;
    }

    public void setBasicInfo(AwlinkBasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }
    private AwlinkVersionInfo versionInfo;
    public static AwlinkSensorStatusInfo sensorStatusInfo;
    private AwlinkBasicInfo basicInfo;
    /**
     * The drone status starts offline and stays so until setStatus is called.
     */
    private AwlinkStatus status = AwlinkStatus.offline;

    /* --------------------
     * Preview Mode 是否为VR模式
     * ---------------------*/
    public boolean isVRMode() {
        return isVRMode;
    }

    public void setVRMode(boolean VRMode) {
        isVRMode = VRMode;
    }

    private boolean isVRMode = false;

    public ImageTranferMode getImageTranferMode() {
        return imageTranferMode;
    }

    public void setImageTranferMode(ImageTranferMode imageTranferMode) {
        this.imageTranferMode = imageTranferMode;
    }

    /* --------------------
     * Preview Resolution Mode
     * ---------------------*/
    public PreviewResolutionMode getPreviewResolutionMode() {
        return previewResolutionMode;
    }

    public void setPreviewResolutionMode(PreviewResolutionMode previewResolutionMode) {
        this.previewResolutionMode = previewResolutionMode;
    }

    public boolean isPreview720P() {
        return isPreview720P;
    }

    public void setPreview720P(boolean preview720P) {
        isPreview720P = preview720P;
    }
    public void togglePreview720P() {
        // XOR with true flips the flag: true becomes false and false becomes true. It does not
        // change previewResolutionMode, which is tracked in its own field.
        isPreview720P^=true;
    }

    /**
     * These defaults apply until the setters are called and are not persisted, so they return on
     * every process start.
     */
    private ImageTranferMode imageTranferMode = ImageTranferMode.ACS;

    private PreviewResolutionMode previewResolutionMode = PreviewResolutionMode.R_720P;

    private boolean isPreview720P=true;
}
