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
     * Public and also exposed through accessors, so it can be written directly or through the
     * setter.
     */
    public boolean wifiHasConnectedToDrone = false;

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
        // getInstance() returns null until this point, so the instance is set before any other
        // setup. mPrefs must also be set before any preference accessor is called.
        super.onCreate();
        setMyApplication(this);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        getOss();
        initFtpConnection();
    }

    OSS oss;
    /**
     * Creates the client on first call and returns the same instance on every later call.
     */
    public OSS getOss() {
        if(oss==null){
            String endpoint = System.getProperty("oss.endpoint", "http://oss-cn-hangzhou.aliyuncs.com");
            OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");

            ClientConfiguration conf = new ClientConfiguration();
            // Both timeouts are 15 * 1000 = 15000 ms.
            conf.setConnectionTimeout(15 * 1000); // 连接超时
            conf.setSocketTimeout(15 * 1000); // socket超时
            conf.setMaxConcurrentRequest(5); // 最大并发请求数
            conf.setMaxErrorRetry(2); // 失败后最大重试次数

            OSSLog.enableLog();
            oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
        }
        return oss;
    }

    public FtpConnection ftpConnection;
    public void initFtpConnection(){
        // Creates the connection only once; later calls keep the existing object.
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
        // A null or empty value removes the key instead of storing "", so getters fall back to
        // their defaults. For example, setLastAppVersionString("") makes getLastAppVersionString()
        // return "unknown".
        if(TextUtils.isEmpty(value)){
            mPrefs.edit().remove(key).apply();
        }else{
            mPrefs.edit().putString(key, value).apply();
        }
    }

    public void setPreference(String key, int value) {
        // Zero is never stored; it removes the key, so the getter's default comes back. For
        // example, setFlightSettingsSpeedMode(0) makes getFlightSettingsSpeedMode() return 2, not
        // 0.
        if(value == 0){
            mPrefs.edit().remove(key).apply();
        }else{
            mPrefs.edit().putInt(key,value).apply();
        }
    }

    public void setPreference(String key, float value) {
        // As with int, 0 is removed rather than stored, so a float getter then returns its own
        // default.
        if(value == 0){
            mPrefs.edit().remove(key).apply();
        }else{
            mPrefs.edit().putFloat(key, value).apply();
        }
    }

    public void setPreference(String key, boolean value) {
        // Both branches store the value, so false is kept as an entry and overrides any default
        // passed to getBooleanPreference.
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

    /**
     * This overload is chosen over the int one when the default is a float, and it reads with
     * getFloat.
     */
    public float getIntPreference(String key, float defaultValue) {
        return mPrefs.getFloat(key, defaultValue);
    }

    public boolean getBooleanPreference(String key) {
        return mPrefs.getBoolean(key, false);
    }

    public boolean getBooleanPreference(String key, boolean defaultValue) {
        return mPrefs.getBoolean(key, defaultValue);
    }

    /**
     * Every cache path below sits under this root. The result of mkdirs is ignored, so the path is
     * returned even if the folder could not be created.
     */
    public File getCacheRoot() {
        File file = new File(Environment.getExternalStorageDirectory() + "/ThiEYE Dr. X");
        if(!file.exists()){
            file.mkdirs();
        }
        return file;
    }

    public String getImageCachePath() {
        // The leading dot marks the folder as hidden in Unix-style listings; the same holds for
        // the download and upload folders.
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
        File file = new File(Environment.getExternalStorageDirectory() + "/ThiEYE Dr. X/upgrade/mr");
        if(!file.exists()){
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public void clearPreference(){
        // Removes every key, including the introduction flag and flight settings, so all getters
        // return their defaults afterwards.
        mPrefs.edit().clear().apply();
    }

    /* --------------------
     * APP
     * ---------------------*/

    public void setLastAppVersionString(String appVersion) {
        setPreference("last.app.version.string", appVersion);
    }

    public String getLastAppVersionString() {
        return getPreference("last.app.version.string", "unknown");
    }


    /* --------------------
     * Introduction
     * ---------------------*/
    public void setHaveSeenIntroductionPages(boolean haveSeenIntroductionPages) {
        setPreference("have.seen.introduction.pages", haveSeenIntroductionPages);
    }

    public boolean getHaveSeenIntroductionPages() {
        return getBooleanPreference("have.seen.introduction.pages", false);
    }
    /* --------------------
     * FLIGHT 飞行设置
     * ---------------------*/

    public void setFlightSettingsSpeedMode(int speedMode) {
        setPreference("flight.settings.speed.mode", speedMode);
    }

    public int getFlightSettingsSpeedMode() {
        // Default 2 applies when the key is unset or was set to 0.
        return getIntPreference("flight.settings.speed.mode", 2);
    }

    public void setFlightSettingsFlightMode(int flightMode) {
        setPreference("flight.settings.flight.mode", flightMode);
    }

    public int getFlightSettingsFlightMode() {
        // Default 1 applies when the key is unset or was set to 0.
        return getIntPreference("flight.settings.flight.mode", 1);
    }

    public void setFlightSettingsJoystickMode(int joystickMode) {
        setPreference("flight.settings.joystick.mode", joystickMode);
    }

    public int getFlightSettingsJoystickMode() {
        // Default 2 applies when the key is unset or was set to 0.
        return getIntPreference("flight.settings.joystick.mode", 2);
    }


    /* --------------------
     * Tutorial
     * ---------------------*/
    public void setTutorialListString(String tutorialListString) {
        setPreference("tutorial.list.string", tutorialListString);
    }

    public String getTutorialListString() {
        // Returned until a list is saved. Saving an empty string removes the key and brings this
        // default back.
        return getPreference("tutorial.list.string", "{\"finishCounts\":7,\"tutorialList\":[{\"id\":1,\"nameCN\":\"熟悉飞行控制界面\",\"nameEN\":\"Learn Flight Control\",\"descriptionCN\":\"熟悉飞行控制界面的布局以及各控件的定义。\",\"descriptionEN\":\"Learn each icon and control the flight display.\",\"nameJP\":\"コントロールインターフェース\",\"descriptionJP\":\"フライトコントロールのインターフェースの仕組み及び各機能の定義に慣れて下さい\",\"isFinished\":1},{\"id\":2,\"nameCN\":\"起飞准备\",\"nameEN\":\"Prepare for Take Off\",\"descriptionCN\":\"插入电池，长按无人机底部按钮长按3秒，待无人机眼部指示灯常亮后，把无人机机头正对操作者，放置到空旷平坦的地面。\",\"descriptionEN\":\"When the eye LED indicators are lit without blinking, please press the power button for 3 seconds till the eye LED indicators are quickly blinking. Then please ensure ThiEYE Dr. X’s head is facing the operator and place the drone in a flat, open area.\",\"nameJP\":\"離陸準備\",\"descriptionJP\":\"ドローンのフロントLEDライトの両灯が常時点灯してから、機体のボタンを3秒ほど長押しします。ドローンのフロントLEDライトが素早く点滅する際、ドローンのフロントをユーザーに向かせ、機体を広い平坦な地面に置きます。\",\"isFinished\":1},{\"id\":3,\"nameCN\":\"连接无人机WIFI\",\"nameEN\":\"Connect to ThiEYE Dr. X Wi-Fi\",\"descriptionCN\":\"无人机与手机是通过Wi-Fi连接的，连接上Wi-Fi才能用手机/PAD控制无人机，请在手持设备WLAN设置中寻找并且连接以ThiEYE为前缀的WLAN名，点击并输入密码12345678，Wi-Fi连接成功后点击退出Wi-Fi连接界面。\",\"descriptionEN\":\"To control ThiEYE Dr. X by your phone/tablet, your phone/tablet must be connected to ThiEYE Dr. X Wi-Fi. Please ensure your phone  is connected to ThiEYE Dr. X Wi-Fi in your phone/tablet’s Wi-Fi Settings (ThiEYE Dr. X Wi-Fi Name: ThiEYE_XXXXX Default Password: 12345678). Please exit Wi-Fi settings and reopen ThiEYE Dr. X APP after completing Wi-Fi setting.\",\"nameJP\":\"ドローンに接続\",\"descriptionJP\":\"WiFiを通して、ドローンとスマホを接続します。WiFiと接続できましたらスマホ/PADでドローンをコントロールします。スマホやデバイスにWi-Fi名称「ThiEYE」をクリックし、-パスワード「12345678」を入力してください。WiFi接続できましたら、WiFi接続インターフェースから退出します。\",\"isFinished\":1},{\"id\":4,\"nameCN\":\"起飞与降落\",\"nameEN\":\"Take Off and Landing\",\"descriptionCN\":\"学会起飞和降落，是飞行员的基本素质和要求。这个任务将会教会你飞行操作的第一步，好好学，多练!\",\"descriptionEN\":\"Take-off and landing are the first steps to learning to fly ThiEYE Dr. X. Please practice them thoroughly.\",\"nameJP\":\"離陸と着陸\",\"descriptionJP\":\"離陸と着陸の習得は操縦者に対する基本要求です。このミッションはあなたに基本操縦の第一歩を習得できるようになります。よく練習してください。\",\"isFinished\":1},{\"id\":5,\"nameCN\":\"摇杆方向控制\",\"nameEN\":\"Joystick Mode\",\"descriptionCN\":\"起飞和降落永远都是飞行的第一步，接下来，学会控制飞机的飞行，包括高低，航向，前进及后退。有了这些武艺，离合格的飞行员又 再进一步！\",\"descriptionEN\":\"Next is to learn to fly ThiEYE Dr. X backward or forward and control ThiEYE Dr. X’s flying elevation and direction. After this step, your flight skill will be improved once more!\",\"nameJP\":\"スティック方向をコントロール\",\"descriptionJP\":\"離陸と着陸は基本飛行の第一歩です。次は機体の飛行をコントロールできるように習得します。高低、ルート、前進及び後退の操縦も含まれています。これらのスキルを習得できましたら、合格の操縦者に近づいてきます。\",\"isFinished\":1},{\"id\":6,\"nameCN\":\"相机拍摄控制\",\"nameEN\":\"Camera\",\"descriptionCN\":\"飞行任务执行过程中需要学会如何控制相机以及录像机，抓取最紧要的内容并有效纪录下来！\",\"descriptionEN\":\"Taking photos or videos while flying ThiEYE Dr. X is the last step to master in the tutorial. You can use ThiEYE Dr. X’s camera to capture and record all of life’s wonderful moments.\",\"nameJP\":\"カメラ撮影をコントロール\",\"descriptionJP\":\"飛行ミッションを実行中、カメラ撮影や録画のスキルも習得する必要があります。重要な内容を取得した上、有効に記録できるようにしてください。\",\"isFinished\":1}]}");
    }

    /* --------------------
     * Drone Settings
     * ---------------------*/
    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public void setLocalCameraInfo(CameraInfo cameraInfo1){
        setPreference("camera.info.string",new Gson().toJson(cameraInfo1,CameraInfo.class));
    }

    /**
     * If nothing has been saved, the empty default is parsed, so callers must handle a null
     * result.
     */
    public CameraInfo getLocalCameraInfo(){
        String jsonStr = getPreference("camera.info.string","");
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
    /**
     * Unlike the other device fields, this one is static and public, so it can be read without
     * getInstance().
     */
    public static AwlinkSensorStatusInfo sensorStatusInfo;
    private AwlinkBasicInfo basicInfo;
    /**
     * Starts as offline until a status is set.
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
    public void setPreview720P() {
        // Toggles the flag with XOR: true becomes false and false becomes true.
        isPreview720P^=true;
    }

    private ImageTranferMode imageTranferMode = ImageTranferMode.ACS;

    private PreviewResolutionMode previewResolutionMode = PreviewResolutionMode.R_720P;

    /**
     * Kept apart from previewResolutionMode; changing one leaves the other as it was.
     */
    private boolean isPreview720P=true;
}
