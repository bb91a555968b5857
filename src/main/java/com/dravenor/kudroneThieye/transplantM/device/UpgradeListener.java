package com.dravenor.kudroneThieye.transplantM.device;

/**
 * 升级回调函数
 */

public interface UpgradeListener { 

    void onCheckNewVersion(String version);//检测到新版本
   
    void onUploadingFile(int progress);//上传文件

    void onUploadFinish(String version);//上传文件完成

    /**
     * Upload failure is separate from onUpgradeFailed, which covers the later upgrade stage.
     */
    void onUploadFailed();//上传文件失败

    void onUpgradeSuccess();//升级成功状态

    void onUpgradeFailed();//升级失败状态
}
