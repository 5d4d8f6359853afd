package com.baidu.sdk.booster;

/**
 * 深度清理时，手机上没有可处理的应用，需要下载时回调
 */
public interface AsDownloadCallBack {

    /**
     * @param url 下载地址
     */
    void onAsNeedDownload(String url);
}
